/*
 * Shows a CityServiceFragment for one kind of service under a toolbar titled for that kind.
 * initView reads key_cys_type, sets up the toolbar, reuses the fragment already in the container
 * or adds a new one, and then builds a CysListPresenter for it. The toolbar's up arrow finishes
 * the activity.
 */
package com.belvavia.ijb.mvp.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.belvavia.ijb.R;
import com.belvavia.ijb.common.app.BaseActivity;
import com.belvavia.ijb.common.app.Statusable;
import com.belvavia.ijb.common.app.SwipeBackable;
import com.belvavia.ijb.common.util.ActivityUtils;
import com.belvavia.ijb.mvp.model.bean.CityService;
import com.belvavia.ijb.mvp.presenter.CysListPresenter;
import com.belvavia.ijb.mvp.view.fragment.page2.CityServiceFragment;

/**
 * The type City service activity.
 */
public class CityServiceActivity extends BaseActivity
        implements SwipeBackable,Statusable {

    private int mType;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mvp_frame_with_toolbar_layout);
    }

    @Override
    public void initView(Intent intent) {
        // Without the extra, the screen shows the KUAI_DI service with the title "快递".
        mType = intent.getIntExtra("key_cys_type", CityService.KUAI_DI);
        initToolBar();
        CityServiceFragment cityServiceFragment =
                (CityServiceFragment) getSupportFragmentManager().findFragmentById(R.id.id_mvp_content_with_toolbar);
        // A fragment is created only when the container is empty, so after a recreation the
        // restored instance is kept instead of a new one.
        if (null == cityServiceFragment) {
            cityServiceFragment = CityServiceFragment.newInstance(mType);
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), cityServiceFragment, R.id.id_mvp_content_with_toolbar);
        }

        // Create the presenter
        new CysListPresenter(cityServiceFragment);
    }

    private void initToolBar() {
        // init toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.id_mvp_toolbar_with_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if(null != actionBar) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);//左上角返回箭头
        }
        // The first match wins: for example, KAI_SUO gives "开锁", and any type not listed gives
        // "更多".
        setTitle(mType == CityService.KUAI_DI ? "快递" : mType == CityService.WAI_MAI ? "外卖" : mType == CityService.DAI_JIA ? "代驾" :
                mType == CityService.PAO_TUI ? "跑腿": mType == CityService.KAI_SUO ? "开锁" :mType == CityService.SONG_SHUI ? "送水":mType == CityService.KUAN_DAI ? "宽带报修" :"更多");
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }


}
