/*
 * Sets out a login screen. The View supplies an account and password, shows loading and messages,
 * and moves on through goMain with a User. The Presenter adds QQ and WeChat login entries beside
 * start and finish.
 */
package com.belvavia.ijb.mvp.contract;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.belvavia.ijb.common.config.PopOfInput;
import com.belvavia.ijb.mvp.contract.base.BaseView;
import com.belvavia.ijb.mvp.model.bean.User;

public class UserLoginContract {

    public interface View extends BaseView<Presenter> {

        void showLoading();

        void hideLoading();

        void showMessage(String message, PopOfInput popOfInput);

        String getAccount();

        String getPassword();

        void goMain(User user);

    }

    public interface Presenter extends com.belvavia.ijb.mvp.contract.base.BasePresenter {

        void loginQQ(Activity activity);

        void onActivityResultData(int requestCode, int resultCode, Intent data);

        void weChatLogin(Bundle bundle);
    }
}
