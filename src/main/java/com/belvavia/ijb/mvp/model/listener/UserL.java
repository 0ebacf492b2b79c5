/*
 * Callbacks for user account operations: login, fetching basic info, security questions,
 * registration, and profile and password updates. Every callback here except the password update
 * reports failure with a message and a PopOfInput value.
 */
package com.belvavia.ijb.mvp.model.listener;

import com.belvavia.ijb.common.config.PopOfInput;
import com.belvavia.ijb.mvp.model.bean.User;

public interface UserL {

    interface OnLoginListener {
        void onSuccess(User user);

        void onFailed(String msg, PopOfInput type);
    }

    interface OnGetSimpleInfoListener {
        void onSuccess(User user);

        void onFailed(String msg, PopOfInput type);
    }

    interface OnGetQuestionListener {
        void onSuccess(String questionA, String questionB);

        void onFailed(String msg, PopOfInput type);
    }

    interface OnRegisterListener {
        void onSuccess(String account, String password);

        /**
         * Registration has two success outcomes: onSuccess returns the account and password as
         * strings, while on3loginSuccess returns a User instead.
         */
        void on3loginSuccess(User user);

        void onFailed(String msg, PopOfInput type);
    }

    interface OnInfoUpdateListener {
        void onSuccess();

        void onFailed(String msg, PopOfInput type);
    }

    interface OnPasswordUpdateListener {
        void onSuccess();

        /**
         * Password updates report an unknown user and a wrong answer through their own callbacks,
         * separately from the generic failure.
         */
        void onUserNotExist();

        void onWrongAnswer();

        void onFailed();
    }
}
