/*
 * Holds one image folder: name, path, cover and images, with isAll marking an entry that stands
 * for every folder rather than one directory.
 */
package com.belvavia.ijb.common.widget.photopicker.bean;

import java.util.List;

public class Folder {

    public String      name;
    public String      path;
    public Image       cover;
    public List<Image> images;
    public boolean     isAll = false;

    public Folder() {
    }

    public Folder(boolean isAll) {
        this.isAll = isAll;
    }

    /**
     * Folders match when their paths are equal ignoring case; a non-Folder argument is logged and
     * falls back to identity.
     */
    @Override
    public boolean equals(Object o) {
        try {
            Folder other = (Folder) o;
            return this.path.equalsIgnoreCase(other.path);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return super.equals(o);
    }

}
