package com.dorleto.videomakerphotowithsong;

import android.app.Application;

import com.dorleto.videomakerphotowithsong.utils.ConstantFlag;

import java.io.File;

public class GlobalApplication extends Application {

    /**
     * The app's Temp folder inside ConstantFlag.APP_FOLDER, where the clips and the intermediate
     * files of a save live. It is absolute, because FFmpeg's concat demuxer reads relative list
     * entries against the list's own folder.
     */
    public static File getTempPath() {
        // Each call builds a new File and creates nothing, so code that writes here makes the
        // folder first, as Clips.make does.
        return new File(ConstantFlag.APP_FOLDER, "Temp").getAbsoluteFile();
    }
}
