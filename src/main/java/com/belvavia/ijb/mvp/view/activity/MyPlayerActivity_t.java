/*
 * Plays a video from an address in the launching Intent with the platform
 * android.widget.VideoView, without a library check, buffer size or media controller. initView
 * reads the extras, binds its own view ids, closes on an empty address, raises the video surface,
 * and starts playback while a progress bar shows until the source is prepared. toggle switches
 * between filling the RelativeLayout parent and a fixed 300 by 400 centred size.
 */
package com.belvavia.ijb.mvp.view.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import com.belvavia.ijb.R;
import com.belvavia.ijb.common.app.BaseActivity;
import com.belvavia.ijb.common.util.S;
import com.belvavia.ijb.common.widget.MaterialProgressBar;

public class MyPlayerActivity_t extends BaseActivity {
    private String mUrl, mTitle;
    private boolean isLive, isFullScreen;
    private VideoView mVideoView;               // 播放控件
    private MaterialProgressBar mProgressBar;   // 进度

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my2_video_layout);
    }

    @Override
    public void initView() {
        // Extras are read before the address check and Uri.parse, which both depend on mUrl.
        initData(getIntent());
        mVideoView = (VideoView) findViewById(R.id.video_view2);
        mProgressBar = (MaterialProgressBar) findViewById(R.id.video_progressbar2);

        // An empty or missing address shows a toast and finishes the activity, and the return
        // skips the player setup.
        if (S.isEmpty(mUrl)) {
            Toast.makeText(this, "视频地址异常", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        Uri uri = Uri.parse(mUrl);

        // After the source is set, the surface is raised above the window. Views drawn by the
        // window, the progress bar included, then sit beneath the video where they overlap.
        mVideoView.setVideoURI(uri);
        //设置mVideoView始终在顶层
        mVideoView.setZOrderOnTop(true);
        /**
         * 获得焦点
         */
        mVideoView.requestFocus();

        /**
         * 监听视频准备状态
         */
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Removes the progress bar when the platform MediaPlayer reports the source ready.
                mProgressBar.setVisibility(View.GONE);
            }
        });
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mProgressBar.setVisibility(View.GONE);
            }
        });

        /**
         * 开始播放
         */
        mVideoView.start();
    }

    /**
     * 获取从上一个界面传递过来的值
     *
     * @param intent
     */
    private void initData(Intent intent) {
        isLive = intent.getBooleanExtra("key_video_is_live", false);
        mUrl = intent.getStringExtra("key_video_url");
        mTitle = intent.getStringExtra("key_video_title");
    }

    /**
     * 全屏与小屏切换
     */
    private void toggle() {
        // The first call stretches the view to the parent's four edges and sets isFullScreen, and
        // the next call restores the small centred size.
        if (!isFullScreen) {
            //全屏显示
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            //与父布局四边对齐
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            mVideoView.setLayoutParams(layoutParams);
            isFullScreen = true;

        } else {
            //小屏显示
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(300, 400);
            // The values 300 and 400 are raw pixels for the small centred size.
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            mVideoView.setLayoutParams(lp);
            isFullScreen = false;

        }

    }
}
