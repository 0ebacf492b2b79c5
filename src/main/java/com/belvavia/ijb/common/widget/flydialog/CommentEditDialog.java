/*
 * A full-width comment entry dialog: the user types text, and the send button passes the trimmed
 * text to an OnSendClickListener, closes the soft keyboard, and dismisses the dialog. The listener
 * may be set before or after the dialog is shown, because it is read at click time.
 */
package com.belvavia.ijb.common.widget.flydialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belvavia.ijb.R;
import com.belvavia.ijb.common.util.KeyBoardUtils;

/**
 * 社交信息评论对话框
 */
public class CommentEditDialog extends Dialog {

    private TextView mBtSend;
    private EditText mEditContent;
    private Context mContext;
    private OnSendClickListener onSendClickListener;

    public CommentEditDialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        mContext = context;
    }

    public void setOnSendClickListener(OnSendClickListener onSendClickListener) {
        this.onSendClickListener = onSendClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_social_comment);
        // Sets the window size after setContentView, making the dialog span the screen width while
        // fitting its content in height.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        mBtSend = (TextView) findViewById(R.id.bt_comment_send);
        mEditContent = (EditText) findViewById(R.id.edit_comment_content);

        mBtSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the click does nothing and the dialog stays open. Trimmed
                // empty input is still passed on as "".
                if (onSendClickListener != null) {
                    onSendClickListener.onClick(mEditContent.getText().toString().trim());
                    KeyBoardUtils.closeKeybord(mEditContent, mContext);
                    dismiss();
                }
            }
        });
    }


    public interface OnSendClickListener{
        void onClick(String content);
    }
}
