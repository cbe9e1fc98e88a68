/*
 * Base screen whose deleteTemp clears the files directly inside the app's Temp folder; it does not
 * descend into subfolders.
 */
package com.dorleto.videomakerphotowithsong.activity;

import android.support.v4.app.FragmentActivity;

import com.dorleto.videomakerphotowithsong.GlobalApplication;

import java.io.File;

public class BaseActivity extends FragmentActivity {

    /**
     * Deletes the files in the app's Temp folder.
     */
    protected void deleteTemp() {
        File[] files = GlobalApplication.getTempPath().listFiles();
        // listFiles gives null when the folder is missing or cannot be listed, so nothing is
        // deleted then.
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
