/*
 * Replacement for FFmpegAndroid, whose ffmpeg programs run only on Android devices. Told on the
 * main thread how one ffmpeg command goes: onStart, each output line, then onSuccess or
 * onFailure with the whole output, then onFinish.
 */
package com.github.hiteshsondhi88.libffmpeg;

public class ExecuteBinaryResponseHandler {

    public void onStart() {
    }

    public void onProgress(String message) {
    }

    public void onSuccess(String message) {
    }

    public void onFailure(String message) {
    }

    public void onFinish() {
    }
}
