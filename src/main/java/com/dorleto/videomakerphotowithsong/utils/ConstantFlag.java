/*
 * A relative path; GlobalApplication.getTempPath makes its Temp folder absolute.
 */
package com.dorleto.videomakerphotowithsong.utils;

public class ConstantFlag {

    public static final String APP_FOLDER = "mnt/sdcard/PhotoToVideoMakerPro";
}
