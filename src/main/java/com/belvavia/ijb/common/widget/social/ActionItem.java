package com.belvavia.ijb.common.widget.social;

/**
 * One action of the like/comment popup; its title is changed in place (e.g. "赞" / "取消") and
 * shown again on the popup's next update.
 */
public class ActionItem {

    public String mTitle;

    public ActionItem(String title) {
        this.mTitle = title;
    }
}
