/*
 * Offers copy and delete for one comment in a dialog. onCreate inflates the layout and wires both
 * entries to this class's onClick. It shows delete only when the signed-in App user's id matches
 * the comment author's id. onClick carries out the chosen action and then closes the dialog.
 */
package com.belvavia.ijb.common.widget.social;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.belvavia.ijb.R;
import com.belvavia.ijb.common.app.App;
import com.belvavia.ijb.common.util.T;
import com.belvavia.ijb.mvp.model.bean.Comment;

/**
 * Actions on one comment: copy its text, and delete it (offered only to its author); delete is
 * handed to OnCommentDialogClickListener. Either choice closes the dialog.
 */
public class CommentDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private Comment mComment;
    private OnCommentDialogClickListener onCommentDialogClickListener;

    public CommentDialog(Context context, Comment comment) {
        super(context);
        this.mContext = context;
        this.mComment = comment;
    }

    public void setOnCommentDialogClickListener(OnCommentDialogClickListener onCommentDialogClickListener) {
        this.onCommentDialogClickListener = onCommentDialogClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call has to come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_social_comment_action);
        setCanceledOnTouchOutside(true);

        TextView copy = (TextView) findViewById(R.id.txt_comment_copy);
        TextView delete = (TextView) findViewById(R.id.txt_comment_delete);
        copy.setOnClickListener(this);
        delete.setOnClickListener(this);
        // With no signed-in user, or no comment author, this check is false and delete stays
        // hidden.
        boolean isAuthor = App.getInstance().getUser() != null && mComment.getUser() != null
                && App.getInstance().getUser().getId() == mComment.getUser().getId();
        delete.setVisibility(isAuthor ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txt_comment_copy) {
            ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null) {
                // The comment's text goes on the clipboard as plain text labelled "comment". With
                // no clipboard service nothing is copied, and the dialog still closes.
                clipboard.setPrimaryClip(ClipData.newPlainText("comment", mComment.getContent()));
                T.showShort(mContext, "已复制");
            }
        } else if (v.getId() == R.id.txt_comment_delete) {
            if (onCommentDialogClickListener != null) {
                // The listener gets only the tapped view, so the caller must keep track of which
                // comment this dialog was built for.
                onCommentDialogClickListener.onDeleteClick(v);
            }
        }
        // Reached for either entry, so every tap closes the dialog.
        dismiss();
    }

    public interface OnCommentDialogClickListener {
        void onDeleteClick(View v);
    }
}
