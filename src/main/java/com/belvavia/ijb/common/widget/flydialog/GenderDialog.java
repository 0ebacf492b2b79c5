/*
 * A centered dialog with male and female options whose width is a fraction of the screen. onCreate
 * sets the layout, then the window size, then the listeners on the two options. A click on either
 * option dismisses the dialog and then calls the matching method of the optional listener.
 */
package com.belvavia.ijb.common.widget.flydialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.belvavia.ijb.R;
import com.belvavia.ijb.common.util.DisplayUtils;

public class GenderDialog extends Dialog implements View.OnClickListener {

    private OnGenderDialogItemClickListener onGenderDialogItemClickListener;

    public void setOnGenderDialogItemClickListener(OnGenderDialogItemClickListener onGenderDialogItemClickListener) {
        this.onGenderDialogItemClickListener = onGenderDialogItemClickListener;
    }

    public GenderDialog(Context context) {
        super(context, R.style.normal_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_normal);
        initWindowParams();
        initView();
    }

    private void initWindowParams() {
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // 65% of the screen width, so a 1080 px wide screen gives (int)(1080 * 0.65) = 702 px.
        lp.width = (int) (DisplayUtils.getScreenWidth(getContext()) * 0.65); // 宽度
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(lp);
    }

    private void initView() {
        TextView txtMale = (TextView) findViewById(R.id.txt_dialog_gender_male);
        txtMale.setOnClickListener(this);
        TextView txtFemale = (TextView) findViewById(R.id.txt_dialog_gender_female);
        txtFemale.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before dispatch, so it closes even when no listener is set.
        dismiss();
        switch (v.getId()) {
            case R.id.txt_dialog_gender_male:
                if (onGenderDialogItemClickListener != null) {
                    onGenderDialogItemClickListener.onMaleClick(v);
                }
                break;
            case R.id.txt_dialog_gender_female:
                if (onGenderDialogItemClickListener != null) {
                    onGenderDialogItemClickListener.onFemaleClick(v);
                }
                break;
        }
    }


    public interface OnGenderDialogItemClickListener {
        void onMaleClick(View v);

        void onFemaleClick(View v);
    }
}
