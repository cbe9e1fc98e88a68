/*
 * Stand-in for MediaPlayer-Extended, which no package registry serves; a video player is not
 * rebuilt here. It decodes and draws nothing: it reads the clip's duration with
 * android.media.MediaMetadataRetriever, runs the position with the clock times the playback
 * speed, and reports prepare, error, seek and completion on the main thread. Cues are kept but
 * never fired.
 */
package net.protyposis.android.mediaplayer;

import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MediaPlayer {

    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }

    public interface OnErrorListener {
        boolean onError(MediaPlayer mp, int what, int extra);
    }

    public interface OnInfoListener {
        boolean onInfo(MediaPlayer mp, int what, int extra);
    }

    public interface OnSeekListener {
        void onSeek(MediaPlayer mp);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete(MediaPlayer mp);
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(MediaPlayer mp, int percent);
    }

    public interface OnCompletionListener {
        void onCompletion(MediaPlayer mp);
    }

    public interface OnCueListener {
        void onCue(MediaPlayer mp, Cue cue);
    }

    /** The error code of a source that can't be read, as android.media.MediaPlayer names it. */
    static final int MEDIA_ERROR_UNKNOWN = 1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final VideoView view;
    private final List<Cue> cues = new ArrayList<>();
    private OnCueListener onCueListener;
    private boolean prepared;
    private boolean playing;
    private boolean startWhenPrepared;
    private int seekWhenPrepared = -1;
    private int duration;
    private float speed = 1f;
    private int basePosition;
    private long baseTime;

    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            basePosition = duration;
            playing = false;
            if (view.onCompletionListener != null) {
                view.onCompletionListener.onCompletion(MediaPlayer.this);
            }
        }
    };

    MediaPlayer(VideoView view) {
        this.view = view;
    }

    /** Reads the clip's duration now and reports prepared, or the error, on the main thread. */
    void prepareAsync(String path) {
        int length = -1;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            length = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            retriever.release();
        } catch (RuntimeException | IOException e) {
            length = -1;
        }
        final int readLength = length;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (readLength < 0) {
                    if (view.onErrorListener != null) {
                        view.onErrorListener.onError(MediaPlayer.this, MEDIA_ERROR_UNKNOWN, 0);
                    }
                    return;
                }
                duration = readLength;
                prepared = true;
                if (view.onPreparedListener != null) {
                    view.onPreparedListener.onPrepared(MediaPlayer.this);
                }
                if (seekWhenPrepared >= 0) {
                    seekTo(seekWhenPrepared);
                }
                if (startWhenPrepared) {
                    start();
                }
            }
        });
    }

    /** Stops this player for good: nothing it had scheduled arrives any more. */
    void release() {
        handler.removeCallbacksAndMessages(null);
        playing = false;
    }

    void start() {
        if (!prepared) {
            startWhenPrepared = true;
        } else if (!playing) {
            playing = true;
            baseTime = SystemClock.uptimeMillis();
            scheduleCompletion();
        }
    }

    void pause() {
        startWhenPrepared = false;
        if (playing) {
            basePosition = getCurrentPosition();
            playing = false;
            handler.removeCallbacks(completion);
        }
    }

    boolean isPlaying() {
        return playing;
    }

    /** A seek asked before prepare is done after it; each seek, also to the current position, reports onSeek and onSeekComplete. */
    void seekTo(int msec) {
        if (!prepared) {
            seekWhenPrepared = msec;
            return;
        }
        seekWhenPrepared = -1;
        basePosition = Math.max(0, Math.min(msec, duration));
        baseTime = SystemClock.uptimeMillis();
        scheduleCompletion();
        if (view.onSeekListener != null) {
            view.onSeekListener.onSeek(this);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (view.onSeekCompleteListener != null) {
                    view.onSeekCompleteListener.onSeekComplete(MediaPlayer.this);
                }
            }
        });
    }

    void setPlaybackSpeed(float speed) {
        basePosition = getCurrentPosition();
        baseTime = SystemClock.uptimeMillis();
        this.speed = speed;
        scheduleCompletion();
    }

    private void scheduleCompletion() {
        handler.removeCallbacks(completion);
        if (playing && speed > 0) {
            handler.postDelayed(completion, (long) Math.ceil((duration - basePosition) / speed));
        }
    }

    public int getDuration() {
        return duration;
    }

    public int getCurrentPosition() {
        if (!playing) {
            return basePosition;
        }
        long played = (long) ((SystemClock.uptimeMillis() - baseTime) * speed);
        return (int) Math.min(duration, basePosition + played);
    }

    public void addCue(int time, Object data) {
        cues.add(new Cue(time, data));
    }

    public void setOnCueListener(OnCueListener listener) {
        onCueListener = listener;
    }
}
