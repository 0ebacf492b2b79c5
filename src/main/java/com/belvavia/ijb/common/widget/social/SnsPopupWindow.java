package com.belvavia.ijb.common.widget.social;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvavia.ijb.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The like/comment popup of a post, shown to the left of its button. Action 0 is like ("赞", or
 * "取消" once liked), action 1 is comment; a tap closes the popup and reaches OnItemClickListener.
 */
public class SnsPopupWindow extends PopupWindow implements View.OnClickListener {

    private List<ActionItem> mActionItems = new ArrayList<>();
    private TextView mTxtLike;
    private TextView mTxtComment;
    private OnItemClickListener mItemClickListener;

    public SnsPopupWindow(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.popup_sns, null);
        mTxtLike = (TextView) view.findViewById(R.id.txt_sns_like);
        mTxtComment = (TextView) view.findViewById(R.id.txt_sns_comment);
        mTxtLike.setOnClickListener(this);
        mTxtComment.setOnClickListener(this);

        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A background lets a touch outside close the popup.
        setBackgroundDrawable(new ColorDrawable(0));

        mActionItems.add(new ActionItem("赞"));
        mActionItems.add(new ActionItem("评论"));
        showTitles();
    }

    public List<ActionItem> getmActionItems() {
        return mActionItems;
    }

    public void setmItemClickListener(OnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    /**
     * Shows the actions' current titles, then updates the popup if it is showing.
     */
    @Override
    public void update() {
        showTitles();
        super.update();
    }

    private void showTitles() {
        mTxtLike.setText(mActionItems.get(0).mTitle);
        mTxtComment.setText(mActionItems.get(1).mTitle);
    }

    /**
     * Shows the popup to the left of the anchor, centred on it vertically; a second call while it
     * is showing closes it.
     */
    public void showPopupWindow(View anchor) {
        if (isShowing()) {
            dismiss();
            return;
        }
        showTitles();
        View content = getContentView();
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int x = location[0] - content.getMeasuredWidth();
        int y = location[1] - (content.getMeasuredHeight() - anchor.getHeight()) / 2;
        showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        int position = v.getId() == R.id.txt_sns_like ? 0 : 1;
        if (mItemClickListener != null) {
            mItemClickListener.onItemClick(mActionItems.get(position), position);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(ActionItem item, int position);
    }
}
