/*
 * Shows the full text of one info item. The item arrives as a parcelable argument written by
 * newInstance. initView fills in the cover, author and date from it, then getContent posts the
 * item's id to the server. The body text is filled only when the JSON reply parses to an item with
 * non-empty content. The share icon opens a bottom sheet whose four entries call back into
 * onClick. Each entry starts WXEntryActivity with its own state code and whatever body text is
 * showing at that moment, which is empty until the reply has arrived.
 */
package com.belvavia.ijb.mvp.view.fragment.page2;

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
import com.belvavia.ijb.mvp.model.bean.GovInfo;
import com.belvavia.ijb.wxapi.WXEntryActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 资讯详情
 */

public class GovInfoDetailFragment extends BaseFragment implements View.OnClickListener{
    /**
     * Set in onCreate from the arguments; initView reads its cover, author and date, and
     * getContent reads its id.
     */
    private GovInfo mGovInfo;

    private ImageView mImgCover;
    private TextView mTxtContent;
    private TextView mTxtAuthor;
    private TextView mTxtCreateDate;
    private ImageView mImgShare;

    private TextView mTxtWx;//分享到微信好友
    private TextView mTxtWxCircle;//分享到微信朋友圈
    private TextView mTxtQq;//分享到腾讯qq好友
    private TextView mTxtQzone;//分享到QQ空间

