package com.belvavia.ijb.common.widget.social;

import android.content.Context;
import android.widget.ImageView;

/**
 * An ImageView that can tell where it is on screen (getInfo), for the image pager.
 */
public class PhotoView extends ImageView {

    public PhotoView(Context context) {
        super(context);
    }

    /**
     * The view's current place on screen.
     */
    public ImageInfo getInfo() {
        int[] location = new int[2];
        getLocationOnScreen(location);
        return new ImageInfo(location[0], location[1], getWidth(), getHeight());
    }
}
