// Stand-in for Vitamio's VideoView: the platform android.widget.VideoView, plus the Vitamio-only
// buffer-size setting the callers make, which the platform view has no use for.
package io.vov.vitamio.widget;

import android.content.Context;
import android.util.AttributeSet;

import io.vov.vitamio.MediaPlayer;

public class VideoView extends android.widget.VideoView {
    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Hands on to the platform listener. */
    public void setOnPreparedListener(final MediaPlayer.OnPreparedListener l) {
        if (l == null) {
            super.setOnPreparedListener(null);
            return;
        }
        super.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(android.media.MediaPlayer mp) {
                l.onPrepared(new MediaPlayer());
            }
        });
    }

    /** Does nothing; the platform player buffers on its own. */
    public void setBufferSize(int size) {
    }
}
