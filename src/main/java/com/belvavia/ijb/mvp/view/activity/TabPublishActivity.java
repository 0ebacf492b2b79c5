package com.belvavia.ijb.mvp.view.activity;

import android.support.v4.app.Fragment;

import com.belvavia.ijb.mvp.contract.BaseBeanPublishContract;
import com.belvavia.ijb.mvp.model.bean.Appliance;
import com.belvavia.ijb.mvp.model.bean.BaseBean;
import com.belvavia.ijb.mvp.model.bean.CV;
import com.belvavia.ijb.mvp.model.bean.Car;
import com.belvavia.ijb.mvp.model.bean.House;
import com.belvavia.ijb.mvp.model.bean.Job;
import com.belvavia.ijb.mvp.model.bean.LF;
import com.belvavia.ijb.mvp.model.bean.Store;
import com.belvavia.ijb.mvp.presenter.BaseBeanPublishPresenter;
import com.belvavia.ijb.mvp.view.fragment.page2.ApplianceNeedSalePublishFragment;
import com.belvavia.ijb.mvp.view.fragment.page2.ApplianceSalePublishFragment;
import com.belvavia.ijb.mvp.view.fragment.page2.CarNeedSalePublishFragment;
import com.belvavia.ijb.mvp.view.fragment.page2.CarSalePublishFragment;
import com.belvavia.ijb.mvp.view.fragment.page2.CvPublishFragment;
import com.belvavia.ijb.mvp.view.fragment.page2.HouseNeedSaleOrNeedRentPublishFragment;
import com.belvavia.ijb.mvp.view.fragment.page2.HouseSaleOrRentPublishFragment;
import com.belvavia.ijb.mvp.view.fragment.page2.JobPublishFragment;
import com.belvavia.ijb.mvp.view.fragment.page2.LfPublishFragment;
import com.belvavia.ijb.mvp.view.fragment.page2.StorePublishFragment;

/**
 * 发布分类信息：按 TabActivity 传来的 key_base_bean_status 显示对应的发布表单
 * （房屋 11-14、车辆 21/22、家电 31/32、失物招领 41/42、商铺 51/52、简历 61、招聘 62）。
 */
public class TabPublishActivity extends MvpFrameActivity<Fragment> {

    private int getStatus() {
        return getIntent().getIntExtra("key_base_bean_status", 11);
    }

    @Override
    protected String getToolbarTitle() {
        return "发布";
    }

    @Override
    protected Fragment newFragment() {
        int status = getStatus();
        switch (status) {
            case 13:
            case 14:
                return HouseNeedSaleOrNeedRentPublishFragment.newInstance(status);
            case 21:
                return CarSalePublishFragment.newInstance(status);
            case 22:
                return CarNeedSalePublishFragment.newInstance(status);
            case 31:
                return ApplianceSalePublishFragment.newInstance(status);
            case 32:
                return ApplianceNeedSalePublishFragment.newInstance(status);
            case 41:
            case 42:
                return LfPublishFragment.newInstance(status);
            case 51:
            case 52:
                return StorePublishFragment.newInstance(status);
            case 61:
                return CvPublishFragment.newInstance(status);
            case 62:
                return JobPublishFragment.newInstance(status);
            default:
                return HouseSaleOrRentPublishFragment.newInstance(status);
        }
    }

    @Override
    protected void newPresenter(Fragment fragment) {
        new BaseBeanPublishPresenter<>((BaseBeanPublishContract.View) fragment, getBeanClass());
    }

    private Class<? extends BaseBean> getBeanClass() {
        switch (BaseBean.getType(getStatus())) {
            case 2:
                return Car.class;
            case 3:
                return Appliance.class;
            case 4:
                return LF.class;
            case 5:
                return Store.class;
            case 6:
                return getStatus() == 61 ? CV.class : Job.class;
            default:
                return House.class;
        }
    }
}
