/*
 * A full-width dialog that shows a label (name) and an editable field pre-filled with text, and
 * hands the edited text to an OnConfirmListener on confirm. setName and setText must be called
 * before the first show, since onCreate copies them into the views only once.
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
 * 全屏信息更新对话框
 */
public class EditDialog extends Dialog {

    private TextView mBtConfirm;
    private EditText mEditInfo;

    private TextView mTxtName;
    private String name;
    private String text;


    private Context mContext;
    private OnConfirmListener onConfirmListener;

    public EditDialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        mContext = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_user_info_update);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        mBtConfirm = (TextView) findViewById(R.id.btn_confirm);
        mEditInfo = (EditText) findViewById(R.id.edit_dialog_user_info);
        mTxtName = (TextView) findViewById(R.id.txt_dialog_name);
        // Concatenating with "" turns a null name or text into the literal string "null" on
        // screen.
        mTxtName.setText(""+name);
        mEditInfo.setText(""+text);

        mBtConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, the confirm button does nothing and the dialog stays open.
                if (onConfirmListener != null) {
                    // The edited text is passed on untrimmed, unlike the comment dialog.
                    onConfirmListener.onConfirm(String.valueOf(mEditInfo.getText()));
                    KeyBoardUtils.closeKeybord(mEditInfo,mContext);
                    dismiss();
                }
            }
        });

    }

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }


    /**
     * Takes effect only if called before onCreate; later calls leave the shown label unchanged.
     */
    public void setName(String name){
        this.name=name;
    }
    public void setText(String text){
        this.text=text;
    }

    public interface OnConfirmListener {
        void onConfirm(String info);
    }
}
