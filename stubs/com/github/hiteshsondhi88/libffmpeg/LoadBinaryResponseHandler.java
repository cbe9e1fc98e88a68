/*
 * Replacement for FFmpegAndroid, whose ffmpeg programs run only on Android devices. Told on the
 * main thread whether the ffmpeg program runs.
 */
package com.github.hiteshsondhi88.libffmpeg;

public class LoadBinaryResponseHandler {

    public void onSuccess() {
    }

    public void onFailure() {
    }
}
