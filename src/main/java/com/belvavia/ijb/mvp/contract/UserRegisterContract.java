/*
 * Sets out a sign-up screen. The View supplies the account, the password twice, a username, two
 * questions and two answers, and goLogin receives the account and password. The Presenter has only
 * start and finish.
 */
package com.belvavia.ijb.mvp.contract;

import com.belvavia.ijb.common.config.PopOfInput;
import com.belvavia.ijb.mvp.contract.base.BaseView;

public class UserRegisterContract {

    public interface View extends BaseView<Presenter> {

        void showLoading();

        void hideLoading();

        void showMessage(String message, PopOfInput popOfInput);

        String getAccount();

        String getPassword();

        String getConfirmPassword();

        String getUsername();

        String getQuestionA();

        String getQuestionB();

        String getAnswerA();

        String getAnswerB();

        void goLogin(String account, String password);

    }

    public interface Presenter extends com.belvavia.ijb.mvp.contract.base.BasePresenter {
    }
}
