package com.belvavia.ijb.common.widget.social;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.belvavia.ijb.mvp.model.bean.Liked;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the text of a FavortListView from the likes of a post: a heart, then the likers' names
 * separated by commas, each name a span that reports its index to the view's span click listener.
 */
public class LikedListAdapter {

    /** Link colour of the names. */
    static final int NAME_COLOR = 0xFF576B95;

    private List<Liked> mDatas = new ArrayList<>();
    private FavortListView mListView;

    public LikedListAdapter(Context context) {
    }

    /**
     * Takes the list reference; call notifyDataSetChanged to show it.
     */
    public void setDatas(List<Liked> datas) {
        mDatas = datas == null ? new ArrayList<Liked>() : datas;
    }

    void bindListView(FavortListView listView) {
        mListView = listView;
    }

    /**
     * Rebuilds the bound view's text from the current likes.
     */
    public void notifyDataSetChanged() {
        if (mListView == null) {
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("\u2665 ");
        builder.setSpan(new ForegroundColorSpan(NAME_COLOR), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        for (int i = 0; i < mDatas.size(); i++) {
            if (i > 0) {
                builder.append(", ");
            }
            Liked liked = mDatas.get(i);
            String name = liked.getUser() == null || liked.getUser().getUsername() == null
                    ? "" : liked.getUser().getUsername();
            int start = builder.length();
            builder.append(name);
            builder.setSpan(new NameSpan(i), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        mListView.setText(builder);
    }

    private class NameSpan extends ClickableSpan {
        private final int mPosition;

        NameSpan(int position) {
            mPosition = position;
        }

        @Override
        public void onClick(View widget) {
            if (mListView != null && mListView.getSpanClickListener() != null) {
                mListView.getSpanClickListener().onClick(mPosition);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(NAME_COLOR);
            ds.setUnderlineText(false);
        }
    }
}
