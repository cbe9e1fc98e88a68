/*
 * Editor screen with a preview and a toolbar of six tools. onClick routes clicks by view id. Each
 * tool click goes to selectTool, which marks that tool's divider and shows at most one of the four
 * panels. Save opens VideoSavedActivity on the same VIDEO_URL, and the top back area acts as the
 * back key. onCreate sets the layout, binds with ButterKnife and keeps the Unbinder, which
 * onDestroy releases before the super call.
 */
package com.dorleto.videomakerphotowithsong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dorleto.videomakerphotowithsong.R;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public class VideoEditorActivity extends BaseActivity {

    /**
     * Of these views, onClick and selectTool use only the six dividers and the four panels; the
     * others are not read here.
     */
    ImageView btnDuration, btnEditor, btnEffect, btnOverlay, btnMusic, btnTheme, buttonBack;
    TextView toolText, titleButtonBack;
    LinearLayout buttonDuration, buttonEditor, buttonEffect, buttonOverlay, buttonMusic, buttonTheme;
    FrameLayout containerFragment;
    LinearLayout containerToolBar;
    View divideDuration, divideEditor, divideEffect, divideMusic, divideOverlay, divideTheme;
    LinearLayout effectFragment, overlayFragment;
    ImageView iconCheck, imageFilter, imageOverlayBorder;
    LinearLayout layoutAdVideoEditor, layoutButtonSave;
    RelativeLayout layoutSeekBar;
    ImageView AnimationView;
    UniversalMediaController mMediaController;
    LinearLayout musicFragment;
    RelativeLayout rootHeader;
    LinearLayout rootToolBar;
    FrameLayout rootVideo;
    SeekBar seekBarAlpha;
    TextView textDuration, textEditor, textEffect, textMusic, textTheme;
    LinearLayout themeFragment;
    TextView txtAlpha;
    UniversalVideoView videoViewEditor;
    RelativeLayout linearTopVideoBack;

    /**
     * Set by ButterKnife.bind in onCreate and used once in onDestroy, so onCreate must have run
     * before the activity is destroyed.
     */
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_editor);
        unbinder = ButterKnife.bind(this);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_tool_duration:
                // Duration and editor have no panel, so passing null hides all four panels and
                // only the divider changes.
                selectTool(divideDuration, null);
                break;
            case R.id.button_tool_editor:
                selectTool(divideEditor, null);
                break;
            case R.id.button_tool_effect:
                selectTool(divideEffect, effectFragment);
                break;
            case R.id.button_tool_overlay:
                selectTool(divideOverlay, overlayFragment);
                break;
            case R.id.button_tool_music:
                selectTool(divideMusic, musicFragment);
                break;
            case R.id.button_tool_theme:
                selectTool(divideTheme, themeFragment);
                break;
            case R.id.linear_button_save:
                // Passes on the VIDEO_URL this screen was started with, so VideoSavedActivity
                // plays that same file; the two flags are fixed values here.
                Intent intent = new Intent(this, VideoSavedActivity.class);
                intent.putExtra("VIDEO_URL", getIntent().getStringExtra("VIDEO_URL"));
                intent.putExtra("VIDEO_OPEN_FROM_MY_VIDEO", true);
                intent.putExtra("BACK_HOME", false);
                startActivity(intent);
                break;
            case R.id.linear_top_video_back:
                // Goes the same way as the system back key, so any back handling of this screen
                // applies to this button too.
                onBackPressed();
                break;
        }
    }

    /**
     * Shows the chosen tool's divider and panel (a tool may have no panel) and hides the others.
     */
    private void selectTool(View divider, View panel) {
        // Dividers go INVISIBLE and keep their layout space, so the toolbar does not shift. The
        // match is by identity, so only the passed view shows.
        for (View each : new View[]{divideDuration, divideEditor, divideEffect, divideOverlay, divideMusic, divideTheme}) {
            each.setVisibility(each == divider ? View.VISIBLE : View.INVISIBLE);
        }
        // Panels go GONE and give up their space. With panel null, as for duration and editor,
        // every panel is hidden.
        for (View each : new View[]{effectFragment, overlayFragment, musicFragment, themeFragment}) {
            each.setVisibility(each == panel ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the binding made in onCreate before the activity's own teardown.
        unbinder.unbind();
        super.onDestroy();
    }
}
