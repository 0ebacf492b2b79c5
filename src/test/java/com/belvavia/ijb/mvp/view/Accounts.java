/*
 * Test helper that creates accounts on the server through the UserBizImpl singleton and turns its
 * callbacks into values the test can read. Each listener writes its result into one shared
 * AtomicReference, and Wait.value reads that result back. registerAndLogin runs two calls in
 * order, register and then login, and clears the reference between them. newTel supplies a fresh
 * phone number for each new account.
 */
package com.belvavia.ijb.mvp.view;

import com.belvavia.ijb.Wait;
import com.belvavia.ijb.common.config.PopOfInput;
import com.belvavia.ijb.mvp.model.bean.User;
import com.belvavia.ijb.mvp.model.bizimpl.UserBizImpl;
import com.belvavia.ijb.mvp.model.listener.UserL;

import java.util.Date;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;

/**
 * New accounts the server knows, registered and logged in through UserBizImpl.
 */
final class Accounts {

    private Accounts() {
    }

    static String newTel() {
        // Appends eight digits to "138": 10000000 plus a value from 0 to 89999998 ranges from
        // 10000000 to 99999998. For example, nextInt returning 5 gives "13810000005".
        return "138" + (10000000 + new Random().nextInt(89999999));
    }

    /** Registers name at tel with questions "qa"/"qb" and answers "aa"/"ab"; returns the logged-in user. */
    static User registerAndLogin(String name, String tel, String password) {
        final AtomicReference<Object> got = new AtomicReference<Object>();
        User user = new User(name, password, "qa", "qb", "aa", "ab", "", tel, 0, "", 0, new Date());
        UserBizImpl.getInstance().register(user, new UserL.OnRegisterListener() {
            public void onSuccess(String account, String key) {
                got.set(account);
            }

            public void on3loginSuccess(User user) {
            }

            public void onFailed(String msg, PopOfInput type) {
                // A failure stores the PopOfInput type instead of an account string, so the
                // assertEquals against tel below fails and reports that type.
                got.set(type);
            }
        });
        assertEquals(tel, Wait.value(got));
        // Clearing the reference keeps the account string from registration from being read as the
        // result of the login.
        got.set(null);
        UserBizImpl.getInstance().login(tel, password, new UserL.OnLoginListener() {
            public void onSuccess(User user) {
                got.set(user);
            }

            public void onFailed(String msg, PopOfInput type) {
                got.set(type);
            }
        });
        // If login fails, the stored value is a PopOfInput, and this cast throws a
        // ClassCastException instead of returning a user.
        return (User) Wait.value(got);
    }
}
