/*
 * Robolectric tests of saving a boomerang. Each case makes clips with ffmpeg, opens the screen on
 * its preview and stores an operation and loop count. It then presses save and waits until the
 * activity finishes or a new onFailure line is logged. Any started intent must open
 * VideoSavedActivity on a Boomerang file whose ffprobe length is within 0.3 s of the expected
 * value. Dialog buttons are pressed on the newest AlertDialog, then the looper is idled so their
 * listeners run.
 */
package com.dorleto.videomakerphotowithsong.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorleto.videomakerphotowithsong.Clips;
import com.dorleto.videomakerphotowithsong.GlobalApplication;
import com.dorleto.videomakerphotowithsong.R;
import com.dorleto.videomakerphotowithsong.utils.PrefUtils;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class BoomerangSaveTest {

    /**
     * Indexed by operation minus one: the source clip each operation saves from.
     */
    private static final String[] CLIPS = {"vid_normal.mp4", "vid_reverse.mp4", "vid_revfor.mp4", "vid_forrev.mp4"};

    private BoomerangActivity activity;

    @Before
    public void setUp() {
        Clips.clearTemp();
    }

    /** Opens the screen on its preview, then chooses the operation and loop count as their tabs store them. */
    private void open(int operation, int loops) throws Exception {
        // Counted before opening, so the wait also works on a second open in one test, when
        // earlier lines are still logged.
        int prepared = Clips.logged("onPrepared:");
        activity = Robolectric.buildActivity(BoomerangActivity.class).setup().get();
        Clips.idleUntil(() -> Clips.logged("onPrepared:") > prepared);
        PrefUtils prefs = new PrefUtils(activity);
        // Written after the preview opened, as the tabs would, so the save reads these values.
        prefs.putInt("operation", operation);
        prefs.putInt("isradioselectedid", loops);
    }

    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    /** Presses a button of the newest dialog; its listener runs from the main looper. */
    private static void press(int button) {
        latestDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the save to end and gives the screen that it opened, if any. */
    private Intent awaitSaved() throws Exception {
        // Counted first, so only a failure from this save ends the wait.
        int failures = Clips.logged("onFailure:");
        Clips.idleUntil(() -> activity.isFinishing() || Clips.logged("onFailure:") > failures);
        // Null when the save started no screen.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static double savedSeconds(Intent saved) throws Exception {
        assertEquals(VideoSavedActivity.class.getName(), saved.getComponent().getClassName());
        String path = saved.getStringExtra("VIDEO_URL");
        // The saved file sits under APP_FOLDER's Boomerang folder, named with digits, and stays
        // relative like APP_FOLDER.
        assertTrue(path, path.matches("mnt/sdcard/PhotoToVideoMakerPro/Boomerang/Boomerang_\\d+\\.mp4"));
        return Clips.seconds(new File(path));
    }

    @Test
    public void save_reverseForwardTwice_opensTheSavedVideo() throws Exception {
        Clips.make("vid_revfor.mp4", 1, true);
        // Operation 3, reverse then forward, looped twice.
        open(3, 2);
        activity.findViewById(R.id.btnSave).performClick();
        AlertDialog progress = latestDialog();
        assertEquals("Your Boomerang is in processing...", ((TextView) progress.findViewById(R.id.tv_anim_txt)).getText().toString());
        Intent saved = awaitSaved();
        // Reversed part, then forward part, twice.
        assertEquals(4, savedSeconds(saved), 0.3);
        assertTrue(saved.getBooleanExtra("VIDEO_OPEN_FROM_MY_VIDEO", false));
        assertFalse(saved.getBooleanExtra("BACK_HOME", true));
        assertFalse(progress.isShowing());
        // The bar advanced before the dialog closed.
        assertTrue(((ProgressBar) progress.findViewById(R.id.download_progressbar)).getProgress() > 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void save_eachOperationAndLoopCount() throws Exception {
        // Operations 1 and 2 keep one part and skip the concat; 3 and 4 join two parts.
        int[][] cases = {{1, 3, 3}, {2, 4, 4}, {4, 1, 2}};
        // Rows are operation, loops and expected seconds: 1 s × 3 = 3, 1 s × 4 = 4, and operation
        // 4 joins 1 s forward and 1 s reversed once for 2.
        for (int[] each : cases) {
            // @Before runs once per test method, so Temp is emptied again for each case.
            setUp();
            ShadowAlertDialog.reset();
            // Operation 4's clip is made silent, so sources without audio are covered too.
            Clips.make(CLIPS[each[0] - 1], 1, each[0] != 4);
            // This clip is always made, so the screen has a preview to open on whatever the
            // operation.
            Clips.make("vid_revfor.mp4", 1, false);
            open(each[0], each[1]);
            activity.findViewById(R.id.btnSave).performClick();
            assertEquals("operation " + each[0], each[2], savedSeconds(awaitSaved()), 0.3);
        }
    }

    @Test
    public void discard_endsTheSaveAndOpensNothing_thenASaveStartsOver() throws Exception {
        // A 3 s clip keeps the save running long enough to discard it partway through.
        Clips.make("vid_revfor.mp4", 3, false);
        open(3, 1);
        activity.findViewById(R.id.btnSave).performClick();
        AlertDialog progress = latestDialog();
        // Discarding once the forward-speed step has started.
        Clips.idleUntil(() -> Clips.logged("process 2") > 0);
        // The first cancel's negative button keeps the save going and the progress dialog showing.
        progress.findViewById(R.id.iv_process_cancel).performClick();
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(progress.isShowing());

        progress.findViewById(R.id.iv_process_cancel).performClick();
        // The second cancel opens a new dialog, and its positive button discards the save.
        AlertDialog discard = latestDialog();
        discard.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Discard's listener waits in the looper until the running step's ffmpeg has ended.
        while (ProcessHandle.current().children().findAny().isPresent()) {
            Thread.sleep(20);
        }
        // Discarding starts no screen, logs exactly one failure and closes both dialogs while the
        // activity stays open.
        assertNull(awaitSaved());
        assertEquals(1, Clips.logged("onFailure:"));
        assertFalse(progress.isShowing());
        assertFalse(discard.isShowing());
        assertFalse(activity.isFinishing());

        // A new save on the same screen starts over: 3 s reversed plus 3 s forward, one loop, is 6
        // s.
        activity.findViewById(R.id.btnSave).performClick();
        assertEquals(6, savedSeconds(awaitSaved()), 0.3);
    }

    @Test
    public void back_asksToSave() throws Exception {
        Clips.make("vid_revfor.mp4", 1, false);
        open(3, 1);
        // Back asks through a Save Boomerang dialog with three buttons.
        activity.onBackPressed();
        assertEquals("Save Boomerang", shadowOf(latestDialog()).getTitle().toString());
        // Neutral dismisses it and the screen stays.
        press(DialogInterface.BUTTON_NEUTRAL);
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        // Negative leaves without saving: the activity finishes, Temp is emptied and nothing is
        // started.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
        assertEquals(0, GlobalApplication.getTempPath().listFiles().length);
        assertNull(shadowOf(activity).getNextStartedActivity());

        Clips.make("vid_revfor.mp4", 1, false);
        open(3, 1);
        // The toolbar's back button opens the same dialog; positive saves 1 s plus 1 s once, 2 s.
        activity.findViewById(R.id.btnBaack).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, savedSeconds(awaitSaved()), 0.3);
    }

    @Test
    public void failingStep_closesTheDialogAndOpensNothing() throws Exception {
        File clip = Clips.make("vid_revfor.mp4", 1, false);
        open(3, 1);
        // Deleted after the preview opened, so the save's first step fails.
        assertTrue(clip.delete());
        activity.findViewById(R.id.btnSave).performClick();
        AlertDialog progress = latestDialog();
        // The failure starts no screen, closes the progress dialog and leaves the activity open.
        assertNull(awaitSaved());
        assertFalse(progress.isShowing());
        assertFalse(activity.isFinishing());
    }
}
