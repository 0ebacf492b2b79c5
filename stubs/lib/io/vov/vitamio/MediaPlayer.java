// Stand-in for Vitamio's MediaPlayer: a thin wrapper of the platform android.media.MediaPlayer, as
// handed to the listeners of io.vov.vitamio.widget.VideoView.
package io.vov.vitamio;

public class MediaPlayer {
    public static final int VIDEOQUALITY_LOW = -16;
    public static final int VIDEOQUALITY_MEDIUM = 0;
    public static final int VIDEOQUALITY_HIGH = 16;

    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }

    private final android.media.MediaPlayer player;

    public MediaPlayer(android.media.MediaPlayer player) {
        this.player = player;
    }

    /** The platform player this one hands on to. */
    public android.media.MediaPlayer getPlatformPlayer() {
        return player;
    }
}
