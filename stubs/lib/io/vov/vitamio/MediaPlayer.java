// Stand-in for Vitamio's MediaPlayer: a thin wrapper of the platform android.media.MediaPlayer, as
// handed to the listeners of io.vov.vitamio.widget.VideoView.
package io.vov.vitamio;

public class MediaPlayer {
    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }

    private final android.media.MediaPlayer player;

    public MediaPlayer(android.media.MediaPlayer player) {
        this.player = player;
    }
}
