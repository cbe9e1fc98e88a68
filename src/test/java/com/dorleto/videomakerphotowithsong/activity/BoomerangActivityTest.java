/*
 * Robolectric tests of the boomerang preview screen. Each test empties Temp and makes the clips it
 * needs with ffmpeg. It then opens the screen and runs the main looper until a prepared clip is
 * logged or a toast shows. Assertions then read views, fonts, icons, preferences and counts of
 * logged lines. The loop-timing checks step the looper's clock one millisecond at a time to find
 * when a clip is prepared again.
 */
package com.dorleto.videomakerphotowithsong.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dorleto.videomakerphotowithsong.Clips;
import com.dorleto.videomakerphotowithsong.R;
import com.dorleto.videomakerphotowithsong.fragment.SettingsFragment;
import com.dorleto.videomakerphotowithsong.fragment.VideoLoopingFragment;
import com.dorleto.videomakerphotowithsong.fragment.VideoSpeedFragment;
import com.dorleto.videomakerphotowithsong.utils.AppUtils;
import com.dorleto.videomakerphotowithsong.utils.PrefUtils;

import java.time.Duration;

import net.protyposis.android.mediaplayer.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowTypeface;

@RunWith(RobolectricTestRunner.class)
public class BoomerangActivityTest {

    /**
     * Set by open; timeFormats never opens a screen.
     */
    private BoomerangActivity activity;

    @Before
    public void setUp() {
        // Keeps clips made by an earlier test from being picked up, which would break the
        // missing-clip case.
        Clips.clearTemp();
    }

    private void open() throws Exception {
        activity = Robolectric.buildActivity(BoomerangActivity.class).setup().get();
        // Either outcome ends the wait, so open serves both the playing tests and the missing-clip
        // test; idleUntil fails after a minute.
        Clips.idleUntil(() -> Clips.logged("onPrepared:") > 0 || ShadowToast.shownToastCount() > 0);
    }

    private static String font(TextView view) {
        // The family name recorded when the typeface was created, compared against the asset path.
        return ((ShadowTypeface) Shadow.extract(view.getTypeface())).getFontDescription().familyName;
    }

    private int icon(int id) {
        // The resource id the current drawable was created from, so selected and unselected icons
        // compare by id.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private Object shownFragment() {
        // Fragment transactions are posted, so the looper is idled before the container is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    private void passTime(long millis) {
        // Advances the paused looper's clock by millis, running the tasks that fall due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets the playing loop end, then checks that the clip is prepared again after the given time. */
    private void assertNextLoopLasts(long millis) {
        // Counts prepares so far, then steps until one more is logged; prepared ends as the
        // millisecond of the step that logged it, within 2000 steps.
        int loops = Clips.logged("onPrepared:");
        long prepared = 0;
        for (int i = 0; i < 2000 && Clips.logged("onPrepared:") == loops; i++) {
            prepared = SystemClock.uptimeMillis() + 1;
            passTime(1);
        }
        // The spinner shown during the seek made once the clip is prepared draws a frame, which
        // moves the clock on, so the loop is timed from when the clip was prepared.
        passTime(prepared + millis - 5 - SystemClock.uptimeMillis());
        // Exactly one prepare 5 ms short of the loop and another 10 ms later bound the loop to
        // millis ± 5; for 667, between prepared + 662 and + 672.
        assertEquals(loops + 1, Clips.logged("onPrepared:"));
        passTime(10);
        assertEquals(loops + 2, Clips.logged("onPrepared:"));
    }

    @Test
    public void opens_playsRevForAtOneAndHalfSpeedInALoop() throws Exception {
        // Only this clip exists, and with no stored operation the screen plays it.
        Clips.make("vid_revfor.mp4", 1, false);
        open();
        TextView title = (TextView) activity.findViewById(R.id.txtTitle);
        assertEquals("Video Effect", title.getText().toString());
        assertEquals("fonts/Raleway-Bold.ttf", font(title));
        ViewGroup bar = (ViewGroup) title.getParent();
        // Child 1 of the title's bar is expected in the regular weight.
        assertEquals("fonts/Raleway-Regular.ttf", font((TextView) bar.getChildAt(1)));
        // The spinner has been hidden by the time the clip plays.
        assertEquals(View.GONE, activity.findViewById(R.id.progress).getVisibility());
        assertTrue(((VideoView) activity.findViewById(R.id.vv)).isPlaying());
        assertEquals(R.drawable.ic_video_reverse_effect_selected, icon(R.id.imgVideoReverseEffect));
        assertTrue(shownFragment() instanceof SettingsFragment);

        // A one second clip at 1.5x ends after 667 ms and is prepared again.
        assertNextLoopLasts(667);
        assertTrue(((VideoView) activity.findViewById(R.id.vv)).isPlaying());
    }

    @Test
    public void missingClip_showsToastAndHidesSpinner() throws Exception {
        // No clip is made, so the screen shows a toast instead of playing and open returns on it.
        open();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Cannot play the video"));
        assertEquals(View.GONE, activity.findViewById(R.id.progress).getVisibility());
    }

    @Test
    public void tabs_swapFragmentsAndIcons() throws Exception {
        Clips.make("vid_revfor.mp4", 1, false);
        open();
        // Each tab click swaps the main_container fragment and leaves only its own icon selected.
        activity.findViewById(R.id.imgVideoSpeefEffect).performClick();
        assertTrue(shownFragment() instanceof VideoSpeedFragment);
        assertEquals(R.drawable.ic_video_speed_effect_selected, icon(R.id.imgVideoSpeefEffect));
        assertEquals(R.drawable.ic_video_reverse_effect_unselected, icon(R.id.imgVideoReverseEffect));

        activity.findViewById(R.id.imgVideoLoopingEffect).performClick();
        assertTrue(shownFragment() instanceof VideoLoopingFragment);
        assertEquals(R.drawable.ic_video_looping_effect_selected, icon(R.id.imgVideoLoopingEffect));
        assertEquals(R.drawable.ic_video_speed_effect_unselected, icon(R.id.imgVideoSpeefEffect));

        // The trimmer tab only records the tab: fragment and icons stay.
        activity.findViewById(R.id.imgVideoTrimmerEffect).performClick();
        assertTrue(shownFragment() instanceof VideoLoopingFragment);
        assertEquals(R.drawable.ic_video_looping_effect_selected, icon(R.id.imgVideoLoopingEffect));
        assertEquals(R.drawable.ic_video_trim_effect_unselected, icon(R.id.imgVideoTrimmerEffect));

        activity.findViewById(R.id.imgVideoReverseEffect).performClick();
        assertTrue(shownFragment() instanceof SettingsFragment);
        assertEquals(R.drawable.ic_video_reverse_effect_selected, icon(R.id.imgVideoReverseEffect));
        assertEquals(R.drawable.ic_video_looping_effect_unselected, icon(R.id.imgVideoLoopingEffect));
    }

    @Test
    public void settings_switchesPreviewToTheChosenOperationsClip() throws Exception {
        Clips.make("vid_revfor.mp4", 1, false);
        // The normal clip is 2 s long, so its prepared line carries 00:00:02 and is told apart
        // from the 1 s clip.
        Clips.make("vid_normal.mp4", 2, false);
        open();
        assertTrue(shownFragment() instanceof SettingsFragment);
        activity.findViewById(R.id.rbNormal).performClick();
        // Two prepares in all: one on opening and one after the reload the click causes.
        Clips.idleUntil(() -> Clips.logged("onPrepared:") == 2);
        // rbNormal is the first button, stored one-based as 1.
        assertEquals(1, new PrefUtils(activity).getInt("operation", 0));
        assertEquals(1, Clips.logged("onPrepared: 00:00:02"));
    }

    @Test
    public void settings_previewIsLoadedOnceThoughItsFirstSeekCompletes() throws Exception {
        // Without vid_revfor.mp4 the screen opens idle, so the reload runs only from here.
        open();
        // Made after opening, so vid_normal.mp4 exists only for the reload the click starts.
        Clips.make("vid_normal.mp4", 2, false);
        activity.findViewById(R.id.rbNormal).performClick();
        // Due tasks run one at a time, at most a thousand, so that a preview that keeps loading
        // fails here instead of hanging the looper.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int tasks = 0; tasks < 1000 && !looper.isIdle(); tasks++) {
            looper.runOneTask();
        }
        // Exactly one seek completion and one prepare of the 2 s clip, so completing the seek
        // started no second load.
        assertEquals(1, Clips.logged("onSeekComplete"));
        assertEquals(1, Clips.logged("onPrepared: 00:00:02"));
        // The spinner is hidden again once the reload settles.
        assertEquals(View.GONE, activity.findViewById(R.id.progress).getVisibility());
    }

