/*
 * Stand-in for UniversalVideoView's media controller, which no package registry serves; it is
 * not rebuilt here. An empty FrameLayout with no controls.
 */
package com.universalvideoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class UniversalMediaController extends FrameLayout {

    public UniversalMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
