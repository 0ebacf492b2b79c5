package com.belvavia.ijb.common.widget.photopicker.common;

import com.belvavia.ijb.common.widget.photopicker.bean.Folder;

/**
 * index is the folder's position in the list that raised the change.
 */
public interface OnFolderChangeListener {

    /**
     * when folder changed in the listView
     */
    void onChange(int index, Folder folder);
}
