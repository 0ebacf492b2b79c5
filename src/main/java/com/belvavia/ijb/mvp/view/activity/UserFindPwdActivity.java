package com.belvavia.ijb.mvp.view.activity;

import com.belvavia.ijb.mvp.presenter.UserFindPwdPresenter;
import com.belvavia.ijb.mvp.view.fragment.page2.UserFindPwdFragment;

/**
 * 找回密码界面：UserFindPwdFragment 与 UserFindPwdPresenter。
 */
public class UserFindPwdActivity extends MvpFrameActivity<UserFindPwdFragment> {

    @Override
    protected String getToolbarTitle() {
        return "找回密码";
    }

    @Override
    protected UserFindPwdFragment newFragment() {
        return UserFindPwdFragment.newInstance();
    }

    @Override
    protected void newPresenter(UserFindPwdFragment fragment) {
        new UserFindPwdPresenter(fragment);
    }
}
