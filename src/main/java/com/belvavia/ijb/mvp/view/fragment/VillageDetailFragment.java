/*
 * Shows one item passed in as a Parcelable: a video cover with a play button, an image banner, a
 * description and category-specific headings, plus a bottom share sheet. newInstance stores the
 * item in the arguments, and onCreate reads it back before initView builds the player, banner and
 * texts from it. Tapping play opens MyPlayerActivity with the item's name and video URL. Tapping
 * the share icon opens a dialog whose four buttons route through onClick, each launching
 * WXEntryActivity with its own state value and the same video details.
 */
package com.belvavia.ijb.mvp.view.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvavia.ijb.R;
import com.belvavia.ijb.common.app.BaseFragment;
import com.belvavia.ijb.common.config.MyKey;
import com.belvavia.ijb.common.task.VideoThumbnailTask;
import com.belvavia.ijb.common.util.ImageLoaderUtils;
import com.belvavia.ijb.common.util.L;
import com.belvavia.ijb.common.widget.banner.BGABanner;
import com.belvavia.ijb.mvp.model.bean.Village;
import com.belvavia.ijb.mvp.view.activity.MyPlayerActivity;
import com.belvavia.ijb.wxapi.WXEntryActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnClickListener only for the share sheet buttons registered in show; the share icon
 * and the play button use their own anonymous listeners.
 */
public class VillageDetailFragment extends BaseFragment implements View.OnClickListener {

    private TextView title_t;
    private TextView qzone;
    private TextView qq;
    private TextView wxcircle;
    private TextView wx;
    private View inflate;
    private ImageView V_Share;
    private TextView jianjie_t;
    private TextView meijin_t;
    /**
     * Replaced on each show call; onClick dismisses whichever dialog was created last.
     */
    private Dialog dialog;
    private ImageView mBtPlay;
    private ImageView mCover;
    private BGABanner mBanner;
    private TextView mTxtDesc;
    /**
     * Read from the arguments in onCreate; initView and the click handlers use it without a null
     * check, so the fragment must be created through newInstance.
     */
    private Village mVillage;

    public VillageDetailFragment() {
        //no-args construct
    }

    /**
     * Use this factory method to create a new instance of this fragment using the provided parameters.
     *
     * @param village
     * @return
     */
    public static VillageDetailFragment newInstance(Village village) {
        Bundle args = new Bundle();
        // The key must match the one onCreate reads back.
        args.putParcelable("key_item_bean", village);
        VillageDetailFragment fragment = new VillageDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mVillage = bundle.getParcelable("key_item_bean");
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_detail_village;
    }

