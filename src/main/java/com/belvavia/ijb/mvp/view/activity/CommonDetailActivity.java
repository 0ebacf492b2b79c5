/*
 * Shows the detail screen for one list item: the item's type code and its parcelable bean arrive
 * in the launching intent. initData maps the code to a detail fragment and a title, initToolBar
 * applies the title, and initView then puts the fragment in the toolbar layout's content area. Two
 * codes instead hand off to BrowserActivity and finish without showing a fragment. The toolbar's
 * up arrow simply finishes the activity.
 */
package com.belvavia.ijb.mvp.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.belvavia.ijb.R;
import com.belvavia.ijb.common.app.BaseActivity;
import com.belvavia.ijb.common.app.Statusable;
import com.belvavia.ijb.common.app.SwipeBackable;
import com.belvavia.ijb.common.config.MyKey;
import com.belvavia.ijb.mvp.model.bean.Appliance;
import com.belvavia.ijb.mvp.model.bean.CV;
import com.belvavia.ijb.mvp.model.bean.Car;
import com.belvavia.ijb.mvp.model.bean.GovInfo;
import com.belvavia.ijb.mvp.model.bean.Guide;
import com.belvavia.ijb.mvp.model.bean.House;
import com.belvavia.ijb.mvp.model.bean.Job;
import com.belvavia.ijb.mvp.model.bean.LF;
import com.belvavia.ijb.mvp.model.bean.Store;
import com.belvavia.ijb.mvp.model.bean.Village;
import com.belvavia.ijb.mvp.view.fragment.GuideDetailFragment;
import com.belvavia.ijb.mvp.view.fragment.VillageDetailFragment;
import com.belvavia.ijb.mvp.view.fragment.page2.GovInfoDetailFragment;
import com.belvavia.ijb.mvp.view.fragment.page2.detail.ApplianceInfoDetailFragment;
import com.belvavia.ijb.mvp.view.fragment.page2.detail.ApplianceNeedDetailFragment;
import com.belvavia.ijb.mvp.view.fragment.page2.detail.CarInfoDetailFragment;
import com.belvavia.ijb.mvp.view.fragment.page2.detail.CarNeedDetailFragment;
import com.belvavia.ijb.mvp.view.fragment.page2.detail.CvDetailFragment;
import com.belvavia.ijb.mvp.view.fragment.page2.detail.HouseInfoDetailFragment;
import com.belvavia.ijb.mvp.view.fragment.page2.detail.HouseNeedDetailFragment;
import com.belvavia.ijb.mvp.view.fragment.page2.detail.JobDetailFragment;
import com.belvavia.ijb.mvp.view.fragment.page2.detail.LFDetailFragment;
import com.belvavia.ijb.mvp.view.fragment.page2.detail.StoreDetailFragment;

