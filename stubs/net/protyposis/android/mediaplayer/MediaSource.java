/*
 * Stand-in for MediaPlayer-Extended, which no package registry serves; a video player is not
 * rebuilt here. A source of media that the player can open.
 */
package net.protyposis.android.mediaplayer;

public interface MediaSource {
}
