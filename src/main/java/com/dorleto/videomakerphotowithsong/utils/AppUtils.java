/*
 * Static helpers for loading a player source off the main thread, copying streams, creating
 * folders and formatting times. uriToMediaSourceAsync builds a UriSource on a new thread. It then
 * posts exactly one of its two callbacks through a main-looper Handler, so callers always get the
 * result on the main thread.
 */
package com.dorleto.videomakerphotowithsong.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.protyposis.android.mediaplayer.MediaSource;
import net.protyposis.android.mediaplayer.UriSource;

public class AppUtils {

    /**
     * Both methods run on the main thread, and exactly one of them is called per request.
     */
    public interface MediaSourceAsyncCallbackHandler {
        void onMediaSourceLoaded(MediaSource mediaSource);

        void onException(Exception e);
    }

    /**
     * Makes the player's source for the uri off the main thread and hands the result, or the
     * exception, to the handler on the main thread.
     */
    public static void uriToMediaSourceAsync(final Context context, final Uri uri, final MediaSourceAsyncCallbackHandler callbackHandler) {
        // Created on the caller's thread but bound to the main looper, so the method can be called
        // from any thread.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // UriSource is built on the worker thread, and any exception from it goes to
                    // onException below.
                    final MediaSource source = new UriSource(context, uri);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callbackHandler.onMediaSourceLoaded(source);
                        }
                    });
                } catch (final Exception e) {
                    // The same exception object is handed to onException, posted like a success.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callbackHandler.onException(e);
                        }
                    });
                }
            }
        }).start();
    }

    public static void copyFile(InputStream in, OutputStream out) throws IOException {
        // Copies until end of stream in 8 KB chunks; neither stream is flushed or closed here.
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    public static void createFolder(String path) {
        // mkdirs also creates missing parents; its false result, for a folder that exists or
        // cannot be made, is ignored.
        new File(path).mkdirs();
    }

    /**
     * Formats a time in seconds as HH:MM:SS, e.g. 3723 gives 01:02:03.
     */
    public static String convertSecondsToHMmSs(long seconds) {
        // Hours are not wrapped at 24, and %02d pads without truncating; for example, 90000 gives
        // 25:00:00.
        return String.format("%02d:%02d:%02d", seconds / 3600, (seconds % 3600) / 60, seconds % 60);
    }
}
