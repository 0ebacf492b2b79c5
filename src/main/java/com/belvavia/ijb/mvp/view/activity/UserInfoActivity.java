package com.belvavia.ijb.mvp.view.activity;

import com.belvavia.ijb.mvp.presenter.UserInfoPresenter;
import com.belvavia.ijb.mvp.view.fragment.UserInfoFragment;

/**
 * 个人信息界面：UserInfoFragment 与 UserInfoPresenter。
 */
public class UserInfoActivity extends MvpFrameActivity<UserInfoFragment> {

    @Override
    protected String getToolbarTitle() {
        return "个人信息";
    }

    @Override
    protected UserInfoFragment newFragment() {
        return UserInfoFragment.newInstance();
    }

    @Override
    protected void newPresenter(UserInfoFragment fragment) {
        new UserInfoPresenter(fragment);
    }
}
