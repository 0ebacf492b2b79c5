/*
 * Shows one screen inside a full-screen frame, choosing the fragment from the "socialid" intent
 * extra. Without the extra it adds FragmentD; with it, FragmentE receives that id in its
 * arguments. In both cases a new SocialListPresenter is built around the fragment that was added.
 */
package com.belvavia.ijb.mvp.view.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.widget.FrameLayout;

import com.belvavia.ijb.R;
import com.belvavia.ijb.common.app.BaseActivity;
import com.belvavia.ijb.common.util.ActivityUtils;
import com.belvavia.ijb.common.util.DisplayUtils;
import com.belvavia.ijb.mvp.presenter.SocialListPresenter;
import com.belvavia.ijb.mvp.view.fragment.page1.FragmentD;
import com.belvavia.ijb.mvp.view.fragment.page1.FragmentE;

/**
 * 爆料展示界面——一号界面
 */

public class SocialActivity extends BaseActivity {
    FrameLayout contentLayout;

    FragmentD fragmentD ;
    FragmentE fragmentE ;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mvp_frame_layout);

    }

    @Override
    public void initView() {
        contentLayout = (FrameLayout) findViewById(R.id.id_mvp_content);

        // On KitKat and later the frame is pushed down by the status-bar height from DisplayUtils,
        // so the fragment content starts below the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            contentLayout.setPadding(0, DisplayUtils.getStatusBarHeight(this), 0, 0);
        }

        //获取是否来之评论
        int socialid = getIntent().getIntExtra("socialid",-1);
        Log.e("socialAcivity","load_One"+socialid);
        // Both fragments are created on every initView call, but only one of them is added below;
        // after a recreation the restored one is reused instead, and nothing is added.
        Fragment restored = getSupportFragmentManager().findFragmentById(R.id.id_mvp_content);
        fragmentD = restored instanceof FragmentD ? (FragmentD) restored : new FragmentD();
        fragmentE = restored instanceof FragmentE ? (FragmentE) restored : new FragmentE();

        // -1 is the default when the extra is missing, so a caller that passes -1 explicitly also
        // gets FragmentD.
        if(socialid ==-1){
            if (restored == null) {
                ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), fragmentD, R.id.id_mvp_content);
            }
            new SocialListPresenter(fragmentD);
        } else {
            if (restored == null) {
                // The id is handed over through the fragment's arguments Bundle under the same
                // "socialid" key, before the fragment is added.
                Bundle bundle = new Bundle();
                bundle.putInt("socialid",socialid);
                fragmentE.setArguments(bundle);
                ActivityUtils.addFragmentToActivity(getSupportFragmentManager(),fragmentE,R.id.id_mvp_content);
            }
            new SocialListPresenter(fragmentE);
        }


    }

}
