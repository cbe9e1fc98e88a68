/*
 * Stand-in for UniversalVideoView, which no package registry serves; a video view is a renderer
 * and is not rebuilt here. A SurfaceView that plays and draws nothing.
 */
package com.universalvideoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class UniversalVideoView extends SurfaceView {

    public UniversalVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
