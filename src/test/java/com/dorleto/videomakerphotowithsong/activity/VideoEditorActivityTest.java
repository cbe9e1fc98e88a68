/*
 * Robolectric tests for VideoEditorActivity, each starting from an activity created with a
 * VIDEO_URL extra and carried through setup. They check that every view-typed field is filled
 * after launch. They check that each tool button shows only its own divider and panel, and that
 * save starts VideoSavedActivity with the path and flags. They check that back finishes the
 * activity, that a double tap starts one activity, and that destroy clears the fields and
 * listeners through a single unbind.
 */
package com.dorleto.videomakerphotowithsong.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dorleto.videomakerphotowithsong.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import butterknife.Unbinder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class VideoEditorActivityTest {

    private ActivityController<VideoEditorActivity> controller;
    private VideoEditorActivity activity;

    @Before
    public void setUp() {
        // The save test expects this same string to be passed on unchanged.
        Intent intent = new Intent().putExtra("VIDEO_URL", "mnt/sdcard/PhotoToVideoMakerPro/Boomerang/Boomerang_1.mp4");
        controller = Robolectric.buildActivity(VideoEditorActivity.class, intent).setup();
        activity = controller.get();
    }

    /** The activity's fields that the binding fills: every field of a view type. */
    private List<Field> boundFields() {
        List<Field> fields = new ArrayList<>();
        for (Field field : VideoEditorActivity.class.getDeclaredFields()) {
            // Only fields declared by VideoEditorActivity itself, typed as View or a subclass,
            // count, so the unbinder and inherited fields are left out.
            if (View.class.isAssignableFrom(field.getType())) {
                fields.add(field);
            }
        }
        return fields;
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Running the queued main-looper tasks lets work that a click posts finish before the
        // assertions read the views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void open_bindsEveryField() throws Exception {
        // field.get is called without setAccessible, so this passes only while the bound fields
        // are readable from this package. The count of 47 must change whenever a view field is
        // added or removed.
        assertEquals(47, boundFields().size());
        for (Field field : boundFields()) {
            assertNotNull(field.getName(), field.get(activity));
        }
        assertEquals(R.id.seekBarAlpha, activity.seekBarAlpha.getId());
    }

    @Test
    public void clicks_selectToolsSaveAndGoBack() {
        int[] buttons = {R.id.button_tool_duration, R.id.button_tool_editor, R.id.button_tool_effect, R.id.button_tool_overlay, R.id.button_tool_music, R.id.button_tool_theme};
        View[] dividers = {activity.divideDuration, activity.divideEditor, activity.divideEffect, activity.divideOverlay, activity.divideMusic, activity.divideTheme};
        // The duration and editor tools have no panel here, so only their dividers are checked.
        View[] panels = {null, null, activity.effectFragment, activity.overlayFragment, activity.musicFragment, activity.themeFragment};
        for (int tool = 0; tool < buttons.length; tool++) {
            click(buttons[tool]);
            for (int other = 0; other < buttons.length; other++) {
                // For example, after tool 2 (effect) is clicked, divider 2 must be VISIBLE and the
                // other five INVISIBLE, while effectFragment is VISIBLE and the overlay, music and
                // theme panels are GONE. The "tool/other" message names the failing pair.
                assertEquals(tool + "/" + other, other == tool ? View.VISIBLE : View.INVISIBLE, dividers[other].getVisibility());
                if (panels[other] != null) {
                    assertEquals(tool + "/" + other, other == tool ? View.VISIBLE : View.GONE, panels[other].getVisibility());
                }
            }
        }

        click(R.id.linear_button_save);
        // getNextStartedActivity removes the intent it returns, so a second call gives the next
        // one or null.
        Intent saved = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoSavedActivity.class.getName(), saved.getComponent().getClassName());
        assertEquals("mnt/sdcard/PhotoToVideoMakerPro/Boomerang/Boomerang_1.mp4", saved.getStringExtra("VIDEO_URL"));
        assertTrue(saved.getBooleanExtra("VIDEO_OPEN_FROM_MY_VIDEO", false));
        // The default of true makes this pass only when the extra is present and false.
        assertFalse(saved.getBooleanExtra("BACK_HOME", true));

        click(R.id.linear_top_video_back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void doubleTap_reachesOnClickOnce() {
        View save = activity.findViewById(R.id.linear_button_save);
        // Both clicks land before the looper idles, so one started intent followed by null shows
        // that only one click reached the handler.
        save.performClick();
        save.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(shadowOf(activity).getNextStartedActivity());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void destroy_unbindsOnce() throws Exception {
        // The view is kept before destroy so the same instance can be checked for listener removal
        // afterwards.
        View save = activity.findViewById(R.id.linear_button_save);
        controller.destroy();
        for (Field field : boundFields()) {
            assertNull(field.getName(), field.get(activity));
        }
        assertFalse(save.hasOnClickListeners());

        Field unbinderField = VideoEditorActivity.class.getDeclaredField("unbinder");
        // setAccessible lets this read succeed whatever access the field has.
        unbinderField.setAccessible(true);
        Unbinder unbinder = (Unbinder) unbinderField.get(activity);
        // A second unbind throws only if destroy already unbound, so this proves that exactly one
        // unbind happened.
        IllegalStateException again = assertThrows(IllegalStateException.class, unbinder::unbind);
        assertEquals("Bindings already cleared.", again.getMessage());
    }
}
