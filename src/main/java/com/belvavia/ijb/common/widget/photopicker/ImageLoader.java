/*
 * Declares a serializable hook that draws the image at a path into an ImageView.
 */
package com.belvavia.ijb.common.widget.photopicker;

import android.content.Context;
import android.widget.ImageView;

import java.io.Serializable;

public interface ImageLoader extends Serializable {

    /**
     * display image
     */
    void displayImage(Context context, String path, ImageView imageView);

}
