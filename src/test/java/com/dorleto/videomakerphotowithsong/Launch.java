package com.dorleto.videomakerphotowithsong;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.View;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

/**
 * The host's part of starting the app: launches the screen named by -Dscreen (default
 * BoomerangActivity), lets its main looper run, and writes a screenshot to target/SCREEN.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void launch() throws Exception {
        String screen = System.getProperty("screen", "BoomerangActivity");
        // Clips already in Temp are registered first, since the screen reads their durations as it
        // starts.
        File[] clips = GlobalApplication.getTempPath().listFiles();
        if (clips != null) {
            for (File clip : clips) {
                registerDuration(clip);
            }
        }
        // The screen is a simple class name under the activity package, e.g. BoomerangActivity.
        Class<? extends Activity> type = Class.forName(getClass().getPackage().getName() + ".activity." + screen).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type).setup().get();
        // About a second in all, 20 idles 50 ms apart, so background work can post results before
        // the shot.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        View decor = activity.getWindow().getDecorView();
        // Native graphics mode makes draw fill the bitmap with real pixels.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // Named after the screen, in the working directory.
        try (OutputStream out = new FileOutputStream(screen + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Robolectric's media framework reads no files, so each clip's duration, as ffprobe reads it, is registered. */
    public static void registerDuration(File clip) throws Exception {
        String seconds = probeSeconds(clip);
        // Files that ffprobe cannot read get no duration.
        if (seconds != null) {
            // Seconds to rounded milliseconds, e.g. 2.04 gives 2040.
            long millis = Math.round(Double.parseDouble(seconds) * 1000);
            ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(millis));
        }
    }

    /** The file's length in seconds as ffprobe reads it, or null where it is no media file. */
    public static String probeSeconds(File file) throws Exception {
        // csv=p=0 prints only the duration value, on the first line.
        Process ffprobe = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", file.getPath()).start();
        // Stdout is read before waiting on the exit, so the pipe is drained first.
        String seconds = new BufferedReader(new InputStreamReader(ffprobe.getInputStream())).readLine();
        // A nonzero exit gives null even where a line was read.
        return ffprobe.waitFor() == 0 ? seconds : null;
    }
}
