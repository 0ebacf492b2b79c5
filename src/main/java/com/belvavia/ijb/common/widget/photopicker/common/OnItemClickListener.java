/*
 * Receives taps on a picker item, split between its check mark and the image.
 */
package com.belvavia.ijb.common.widget.photopicker.common;

import com.belvavia.ijb.common.widget.photopicker.bean.Image;

public interface OnItemClickListener {
    int onCheckedClick(int position, Image image);

    void onImageClick(int position, Image image);
}
