/*
 * The finished-save screen: onCreate takes the path from the starting intent's VIDEO_URL and
 * starts a single VideoView on it, with no controls.
 */
package com.dorleto.videomakerphotowithsong.activity;

import android.os.Bundle;
import android.widget.VideoView;

import com.dorleto.videomakerphotowithsong.R;

/**
 * Plays the saved video named by the VIDEO_URL extra.
 */
public class VideoSavedActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_saved);
        VideoView videoView = findViewById(R.id.video_view);
        videoView.setVideoPath(getIntent().getStringExtra("VIDEO_URL"));
        // Calling start before preparing is allowed; VideoView begins playback once the file is
        // prepared.
        videoView.start();
    }
}
