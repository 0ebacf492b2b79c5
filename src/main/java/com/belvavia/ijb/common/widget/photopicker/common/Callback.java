package com.belvavia.ijb.common.widget.photopicker.common;

import java.io.File;
import java.io.Serializable;

/**
 * Serializable so a callback can be carried along with the picker's arguments; implementations
 * must not hold non-serializable state.
 */
public interface Callback extends Serializable {

    /**
     * when only single image is selectable use this to get selected image
     *
     * @param image selected image path
     */
    void onSingleImageSelected(String image);

    /**
     * when multi image is selectable use this to get selected images
     *
     * @param image selected image path
     */
    void onImageSelected(String image);

    /**
     * called when an image is unselected
     *
     * @param image unselected image path
     */
    void onImageUnselected(String image);

    /**
     * called after a camera shot
     * @param file the photo taken by the camera
     */
    void onCameraShot(File file);


    /**
     * event of page change when preview pictures
     *
     * @param pageNumber current page number
     * @param allPages   total pages
     */
    void onPreviewChanged(int pageNumber, int allPages, boolean isRemove);
}
