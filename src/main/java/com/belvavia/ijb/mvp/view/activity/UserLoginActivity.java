package com.belvavia.ijb.mvp.view.activity;

import android.content.Intent;

import com.belvavia.ijb.mvp.presenter.UserLoginPresenter;
import com.belvavia.ijb.mvp.view.fragment.UserLoginFragment;

/**
 * 登录界面：UserLoginFragment 与 UserLoginPresenter。
 */
public class UserLoginActivity extends MvpFrameActivity<UserLoginFragment> {

    @Override
    protected String getToolbarTitle() {
        return "登录";
    }

    @Override
    protected UserLoginFragment newFragment() {
        return UserLoginFragment.newInstance();
    }

    @Override
    protected void newPresenter(UserLoginFragment fragment) {
        new UserLoginPresenter(fragment);
    }

    /**
     * QQ 登录由 Tencent 以本界面发起，其结果交给 fragment；fragment 自己发起的请求由 super 分发。
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode & 0xffff0000) == 0) {
            mFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
