/*
 * Prompt dialog set up through chained setters before show, because onCreate reads the title,
 * content, button count, texts and listeners only once, when the dialog is first created. It fills
 * a fixed layout that has two button slots, hides the slots past the count, and hides the title
 * when none was set.
 */
package com.belvavia.ijb.common.widget.flydialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvavia.ijb.R;

/**
 * 提示对话框：标题、内容和 1 到 2 个按钮，链式设置后 show。
 * 按钮从左到右对应 setOnBtnClickL 的各个监听；没有监听的按钮只关闭对话框。
 */
public class MaterialDialog extends Dialog {

    /**
     * Slot index 0 is the left button and index 1 the middle one, matching the positions in
     * mBtnTexts and mListeners.
     */
    private static final int[] BUTTON_IDS = {R.id.btn_dialog_left, R.id.btn_dialog_middle};

    private String mTitle;
    private String mContent;
    private int mBtnNum = 2;
    private String[] mBtnTexts = {"取消", "确定"};
    private OnBtnClickL[] mListeners = new OnBtnClickL[0];

    public MaterialDialog(Context context) {
        super(context, R.style.normal_dialog);
    }

    public MaterialDialog title(String title) {
        mTitle = title;
        return this;
    }

    public MaterialDialog content(String content) {
        mContent = content;
        return this;
    }

    /**
     * @param btnNum 按钮个数，1 到 2
     */
    public MaterialDialog btnNum(int btnNum) {
        // Clamped to 1..2, so 0 becomes 1 and 5 becomes 2. Choosing one button replaces the texts
        // with a single confirm label, so btnText must be called after btnNum to keep custom
        // texts.
        mBtnNum = Math.max(1, Math.min(2, btnNum));
        if (mBtnNum == 1) {
            mBtnTexts = new String[]{"确定"};
        }
        return this;
    }

    public MaterialDialog btnText(String... btnTexts) {
        mBtnTexts = btnTexts;
        return this;
    }

    public void setOnBtnClickL(OnBtnClickL... listeners) {
        mListeners = listeners;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_material);
        // The window is four fifths of the screen width, e.g. 864 px on a 1080 px screen, and as
        // tall as its content.
        getWindow().setLayout(getContext().getResources().getDisplayMetrics().widthPixels * 4 / 5,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView title = (TextView) findViewById(R.id.txt_dialog_title);
        title.setText(mTitle);
        title.setVisibility(mTitle == null ? View.GONE : View.VISIBLE);
        ((TextView) findViewById(R.id.txt_dialog_content)).setText(mContent);

        for (int i = 0; i < BUTTON_IDS.length; i++) {
            TextView button = (TextView) findViewById(BUTTON_IDS[i]);
            button.setVisibility(i < mBtnNum ? View.VISIBLE : View.GONE);
            // When there are fewer texts than slots, the later buttons keep the text from the
            // layout.
            if (i < mBtnTexts.length) {
                button.setText(mBtnTexts[i]);
            }
            final int index = i;
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A button with a listener does not close the dialog by itself, so the
                    // listener has to call dismiss if it should close.
                    if (index < mListeners.length && mListeners[index] != null) {
                        mListeners[index].onBtnClick();
                    } else {
                        dismiss();
                    }
                }
            });
        }
    }
}
