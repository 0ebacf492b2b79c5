/*
 * Sets out a password recovery screen. The View supplies an account, two answers and the new
 * password typed twice, shows two questions through showInput, and can go to login. The Presenter
 * has only start and finish.
 */
package com.belvavia.ijb.mvp.contract;

import com.belvavia.ijb.common.config.PopOfInput;
import com.belvavia.ijb.mvp.contract.base.BaseView;

public class UserFindPwdContract {

    public interface View extends BaseView<Presenter> {

        void showLoading();

        void hideLoading();

        void showMessage(String message, PopOfInput popOfInput);

        String getAccount();

        String getAnswerA();

        String getAnswerB();

        String getNewPassword();

        String getConfirmNewPassword();

        void showInput(String questionA, String questionB);

        void goLogin();

    }

    public interface Presenter extends com.belvavia.ijb.mvp.contract.base.BasePresenter {

    }
}
