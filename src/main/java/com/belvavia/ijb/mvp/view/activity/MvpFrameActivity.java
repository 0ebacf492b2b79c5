package com.belvavia.ijb.mvp.view.activity;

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
import com.belvavia.ijb.common.util.ActivityUtils;

/**
 * 工具栏下放置一个 MVP fragment 的界面：容器中已有的 fragment 被重用，否则用 newFragment 创建；
 * 每次 initView 都用 newPresenter 为其创建 presenter。工具栏的返回键关闭界面。
 */
public abstract class MvpFrameActivity<F extends Fragment> extends BaseActivity implements SwipeBackable, Statusable {

    protected F mFragment;

    protected abstract String getToolbarTitle();

    protected abstract F newFragment();

    protected abstract void newPresenter(F fragment);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mvp_frame_with_toolbar_layout);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void initView() {
        initToolBar();

        mFragment = (F) getSupportFragmentManager().findFragmentById(R.id.id_mvp_content_with_toolbar);
        if (mFragment == null) {
            mFragment = newFragment();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), mFragment, R.id.id_mvp_content_with_toolbar);
        }
        newPresenter(mFragment);
    }

    private void initToolBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.id_mvp_toolbar_with_toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        setTitle(getToolbarTitle());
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
