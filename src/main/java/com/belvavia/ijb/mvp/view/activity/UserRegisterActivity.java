package com.belvavia.ijb.mvp.view.activity;

import com.belvavia.ijb.mvp.presenter.UserRegisterPresenter;
import com.belvavia.ijb.mvp.view.fragment.UserRegisterFragment;

/**
 * 注册界面：UserRegisterFragment 与 UserRegisterPresenter；注册成功后把账号和密码交回登录界面。
 */
public class UserRegisterActivity extends MvpFrameActivity<UserRegisterFragment> {

    @Override
    protected String getToolbarTitle() {
        return "注册";
    }

    @Override
    protected UserRegisterFragment newFragment() {
        return UserRegisterFragment.newInstance();
    }

    @Override
    protected void newPresenter(UserRegisterFragment fragment) {
        new UserRegisterPresenter(fragment);
    }
}
