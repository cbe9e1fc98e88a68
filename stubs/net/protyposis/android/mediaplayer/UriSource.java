/*
 * Stand-in for MediaPlayer-Extended, which no package registry serves; a video player is not
 * rebuilt here. A media source named by a Uri.
 */
package net.protyposis.android.mediaplayer;

import android.content.Context;
import android.net.Uri;

public class UriSource implements MediaSource {

    private final Context context;
    private final Uri uri;

    public UriSource(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }
}
