/*
 * Plays a prepared clip in a looping preview and, on save, runs a chain of FFmpeg commands that
 * trim, reverse, change speed, join and repeat it into a file in the Boomerang folder. The tab
 * fragments write settings to PrefUtils keys. A broadcast receiver, registered in onResume,
 * reloads the preview or changes its rate when a fragment signals a change. Saving starts in
 * saveBoomereng with process at 0. Each FFmpeg success callback in execFFmpegBinary reads process,
 * advances it and launches the next command, so the steps run one after another. The last success
 * closes the progress dialog and may open VideoSavedActivity after an interstitial.
 */
package com.dorleto.videomakerphotowithsong.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cunoraz.gifview.library.GifView;
import com.dorleto.videomakerphotowithsong.GlobalApplication;
import com.dorleto.videomakerphotowithsong.R;
import com.dorleto.videomakerphotowithsong.fragment.SettingsFragment;
import com.dorleto.videomakerphotowithsong.fragment.VideoLoopingFragment;
import com.dorleto.videomakerphotowithsong.fragment.VideoSpeedFragment;
import com.dorleto.videomakerphotowithsong.utils.AppUtils;
import com.dorleto.videomakerphotowithsong.utils.ConstantFlag;
import com.dorleto.videomakerphotowithsong.utils.PrefUtils;
import com.dorleto.videomakerphotowithsong.utils.VideoSliceSeekBar;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.Date;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.protyposis.android.mediaplayer.Cue;
import net.protyposis.android.mediaplayer.MediaSource;
import net.protyposis.android.mediaplayer.VideoView;

import paradva.nikunj.nikads.view.handling.Base_am_interstial_new;
import paradva.nikunj.nikads.view.i.InterstialListner;

/**
 * The activity is its own click listener, so the back button, the save button and the four tab
 * icons all go through one onClick switch keyed by view id.
 */
