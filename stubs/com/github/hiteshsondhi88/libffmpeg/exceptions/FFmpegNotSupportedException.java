/*
 * Replacement for FFmpegAndroid, whose ffmpeg programs run only on Android devices. Thrown where
 * ffmpeg can't run on this machine.
 */
package com.github.hiteshsondhi88.libffmpeg.exceptions;

public class FFmpegNotSupportedException extends Exception {

    public FFmpegNotSupportedException(String message) {
        super(message);
    }
}
