/*
 * Replacement for FFmpegAndroid, whose ffmpeg programs run only on Android devices. Thrown when a
 * command is asked for while another one still runs.
 */
package com.github.hiteshsondhi88.libffmpeg.exceptions;

public class FFmpegCommandAlreadyRunningException extends Exception {

    public FFmpegCommandAlreadyRunningException(String message) {
        super(message);
    }
}
