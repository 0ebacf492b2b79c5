/*
 * Hosts a RecommendFragment under a toolbar for one category code taken from the Intent extra
 * key_rec_type, which defaults to 110. initView reads the code, sets up the toolbar and its title,
 * reuses the fragment already in the container or adds a new one, and then builds a
 * RecommendListPresenter around it. The toolbar's up arrow closes the activity.
 */
package com.belvavia.ijb.mvp.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.belvavia.ijb.R;
import com.belvavia.ijb.common.app.BaseActivity;
import com.belvavia.ijb.common.app.Statusable;
import com.belvavia.ijb.common.app.SwipeBackable;
import com.belvavia.ijb.common.util.ActivityUtils;
import com.belvavia.ijb.mvp.presenter.RecommendListPresenter;
import com.belvavia.ijb.mvp.view.fragment.page2.RecommendFragment;

public class RecommendActivity extends BaseActivity implements SwipeBackable, Statusable {
    private int mStatus;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mvp_frame_with_toolbar_layout);
    }

    @Override
    public void initView(Intent intent) {
        // The code has to be read before initToolBar, which picks the title from mStatus.
        mStatus = intent.getIntExtra("key_rec_type",110);
        initToolBar();

        FragmentManager fragmentManager = getSupportFragmentManager();
        RecommendFragment recommendFragment = (RecommendFragment)
                fragmentManager.findFragmentById(R.id.id_mvp_content_with_toolbar);
        // A fragment already in the container, such as one restored after recreation, is kept, so
        // no second copy is added.
        if (recommendFragment == null) {
            recommendFragment = RecommendFragment.newInstance(mStatus);
            ActivityUtils.addFragmentToActivity(
                    fragmentManager, recommendFragment, R.id.id_mvp_content_with_toolbar);
        }
        // The presenter is built against the fragment, and the activity keeps no reference to it.
        new RecommendListPresenter(recommendFragment);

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
        // Codes 110 to 116 each name a category. Any other value, such as 117 or 0, falls through
        // to 教育培训.
        String title = mStatus==110?"健康养生":
                mStatus==111?"家政服务":
                        mStatus==112?"装饰广告":
                                mStatus==113?"婚庆摄影":
                                        mStatus==114?"休闲娱乐":
                                                mStatus==115?"商务服务":
                                                        mStatus==116?"汽车服务":
                                                                "教育培训";
        setTitle(title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        // android.R.id.home is the up arrow enabled in initToolBar. Selecting it finishes the
        // activity and reports the click as handled.
        if (item.getItemId() == android.R.id.home) {
            finish();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }
}
