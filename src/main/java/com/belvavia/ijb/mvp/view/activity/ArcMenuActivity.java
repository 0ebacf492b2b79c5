/*
 * Hosts one of several content fragments under a shared toolbar, chosen from integer codes in the
 * launching intent. initView copies the intent extras into fields, then initToolBar picks a title
 * and initFragment picks a fragment, so both must run after those reads. Web-based screens all
 * reuse AgentWebFragment with a url_key argument, taken either from the intent or fixed per code.
 * The toolbar's up arrow finishes the activity.
 */
package com.belvavia.ijb.mvp.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.belvavia.ijb.R;
import com.belvavia.ijb.common.app.BaseActivity;
import com.belvavia.ijb.common.app.Statusable;
import com.belvavia.ijb.common.app.SwipeBackable;
import com.belvavia.ijb.common.config.MyKey;
import com.belvavia.ijb.common.util.ActivityUtils;
import com.belvavia.ijb.mvp.view.fragment.AgentWebFragment;
import com.belvavia.ijb.mvp.view.fragment.page1.GovinfoFragment;
import com.belvavia.ijb.mvp.view.fragment.page1.GuideFragment;
import com.belvavia.ijb.mvp.view.fragment.page1.TvFragment;
import com.belvavia.ijb.mvp.view.fragment.page1.VillageFragment;
import com.belvavia.ijb.mvp.view.fragment.page1.YingyongFragment;
import com.belvavia.ijb.mvp.view.fragment.page2.GuangwenFragment;
import com.belvavia.ijb.mvp.view.fragment.page2.WangluoFragment;

public class ArcMenuActivity extends BaseActivity
        implements SwipeBackable,Statusable{
    /**
     * Screen selector from key_item_type; 0 when the extra is absent.
     */
    private int mType;
    /**
     * Sub-type from key_village_type; used only when mType is TYPE_VILLAGE, both for the
     * VillageFragment variant and for the title.
     */
    private int mStatus;
    /**
     * Value of the status extra; passed on to YingyongFragment, and matched against 130 to 135 for
     * the title only after every mType test has failed.
     */
    private int y_status;
    /**
     * The empty default is overwritten in initView, with null when key_browser_title is missing.
     */
    private String mTitle = "";
    private String mUrl;
    private Fragment mFragment;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mvp_frame_with_toolbar_layout);
    }

    @Override
    public void initView(Intent intent) {
        mType = intent.getIntExtra("key_item_type", 0);
        mStatus = intent.getIntExtra("key_village_type", 0);
        y_status = intent.getIntExtra("status", 0);
        mTitle = intent.getStringExtra("key_browser_title");
        mUrl = intent.getStringExtra("key_browser_url");
        initToolBar();
        initFragment();
    }

    private void initFragment() {
        // These are separate ifs rather than else-ifs, so if two tests ever matched, the later
        // assignment would win.
        if (MyKey.TYPE_VILLAGE == mType) {
            mFragment = VillageFragment.newInstance(mStatus);
        }
        if (MyKey.TYPE_GUIDE == mType) {
            mFragment = GuideFragment.newInstance();
        }
        if (MyKey.TYPE_GOVINFO == mType) {
            mFragment = GovinfoFragment.newInstance();
        }
        if (MyKey.TYPE_YINGYONG == mType) {
            Bundle mBundle = new Bundle();
            mFragment = YingyongFragment.newInstance(mBundle);
            mBundle.putInt("status", y_status);
        }
        if (MyKey.TYPE_TV == mType) {
            mFragment = TvFragment.newInstance();
        }
        if (MyKey.TYPE_NEWS == mType) {
            Bundle mBundle = new Bundle();
            mFragment = AgentWebFragment.getInstance(mBundle);
            mBundle.putString("url_key", mUrl);
        }
        if (MyKey.TYPE_GUANGWEN == mType) {
            mFragment = GuangwenFragment.newInstance();
        }
        if (MyKey.TYPE_WANGLUO == mType) {
            mFragment = WangluoFragment.newInstance();
        }
        // Codes 10000, 10001 and 10002 load fixed addresses in AgentWebFragment. Code 12132
        // behaves like TYPE_NEWS and takes the intent's URL.
        if (mType == 10000) {
            Bundle mBundle = new Bundle();
            mFragment = AgentWebFragment.getInstance(mBundle);
            mBundle.putString("url_key", "http://203.0.113.2:8090/IDB/other/local_video/bofang79.html");
        }
        if (mType == 12132) {
            Bundle mBundle = new Bundle();
            mFragment = AgentWebFragment.getInstance(mBundle);
            mBundle.putString("url_key", mUrl);
        }
        if (mType == 10001) {
            Bundle mBundle = new Bundle();
            mFragment = AgentWebFragment.getInstance(mBundle);
            mBundle.putString("url_key", "http://www.portal.example:8090/IDB/other/local_video");
        }
        if (mType == 10002) {
            Bundle mBundle = new Bundle();
            mFragment = AgentWebFragment.getInstance(mBundle);
            mBundle.putString("url_key", "http://www.portal.example:8090/IDB/other/on_demand/");
        }

        // After a recreation the restored fragment is already in place.
        if (getSupportFragmentManager().findFragmentById(R.id.id_mvp_content_with_toolbar) == null) {
            // mFragment is built on every call, so after a recreation the new instance is simply
            // not attached.
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), mFragment, R.id.id_mvp_content_with_toolbar);
        }
    }


    private void initToolBar() {
        // init toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.id_mvp_toolbar_with_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);//左上角返回箭头
        }
        // The title comes from the first test that matches: the four village sub-types, then the
        // other MyKey types, then y_status 130 to 135, then mTitle. For example, mType TYPE_TV
        // gives "直播点播" whatever y_status is, while an unlisted mType with y_status 133 gives "列车".
        setTitle((mType == MyKey.TYPE_VILLAGE && mStatus == MyKey.T_Village) ? "美丽乡村" : (mType == MyKey.TYPE_VILLAGE && mStatus == MyKey.T_Gongye) ? "靖边工业" :
                (mType == MyKey.TYPE_VILLAGE && mStatus == MyKey.T_Nongye) ? "靖边农业" : (mType == MyKey.TYPE_VILLAGE && mStatus == MyKey.T_shangye) ? "靖边商业" : mType == MyKey.TYPE_GUIDE ? "办事指南" : mType == MyKey.TYPE_GOVINFO ? "政务信息" :
                        mType == MyKey.TYPE_TV ? "直播点播" : mType == MyKey.TYPE_GUANGWEN ? "文广旅游" : mType == MyKey.TYPE_WANGLUO ? "广电网络" : mType == MyKey.TYPE_NEWS ? "靖边新闻" : y_status == 130 ? "物价" :
                                y_status == 131 ? "单车" : y_status == 132 ? "客运" : y_status == 133 ? "列车" : y_status == 134 ? "阅读" : y_status==135? "更多" : mTitle);

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        // The up arrow enabled in initToolBar arrives as android.R.id.home and closes this screen;
        // other items go to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }


}
