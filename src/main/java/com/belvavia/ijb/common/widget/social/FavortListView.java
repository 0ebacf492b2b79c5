package com.belvavia.ijb.common.widget.social;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The likes line of a post: a TextView whose text (the likers' names, each clickable) is built by
 * its LikedListAdapter. A tapped name reaches the span click listener with its index.
 */
public class FavortListView extends TextView {

    private ISpanClick mSpanClickListener;

    public FavortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setSpanClickListener(ISpanClick listener) {
        this.mSpanClickListener = listener;
    }

    public ISpanClick getSpanClickListener() {
        return mSpanClickListener;
    }

    /**
     * Binds the adapter to this view and shows its current names.
     */
    public void setAdapter(LikedListAdapter adapter) {
        adapter.bindListView(this);
        adapter.notifyDataSetChanged();
    }
}
