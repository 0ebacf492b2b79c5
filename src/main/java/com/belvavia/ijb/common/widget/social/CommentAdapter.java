/*
 * Turns a list of Comment objects into one TextView row each for a ListView. getView builds or
 * reuses a row, fills it with buildText, which calls appendName to add a clickable span for each
 * name, and sets new click and long-click listeners. Name taps and row taps share one flag,
 * mSpanClicked, so that a tap on a name is not also reported as a tap on the row.
 */
package com.belvavia.ijb.common.widget.social;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvavia.ijb.mvp.model.bean.Comment;
import com.belvavia.ijb.mvp.model.bean.User;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a post's comments: "name: content", or "name 回复 name: content" for a reply. A tapped
 * name shows who it is (NameClickListener), a tapped row reaches OnCommentItemClickListener, and a
 * long press reaches the list's own OnItemLongClickListener.
 */
public class CommentAdapter extends BaseAdapter {

    private Context mContext;
    private List<Comment> mDatas;
    private OnCommentItemClickListener onCommentItemClickListener;
    /** Set by a name span, so the row click that follows the same tap is skipped. */
    private boolean mSpanClicked;

    public CommentAdapter(Context context, List<Comment> datas) {
        this.mContext = context;
        // A null list becomes an empty one, so getCount and getView never meet null. The given
        // list is kept, not copied, so the caller's later changes show on the next refresh.
        this.mDatas = datas == null ? new ArrayList<Comment>() : datas;
    }

    /**
     * Takes the list reference and refreshes the rows.
     */
    public void setDatas(List<Comment> datas) {
        mDatas = datas == null ? new ArrayList<Comment>() : datas;
        notifyDataSetChanged();
    }

    public void setOnCommentItemClickListener(OnCommentItemClickListener onCommentItemClickListener) {
        this.onCommentItemClickListener = onCommentItemClickListener;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, and the long-click hand-off below passes it on as the item
        // id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // Rows are only ever the TextViews built here, so a recycled view can be cast directly.
        // Padding, text style and the movement method are set only when a view is new.
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = new TextView(mContext);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
                    mContext.getResources().getDisplayMetrics());
            textView.setPadding(padding, padding, padding, padding);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setTextColor(0xFF333333);
            // LinkMovementMethod is what routes taps on the name spans to their ClickableSpan.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        textView.setText(buildText(mDatas.get(position)));
        // Listeners are set on every bind, not only on new views, because a recycled row must
        // report its current position.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSpanClicked) {
                    mSpanClicked = false;
                    return;
                }
                if (onCommentItemClickListener != null) {
                    onCommentItemClickListener.onItemClick(position);
                }
            }
        });
        // The row handles its own touches (for the name spans), so a long press is handed on to
        // the list's long-click listener here.
        textView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (parent instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) parent;
                    AdapterView.OnItemLongClickListener l = list.getOnItemLongClickListener();
                    return l != null && l.onItemLongClick(list, v, position, getItemId(position));
                }
                return false;
            }
        });
        return textView;
    }

    private CharSequence buildText(Comment comment) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // Example: author "Ann" (id 5) replying to "Bob" (id 7) with "hi" gives "Ann 回复 Bob: hi".
        // If the recipient's id were also 5, it gives "Ann: hi".
        appendName(builder, comment.getUser());
        User to = comment.getToReplyUser();
        // A comment whose recipient is missing, 0 or its own author is a plain comment.
        if (to != null && to.getId() != 0 && comment.getUser() != null && to.getId() != comment.getUser().getId()) {
            builder.append(" 回复 ");
            appendName(builder, to);
        }
        builder.append(": ");
        // Null content leaves just the name and the colon.
        builder.append(comment.getContent() == null ? "" : comment.getContent());
        return builder;
    }

    private void appendName(SpannableStringBuilder builder, User user) {
        // A null user or username gives an empty name, and a null user also gives an empty id
        // string. The span then covers no characters.
        String name = user == null || user.getUsername() == null ? "" : user.getUsername();
        final SpannableString spanName = new SpannableString(name);
        final String userId = user == null ? "" : String.valueOf(user.getId());
        // The span runs from the builder's length before the append to its length after it, so it
        // covers exactly this name.
        int start = builder.length();
        builder.append(name);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The flag is set before the name's handler runs, so the row's click listener, if
                // it fires for the same tap, clears the flag and returns.
                mSpanClicked = true;
                new NameClickListener(spanName, userId).onClick(0);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Names here use the same colour as the likes line, and no underline.
                ds.setColor(LikedListAdapter.NAME_COLOR);
                ds.setUnderlineText(false);
            }
        }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public interface OnCommentItemClickListener {
        void onItemClick(int commentPosition);
    }
}
