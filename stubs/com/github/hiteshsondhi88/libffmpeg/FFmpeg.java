/*
 * Replacement for FFmpegAndroid, whose ffmpeg programs are Android-device executables and can't
 * run here. It hands each command to the machine's own ffmpeg program (Debian's package ffmpeg),
 * one at a time, in the process's working folder, and reports on the main thread.
 */
package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FFmpeg {

    private static final String PROGRAM = "ffmpeg";
    private static FFmpeg instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Process running;
    private int started;
    private int killed;

    private FFmpeg() {
    }

    /**
     * The context is ignored here; the library uses it to find its own ffmpeg binary in the app's
     * files.
     */
    public static synchronized FFmpeg getInstance(Context context) {
        if (instance == null) {
            instance = new FFmpeg();
        }
        return instance;
    }

    /** Checks on a background thread that the ffmpeg program runs. */
    public void loadBinary(final LoadBinaryResponseHandler handler) throws FFmpegNotSupportedException {
        // This never throws FFmpegNotSupportedException, unlike the library, which throws it on a
        // CPU it has no binary for; a missing ffmpeg gives onFailure instead.
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean works;
                try {
                    works = newProcess(Arrays.asList(PROGRAM, "-version"))
                            .redirectOutput(ProcessBuilder.Redirect.DISCARD).start().waitFor() == 0;
                } catch (IOException | InterruptedException e) {
                    works = false;
                }
                final boolean loaded = works;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (loaded) {
                            handler.onSuccess();
                        } else {
                            handler.onFailure();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Runs ffmpeg with the arguments as given on a background thread. The command counts as
     * finished before onSuccess or onFailure arrives, so those may start the next one.
     * Whether it succeeded is decided on the main thread, when that result is delivered.
     */
    public synchronized void execute(String[] cmd, final ExecuteBinaryResponseHandler handler) throws FFmpegCommandAlreadyRunningException {
        if (running != null) {
            throw new FFmpegCommandAlreadyRunningException("FFmpeg command is already running, only one may run at a time");
        }
        List<String> command = new ArrayList<>();
        command.add(PROGRAM);
        command.addAll(Arrays.asList(cmd));
        // Posted, so onStart comes after execute returns; the library's AsyncTask calls it before.
        post(handler, Event.START, null);
        final Process process;
        try {
            process = newProcess(command).start();
        } catch (IOException | RuntimeException e) {
            post(handler, Event.FAILURE, String.valueOf(e));
            post(handler, Event.FINISH, null);
            return;
        }
        running = process;
        final int number = ++started;
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringBuilder output = new StringBuilder();
                int exitCode;
                try (Reader reader = new InputStreamReader(process.getInputStream())) {
                    StringBuilder line = new StringBuilder();
                    int c;
                    while ((c = reader.read()) != -1) {
                        // ffmpeg ends its progress lines with \r and its other lines with \n.
                        if (c == '\r' || c == '\n') {
                            if (line.length() > 0) {
                                post(handler, Event.PROGRESS, line.toString());
                                output.append(line).append('\n');
                                line.setLength(0);
                            }
                        } else {
                            line.append((char) c);
                        }
                    }
                    exitCode = process.waitFor();
                } catch (IOException | InterruptedException e) {
                    output.append(e);
                    exitCode = -1;
                }
                synchronized (FFmpeg.this) {
                    running = null;
                }
                final boolean succeeded = exitCode == 0;
                final String message = output.toString();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A command killed after its process ended, before this ran, fails too.
                        if (succeeded && number > killed()) {
                            handler.onSuccess(message);
                        } else {
                            handler.onFailure(message);
                        }
                    }
                });
                post(handler, Event.FINISH, null);
            }
        }).start();
    }

    /**
     * Ends the running ffmpeg process. The command started last then gets onFailure, also when
     * its process had already ended but its result was not delivered yet.
     */
    public synchronized void killRunningProcesses() {
        if (running != null) {
            running.destroy();
        }
        killed = started;
    }

    private synchronized int killed() {
        return killed;
    }

    private static ProcessBuilder newProcess(List<String> command) {
        return new ProcessBuilder(command)
                .directory(new File("").getAbsoluteFile())
                .redirectInput(new File("/dev/null"))
                .redirectErrorStream(true);
    }

    private enum Event { START, PROGRESS, FAILURE, FINISH }

    private void post(final ExecuteBinaryResponseHandler handler, final Event event, final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                switch (event) {
                    case START:
                        handler.onStart();
                        break;
                    case PROGRESS:
                        handler.onProgress(message);
                        break;
                    case FAILURE:
                        handler.onFailure(message);
                        break;
                    case FINISH:
                        handler.onFinish();
                        break;
                }
            }
        });
    }
}