public class CommonDetailActivity extends BaseActivity implements SwipeBackable, Statusable {
    /**
     * Set only by initData; stays null for codes 104 and 106 and for any code the switch does not
     * list.
     */
    private Fragment mFragment;
    /**
     * Toolbar title: a fixed Chinese caption, unless the item is a village, whose name is used.
     */
    private String mTitle;
    /**
     * Item type code read from the key_item_type extra; initView checks it to decide whether a
     * fragment is shown.
     */
    private int mType;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mvp_frame_with_toolbar_layout);
    }

    @Override
    public void initView() {
        // initData must run first, because initToolBar reads mTitle and the transaction below
        // needs mFragment.
        initData(getIntent());
        initToolBar();
        // 104 and 106 open the browser and finish, so no fragment is shown
        if(this.mType != MyKey.TYPE_NEWS && this.mType != MyKey.TYPE_WANGLUO)
        {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            // replace rather than add, so the content area holds just this one detail fragment.
            transaction.replace(R.id.id_mvp_content_with_toolbar, mFragment);
            transaction.commit();
        }
    }

    private void initData(Intent intent) {
        // A missing type extra defaults to 100, so such an intent is treated as a village and must
        // still carry a Village bean under key_item_bean.
        mType = intent.getIntExtra("key_item_type", MyKey.TYPE_VILLAGE);
        mTitle = "详细信息";
        switch (mType) {
            // Paired codes share one fragment class: 11 and 12 both open HouseInfoDetailFragment
            // with a House bean, and 13/14, 41/42 and 51/52 work the same way for their own
            // classes. The bean type stored under key_item_bean must match the code's case.
            case 11:
            case 12:
                House house_info = intent.getParcelableExtra("key_item_bean");
                mFragment = HouseInfoDetailFragment.newInstance(house_info);
                break;
            case 13:
            case 14:
                House house_need = intent.getParcelableExtra("key_item_bean");
                mFragment = HouseNeedDetailFragment.newInstance(house_need);
                break;
            case 21:
                Car car_info = intent.getParcelableExtra("key_item_bean");
                mFragment = CarInfoDetailFragment.newInstance(car_info);
                break;
            case 22:
                Car car_need = intent.getParcelableExtra("key_item_bean");
                mFragment = CarNeedDetailFragment.newInstance(car_need);
                break;
            case 31:
                Appliance appliance_info = intent.getParcelableExtra("key_item_bean");
                mFragment = ApplianceInfoDetailFragment.newInstance(appliance_info);
                break;
            case 32:
                Appliance appliance_need = intent.getParcelableExtra("key_item_bean");
                mFragment = ApplianceNeedDetailFragment.newInstance(appliance_need);
                break;
            case 41:
            case 42:
                LF lf = intent.getParcelableExtra("key_item_bean");
                mFragment = LFDetailFragment.newInstance(lf);
                break;
            case 51:
            case 52:
                Store store_transfer = intent.getParcelableExtra("key_item_bean");
                mFragment = StoreDetailFragment.newInstance(store_transfer);
                break;
            case 61:
                CV cv = intent.getParcelableExtra("key_item_bean");
                mFragment = CvDetailFragment.newInstance(cv);
                break;
            case 62:
                Job job = intent.getParcelableExtra("key_item_bean");
                mFragment = JobDetailFragment.newInstance(job);
                break;
            case MyKey.TYPE_VILLAGE:
                Village village = intent.getParcelableExtra("key_item_bean");
                // Only this case replaces the default title; the bean must be present, since
                // getName is called on it before the fragment is built.
                mTitle = village.getName();
                mFragment = VillageDetailFragment.newInstance(village);
                break;
            case MyKey.TYPE_GUIDE:
                Guide guide =intent.getParcelableExtra("key_item_bean");
                mFragment = GuideDetailFragment.newInstance(guide);
                break;
            case MyKey.TYPE_GOVINFO:
                GovInfo govinfo = intent.getParcelableExtra("key_item_bean");
                mFragment = GovInfoDetailFragment.newInstance(govinfo);
                break;
            case MyKey.TYPE_NEWS:
                // Opens a fixed page in BrowserActivity and finishes, ignoring any bean in the
                // intent.
                Intent i = new Intent(this,BrowserActivity.class);
                i.putExtra("key_browser_url","http://203.0.113.10:8090/blog/new.html");
                startActivity(i);
                finish();
                break;
            case MyKey.TYPE_WANGLUO:
                // The address comes from the URL string extra rather than key_item_bean; after
                // finishing, control falls through to default, which only breaks.
                String url = intent.getStringExtra("URL");
                Intent in = new Intent(this,BrowserActivity.class);
                in.putExtra("key_browser_url",url);
                startActivity(in);
                finish();
            default:
                break;
        }
    }

    /**
     * Uses the toolbar from the shared layout as the action bar; onOptionsItemSelected handles the
     * home-as-up arrow enabled here.
     */
    private void initToolBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.id_mvp_toolbar_with_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // initData has already filled mTitle, so the toolbar shows either the village name or the
        // fixed caption.
        setTitle(mTitle);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        // The up arrow just finishes this screen; other items go to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }
}
