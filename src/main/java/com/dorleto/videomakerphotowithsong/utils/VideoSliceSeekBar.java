package com.dorleto.videomakerphotowithsong.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The trim range bar: the playing position, the slice's left and right ends, whether the slice
 * is blocked, and whether the playing-status thumb shows.
 */
public class VideoSliceSeekBar extends View {

    private int progress;
    private int leftProgress;
    private int rightProgress;
    private boolean sliceBlocked;
    private boolean statusThumbShown;

    public VideoSliceSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void videoPlayingProgress(int progress) {
        this.progress = progress;
        statusThumbShown = true;
        invalidate();
    }

    public int getLeftProgress() {
        return leftProgress;
    }

    public int getRightProgress() {
        return rightProgress;
    }

    public void setSliceBlocked(boolean sliceBlocked) {
        // No invalidate here: the flag takes effect at the next redraw.
        this.sliceBlocked = sliceBlocked;
    }

    /**
     * The thumb stays hidden until the next videoPlayingProgress call shows it again.
     */
    public void removeVideoStatusThumb() {
        statusThumbShown = false;
        invalidate();
    }
}