    /**
     * A new dialog is built on every show call, and onClick dismisses whichever one was built
     * last.
     */
    private Dialog dialog;
    private View shareView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads back the item that newInstance stored under the same "key_item_bean" key.
        Bundle bundle = getArguments();
        if (null != bundle)
            mGovInfo = bundle.getParcelable("key_item_bean");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_detail_gov_info;
    }

    @Override
    protected void initView() {
        mImgCover = (ImageView) findViewById(R.id.img_gov_info_detail_cover);
        mTxtContent = (TextView) findViewById(R.id.txt_gov_info_detail_content);
        mTxtAuthor = (TextView) findViewById(R.id.txt_gov_info_detail_author);
        mTxtCreateDate = (TextView) findViewById(R.id.txt_gov_info_detail_create_date);
        mImgShare = (ImageView) findViewById(R.id.gi_share);

        ImageLoaderUtils.displayImg(mGovInfo.getCoverUrl(), mImgCover, R.drawable.img_default);
        // Cleared first, so the body stays blank until getContent's reply supplies real text.
        mTxtContent.setText("");
        mTxtAuthor.setText(mGovInfo.getAuthor());
        // The pattern gives year-month-day followed by a 24-hour hour and minute.
        mTxtCreateDate.setText(DateUtil.dateToString(mGovInfo.getCreateDate(),"yyyy-MM-dd HH:mm"));
        // The request is asynchronous, so the share listener below is attached before the body
        // text arrives.
        getContent();//获取资讯详情

        mImgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                show();
            }
        });
    }

    /**
     * The key used here must match the one onCreate reads, or mGovInfo is never set.
     */
    public static GovInfoDetailFragment newInstance(GovInfo govInfo) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_item_bean", govInfo);
        GovInfoDetailFragment detailFragment  = new GovInfoDetailFragment();
        detailFragment.setArguments(bundle);
        return detailFragment;
    }
    /**
     * Sends the id as a string form parameter. The reply is mapped onto GovInfo by fastjson, and
     * only its content field is used; cover, author and date keep the values from the argument.
     */
    public void getContent()
    {
        OkHttpUtils
                .post()
                .url("http://www.portal.example:8080/app/mob/GovInfo_get_one.action")
                .addParams("id",Integer.toString(mGovInfo.getId()))
                .build()
                .execute(new StringCallback() {
                             @Override
                                public void onError(Call call, Exception e, int id) {
                                    // A network failure is only logged, and the body keeps the
                                    // blank text set in initView.
                                    e.printStackTrace();
                              }
                             @Override
                                public void onResponse(String response,int id) {
                                    try {
                                        GovInfo gov= JSON.parseObject(response, GovInfo.class);
                                        // A missing or empty content field leaves the current text
                                        // in place, so a partial reply never blanks a body that is
                                        // already shown.
                                        if(gov!=null &&!S.isEmpty(gov.getContent())){
                                             mTxtContent.setText(gov.getContent());
                                        }
                                    } catch (Exception e) {
                                          // A reply that fails to parse is logged and ignored, the
                                          // same as a network error.
                                          e.printStackTrace();
                                        }
                                    }
                         });
    }

    /**
     * Inflates share_layout fresh on each call and registers the fragment itself as the click
     * listener for the four share entries.
     */
    public void show() {
        dialog = new Dialog(getContext(),
                R.style.ActionSheetDialogStyle);
        shareView = LayoutInflater.from(getContext()).inflate(R.layout.share_layout,
                null);
        mTxtWx = (TextView) shareView.findViewById(R.id.sharetowx);
        mTxtWxCircle =  (TextView) shareView.findViewById(R.id.sharetowxcircle);
        mTxtQq =  (TextView) shareView.findViewById(R.id.sharetoqq);
        mTxtQzone =  (TextView) shareView.findViewById(R.id.sharetoqzone);

        mTxtWx.setOnClickListener(this);
        mTxtWxCircle.setOnClickListener(this);
        mTxtQq.setOnClickListener(this);
        mTxtQzone.setOnClickListener(this);

        dialog.setContentView(shareView);
        Window dialogWindow = dialog.getWindow();
        // With bottom gravity, lp.y lifts the sheet 20 pixels off the bottom edge.
        dialogWindow.setGravity(Gravity.BOTTOM);
        android.view.WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.y = 20;
        WindowManager windowManager = getActivity().getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        // The width is the full display width, so the sheet spans the screen from edge to edge.
        lp.width = display.getWidth();
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    @Override
    public void onClick(View view) {
        // The four cases differ only in the "state" int: 12, 11, 13 or 14. Each also passes
        // is_video false and the body text as read from mTxtContent at click time.
        switch (view.getId()) {
            case R.id.sharetowx:
                //分享到微信好友
                Intent it = new Intent(getContext(), WXEntryActivity.class);
                Bundle bd = new Bundle();
                bd.putInt("state", 12);
                bd.putBoolean("is_video", false);
                bd.putString("content",mTxtContent.getText().toString());
                it.putExtras(bd);
                getContext().startActivity(it);
                break;
            case R.id.sharetowxcircle:
                //分享到微信朋友圈
                Intent it2 = new Intent(getContext(), WXEntryActivity.class);
                Bundle bd2 = new Bundle();
                bd2.putInt("state", 11);
                bd2.putBoolean("is_video", false);
                bd2.putString("content",mTxtContent.getText().toString());
                it2.putExtras(bd2);
                getContext().startActivity(it2);
                break;
            case R.id.sharetoqq:
                //QQ好友
                Intent it3 = new Intent(getContext(), WXEntryActivity.class);
                Bundle bd3 = new Bundle();
                bd3.putInt("state", 13);
                bd3.putBoolean("is_video", false);
                bd3.putString("content",mTxtContent.getText().toString());
                it3.putExtras(bd3);
                getContext().startActivity(it3);
                break;
            case R.id.sharetoqzone:
                // QQ空间
                Intent it4 = new Intent(getContext(), WXEntryActivity.class);
                Bundle bd4 = new Bundle();
                bd4.putInt("state", 14);
                bd4.putBoolean("is_video", false);
                bd4.putString("content",mTxtContent.getText().toString());
                it4.putExtras(bd4);
                getContext().startActivity(it4);
                break;
        }
        // Runs after the switch for any clicked id, so every tap on the sheet closes it.
        dialog.dismiss();
    }

}
