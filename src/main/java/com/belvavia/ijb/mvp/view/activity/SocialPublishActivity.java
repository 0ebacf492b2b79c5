/*
 * Shows a toolbar screen that hosts SocialPublishFragment and binds a SocialPublishPresenter to
 * it. initView first sets up the toolbar with an up arrow and the title "发布". It then reuses a
 * fragment already in the container, or adds a new one. Pressing the up arrow finishes the
 * activity; every other menu item goes to the default handling.
 */
package com.belvavia.ijb.mvp.view.activity;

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
import com.belvavia.ijb.mvp.presenter.SocialPublishPresenter;
import com.belvavia.ijb.mvp.view.fragment.page1.SocialPublishFragment;

public class SocialPublishActivity extends BaseActivity implements SwipeBackable, Statusable {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mvp_frame_with_toolbar_layout);

    }

    @Override
    public void initView() {
        initToolBar();

        // If the fragment manager already holds a fragment in this container, for example after
        // the activity is recreated, it is reused instead of being added a second time.
        SocialPublishFragment fragment = (SocialPublishFragment) getSupportFragmentManager().findFragmentById(R.id.id_mvp_content_with_toolbar);
        if(fragment == null){
            //初始化Fragment
            fragment = SocialPublishFragment.newInstance();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(),fragment,R.id.id_mvp_content_with_toolbar);
        }
        // A presenter is created on every initView call, including when the fragment was reused.
        new SocialPublishPresenter(fragment);
    }

    private void initToolBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.id_mvp_toolbar_with_toolbar);

        // The toolbar must be installed as the support action bar before getSupportActionBar can
        // return it for the settings below.
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        setTitle("发布");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        // Only the home (up) item is handled here, and it returns true; other items return
        // whatever the superclass returns.
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }
}
