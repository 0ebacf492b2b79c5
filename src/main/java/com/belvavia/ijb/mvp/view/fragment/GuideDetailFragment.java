/*
 * Shows one guide's cover, author, creation time and body text, and lets the user pass that body
 * text on through a bottom share sheet. A Guide arrives as a parcelable argument written by
 * newInstance and read back in onCreate. initView fills the views from it and then starts a POST
 * request whose response fills in the body text later. Tapping the share icon builds the sheet in
 * show(). A tap on any of its four entries starts WXEntryActivity with a state code and the body
 * text currently shown, then closes the sheet.
 */
package com.belvavia.ijb.mvp.view.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belvavia.ijb.R;
import com.belvavia.ijb.common.app.BaseFragment;
import com.belvavia.ijb.common.util.DateUtil;
import com.belvavia.ijb.common.util.ImageLoaderUtils;
import com.belvavia.ijb.common.util.S;
import com.belvavia.ijb.mvp.model.bean.Guide;
import com.belvavia.ijb.wxapi.WXEntryActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 指南详情
 */
public class GuideDetailFragment extends BaseFragment
        implements  View.OnClickListener {
    /**
     * Bundle key shared by newInstance, which writes the Guide, and onCreate, which reads it back.
     */
    private static final String KEY_PARAMS_BEAN = "key_item_bean";

    /**
     * Stays null when the fragment has no arguments, but initView dereferences it without a check,
     * so create the fragment through newInstance.
     */
    private Guide mGuide;
    private ImageView mImgCover;
    private TextView mTxtContent;
    private TextView mTxtAuthor;
    private TextView mTxtCreateDate;
    /**
     * Created anew on each show(); onClick dismisses it, so the share entries only work after
     * show() has set it.
     */
    private Dialog dialog;
    private TextView qq;
    private TextView qzone;
    private TextView wxcircle;
    private TextView wx;
    private View inflate;
    private ImageView G_Share;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if(bundle != null){
            mGuide = bundle.getParcelable(KEY_PARAMS_BEAN);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_detail_guide;
    }

    @Override
    protected void initView() {
        mImgCover = (ImageView) findViewById(R.id.img_guide_detail_cover);
        mTxtContent = (TextView) findViewById(R.id.txt_guide_detail_content);
        mTxtAuthor = (TextView) findViewById(R.id.txt_guide_detail_author);
        mTxtCreateDate = (TextView) findViewById(R.id.txt_guide_detail_create_date);

        G_Share = (ImageView) findViewById(R.id.g_share);

        // A missing or failed cover image falls back to img_default.
        ImageLoaderUtils.displayImg(mGuide.getCoverUrl(), mImgCover, R.drawable.img_default);
        mTxtAuthor.setText(mGuide.getAuthor());
        // The pattern gives a four-digit year, month and day, then hours on a 24-hour clock and
        // minutes.
        mTxtCreateDate.setText(DateUtil.dateToString(mGuide.getCreateDate(), "yyyy-MM-dd HH:mm"));
        // The request only starts here and answers asynchronously, while the next line clears the
        // text at once, so the body stays blank until onResponse sets it.
        getContent();
        mTxtContent.setText("");

        G_Share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show();
            }
        });
    }

    /**
     * Stores the guide under KEY_PARAMS_BEAN so it survives fragment re-creation and is read again
     * in onCreate.
     */
    public static GuideDetailFragment newInstance(Guide guide) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_PARAMS_BEAN, guide);
        GuideDetailFragment guideDetailFragment = new GuideDetailFragment();
        guideDetailFragment.setArguments(bundle);
        return guideDetailFragment;
    }

    // 解析服务端返回的数据， 显示内容
    public void getContent(){
        // Sends the guide id as the "id" form field; the response body is parsed as a JSON Guide.
        OkHttpUtils.post().url("http://api.example:8080/IJB/mob/Guide_get_one.action").addParams("id", Integer.toString(mGuide.getId())).build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                // Failures are only logged, so the body text stays blank.
                e.printStackTrace();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    // Only the content field of the parsed Guide is used; null or empty content
                    // keeps the current text, and any parse exception is caught and logged.
                    Guide result = JSON.parseObject(response, Guide.class);
                    if (result != null) {
                        if(!S.isEmpty(result.getContent()))
                            mTxtContent.setText(result.getContent());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Builds a fresh sheet on every tap, wires all four entries to this fragment's onClick, and
     * pins the window to the bottom edge.
     */
    public void show() {
        dialog = new Dialog(getContext(), R.style.ActionSheetDialogStyle);
        inflate = LayoutInflater.from(getContext()).inflate(
                R.layout.share_layout, null);
        wx = (TextView) inflate.findViewById(R.id.sharetowx);
        wxcircle = (TextView) inflate.findViewById(R.id.sharetowxcircle);
        qq = (TextView) inflate.findViewById(R.id.sharetoqq);
        qzone = (TextView) inflate.findViewById(R.id.sharetoqzone);

        wx.setOnClickListener(this);
        wxcircle.setOnClickListener(this);
        qq.setOnClickListener(this);
        qzone.setOnClickListener(this);
        dialog.setContentView(inflate);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // With bottom gravity, y lifts the window 20 pixels above the bottom edge.
        lp.y = 20;
        WindowManager m = getActivity().getWindowManager();
        Display d = m.getDefaultDisplay();
        // Setting the width to the display width makes the sheet span the full screen.
        lp.width = d.getWidth();
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // The four cases differ only in the state value 12, 11, 13 or 14. is_video is always
        // false, and content is whatever mTxtContent shows at tap time, which is empty if the
        // request has not yet answered.
        switch (v.getId()) {
            case R.id.sharetowx:
                Intent intent0 = new Intent(getContext(), WXEntryActivity.class);
                Bundle bundle0 = new Bundle();
                bundle0.putInt("state", 12);
                bundle0.putBoolean("is_video", false);
                bundle0.putString("content", mTxtContent.getText().toString());
                intent0.putExtras(bundle0);
                getContext().startActivity(intent0);
                break;
            case R.id.sharetowxcircle:
                Intent intent1 = new Intent(getContext(), WXEntryActivity.class);
                Bundle bundle1 = new Bundle();
                bundle1.putInt("state", 11);
                bundle1.putBoolean("is_video", false);
                bundle1.putString("content", mTxtContent.getText().toString());
                intent1.putExtras(bundle1);
                getContext().startActivity(intent1);
                break;
            case R.id.sharetoqq:
                Intent intent2 = new Intent(getContext(), WXEntryActivity.class);
                Bundle bundle2 = new Bundle();
                bundle2.putInt("state", 13);
                bundle2.putBoolean("is_video", false);
                bundle2.putString("content", mTxtContent.getText().toString());
                intent2.putExtras(bundle2);
                getContext().startActivity(intent2);

                break;
            case R.id.sharetoqzone:
                Intent intent3 = new Intent(getContext(), WXEntryActivity.class);
                Bundle bundle3 = new Bundle();
                bundle3.putInt("state", 14);
                bundle3.putBoolean("is_video", false);
                bundle3.putString("content", mTxtContent.getText().toString());
                intent3.putExtras(bundle3);
                getContext().startActivity(intent3);
                break;
        }
        // Runs after every branch, including a view id that no case matches.
        dialog.dismiss();
    }
}