    @Test
    public void speed_storesBothSpeedsAndChangesThePreviewRate() throws Exception {
        Clips.make("vid_revfor.mp4", 1, false);
        open();
        activity.findViewById(R.id.imgVideoSpeefEffect).performClick();
        // Idles so the speed fragment's view with both sliders is attached before they are looked
        // up.
        shownFragment();
        ((SeekBar) activity.findViewById(R.id.sbForwardSpeed)).setProgress(100);
        ((SeekBar) activity.findViewById(R.id.sbReverseSpeed)).setProgress(20);
        // Setting the progress from code fires the listener as a drag would, so both values are
        // stored and fspeed is 100 / 50 = 2.
        PrefUtils prefs = new PrefUtils(activity);
        assertEquals(100, prefs.getInt("forwardspeed", 0));
        assertEquals(20, prefs.getInt("reversespeed", 0));
        assertEquals(2f, prefs.getFloat("fspeed", 0), 0);

        // At 2x the one second clip ends after 500 ms.
        assertNextLoopLasts(500);
    }

    @Test
    public void loop_storesTheChosenCount() throws Exception {
        Clips.make("vid_revfor.mp4", 1, false);
        open();
        activity.findViewById(R.id.imgVideoLoopingEffect).performClick();
        // Idles so the loop fragment's buttons exist before rbLoop3 is clicked.
        shownFragment();
        activity.findViewById(R.id.rbLoop3).performClick();
        PrefUtils prefs = new PrefUtils(activity);
        // rbLoop3 stores 3, and "key" records that the loop tab wrote last.
        assertEquals(3, prefs.getInt("isradioselectedid", 0));
        assertEquals("loop", prefs.getString("key"));
    }

    @Test
    public void timeFormats() {
        // Per these expectations the flag zero-pads minutes to two digits: 65000 ms is 1 min 5 s,
        // and 600000 ms is 10 min, already two digits.
        assertEquals("01:05", BoomerangActivity.getTimeForTrackFormat(65000, true));
        assertEquals("1:05", BoomerangActivity.getTimeForTrackFormat(65000, false));
        assertEquals("10:00", BoomerangActivity.getTimeForTrackFormat(600000, true));
        assertEquals("01:02:03", AppUtils.convertSecondsToHMmSs(3723));
    }
}
