/*
 * Stand-in for the gifview library, which no package registry serves; an animation renderer is
 * not rebuilt here. It shows the GIF resource's first frame as its background and animates
 * nothing.
 */
package com.cunoraz.gifview.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class GifView extends View {

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGifResource(int resourceId) {
        setBackgroundResource(resourceId);
    }

    public void play() {
    }
}
