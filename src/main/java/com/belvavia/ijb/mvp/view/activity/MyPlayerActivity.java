/*
 * Plays a video whose address comes from the launching Intent, using the Vitamio VideoView.
 * onCreate checks the Vitamio libraries before setting the layout, and initView then reads the
 * extras, binds the views, closes the screen when no address was given, and configures and starts
 * playback. The progress bar stays visible until the player reports it is prepared. toggle
 * switches the video view between filling its RelativeLayout parent and a fixed centred size, with
 * isFullScreen holding the current state.
 */
package com.belvavia.ijb.mvp.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.belvavia.ijb.R;
import com.belvavia.ijb.common.app.BaseActivity;
import com.belvavia.ijb.common.util.S;
import com.belvavia.ijb.common.widget.MaterialProgressBar;

import io.vov.vitamio.LibsChecker;
import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

public class MyPlayerActivity extends BaseActivity {
    private String mUrl, mTitle;
    private boolean isLive, isFullScreen;
    private VideoView mVideoView;               // 播放控件
    private MaterialProgressBar mProgressBar;   // 进度

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the library check fails, the method returns before setContentView, so no layout is
        // inflated for this activity.
        if (!LibsChecker.checkVitamioLibs(this)) {
            return;
        }

        setContentView(R.layout.act_my_video_layout);
    }

    @Override
    public void initView() {
        // The extras must be read first, because the empty-address check and Uri.parse below both
        // read mUrl.
        initData(getIntent());
        mVideoView = (VideoView) findViewById(R.id.video_view);
        mProgressBar = (MaterialProgressBar) findViewById(R.id.video_progressbar);

        // A missing or empty address shows a toast and finishes the activity, and the return stops
        // the rest of the setup from running.
        if (S.isEmpty(mUrl)) {
            Toast.makeText(this, "视频地址异常", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        Uri uri = Uri.parse(mUrl);

        mVideoView.setBufferSize(512);
        mVideoView.setVideoURI(uri);

        /**
         * 设置控制器
         */
        if (mUrl.indexOf("m3u8") == -1) {
            // The controller is attached only when the address contains no m3u8 anywhere, so a
            // playlist URL ending in .m3u8 plays without on-screen controls.
            mVideoView.setMediaController(new MediaController(this));
        }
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
                // Hides the loading indicator once the source is prepared, so it stays visible
                // while the stream opens.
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
        // isLive defaults to false, and getStringExtra yields null for absent keys.
        isLive = intent.getBooleanExtra("key_video_is_live", false);
        mUrl = intent.getStringExtra("key_video_url");
        mTitle = intent.getStringExtra("key_video_title");
    }

    /**
     * 全屏与小屏切换
     */
    private void toggle() {
        // isFullScreen starts false, so the first call expands the view. Each call applies one
        // layout and flips the flag.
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
            // The small size is 300 by 400 raw pixels, since LayoutParams take pixel values, and
            // it is centred in the parent.
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            mVideoView.setLayoutParams(lp);
            isFullScreen = false;

        }

    }
}
