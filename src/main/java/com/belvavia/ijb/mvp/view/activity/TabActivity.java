/*
 * Builds a tabbed screen from the integer type in the intent extra "key_base_bean_type" (default
 * 1). initData fills three lists per type: TabFragments, tab titles and publish-menu labels. Each
 * fragment gets a BaseBeanGetPresenter for a bean class and a two-digit code made of the type and
 * a tab digit. The fragments feed a ViewPager linked to a TabLayout. A publish menu item turns the
 * type and the item index back into a status code for TabPublishActivity, but only when a user is
 * logged in.
 */
package com.belvavia.ijb.mvp.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.belvavia.ijb.R;
import com.belvavia.ijb.common.app.App;
import com.belvavia.ijb.common.app.BaseActivity;
import com.belvavia.ijb.common.app.Statusable;
import com.belvavia.ijb.common.app.SwipeBackable;
import com.belvavia.ijb.mvp.model.bean.Appliance;
import com.belvavia.ijb.mvp.model.bean.CV;
import com.belvavia.ijb.mvp.model.bean.Car;
import com.belvavia.ijb.mvp.model.bean.House;
import com.belvavia.ijb.mvp.model.bean.Job;
import com.belvavia.ijb.mvp.model.bean.LF;
import com.belvavia.ijb.mvp.model.bean.Store;
import com.belvavia.ijb.mvp.presenter.BaseBeanGetPresenter;
import com.belvavia.ijb.mvp.view.fragment.page2.TabFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 带有标题tab切换页
 *
 */

public class TabActivity extends BaseActivity implements SwipeBackable ,Statusable{