public class BoomerangActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "BoomerangActivity";

    /**
     * The fonts are loaded before findViews because findViews gives the title boldFont, and
     * setMyFontNormal reads normalFont. Loading them later would pass null typefaces. PrefUtils
     * must also exist before the preference writes and reads that follow.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // make it full screen
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boomerang);
        base_am_interstial_new = new Base_am_interstial_new(BoomerangActivity.this);
        prefUtils = new PrefUtils(BoomerangActivity.this);
        normalFont = Typeface.createFromAsset(getAssets(), "fonts/Raleway-Regular.ttf");
        boldFont = Typeface.createFromAsset(getAssets(), "fonts/Raleway-Bold.ttf");
        findViews();
        // All intermediate files of the preview and of the save chain live in this folder, so it
        // is created here if it is missing.
        tempFolder = new File(GlobalApplication.getTempPath().getPath());

        if (!tempFolder.exists()) {
            tempFolder.mkdirs();
        }
        // The operation is set to 3 before it is read back, so at startup the preview always uses
        // vid_revfor.mp4. The save's speeds (normal), loop count (one) and preview rate start
        // here too, as nothing stores them before their tabs are used.
        prefUtils.putInt("operation", 3);
        prefUtils.putInt("forwardspeed", 50);
        prefUtils.putInt("reversespeed", 50);
        prefUtils.putInt("isradioselectedid", 1);
        prefUtils.putFloat("fspeed", 1.5f);
        // Operation 1 plays vid_normal.mp4, 2 plays vid_reverse.mp4, 3 plays vid_revfor.mp4 and 4
        // plays vid_forrev.mp4. Any other value would leave videoInputPath null.
        selectedOperation = prefUtils.getInt("operation", 0);
        if (selectedOperation == 1) {
            videoInputPath = tempFolder.getPath() + "/vid_normal.mp4";
        } else if (selectedOperation == 2) {
            videoInputPath = tempFolder.getPath() + "/vid_reverse.mp4";
        } else if (selectedOperation == 3) {
            videoInputPath = tempFolder.getPath() + "/vid_revfor.mp4";
        } else if (selectedOperation == 4) {
            videoInputPath = tempFolder.getPath() + "/vid_forrev.mp4";
        }

        // The spinner stays visible until onPrepared or onError hides it.
        mProgress.setVisibility(View.VISIBLE);
        mVideoUri =Uri.parse(videoInputPath);
        mVideoPosition = 0;
        // The preview starts at position 0, and its rate of 1.5 matches the fspeed value stored
        // above.
        mVideoPlaybackSpeed = 1.5f;
        initPlayer();

        // The three fragments are created once and reused, and setFragment swaps them into
        // main_container. selectedTab is still 0 here, so setIcon highlights the reverse tab.
        settingsFragment = new SettingsFragment();
        videoSpeedFragment = new VideoSpeedFragment();
        videoLoopingFragment = new VideoLoopingFragment();
        setFragment(settingsFragment);
        imgVideoReverseEffect.setImageDrawable(getResources().getDrawable(R.drawable.ic_video_reverse_effect_selected));
        // The binary is requested here so that the ffmpeg field is set before saveBoomereng first
        // calls execFFmpegBinary.
        loadFFMpegBinary();
    }

    /**
     * Looks up the header, tab and player views and routes their clicks to onClick.
     */
    private void findViews() {
        rootView = findViewById(0);
        btnBaack = findViewById(R.id.btnBaack);
        txtTitle = findViewById(R.id.txtTitle);
        btnSave = findViewById(R.id.btnSave);
        linearLayout3 = findViewById(R.id.linearLayout3);
        imgVideoReverseEffect = findViewById(R.id.imgVideoReverseEffect);
        imgVideoSpeefEffect = findViewById(R.id.imgVideoSpeefEffect);
        imgVideoLoopingEffect = findViewById(R.id.imgVideoLoopingEffect);
        imgVideoTrimmerEffect = findViewById(R.id.imgVideoTrimmerEffect);

        mVideoView = findViewById(R.id.vv);
        mProgress = findViewById(R.id.progress);
        // The normal font is applied to the whole rootview12 tree first, and the bold title font
        // is set afterwards. The later call wins, so the title stays bold if it lies inside that
        // tree.
        setMyFontNormal(findViewById(R.id.rootview12));
        txtTitle.setText("Video Effect");
        txtTitle.setTypeface(boldFont);
        btnBaack.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        btnSave.setVisibility(View.VISIBLE);
        imgVideoReverseEffect.setOnClickListener(this);
        imgVideoSpeefEffect.setOnClickListener(this);
        imgVideoLoopingEffect.setOnClickListener(this);
        imgVideoTrimmerEffect.setOnClickListener(this);


    }

    private Typeface normalFont;
    private Typeface boldFont;

    /**
     * Walks the view tree depth first. ViewGroups are entered recursively, and every other view
     * that is a TextView (Buttons included, as they extend TextView) gets normalFont. An empty
     * group does nothing.
     */
    public void setMyFontNormal(ViewGroup target) {
        View view;
        final int len = target.getChildCount();
        for (int i = 0; i < len; i++) {
            view = target.getChildAt(i);
            if (view instanceof ViewGroup)
                setMyFontNormal((ViewGroup) view);
            else if (view instanceof TextView) {
                ((TextView) view).setTypeface(normalFont);
            }
        }
    }

    /**
     * Registers the playback listeners and then loads the media source. The first call loads it
     * asynchronously through AppUtils. Later calls, for example from the broadcast receiver after
     * the operation changes, reuse the cached mMediaSource and run the handler at once. The
     * handler plays from videoInputPath, so changing that field before calling this changes what
     * plays.
     */
    private void initPlayer() {
        // Define listeners
        mVideoView.setOnPreparedListener(new net.protyposis.android.mediaplayer.MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(net.protyposis.android.mediaplayer.MediaPlayer mp) {
                mProgress.setVisibility(View.GONE);
                // Turns the duration into HH:MM:SS. For example, 75,500 ms gives 0 hours, 1 minute
                // and 15 seconds, so "00:01:15". Hours wrap at 24.
                int hours = (int) TimeUnit.MILLISECONDS.toHours(mp.getDuration()) % 24;
                int minutes = (int) TimeUnit.MILLISECONDS.toMinutes(mp.getDuration()) % 60;
                int seconds = (int) TimeUnit.MILLISECONDS.toSeconds(mp.getDuration()) % 60;
                // saveBoomereng uses totalDuration as the -t length when trimming is off. Until
                // the first onPrepared runs, it is null.
                totalDuration = String.format("%02d:%02d:%02d", hours, minutes, seconds);
                Log.e(TAG, "onPrepared: " + totalDuration);
                // The stored rate is applied before start, so the first frames already play at the
                // chosen speed.
                mVideoView.setPlaybackSpeed(mVideoPlaybackSpeed);


                mVideoView.start();

                // Cues at 1, 2, 3 and 10 seconds. Their listener only logs the cue and the current
                // position.
                mp.addCue(1000, "test cue @ 1000");
                mp.addCue(2000, "test cue @ 2000");
                mp.addCue(3000, "test cue @ 3000");
                mp.addCue(10000, "test cue @ 10000");
                mp.setOnCueListener(new net.protyposis.android.mediaplayer.MediaPlayer.OnCueListener() {
                    @Override
                    public void onCue(net.protyposis.android.mediaplayer.MediaPlayer mp, Cue cue) {
                        Log.d(TAG, "onCue: " + cue.toString() + " (" + mp.getCurrentPosition() + ")");
                    }
                });
            }
        });

        // The spinner is hidden here too, so a file that fails to play does not leave it turning.
        // Returning true reports the error as handled.
        mVideoView.setOnErrorListener(new net.protyposis.android.mediaplayer.MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(net.protyposis.android.mediaplayer.MediaPlayer mp, int what, int extra) {
                Toast.makeText(BoomerangActivity.this, "Cannot play the video, see logcat for the detailed exception", Toast.LENGTH_LONG).show();
                mProgress.setVisibility(View.GONE);
                return true;
            }
        });

        // Maps four known info codes to names for the log. Any other code logs an empty name, and
        // returning false leaves default handling in place.
        mVideoView.setOnInfoListener(new net.protyposis.android.mediaplayer.MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(net.protyposis.android.mediaplayer.MediaPlayer mp, int what, int extra) {

                String info = "";
                switch (what) {
                    case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                        info = "MEDIA_INFO_VIDEO_RENDERING_START";
                        break;
                    case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                        info = "MEDIA_INFO_BUFFERING_START";
                        break;
                    case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                        info = "MEDIA_INFO_BUFFERING_END";
                        break;
                    case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                        info = "MEDIA_INFO_VIDEO_TRACK_LAGGING";
                        break;
                }
                Log.d(TAG, "onInfo " + info);
                return false;
            }
        });

        // The spinner shows while seeking and hides when the seek completes. The loop restarts by
        // seeking, so it briefly shows on each pass.
        mVideoView.setOnSeekListener(new net.protyposis.android.mediaplayer.MediaPlayer.OnSeekListener() {
            @Override
            public void onSeek(net.protyposis.android.mediaplayer.MediaPlayer mp) {
                Log.d(TAG, "onSeek");
                mProgress.setVisibility(View.VISIBLE);
            }
        });

        mVideoView.setOnSeekCompleteListener(new net.protyposis.android.mediaplayer.MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(net.protyposis.android.mediaplayer.MediaPlayer mp) {
                Log.d(TAG, "onSeekComplete");
                mProgress.setVisibility(View.GONE);
            }
        });

        mVideoView.setOnBufferingUpdateListener(new net.protyposis.android.mediaplayer.MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(net.protyposis.android.mediaplayer.MediaPlayer mp, int percent) {
                Log.d(TAG, "onBufferingUpdate " + percent + "%");
            }
        });

        // Both paths lead through this handler: the async load calls it when done, and a cached
        // source calls it directly below.
        AppUtils.MediaSourceAsyncCallbackHandler handler = new AppUtils.MediaSourceAsyncCallbackHandler() {
            @Override
            public void onMediaSourceLoaded(MediaSource mediaSource) {
                mMediaSource = mediaSource;

                // The path is read at call time, so it follows the latest value set by onCreate or
                // the broadcast receiver.
                mVideoView.setVideoPath(videoInputPath);
                mVideoView.seekTo(mVideoPosition);
                mVideoView.setPlaybackSpeed(mVideoPlaybackSpeed);

                mVideoView.start();
                // Restart the clip from the stored position when it ends, so it keeps looping
                mVideoView.setOnCompletionListener(new net.protyposis.android.mediaplayer.MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(net.protyposis.android.mediaplayer.MediaPlayer mp) {
                        mVideoView.setVideoPath(videoInputPath);
                        mVideoView.seekTo(mVideoPosition);
                        mVideoView.setPlaybackSpeed(mVideoPlaybackSpeed);

                        mVideoView.start();
                    }
                });
            }

            @Override
            public void onException(Exception e) {
                Log.e(TAG, "error loading video", e);
            }
        };

        // A source loaded once is kept in mMediaSource, so only the first initPlayer call waits
        // for the asynchronous load.
        if (mMediaSource == null) {
            AppUtils.uriToMediaSourceAsync(this, mVideoUri, handler);
        } else {
            handler.onMediaSourceLoaded(mMediaSource);
        }
    }

    private VideoView mVideoView;
    private Uri mVideoUri;

    /**
     * Start position in milliseconds for each seek. It stays 0, so every loop restarts from the
     * beginning.
     */
    private int mVideoPosition;
    /**
     * Rate shared by the preview's start and its restarts. It is updated from the fspeed
     * preference by the broadcast receiver.
     */
    private float mVideoPlaybackSpeed;
    private ProgressBar mProgress;
    private MediaSource mMediaSource;
    private String totalDuration;

    /**
     * The tab clicks set selectedTab before setFragment, because setFragment calls setIcon, which
     * reads it. The trimmer icon only records 4 and swaps no fragment.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnBaack:
                onBackPressed();
                break;

            case R.id.imgVideoReverseEffect:
                selectedTab = 0;
                setFragment(settingsFragment);
                break;
            case R.id.imgVideoSpeefEffect:
                selectedTab = 1;
                setFragment(videoSpeedFragment);
                break;
            case R.id.imgVideoLoopingEffect:
                selectedTab = 3;
                setFragment(videoLoopingFragment);
                break;
            case R.id.imgVideoTrimmerEffect:
                selectedTab = 4;
                break;

            case R.id.btnSave:
                saveBoomereng();
                break;

        }
    }

    /**
     * Copies audio/muteAudio1.m4a from the assets into the temp folder. The copy runs only when
     * listing the asset root succeeds. Copy errors are logged, not thrown, and both streams are
     * closed in finally even if the copy fails.
     */
    public void copyAssets(Context context) throws Throwable {
        File tempDir = GlobalApplication.getTempPath();
        String assetFiles[] = null;
        InputStream in = null;
        OutputStream out = null;
        AssetManager mgr = context.getAssets();
        String nameFile = "muteAudio1.m4a";
        try {
            assetFiles = mgr.list("");
        } catch (IOException e) {
            Log.e("tag", "Failed to get asset file list.", e);
        }
        if (assetFiles != null) {

            try {
                in = mgr.open("audio/" + nameFile);
                out = new FileOutputStream(new File(tempDir, nameFile));
                AppUtils.copyFile(in, out);

            } catch (IOException e) {
                Log.e("tag", "Failed to copy asset file: " + nameFile, e);
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        // NOOP
                    }
                }
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        // NOOP
                    }
                }
            }

        }
    }


    private void saveBoomereng() {
        // Each save starts its chain at the trim step, also after a discarded or failed one.
        process = 0;
        // The old trim output is deleted so that a stale file from an earlier run cannot be
        // mistaken for this run's result.
        trimResult = tempFolder.getPath() + "/trim_result.mp4";
        File dir = new File(trimResult);

        // The dialog must be built before the first command because getProgress writes to the
        // progressBar and ProcessTime views that showDialog assigns.
        showDialog();

        if (dir.exists()) {
            dir.delete();
        }
        // With trimming on, these preference strings are passed unchanged as the -ss start and the
        // -t length.
        String startposition = prefUtils.getString("trimstartposition");
        String endposition = prefUtils.getString("trimendposition");
        String inputpath = "";
        boolean isSplitTrimVideo = prefUtils.getBoolean("istrimactive", false);
        // With trimming off, the clip is taken from its start, and the duration shown in
        // onPrepared, formatted HH:MM:SS, becomes the -t length.
        if (!isSplitTrimVideo) {
            startposition = startingTime;
            endposition = totalDuration;
        }
        // The same 1 to 4 mapping as in onCreate picks the clip to process. Any other value leaves
        // the input path empty.
        int seletedoperation = prefUtils.getInt("operation", 0);
        if (seletedoperation == 1) {
            inputpath = tempFolder.getPath() + "/vid_normal.mp4";
        } else if (seletedoperation == 2) {
            inputpath = tempFolder.getPath() + "/vid_reverse.mp4";
        } else if (seletedoperation == 3) {
            inputpath = tempFolder.getPath() + "/vid_revfor.mp4";
        } else if (seletedoperation == 4) {
            inputpath = tempFolder.getPath() + "/vid_forrev.mp4";
        }

        // The mute track is the second input of the trim command. It is copied from the assets
        // only when it is not already in the temp folder.
        File mute = new File(GlobalApplication.getTempPath(), "muteAudio1.m4a");
        if (!mute.exists()) {
            try {
                copyAssets(this);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        // Sets videoLengthInMillis, which getProgress divides by. This must run before the first
        // command, or the percentage and the time left are never computed.
        getVideoLength(inputpath);

        // Placing -ss before -i seeks in the input, and -t limits the output length. -y overwrites
        // the output, scale=480:-2 sets the width to 480 with an even height, and the volume
        // filter silences the audio. Example with trimming off: "-ss 00:00:00 … -t 00:00:12".
        String cmd[] = new String[]{"-ss", startposition, "-y", "-i", inputpath, "-i", mute.getPath(), "-t", endposition, "-strict", "experimental", "-af", "volume=0.0", "-filter:v", "scale=480:-2", "-c:v", "libx264", "-preset", "ultrafast", trimResult};

        Log.e(TAG, "process 0: ");
        execFFmpegBinary(cmd);
    }

    /**
     * setIcon runs first, using the selectedTab the caller has just set, and then the fragment
     * replaces whatever occupies main_container.
     */
    protected void setFragment(Fragment fragment) {
        setIcon();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.main_container, fragment);
        fragmentTransaction.commit();
    }

    /**
     * Tabs 0, 1, 3 and 4 each highlight exactly one icon. Tab 2 clears all four, and any other
     * value leaves the icons as they were.
     */
    public void setIcon() {
        if (selectedTab == 0) {
            imgVideoReverseEffect.setImageDrawable(getResources().getDrawable(R.drawable.ic_video_reverse_effect_selected));
            imgVideoSpeefEffect.setImageDrawable(getResources().getDrawable(R.drawable.ic_video_speed_effect_unselected));
            imgVideoLoopingEffect.setImageDrawable(getResources().getDrawable(R.drawable.ic_video_looping_effect_unselected));
            imgVideoTrimmerEffect.setImageDrawable(getResources().getDrawable(R.drawable.ic_video_trim_effect_unselected));
        } else if (selectedTab == 1) {
            imgVideoReverseEffect.setImageDrawable(getResources().getDrawable(R.drawable.ic_video_reverse_effect_unselected));
            imgVideoSpeefEffect.setImageDrawable(getResources().getDrawable(R.drawable.ic_video_speed_effect_selected));
            imgVideoLoopingEffect.setImageDrawable(getResources().getDrawable(R.drawable.ic_video_looping_effect_unselected));
            imgVideoTrimmerEffect.setImageDrawable(getResources().getDrawable(R.drawable.ic_video_trim_effect_unselected));
        } else if (selectedTab == 2) {
            imgVideoReverseEffect.setImageDrawable(getResources().getDrawable(R.drawable.ic_video_reverse_effect_unselected));
            imgVideoSpeefEffect.setImageDrawable(getResources().getDrawable(R.drawable.ic_video_speed_effect_unselected));
            imgVideoLoopingEffect.setImageDrawable(getResources().getDrawable(R.drawable.ic_video_looping_effect_unselected));
            imgVideoTrimmerEffect.setImageDrawable(getResources().getDrawable(R.drawable.ic_video_trim_effect_unselected));
        } else if (selectedTab == 3) {
            imgVideoReverseEffect.setImageDrawable(getResources().getDrawable(R.drawable.ic_video_reverse_effect_unselected));
            imgVideoSpeefEffect.setImageDrawable(getResources().getDrawable(R.drawable.ic_video_speed_effect_unselected));
            imgVideoLoopingEffect.setImageDrawable(getResources().getDrawable(R.drawable.ic_video_looping_effect_selected));
            imgVideoTrimmerEffect.setImageDrawable(getResources().getDrawable(R.drawable.ic_video_trim_effect_unselected));
        } else if (selectedTab == 4) {
            imgVideoReverseEffect.setImageDrawable(getResources().getDrawable(R.drawable.ic_video_reverse_effect_unselected));
            imgVideoSpeefEffect.setImageDrawable(getResources().getDrawable(R.drawable.ic_video_speed_effect_unselected));
            imgVideoLoopingEffect.setImageDrawable(getResources().getDrawable(R.drawable.ic_video_looping_effect_unselected));
            imgVideoTrimmerEffect.setImageDrawable(getResources().getDrawable(R.drawable.ic_video_trim_effect_selected));
        }
    }

    /**
     * The single FFmpeg instance shared by the loader, every step of the save chain and the
     * discard button.
     */
    private FFmpeg ffmpeg;

    /**
     * Creates the instance only once and asks it to load its binary. A load failure shows a toast,
     * and an unsupported device shows another. Other exceptions are only logged.
     */
    private void loadFFMpegBinary() {
        try {
            if (ffmpeg == null) {
                Log.d(TAG, "ffmpeg : null");
                ffmpeg = FFmpeg.getInstance(BoomerangActivity.this);
            }

            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {
                @Override
                public void onFailure() {
                    Toast.makeText(BoomerangActivity.this, "Current Operation failed", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess() {
                    Log.d(TAG, "ffmpeg : correct Loaded");
                }
            });
        } catch (FFmpegNotSupportedException e) {
            Toast.makeText(BoomerangActivity.this, "Unsuport FFMPEG", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Log.d(TAG, "EXception not supported :" + e);
        }
    }

    /**
     * Path of the first step's output, which the reverse step reads next.
     */
    private String trimResult;
    /**
     * Holds the speed command that setForwardSpeed or setReverseSpeed builds and that runs right
     * after. If neither matches, the previous array remains.
     */
    private String[] complexCommand = {"null"};

    /**
     * Runs one command. Its success callback is the save chain's state machine, keyed on process.
     * 0 trims, then reverses. 1 changes the forward speed. 2 changes the reverse speed. 3 joins
     * the two parts. 4 repeats the result into the saved file. 5 finishes. A failure only closes
     * the dialog.
     */
    private void execFFmpegBinary(String[] cmd) {
        try {
            ffmpeg.execute(cmd, new ExecuteBinaryResponseHandler() {
                @Override
                public void onFailure(String s) {
                    Log.e(TAG, "onFailure: " + s);
                    dismissDialog();
                }

                @Override
                public void onSuccess(String s) {
                    Log.e(TAG, "onSuccess: " + s);
                    if (process == 0) {
                        process = 1;
                        // The reverse step reads trim_result.mp4 and writes reverse_result.mp4.
                        // The command is split on spaces, so the temp path must not contain
                        // spaces.
                        String reverseResult = tempFolder.getPath() + "/reverse_result.mp4";
                        File dir = new File(reverseResult);
                        if (dir.exists()) {
                            dir.delete();
                        }
                        // The preview is paused before every step, and nothing in the chain
                        // resumes it.
                        if (mVideoView.isPlaying()) {
                            mVideoView.pause();
                        }
                        String ss = "-i " + tempFolder.getPath() + "/trim_result.mp4 -vf reverse -c:v libx264 -preset ultrafast " + reverseResult;
                        String cmd[] = ss.split(" ");
                        Log.e(TAG, "process 1: ");
                        execFFmpegBinary(cmd);
                    } else if (process == 1) {
                        // Step 2 speeds up or slows down the forward clip into
                        // forward_speed_result.mp4 using the command that setForwardSpeed builds.
                        process = 2;

                        File dir = new File(tempFolder.getPath() + "/forward_speed_result.mp4");
                        if (dir.exists()) {
                            dir.delete();
                        }
                        if (mVideoView.isPlaying()) {
                            mVideoView.pause();
                        }
                        setForwardSpeed();
                        Log.e(TAG, "process 2: ");
                        execFFmpegBinary(complexCommand);
                    } else if (process == 2) {
                        process = 3;
                        // Operations 1 and 2 use a single part, so process jumps to 4 and the join
                        // step is skipped. The reverse speed step still runs for both.
                        selectedOperation = prefUtils.getInt("operation", 0);
                        if (selectedOperation == 1) {
                            process = 4;
                        } else if (selectedOperation == 2) {
                            process = 4;
                        }
                        File dir = new File(tempFolder.getPath() + "/reverse_speed_result.mp4");
                        if (dir.exists()) {
                            dir.delete();
                        }
                        if (mVideoView.isPlaying()) {
                            mVideoView.pause();
                        }
                        setReverseSpeed();
                        Log.e(TAG, "process 3: ");
                        execFFmpegBinary(complexCommand);
                    } else if (process == 3) {
                        String cmd;
                        selectedOperation = prefUtils.getInt("operation", 0);
                        // Operations 3 and 4 join both parts. Any other value launches no command,
                        // so the chain stops here with the dialog still open.
                        if (selectedOperation == 3) {
                            process = 4;
                            String result = tempFolder.getPath() + "/reverse_forward_speed_result.mp4";
                            File dir = new File(result);
                            if (dir.exists()) {
                                dir.delete();
                            }
                            String frontFile = tempFolder.getPath() + "/forward_speed_result.mp4";
                            String backFile = tempFolder.getPath() + "/reverse_speed_result.mp4";
                            // The reversed part is listed first, so the joined file plays backward
                            // and then forward.
                            String fileList = generateList(new String[]{backFile, frontFile});

                            // With -safe 0, the concat demuxer accepts absolute paths. -c copy
                            // joins without re-encoding, which works because both speed commands
                            // write with the same encoder settings.
                            cmd = "-f concat -safe 0 -i " + fileList + " -c copy " + result;
                            if (mVideoView.isPlaying()) {
                                mVideoView.pause();
                            }
                            String[] ss = cmd.split(" ");
                            Log.e(TAG, "process 4: ");
                            execFFmpegBinary(ss);
                        } else if (selectedOperation == 4) {
                            process = 4;
                            String result = tempFolder.getPath() + "/forward_reverse_speed_result.mp4";
                            File dir = new File(result);
                            if (dir.exists()) {
                                dir.delete();
                            }
                            String frontFile = tempFolder.getPath() + "/forward_speed_result.mp4";
                            String backFile = tempFolder.getPath() + "/reverse_speed_result.mp4";
                            // The forward part comes first here, so this file plays forward and
                            // then backward.
                            String fileList = generateList(new String[]{frontFile, backFile});

                            cmd = "-f concat -safe 0 -i " + fileList + " -c copy " + result;
                            if (mVideoView.isPlaying()) {
                                mVideoView.pause();
                            }
                            String[] ss = cmd.split(" ");
                            Log.e(TAG, "process 5: ");
                            execFFmpegBinary(ss);
                        }
                    } else if (process == 4) {
                        process = 5;

                        // A millisecond timestamp makes each saved file name differ from the last.
                        String currentTimeStamp = String.valueOf(new Date().getTime());
                        AppUtils.createFolder("mnt/sdcard/PhotoToVideoMakerPro/Boomerang/");
                        savedVideoPath = "mnt/sdcard/PhotoToVideoMakerPro/Boomerang/Boomerang_" + currentTimeStamp + ".mp4";
                        String outFile = "";
                        selectedOperation = prefUtils.getInt("operation", 0);
                        // Picks the result of the last step run for the operation. Operation 1
                        // uses the forward speed file, 2 the reverse speed file, and 3 and 4 the
                        // joined file.
                        if (selectedOperation == 1) {
                            outFile = tempFolder.getPath() + "/forward_speed_result.mp4";
                        } else if (selectedOperation == 2) {
                            outFile = tempFolder.getPath() + "/reverse_speed_result.mp4";
                        } else if (selectedOperation == 3) {
                            outFile = tempFolder.getPath() + "/reverse_forward_speed_result.mp4";
                        } else if (selectedOperation == 4) {
                            outFile = tempFolder.getPath() + "/forward_reverse_speed_result.mp4";
                        }
                        String listTxt = null;
                        // The loop setting picks how many times the clip is listed. For example, 3
                        // writes three entries, so the saved video is three copies back to back.
                        // Values other than 1 to 4 leave listTxt null.
                        int loopingprogress = prefUtils.getInt("isradioselectedid", 0);
                        switch (loopingprogress) {
                            case 1:
                                listTxt = generateList(new String[]{outFile});
                                break;
                            case 2:
                                listTxt = generateList(new String[]{outFile, outFile});
                                break;
                            case 3:
                                listTxt = generateList(new String[]{outFile, outFile, outFile});
                                break;
                            case 4:
                                listTxt = generateList(new String[]{outFile, outFile, outFile, outFile});
                                break;
                        }

                        File f = new File(savedVideoPath);
                        if (f.exists()) {
                            f.delete();
                        }
                        // The list is joined with stream copy into the final file under the
                        // Boomerang folder.
                        String str = "-f concat -safe 0 -i " + listTxt + " -c copy " + savedVideoPath;
                        String[] loopCommand = str.split(" ");
                        if (mVideoView.isPlaying()) {
                            mVideoView.pause();
                        }
                        Log.e(TAG, "process 6: ");
                        execFFmpegBinary(loopCommand);
                    } else if (process == 5) {
                        // Resetting process lets a later save start cleanly, although
                        // saveBoomereng resets it anyway.
                        process = 0;
                        Log.e(TAG, "process 7: ");
                        if (mVideoView.isPlaying()) {
                            mVideoView.pause();
                        }
                        dismissDialog();
                        boolean isAudioSelected = prefUtils.getBoolean("isaudioselected", false);
                        if (isAudioSelected) {
                            new File(ConstantFlag.APP_FOLDER + "/" + "audio.mp3").exists();
                        } else {
                            // The trim flag is cleared so that the next editing session starts
                            // without trimming.
                            prefUtils.putBoolean("istrimactive", false);
                            final Intent intent = new Intent(BoomerangActivity.this, VideoSavedActivity.class);
                            intent.putExtra("VIDEO_URL", savedVideoPath);
                            intent.putExtra("VIDEO_OPEN_FROM_MY_VIDEO", true);
                            intent.putExtra("BACK_HOME", false);
                            // The saved screen opens only after the interstitial is closed or
                            // fails to show. An install click does nothing.
                            base_am_interstial_new.ShowInterstial(new InterstialListner() {
                                @Override
                                public void onAdCloseClick() {
                                    startActivity(intent);
                                    BoomerangActivity.this.finish();
                                }

                                @Override
                                public void onAdInstallClick() {

                                }

                                @Override
                                public void onAdFailedClick() {
                                    startActivity(intent);
                                    BoomerangActivity.this.finish();
                                }
                            });
                        }
                    } else if (process == 6) {
                        process = 7;
                        File dir = new File(tempFolder.getPath() + "/audiovideo.mp4");
                        if (dir.exists()) {
                            dir.delete();
                        }
                        File audio = new File(tempFolder + "/trimaudio.mp3");
                        if (audio.exists()) {
                            String cmd = "-i " + tempFolder.getPath() + "/looping.mp4 -i " + audio.getPath() + " -strict experimental -vcodec mpeg4 -b 2097152 -c copy -map 0:v:0 -map 1:a:0 -shortest " + dir.getPath();
                            String[] ss = cmd.split(" ");
                            Log.e(TAG, "process 8: ");
                            process = 7;
                            execFFmpegBinary(ss);
                        }
                    } else if (process == 7) {
                        process = 0;
                        progressDialog.dismiss();
                        prefUtils.putBoolean("istrimactive", false);
                        final Intent intent = new Intent(BoomerangActivity.this, VideoSavedActivity.class);
                        intent.putExtra("VIDEO_URL", tempFolder.getPath() + "/audiovideo.mp4");
                        intent.putExtra("VIDEO_OPEN_FROM_MY_VIDEO", true);
                        intent.putExtra("BACK_HOME", false);
                        startActivity(intent);
                    }
                }

                @Override
                public void onProgress(String s) {
                    // Each FFmpeg log line is handed to getProgress to update the bar and the time
                    // left.
                    getProgress(s);
                    Log.e(TAG, "onProgress:.. " + s);
                }

                @Override
                public void onStart() {
                    Log.e(TAG, "onStart: ");
                }

                @Override
                public void onFinish() {
                    Log.e(TAG, "onFinish: ");
                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
            // If a command is already running, this step is dropped after process has advanced, so
            // the chain stops without closing the dialog.
            Log.e(TAG, "execFFmpegBinary: ");
        }
    }

    /**
     * Writes one "file '<path>'" line per entry to the fixed MyFile.txt, replacing its contents,
     * and returns the file's absolute path. On an IOException it returns "/". Every call writes
     * the same file, which works because each list is consumed by the command started right after
     * it. A path containing a single quote would break the line format.
     */
    private static String generateList(String[] files) {
        BufferedWriter bw = null;
        File file = null;
        try {
            try {

                file = new File("mnt/sdcard/PhotoToVideoMakerPro/Temp/MyFile.txt");
                if (!file.exists()) {
                    try {
                        file.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                bw = new BufferedWriter(new OutputStreamWriter(
                        new FileOutputStream(file)));

                for (String file1 : files) {
                    bw.write("file '" + file1 + "'\n");
                    Log.e("FFmpegCommands>>>>>", "Writing to list file: file '" + file1 + "'");
                }
            } catch (IOException e) {
                e.printStackTrace();
                return "/";
            } finally {
                try {
                    if (bw != null)
                        bw.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
            assert file != null;
            Log.e("FFmpegCommands", "Wrote list file to " + file.getAbsolutePath());
            return file.getAbsolutePath();
        } finally {
            try {
                if (bw != null)
                    bw.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Polls a player on a Handler to mirror its position on a slice seek bar.
     */
    private StateObserver videoStateObserver = new StateObserver();

    private class StateObserver extends Handler {

        /**
         * Guards against queuing a second message while one is pending. handleMessage clears it
         * before scheduling more work.
         */
        private boolean alreadyStarted = false;
        /**
         * Runs 50 ms after each message. It shows the position as minutes and seconds (125,000 ms
         * gives 125 s, so "02:05", with hours dropped) and queues the next message, forming a 50
         * ms loop.
         */
        private Runnable observerWork = new Runnable() {
            @Override
            public void run() {
                int sec = player.getCurrentPosition() / 1000;
                int min = (sec % 3600) / 60;
                sec = sec % 60;
                centerPoint.setText(String.format("%02d:%02d", min, sec));
                startVideoProgressObserving();
            }
        };

        private void startVideoProgressObserving() {
            if (!alreadyStarted) {
                alreadyStarted = true;
                sendEmptyMessage(0);
            }
        }

        /**
         * With oneTimeFlag at 0, polling continues with no end check. Otherwise it continues only
         * while playing and before the right slice bound. Reaching the bound restarts playback
         * from startPos and unlocks the slice.
         */
        @Override
        public void handleMessage(Message msg) {
            alreadyStarted = false;
            seekbars.videoPlayingProgress(player.getCurrentPosition());


            if (oneTimeFlag == 0) {
                postDelayed(observerWork, 50);
            } else {
                if (player.isPlaying() && player.getCurrentPosition() < seekbars.getRightProgress()) {
                    postDelayed(observerWork, 50);
                } else {
                    if (player.isPlaying()) {
                        player.pause();
                        player.seekTo(startPos);
                        seekbars.videoPlayingProgress(seekbars.getLeftProgress());
                        player.start();
                        videoStateObserver.startVideoProgressObserving();
                    }
                    seekbars.setSliceBlocked(false);
                    seekbars.removeVideoStatusThumb();
                }
            }
        }
    }

    /**
     * Length of the input clip in milliseconds. getProgress does nothing while it is 0.
     */
    private long videoLengthInMillis = 0;
    /**
     * Captures the time field of an FFmpeg log line: eight digit, letter or colon characters, one
     * separator and then digits. For example, "time=00:00:05.32" captures "00:00:05.32".
     */
    Pattern pattern = Pattern.compile("time=([\\d\\w:]{8}[\\w.][\\d]+)");

    /**
     * Updates the dialog from one log line. For example, with a 10,000 ms clip and
     * "time=00:00:05.32 … speed=1.5x", the time splits on ':' and '.' into 0, 0, 5 and 32, giving
     * 5032. The percent is 5032 × 100 / 10000 = 50. The time left is (10000 − 5032) / 1.5 ≈ 3312
     * ms, shown as 3 seconds.
     */
    private void getProgress(String s) {
        String time;
        if (s.contains("speed") && videoLengthInMillis != 0 && s.contains("x")) {
            String key = "size=";
            // Reads the text between "size=" and "kB". A value of five spaces and a 0 means
            // nothing has been written yet, so only "Calculate.." is shown.
            String sz = s.substring(s.indexOf(key) + 5, s.indexOf("kB"));
            if (!sz.equals("     0")) {
                Matcher matcher = pattern.matcher(s);
                matcher.find();
                time = matcher.group(1);

                Log.d(TAG, "getProgress: tempTime " + time);

                String arr[] = time.split("[:|.]");
                long currentTime = TimeUnit.HOURS.toMillis(Long.parseLong(arr[0])) + TimeUnit.MINUTES.toMillis(Long.parseLong(arr[1])) + TimeUnit.SECONDS.toMillis(Long.parseLong(arr[2])) + Long.parseLong(arr[3]);
                String k = "speed=";
                // Starts one character after "speed=" and ends at the first 'x' in the line. For
                // example, "peed=1.5" split on '=' yields 1.5 as the divisor.
                String sp = s.substring(s.indexOf(k) + 1, s.indexOf("x"));
                String[] speedaray = sp.split("=");

                long percent = currentTime * 100 / videoLengthInMillis;

                long ETA = Math.round((videoLengthInMillis - currentTime) / Float.valueOf(speedaray[1]));

                Log.e(TAG, "currentTime -> " + currentTime + "s % -> " + percent);
                Log.e(TAG, "ETA -> " + ETA);

                // Steps whose output runs longer than the input can exceed 100 percent. Such
                // values are held at 98 with one second left.
                if (percent > 100) {
                    percent = 98;
                    ETA = 1000;
                }
                progressBar.setProgress((int) percent);

                if (ETA < 0) {
                    ProcessTime.setText("Calculate..");
                } else {
                    String ett = AppUtils.convertSecondsToHMmSs(TimeUnit.MILLISECONDS.toSeconds(ETA));
                    ProcessTime.setText(ett);
                    Log.e(TAG, "EstimateTime -> " + ett);
                }
            } else {
                ProcessTime.setText("Calculate..");
            }
        } else {
            ProcessTime.setText("Calculate..");
        }
    }

    /**
     * Reads the clip duration in milliseconds from its metadata into videoLengthInMillis. A
     * missing duration makes Long.parseLong throw.
     */
    private void getVideoLength(String inputVideoPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(BoomerangActivity.this, Uri.parse(inputVideoPath));
        videoLengthInMillis = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        try {
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.e(TAG, "onStart: VideoLeng -> " + videoLengthInMillis);
    }

    /**
     * Closes the progress dialog and any open discard confirmation on the UI thread, because it is
     * called from FFmpeg callbacks as well as from button clicks. It does nothing unless the
     * progress dialog is showing.
     */
    private void dismissDialog() {
        if (processingDialog != null && processingDialog.isShowing()) {
            try {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        processingDialog.dismiss();
                        if (dialoCancel != null) {
                            dialoCancel.dismiss();
                        }
                    }
                });


            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Step counter for the save chain. saveBoomereng sets it to 0, and each success callback moves
     * it on.
     */
    private int process = 0;
    private String savedVideoPath;
    private int forwardSpeed;
    private int reverseSpeed;
    private ProgressBar progressBar;
    private TextView ProcessTime;
    /**
     * Builds a new, non-cancellable progress dialog each time, with a GIF, a progress bar and a
     * time-left label. It assigns the progressBar and ProcessTime fields that getProgress writes.
     * The cancel icon asks for confirmation. Discard stops the running FFmpeg process and closes
     * both dialogs.
     */
    private void showDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(BoomerangActivity.this, R.style.yourDialog);
        alertDialog.setCancelable(false);
        LayoutInflater inflater = LayoutInflater.from(BoomerangActivity.this);
        View v = inflater.inflate(R.layout.progress_dialog, null);
        final GifView gifView = v.findViewById(R.id.gif2);
        ProcessTime = v.findViewById(R.id.tv_process_time);
        TextView animTxt = v.findViewById(R.id.tv_anim_txt);

        progressBar = v.findViewById(R.id.download_progressbar);
        animTxt.setText("Your Boomerang is in processing...");
        gifView.setGifResource(R.mipmap.progress_gif);
        gifView.play();
        CancelProcess = v.findViewById(R.id.iv_process_cancel);
        CancelProcess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialoCancel = new AlertDialog.Builder(v.getContext(), R.style.AppCompatAlertDialogStyle).setTitle("Discard Operation").setMessage("Do you want to Discard your Video")
                        .setPositiveButton("Discard", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Stopping FFmpeg ends the current step, so no success callback
                                // starts the next command.
                                ffmpeg.killRunningProcesses();
                                dismissDialog();

                            }
                        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create();
                dialoCancel.show();
            }
        });
        alertDialog.setView(v);
        processingDialog = alertDialog.create();
        processingDialog.setCanceledOnTouchOutside(false);
        processingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        processingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        processingDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        processingDialog.getWindow().setGravity(Gravity.CENTER);
        processingDialog.show();
    }

    private AlertDialog processingDialog;
    /**
     * Dismissed in onResume when showing and in the process 7 branch. No method here creates it.
     */
    private ProgressDialog progressDialog;

    /**
     * Maps forwardspeed (0 to 100) onto a fixed speed table for trim_result.mp4. For example, 50,
     * the default, falls in 45–55 and only re-encodes at normal speed. 30 uses setpts=4.0, so the
     * video runs four times longer. 60 halves the timestamps, doubling the speed. A value of 0 or
     * above 100 matches no range and leaves complexCommand unchanged.
     */
    public void setForwardSpeed() {
        forwardSpeed = prefUtils.getInt("forwardspeed", 0);
        if (forwardSpeed >= 1 && forwardSpeed <= 11) {
            complexCommand = new String[]{"-y", "-i", tempFolder.getPath() + "/trim_result.mp4", "-strict", "experimental", "-filter_complex",
                    "[0:v]setpts=6.0*PTS[v];[0:a]atempo=0.5,atempo=0.5,atempo=0.5[a]", "-map", "[v]", "-map", "[a]", "-r", "25", "-b:v", "5000k",
                    "-minrate", "5000k", "-maxrate", "5000k", "-vcodec", "mpeg4", "-ab", "48000", "-ac", "2", "-ar", "22050", "-c:v", "libx264", "-preset", "superfast", tempFolder.getPath() + "/forward_speed_result.mp4"};
        } else if (forwardSpeed >= 12 && forwardSpeed <= 22) {
            complexCommand = new String[]{"-y", "-i", tempFolder.getPath() + "/trim_result.mp4", "-strict", "experimental", "-filter_complex",
                    "[0:v]setpts=6.0*PTS[v];[0:a]atempo=0.5,atempo=0.5,atempo=0.5[a]", "-map", "[v]", "-map", "[a]", "-r", "25", "-b:v", "5000k",
                    "-minrate", "5000k", "-maxrate", "5000k", "-vcodec", "mpeg4", "-ab", "48000", "-ac", "2", "-ar", "22050", "-c:v", "libx264", "-preset", "superfast", tempFolder.getPath() + "/forward_speed_result.mp4"};
        } else if (forwardSpeed >= 23 && forwardSpeed <= 33) {
            // Two atempo stages of 0.5 slow the audio to a quarter. Each stage stays within
            // FFmpeg's 0.5 to 2.0 limit for one instance, so larger changes are chained.
            complexCommand = new String[]{"-y", "-i", tempFolder.getPath() + "/trim_result.mp4", "-strict", "experimental", "-filter_complex",
                    "[0:v]setpts=4.0*PTS[v];[0:a]atempo=0.5,atempo=0.5[a]", "-map", "[v]", "-map", "[a]", "-r", "25", "-b:v", "5000k",
                    "-minrate", "5000k", "-maxrate", "5000k", "-vcodec", "mpeg4", "-ab", "48000", "-ac", "2", "-ar", "22050", "-c:v", "libx264", "-preset", "superfast", tempFolder.getPath() + "/forward_speed_result.mp4"};
        } else if (forwardSpeed >= 34 && forwardSpeed <= 44) {
            complexCommand = new String[]{"-y", "-i", tempFolder.getPath() + "/trim_result.mp4", "-strict", "experimental", "-filter_complex",
                    "[0:v]setpts=2.0*PTS[v];[0:a]atempo=0.5[a]", "-map", "[v]", "-map", "[a]", "-r", "25", "-b:v", "5000k",
                    "-minrate", "5000k", "-maxrate", "5000k", "-vcodec", "mpeg4", "-ab", "48000", "-ac", "2", "-ar", "22050", "-c:v", "libx264", "-preset", "superfast", tempFolder.getPath() + "/forward_speed_result.mp4"};
        } else if (forwardSpeed >= 45 && forwardSpeed <= 55) {
            complexCommand = new String[]{"-y", "-i", tempFolder.getPath() + "/trim_result.mp4", "-strict", "experimental", "-r", "25", "-b:v", "5000k",
                    "-minrate", "5000k", "-maxrate", "5000k", "-vcodec", "mpeg4", "-ab", "48000", "-ac", "2", "-ar", "22050", "-c:v", "libx264", "-preset", "superfast", tempFolder.getPath() + "/forward_speed_result.mp4"};
        } else if (forwardSpeed >= 56 && forwardSpeed <= 66) {
            complexCommand = new String[]{"-y", "-i", tempFolder.getPath() + "/trim_result.mp4", "-strict", "experimental", "-filter_complex",
                    "[0:v]setpts=0.5*PTS[v];[0:a]atempo=2.0[a]", "-map", "[v]", "-map", "[a]", "-r", "25", "-b:v", "5000k",
                    "-minrate", "5000k", "-maxrate", "5000k", "-vcodec", "mpeg4", "-ab", "48000", "-ac", "2", "-ar", "22050", "-c:v", "libx264", "-preset", "superfast", tempFolder.getPath() + "/forward_speed_result.mp4"};
        } else if (forwardSpeed >= 67 && forwardSpeed <= 77) {
            complexCommand = new String[]{"-y", "-i", tempFolder.getPath() + "/trim_result.mp4", "-strict", "experimental", "-filter_complex",
                    "[0:v]setpts=0.25*PTS[v];[0:a]atempo=2.0,atempo=2.0[a]", "-map", "[v]", "-map", "[a]", "-r", "25", "-b:v", "5000k",
                    "-minrate", "5000k", "-maxrate", "5000k", "-vcodec", "mpeg4", "-ab", "48000", "-ac", "2", "-ar", "22050", "-c:v", "libx264", "-preset", "superfast", tempFolder.getPath() + "/forward_speed_result.mp4"};
        } else if (forwardSpeed >= 78 && forwardSpeed <= 88) {
            // 88 also matches the next range, but this earlier branch takes it first. Both
            // branches build the same command.
            complexCommand = new String[]{"-y", "-i", tempFolder.getPath() + "/trim_result.mp4", "-strict", "experimental", "-filter_complex",
                    "[0:v]setpts=0.25*PTS[v];[0:a]atempo=2.0,atempo=2.0[a]", "-map", "[v]", "-map", "[a]", "-r", "25", "-b:v", "5000k",
                    "-minrate", "5000k", "-maxrate", "5000k", "-vcodec", "mpeg4", "-ab", "48000", "-ac", "2", "-ar", "22050", "-c:v", "libx264", "-preset", "superfast", tempFolder.getPath() + "/forward_speed_result.mp4"};
        } else if (forwardSpeed >= 88 && forwardSpeed <= 100) {
            complexCommand = new String[]{"-y", "-i", tempFolder.getPath() + "/trim_result.mp4", "-strict", "experimental", "-filter_complex",
                    "[0:v]setpts=0.25*PTS[v];[0:a]atempo=2.0,atempo=2.0[a]", "-map", "[v]", "-map", "[a]", "-r", "25", "-b:v", "5000k",
                    "-minrate", "5000k", "-maxrate", "5000k", "-vcodec", "mpeg4", "-ab", "48000", "-ac", "2", "-ar", "22050", "-c:v", "libx264", "-preset", "superfast", tempFolder.getPath() + "/forward_speed_result.mp4"};
        }
    }

    /**
     * Builds the same speed table as setForwardSpeed from reversespeed, reading reverse_result.mp4
     * and writing reverse_speed_result.mp4. Values outside 1 to 100 likewise leave complexCommand
     * as it was, and step 3 would run that earlier command.
     */
    public void setReverseSpeed() {
        reverseSpeed = prefUtils.getInt("reversespeed", 0);
        if (reverseSpeed >= 1 && reverseSpeed <= 11) {
            complexCommand = new String[]{"-y", "-i", tempFolder.getPath() + "/reverse_result.mp4", "-strict", "experimental", "-filter_complex",
                    "[0:v]setpts=6.0*PTS[v];[0:a]atempo=0.5,atempo=0.5,atempo=0.5[a]", "-map", "[v]", "-map", "[a]", "-r", "25", "-b:v", "5000k",
                    "-minrate", "5000k", "-maxrate", "5000k", "-vcodec", "mpeg4", "-ab", "48000", "-ac", "2", "-ar", "22050", "-c:v", "libx264", "-preset", "superfast", tempFolder.getPath() + "/reverse_speed_result.mp4"};
        } else if (reverseSpeed >= 12 && reverseSpeed <= 22) {
            complexCommand = new String[]{"-y", "-i", tempFolder.getPath() + "/reverse_result.mp4", "-strict", "experimental",
                    "-filter_complex", "[0:v]setpts=6.0*PTS[v];[0:a]atempo=0.5,atempo=0.5,atempo=0.5[a]", "-map", "[v]",
                    "-map", "[a]", "-r", "25", "-b:v", "5000k", "-minrate", "5000k", "-maxrate", "5000k", "-vcodec", "mpeg4",
                    "-ab", "48000", "-ac", "2", "-ar", "22050", "-c:v", "libx264", "-preset", "superfast", tempFolder.getPath() + "/reverse_speed_result.mp4"};
        } else if (reverseSpeed >= 23 && reverseSpeed <= 33) {
            complexCommand = new String[]{"-y", "-i", tempFolder.getPath() + "/reverse_result.mp4", "-strict", "experimental", "-filter_complex",
                    "[0:v]setpts=4.0*PTS[v];[0:a]atempo=0.5,atempo=0.5[a]", "-map", "[v]", "-map", "[a]", "-r", "25", "-b:v", "5000k",
                    "-minrate", "5000k", "-maxrate", "5000k", "-vcodec", "mpeg4", "-ab", "48000", "-ac", "2", "-ar", "22050", "-c:v", "libx264", "-preset", "superfast", tempFolder.getPath() + "/reverse_speed_result.mp4"};
        } else if (reverseSpeed >= 34 && reverseSpeed <= 44) {
            complexCommand = new String[]{"-y", "-i", tempFolder.getPath() + "/reverse_result.mp4", "-strict", "experimental", "-filter_complex",
                    "[0:v]setpts=2.0*PTS[v];[0:a]atempo=0.5[a]", "-map", "[v]", "-map", "[a]", "-r", "25", "-b:v", "5000k",
                    "-minrate", "5000k", "-maxrate", "5000k", "-vcodec", "mpeg4", "-ab", "48000", "-ac", "2", "-ar", "22050", "-c:v", "libx264", "-preset", "superfast", tempFolder.getPath() + "/reverse_speed_result.mp4"};
        } else if (reverseSpeed >= 45 && reverseSpeed <= 55) {
            complexCommand = new String[]{"-y", "-i", tempFolder.getPath() + "/reverse_result.mp4", "-strict", "experimental",
                    "-r", "25", "-b:v", "5000k", "-minrate", "5000k", "-maxrate", "5000k", "-vcodec", "mpeg4",
                    "-ab", "48000", "-ac", "2", "-ar", "22050", "-c:v", "libx264", "-preset", "superfast", tempFolder.getPath() + "/reverse_speed_result.mp4"};
        } else if (reverseSpeed >= 56 && reverseSpeed <= 66) {
            complexCommand = new String[]{"-y", "-i", tempFolder.getPath() + "/reverse_result.mp4", "-strict", "experimental", "-filter_complex",
                    "[0:v]setpts=0.5*PTS[v];[0:a]atempo=2.0[a]", "-map", "[v]", "-map", "[a]", "-r", "25", "-b:v", "5000k",
                    "-minrate", "5000k", "-maxrate", "5000k", "-vcodec", "mpeg4", "-ab", "48000", "-ac", "2", "-ar", "22050", "-c:v", "libx264", "-preset", "superfast", tempFolder.getPath() + "/reverse_speed_result.mp4"};
        } else if (reverseSpeed >= 67 && reverseSpeed <= 77) {
            complexCommand = new String[]{"-y", "-i", tempFolder.getPath() + "/reverse_result.mp4", "-strict", "experimental", "-filter_complex",
                    "[0:v]setpts=0.25*PTS[v];[0:a]atempo=2.0,atempo=2.0[a]", "-map", "[v]", "-map", "[a]", "-r", "25", "-b:v", "5000k",
                    "-minrate", "5000k", "-maxrate", "5000k", "-vcodec", "mpeg4", "-ab", "48000", "-ac", "2", "-ar", "22050", "-c:v", "libx264", "-preset", "superfast", tempFolder.getPath() + "/reverse_speed_result.mp4"};
        } else if (reverseSpeed >= 78 && reverseSpeed <= 88) {
            complexCommand = new String[]{"-y", "-i", tempFolder.getPath() + "/reverse_result.mp4", "-strict", "experimental", "-filter_complex",
                    "[0:v]setpts=0.25*PTS[v];[0:a]atempo=2.0,atempo=2.0[a]", "-map", "[v]", "-map", "[a]", "-r", "25", "-b:v", "5000k",
                    "-minrate", "5000k", "-maxrate", "5000k", "-vcodec", "mpeg4", "-ab", "48000", "-ac", "2", "-ar", "22050", "-c:v", "libx264", "-preset", "superfast", tempFolder.getPath() + "/reverse_speed_result.mp4"};
        } else if (reverseSpeed >= 88 && reverseSpeed <= 100) {
            complexCommand = new String[]{"-y", "-i", tempFolder.getPath() + "/reverse_result.mp4", "-strict", "experimental", "-filter_complex",
                    "[0:v]setpts=0.25*PTS[v];[0:a]atempo=2.0,atempo=2.0[a]", "-map", "[v]", "-map", "[a]", "-r", "25", "-b:v", "5000k",
                    "-minrate", "5000k", "-maxrate", "5000k", "-vcodec", "mpeg4", "-ab", "48000", "-ac", "2", "-ar", "22050", "-c:v", "libx264", "-preset", "superfast", tempFolder.getPath() + "/reverse_speed_result.mp4"};
        }
    }

    private LinearLayout rootView;
    private ImageView btnBaack, btnSave;
    private TextView txtTitle;
    private VideoSliceSeekBar seekbars = null;
    private TextView centerPoint;
    /**
     * Position in milliseconds that StateObserver seeks back to when playback reaches the right
     * slice bound.
     */
    int startPos;
    private int mStartPos;
    private int mEndPos;
    private Button btnCancelDialog, btnOkDialog;
    private TextView txtDialogSongTitle, textViewRight, textViewLeft;
    private TextView txtCurrentTime;
    private TextView txtTotalTime;
    /**
     * StateObserver reads this: 0 means keep polling with no end check, and any other value stops
     * at the slice's right bound.
     */
    private int oneTimeFlag;
    private AlertDialog dialoCancel;
    private File tempFolder;
    private SettingsFragment settingsFragment;
    private VideoSpeedFragment videoSpeedFragment;
    private VideoLoopingFragment videoLoopingFragment;
    private ImageView imgVideoReverseEffect, imgVideoSpeefEffect, imgVideoLoopingEffect, imgVideoTrimmerEffect;
    private LinearLayout linearLayout3;
    private String videoInputPath;
    private MediaPlayer player = null;
    /**
     * selectedOperation mirrors the "operation" preference each time it is read. selectedTab is
     * read by setIcon.
     */
    private int selectedOperation = 0, selectedTab = 0;
    private String endingTime = "00:00:00";
    /**
     * Start time used for -ss when trimming is off, so the clip is cut from its beginning.
     */
    private String startingTime = "00:00:00";
    /**
     * Reacts to the fragments' USER_ACTION broadcasts using the tabinsideoperation extra and the
     * "key" preference. Only tabinsideoperation 0 with "Settings" or "speed" changes playback.
     * Every other combination only logs.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                int tabinsideoperation = intent.getIntExtra("tabinsideoperation", 0);
                if (tabinsideoperation == 1) {
                    Log.e(TAG, "onReceive: tabInSideOperation 1");
                    String key = prefUtils.getString("key");
                    if (key.equals("Settings")) {
                        Log.e(TAG, "onReceive: settings");
                    } else if (key.equals("speed")) {
                        boolean isChangeSpeed = prefUtils.getBoolean("ischangespeed", false);
                        if (isChangeSpeed) {
                            Log.e(TAG, "isChangeSpeed: " + isChangeSpeed);
                        } else {
                            Log.e(TAG, "isChangeSpeed: " + isChangeSpeed);
                        }

                    } else if (key.equals("audio")) {
                        Log.e(TAG, "onReceive: audio");
                    } else if (key.equals("loop")) {
                        Log.e(TAG, "onReceive: loop");
                    } else if (key.equals("trim")) {
                        Log.e(TAG, "onReceive: trim");
                    }

                } else if (tabinsideoperation == 0) {
                    Log.e(TAG, "onReceive: tabInSideOperation 0");
                    String key = prefUtils.getString("key");
                    Log.e(TAG, "tabInSideOperation: 0");
                    if (key.equals("Settings")) {
                        Log.e(TAG, "onReceive: settings");
                        // Settings reloads both the operation and the rate. A known operation sets
                        // the matching file and calls initPlayer, which restarts playback from the
                        // cached source. The fspeed fallback of 0 applies only if that preference
                        // was never stored.
                        selectedOperation = prefUtils.getInt("operation", 0);
                        mVideoPlaybackSpeed = prefUtils.getFloat("fspeed", 0);
                        if (selectedOperation == 1) {
                            videoInputPath = tempFolder.getPath() + "/vid_normal.mp4";
                            initPlayer();
                        } else if (selectedOperation == 2) {
                            videoInputPath = tempFolder.getPath() + "/vid_reverse.mp4";
                            initPlayer();
                        } else if (selectedOperation == 3) {
                            videoInputPath = tempFolder.getPath() + "/vid_revfor.mp4";
                            initPlayer();
                        } else if (selectedOperation == 4) {
                            videoInputPath = tempFolder.getPath() + "/vid_forrev.mp4";
                            initPlayer();
                        }
                    } else if (key.equals("speed")) {
                        Log.e(TAG, "onReceive speed: " + mVideoPlaybackSpeed);
                        // A speed change is applied to the running preview without reloading the
                        // file.
                        mVideoPlaybackSpeed = prefUtils.getFloat("fspeed", 0);
                        mVideoView.setPlaybackSpeed(mVideoPlaybackSpeed);
                    } else if (key.equals("audio")) {
                        Log.e(TAG, "onReceive: audio");
                        if (intent.getBooleanExtra("is_add_audio", false)) {
                            Log.e(TAG, "audio add: ");
                        } else {
                            Log.e(TAG, "audio not add: ");
                        }
                    } else if (key.equals("loop")) {
                        Log.e(TAG, "onReceive: loop");
                    } else if (key.equals("trim")) {
                        Log.e(TAG, "onReceive: trim");
                    }
                }

            }
        }
    };

    private PrefUtils prefUtils;
    Base_am_interstial_new base_am_interstial_new;

    @Override
    protected void onResume() {
        // Dismisses a progress dialog left showing when the activity returns to the foreground.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The receiver is registered on each resume and unregistered in onPause, so these two
        // calls must stay paired.
        registerReceiver(broadcastReceiver, new IntentFilter(getPackageName() + ".USER_ACTION"));
        super.onResume();
    }

    private ImageView CancelProcess;

    /**
     * The first back press asks whether to save. Only the dialog's "No" sets back, so the
     * re-entered call then leaves through super.onBackPressed.
     */
    @Override
    public void onBackPressed() {
        if (back) {
            super.onBackPressed();
        } else {
            showDialogSaveVideo();
        }
    }

    /**
     * Formats milliseconds as minutes and seconds and drops the milliseconds. For example, 125,000
     * ms gives 2 minutes and 5 seconds. That is "02:05" with showMillSec and "2:05" without.
     * Minutes are not wrapped into hours.
     */
    public static String getTimeForTrackFormat(int timeInMills, boolean showMillSec) {

        int min = timeInMills / 60000;
        timeInMills = timeInMills - min * 60 * 1000;
        int seconds = timeInMills / 1000;
        String text = ((!showMillSec || min >= 10) ? "" : "0");
        text += min + ":";
        if (seconds < 10) {
            text += "0";
        }
        text += seconds;

        return text;

    }

    /**
     * Yes starts the save chain and leaves back false. No calls deleteTemp, sets back and repeats
     * the back press, which then closes the screen. The neutral button only closes the dialog.
     */
    private void showDialogSaveVideo() {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(BoomerangActivity.this , R.style.AppCompatAlertDialogStyle);
        dialogBuilder.setTitle("Save Boomerang");
        dialogBuilder.setCancelable(true);
        dialogBuilder.setMessage("Do you want to save Boomerang ?");
        dialogBuilder.setPositiveButton(R.string.text_button_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                saveBoomereng();
            }
        });

        dialogBuilder.setNegativeButton(R.string.text_button_no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteTemp();
                back = true;
                onBackPressed();
            }
        });
        dialogBuilder.setNeutralButton(R.string.text_cancel, null);
        dialogBuilder.create().show();
    }

    private boolean back = false;

    @Override
    protected void onPause() {
        unregisterReceiver(broadcastReceiver);

        super.onPause();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }


}