    @Override
    protected void initView() {
        //初始化播放器
        initPlayer();


        mBanner = (BGABanner) findViewById(R.id.pager_village_detail_cover);

        mBanner.setAdapter(new BGABanner.Adapter() {

            @Override
            public void fillBannerItem(BGABanner banner, View view, Object model, int position) {
                // Each banner model is cast to String, so setData must only receive string lists,
                // as both branches below do.
                ImageLoaderUtils.displayImg((String) model, (ImageView) view, R.drawable.drawable_img_default);
            }
        });
        // When the item has no image URLs, the banner gets a one-element list holding a
        // placeholder string so it still fills one page, and the adapter passes the default
        // drawable as the fallback image.
        List<String> defaultImgs = new ArrayList<>();
        defaultImgs.add("--");
        mBanner.setData(mVillage.getImgUrls().size() > 0 ? mVillage.getImgUrls() : defaultImgs, null);


        //设置简介内容
        mTxtDesc = (TextView) findViewById(R.id.txt_village_desc);
        V_Share = (ImageView) findViewById(R.id.v_share);
        mTxtDesc.setText(mVillage.getDesc());
        title_t = (TextView) findViewById(R.id.title);
        meijin_t = (TextView) findViewById(R.id.meijin);
        jianjie_t = (TextView) findViewById(R.id.jianjie);

        // Picks the headings by category status; a status matching none of the four MyKey
        // constants leaves the three labels with their layout text.
        switch (mVillage.getStatus()) {
            case MyKey.T_Village:
                title_t.setText("乡村视频");
                meijin_t.setText("乡村美景");
                jianjie_t.setText("乡村简介");
                break;
            case MyKey.T_Gongye:
                title_t.setText("工业视频");
                meijin_t.setText("工业美景");
                jianjie_t.setText("工业简介");
                break;
            case MyKey.T_Nongye:
                title_t.setText("农业视频");
                meijin_t.setText("农业美景");
                jianjie_t.setText("农业简介");
                break;
            case MyKey.T_shangye:
                title_t.setText("商业视频");
                meijin_t.setText("商业美景");
                jianjie_t.setText("商业简介");
                break;


        }


        V_Share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //展示分享页面

                show();


            }
        });


    }

    private void initPlayer() {
        mBtPlay = (ImageView) findViewById(R.id.img_village_detail_play);
        mCover = (ImageView) findViewById(R.id.img_village_detail_cover);
        // The thumbnail is fetched from the video URL; when the callback gets null, the cover
        // keeps its layout image.
        VideoThumbnailTask task = new VideoThumbnailTask(mVillage.getVideoUrl());
        task.setOnResponse(new VideoThumbnailTask.OnResponse() {

            @Override
            public void onFinished(Bitmap thumbnail) {

                L.d("获取视频缩略图完成 onFinished ...");

                if (thumbnail != null) {

                    mCover.setImageBitmap(thumbnail);
                    L.d("获取视频缩略图完成 setImageBitmap ...");
                }
            }
        });
        task.execute();

        mBtPlay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.e("信息", "当前不是小米收拾且SDK大于" + 21);

                // Passes the title, the URL and a live flag set to true to the player under the
                // key_video_* extras.
                Intent intent = new Intent(getActivity(), MyPlayerActivity.class);
                intent.putExtra("key_video_title", mVillage.getName());
                intent.putExtra("key_video_url", mVillage.getVideoUrl());
                intent.putExtra("key_video_is_live", true);
                startActivity(intent);
            }
        });
    }


    public void show() {
        // A new Dialog and share layout are built on each call, with this fragment as the listener
        // for all four buttons.
        dialog = new Dialog(getContext(), R.style.ActionSheetDialogStyle);
        //填充对话框的布局
        inflate = LayoutInflater.from(getContext()).inflate(R.layout.share_layout, null);
        //初始化控件
        wx = (TextView) inflate.findViewById(R.id.sharetowx);
        wxcircle = (TextView) inflate.findViewById(R.id.sharetowxcircle);
        qq = (TextView) inflate.findViewById(R.id.sharetoqq);
        qzone = (TextView) inflate.findViewById(R.id.sharetoqzone);
        //为按钮绑定点击事件监听器
        wx.setOnClickListener(this);
        wxcircle.setOnClickListener(this);
        qq.setOnClickListener(this);
        qzone.setOnClickListener(this);
        //将布局设置给Dialog
        dialog.setContentView(inflate);
        //获取Dialog所在的窗体
        Window dialogWindow = dialog.getWindow();
        //设置Dialog从窗体底部弹出
        dialogWindow.setGravity(Gravity.BOTTOM);
        //获得窗体的属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.y = 20;//设置Dialog距离底部的距离
        //获取屏幕宽度
        WindowManager manager = getActivity().getWindowManager();
        Display display = manager.getDefaultDisplay(); //获取当前屏幕
        lp.width = display.getWidth();  //宽度为当前屏幕的宽度
        //将属性设置给窗体
        dialogWindow.setAttributes(lp);
        dialog.show();//显示对话框
    }

    @Override
    public void onClick(View view) {

        // Every branch sends the same url, title, is_video and content extras to WXEntryActivity
        // and differs only in the state value noted beside it; the QQ targets also go through
        // WXEntryActivity.
        switch (view.getId()) {

            case R.id.sharetowx://微信好友
                Intent intent01 = new Intent(getContext(), WXEntryActivity.class);
                Bundle bundle01 = new Bundle();
                bundle01.putInt("state", 12);//微信好友
                bundle01.putString("url", mVillage.getVideoUrl());
                bundle01.putString("title", mVillage.getName());
                bundle01.putBoolean("is_video", true);
                // The content is the description text that initView set from getDesc.
                bundle01.putString("content", mTxtDesc.getText().toString());
                intent01.putExtras(bundle01);
                getContext().startActivity(intent01);
                break;
            case R.id.sharetowxcircle://微信朋友圈
                Intent intent02 = new Intent(getContext(), WXEntryActivity.class);
                Bundle bundle02 = new Bundle();
                bundle02.putInt("state", 11);//微信朋友圈
                bundle02.putString("url", mVillage.getVideoUrl());
                bundle02.putString("title", mVillage.getName());
                bundle02.putBoolean("is_video", true);
                bundle02.putString("content", mTxtDesc.getText().toString());
                intent02.putExtras(bundle02);
                getContext().startActivity(intent02);
                break;
            case R.id.sharetoqq://QQ好友
                Intent intent03 = new Intent(getContext(), WXEntryActivity.class);
                Bundle bundle03 = new Bundle();
                bundle03.putString("url", mVillage.getVideoUrl());
                bundle03.putString("title", mVillage.getName());
                bundle03.putInt("state", 13);//QQ好友
                bundle03.putBoolean("is_video", true);
                bundle03.putString("content", mTxtDesc.getText().toString());
                intent03.putExtras(bundle03);
                getContext().startActivity(intent03);
                break;
            case R.id.sharetoqzone://QQ空间
                Intent intent04 = new Intent(getContext(), WXEntryActivity.class);
                Bundle bundle04 = new Bundle();
                bundle04.putInt("state", 14);//QQ空间
                bundle04.putString("url", mVillage.getVideoUrl());
                bundle04.putString("title", mVillage.getName());
                bundle04.putBoolean("is_video", true);
                bundle04.putString("content", mTxtDesc.getText().toString());
                intent04.putExtras(bundle04);
                getContext().startActivity(intent04);
                break;
        }
        // Runs after any click, even one whose id matches no case, closing the dialog opened by
        // the latest show call.
        dialog.dismiss();

    }
}