    /**
     * mFragments and mTabTitles are read by the same index in the pager adapter, so they must
     * always be the same length and order.
     */
    private List<Fragment> mFragments;//表格Fragment
    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    private List<String> mTabTitles;//TabLayout标题
    /**
     * The menu labels are added in initData; each label's index becomes its menu item id and
     * enters the status code sent to TabPublishActivity.
     */
    private List<String> mMenus;//菜单项
    /**
     * Expected to be 1 to 6; any other value leaves all three lists empty and the title blank.
     */
    private int mType;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_common_tab);
    }


    @Override
    public void initView(Intent intent) {
        mType = intent.getIntExtra("key_base_bean_type",1);
        // initData must fill the lists before initTabLayoutAndViewPager reads them, and before the
        // options menu is built from mMenus.
        initData();
        initToolBar();
        initTabLayoutAndViewPager();
    }

    private void initData() {
        mFragments = new ArrayList<>();
        mMenus = new ArrayList<>();
        mTabTitles = new ArrayList<>();
        // Codes are mType * 10 plus a tab digit; for type 1 the four House tabs get 11 to 14. The
        // same code goes to the fragment and to its presenter.
        if(1 == mType){

            TabFragment fragment = TabFragment.newInstance(11);
            new BaseBeanGetPresenter<>(fragment,House.class,11);
            mFragments.add(fragment);

            fragment = TabFragment.newInstance(12);
            new BaseBeanGetPresenter<>(fragment,House.class,12);
            mFragments.add(fragment);

            fragment = TabFragment.newInstance(13);
            new BaseBeanGetPresenter<>(fragment,House.class,13);
            mFragments.add(fragment);

            fragment = TabFragment.newInstance(14);
            new BaseBeanGetPresenter<>(fragment,House.class,14);
            mFragments.add(fragment);
            mMenus.add("我要出售");
            mMenus.add("我要出租");
            mMenus.add("我要求购");
            mMenus.add("我要求租");
            mTabTitles.add("出售");
            mTabTitles.add("出租");
            mTabTitles.add("求购");
            mTabTitles.add("求租");
        }

        // Type 2 shows Car beans in two tabs, coded 21 and 22.
        if(2 == mType){

            TabFragment fragment = TabFragment.newInstance(21);
            new BaseBeanGetPresenter<>(fragment,Car.class,21);
            mFragments.add(fragment);

            fragment = TabFragment.newInstance(22);
            new BaseBeanGetPresenter<>(fragment,Car.class,22);
            mFragments.add(fragment);
            mMenus.add("我要出售");
            mMenus.add("我要求购");
            mTabTitles.add("出售");
            mTabTitles.add("求购");
        }

        if(3 == mType){
            TabFragment fragment = TabFragment.newInstance(31);
            new BaseBeanGetPresenter<>(fragment,Appliance.class,31);
            mFragments.add(fragment);

            fragment = TabFragment.newInstance(32);
            new BaseBeanGetPresenter<>(fragment,Appliance.class,32);
            mFragments.add(fragment);
            mMenus.add("我要出售");
            mMenus.add("我要求购");
            mTabTitles.add("出售");
            mTabTitles.add("求购");
        }

        // Type 4 shows LF beans, coded 41 and 42.
        if(4 == mType){

            TabFragment fragment = TabFragment.newInstance(41);
            new BaseBeanGetPresenter<>(fragment,LF.class,41);
            mFragments.add(fragment);

            fragment = TabFragment.newInstance(42);
            new BaseBeanGetPresenter<>(fragment,LF.class,42);
            mFragments.add(fragment);
            mMenus.add("我丢东西了");
            mMenus.add("我拾金不昧");
            mTabTitles.add("失物");
            mTabTitles.add("招领");
        }
        if(5 == mType){

            TabFragment fragment = TabFragment.newInstance(51);
            new BaseBeanGetPresenter<>(fragment,Store.class,51);
            mFragments.add(fragment);

            fragment = TabFragment.newInstance(52);
            new BaseBeanGetPresenter<>(fragment,Store.class,52);
            mFragments.add(fragment);
            mMenus.add("我要转让");
            mMenus.add("我要招租");
            mTabTitles.add("转让");
            mTabTitles.add("招租");
        }
        // Type 6 uses two bean classes and adds code 62 (Job) before 61 (CV), so its tab order is
        // 62 then 61.
        if(6 == mType){

            TabFragment fragment = TabFragment.newInstance(62);
            new BaseBeanGetPresenter<>(fragment,Job.class,62);
            mFragments.add(fragment);

            fragment = TabFragment.newInstance(61);
            new BaseBeanGetPresenter<>(fragment,CV.class,61);
            mFragments.add(fragment);
            mMenus.add("我要求职");
            mMenus.add("我要招人");
            mTabTitles.add("职位");
            mTabTitles.add("简历");
        }
    }


    private void initTabLayoutAndViewPager(){
        mTabLayout = (TabLayout) findViewById(R.id.tabLayout);
        mViewPager = (ViewPager) findViewById(R.id.viewPage);

        // Tabs are added by title here. setupWithViewPager later rebuilds the tabs from the
        // adapter's getPageTitle, which returns the same titles.
        for(int i = 0;i < mFragments.size();i ++){
            mTabLayout.addTab(mTabLayout.newTab().setText(mTabTitles.get(i)));
        }

        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mTabTitles.get(position);
            }
        };

        mViewPager.setAdapter(adapter);
        // Keeps up to three pages on each side of the current one. With at most four tabs, every
        // page stays alive once it has been created.
        mViewPager.setOffscreenPageLimit(3);
        // Links tab selection and page swipes, so the two always show the same index.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    private void initToolBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // The title depends only on mType, which initView has already set; an unknown type gives
        // an empty title.
        setTitle(mType == 1 ? "房屋信息" :
                mType == 2 ? "二手车" :
                        mType == 3 ? "二手家电" :
                                mType == 4 ? "失物招领" :
                                        mType == 5 ? "商铺信息" :
                                                mType == 6 ? "人才招聘" : "");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        for(int i = 0; i< mMenus.size(); i ++){
            // Group 1 marks the publish items. The item id and the order both equal the list
            // index, so the ids run from 0 upward.
            menu.add(1, i, i, mMenus.get(i));
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        if(item.getGroupId() == 1){
            // Publishing requires a logged-in user; without one the toast "请先登陆" is shown and no
            // screen opens.
            if(App.getInstance().getUser() != null){
                Intent intent = new Intent(this,TabPublishActivity.class);
                // Example: type 1 with item 1 ("我要出租") gives 1 * 10 + 1 + 1 = 12, the code of the
                // second House tab. Type 6 with item 0 gives 61.
                int type_status = mType * 10 + item.getItemId() + 1;
                intent.putExtra("key_base_bean_status",type_status);
                startActivity(intent);
            }else {
                t("请先登陆");
            }
        }
        // Publish items also reach this check. Their ids are small indices rather than
        // android.R.id.home, so the superclass result is what gets returned for them.
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }
}
