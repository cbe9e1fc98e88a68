package com.dorleto.videomakerphotowithsong;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLog;

/** Test clips made by ffmpeg in the app's Temp folder, and waiting on the main looper. */
public final class Clips {

    private Clips() {
    }

    /** Empties the app's Temp folder. */
    public static void clearTemp() {
        // Only direct files go. listFiles gives null when Temp does not exist yet, as on a first
        // run.
        File[] old = GlobalApplication.getTempPath().listFiles();
        if (old != null) {
            for (File file : old) {
                file.delete();
            }
        }
    }

    /** Makes a small clip of the given length, with or without a sine audio track, and registers its duration. */
    public static File make(String name, double seconds, boolean withAudio) throws Exception {
        File clip = new File(GlobalApplication.getTempPath(), name);
        // ffmpeg creates no folders, so Temp is made before the output is written there.
        clip.getParentFile().mkdirs();
        // -y overwrites a clip left by an earlier case, and -v error prints only errors.
        List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i",
                "testsrc=size=160x120:rate=25:duration=" + seconds));
        if (withAudio) {
            // A sine tone of the same length, AAC-encoded, becomes the clip's audio track.
            cmd.addAll(Arrays.asList("-f", "lavfi", "-i", "sine=duration=" + seconds, "-c:a", "aac"));
        }
        // yuv420p keeps the H.264 stream in the common 4:2:0 form that players accept.
        cmd.addAll(Arrays.asList("-c:v", "libx264", "-pix_fmt", "yuv420p", clip.getPath()));
        // A nonzero ffmpeg exit fails the test here rather than later at playback.
        assertEquals(0, new ProcessBuilder(cmd).inheritIO().start().waitFor());
        // Registered so that Robolectric's metadata retriever reports this clip's duration.
        Launch.registerDuration(clip);
        return clip;
    }

    /** The clip's length in seconds as ffprobe reads it. */
    public static double seconds(File clip) throws Exception {
        return Double.parseDouble(Launch.probeSeconds(clip));
    }

    /** Runs the main looper until done holds, for at most a minute. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // The wall clock, not the looper's, bounds the wait, because ffmpeg and worker threads run
        // in real time.
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // The pause lets background threads post results before the next idle.
            Thread.sleep(20);
        }
    }

    /** How many BoomerangActivity log lines start with prefix. */
    public static int logged(String prefix) {
        // Counts add up over all activities in a test, so callers compare with a count taken
        // earlier.
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("BoomerangActivity")) {
            if (item.msg.startsWith(prefix)) {
                count++;
            }
        }
        return count;
    }
}
