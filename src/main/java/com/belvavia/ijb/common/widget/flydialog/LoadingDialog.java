/*
 * A ProgressDialog drawn from a custom layout that shows only a message text. The constructor
 * stores the message, and onCreate applies it to the layout's TextView.
 */
package com.belvavia.ijb.common.widget.flydialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.belvavia.ijb.R;

/**
 * 自定义加载对话框
 */
public class LoadingDialog extends ProgressDialog {

    private String mMessage;

    private TextView messageView;

    public LoadingDialog(Context context, String message) {
        super(context, R.style.Theme_Light_LoadingDialog);
        mMessage = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        messageView = (TextView) findViewById(R.id.tv_loading_dialog);
        // The message can be applied only here, once the layout has created the TextView.
        messageView.setText(mMessage);
    }

    /**
     * This String overload needs messageView, which is assigned only in onCreate, so call it after
     * the dialog has been created.
     */
    public void setMessage(String message) {
        mMessage = message;
        messageView.setText(mMessage);
    }
}
