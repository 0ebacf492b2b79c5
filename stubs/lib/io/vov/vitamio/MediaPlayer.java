// Stand-in for Vitamio's MediaPlayer: the player handed to the listeners of
// io.vov.vitamio.widget.VideoView (the callers don't use it, so it holds nothing).
package io.vov.vitamio;

public class MediaPlayer {
    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }
}
