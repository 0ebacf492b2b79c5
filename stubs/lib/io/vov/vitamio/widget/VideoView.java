// Stand-in for Vitamio's VideoView: the platform android.widget.VideoView, plus the Vitamio-only
// settings the callers make (buffer size, quality, layout), which the platform view has no use for.
package io.vov.vitamio.widget;

import android.content.Context;
import android.util.AttributeSet;

import io.vov.vitamio.MediaPlayer;

public class VideoView extends android.widget.VideoView {
    public static final int VIDEO_LAYOUT_ORIGIN = 0;
    public static final int VIDEO_LAYOUT_SCALE = 1;
    public static final int VIDEO_LAYOUT_STRETCH = 2;
    public static final int VIDEO_LAYOUT_ZOOM = 3;

    private int bufferSize;
    private int videoQuality = MediaPlayer.VIDEOQUALITY_LOW;
    private int videoLayout = VIDEO_LAYOUT_SCALE;

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Hands on to the platform listener, wrapping the platform player. */
    public void setOnPreparedListener(final MediaPlayer.OnPreparedListener l) {
        if (l == null) {
            super.setOnPreparedListener(null);
            return;
        }
        super.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(android.media.MediaPlayer mp) {
                l.onPrepared(new MediaPlayer(mp));
            }
        });
    }

    /** Kept only; the platform player buffers on its own. */
    public void setBufferSize(int size) {
        bufferSize = size;
    }

    public int getBufferSize() {
        return bufferSize;
    }

    /** Kept only; one of MediaPlayer.VIDEOQUALITY_*. */
    public void setVideoQuality(int quality) {
        videoQuality = quality;
    }

    public int getVideoQuality() {
        return videoQuality;
    }

    /** Kept only; one of VIDEO_LAYOUT_*, the aspect ratio is ignored. */
    public void setVideoLayout(int layout, float aspectRatio) {
        videoLayout = layout;
    }

    public int getVideoLayout() {
        return videoLayout;
    }
}
