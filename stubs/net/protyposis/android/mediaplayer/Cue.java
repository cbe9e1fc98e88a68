/*
 * Stand-in for MediaPlayer-Extended, which no package registry serves; a video player is not
 * rebuilt here. A marker at a playback time, carrying the caller's data.
 */
package net.protyposis.android.mediaplayer;

public class Cue {

    private final int time;
    private final Object data;

    Cue(int time, Object data) {
        this.time = time;
        this.data = data;
    }

    @Override
    public String toString() {
        return "Cue{time=" + time + ", data=" + data + "}";
    }
}
