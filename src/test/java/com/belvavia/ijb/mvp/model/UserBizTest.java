package com.belvavia.ijb.mvp.model;

import com.belvavia.ijb.Wait;
import com.belvavia.ijb.common.config.PopOfInput;
import com.belvavia.ijb.mvp.model.bean.User;
import com.belvavia.ijb.mvp.model.bizimpl.UserBizImpl;
import com.belvavia.ijb.mvp.model.listener.UserL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Date;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Accounts through UserBizImpl, as the login, register, find-password and profile presenters
 * call it, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class UserBizTest {

    private final UserBizImpl biz = UserBizImpl.getInstance();

    public static String newTel() {
        return "138" + (10000000 + new Random().nextInt(89999999));
    }

    /** Registers a user with questions "qa"/"qb" and answers "aa"/"ab"; returns the login result. */
    public static User registerAndLogin(String tel, String password) {
        User user = new User("tester", password, "qa", "qb", "aa", "ab", "", tel, 0, "", 0, new Date());
        assertEquals(tel, register(user));
        Object result = login(tel, password);
        assertTrue(String.valueOf(result), result instanceof User);
        return (User) result;
    }

    /** @return the account on success, the user on a third-party login, else the PopOfInput */
    static Object register(User user) {
        final AtomicReference<Object> got = new AtomicReference<Object>();
        UserBizImpl.getInstance().register(user, new UserL.OnRegisterListener() {
            @Override
            public void onSuccess(String account, String key) {
                got.set(account);
            }

            @Override
            public void on3loginSuccess(User user) {
                got.set(user);
            }

            @Override
            public void onFailed(String msg, PopOfInput type) {
                got.set(type);
            }
        });
        return Wait.value(got);
    }

    static Object login(String tel, String password) {
        final AtomicReference<Object> got = new AtomicReference<Object>();
        UserBizImpl.getInstance().login(tel, password, new UserL.OnLoginListener() {
            @Override
            public void onSuccess(User user) {
                got.set(user);
            }

            @Override
            public void onFailed(String msg, PopOfInput type) {
                got.set(type);
            }
        });
        return Wait.value(got);
    }

    private Object updatePassword(String tel, String answerA, String answerB, String password) {
        final AtomicReference<Object> got = new AtomicReference<Object>();
        biz.updatePassword(tel, answerA, answerB, password, new UserL.OnPasswordUpdateListener() {
            @Override
            public void onSuccess() {
                got.set("success");
            }

            @Override
            public void onUserNotExist() {
                got.set("not exist");
            }

            @Override
            public void onWrongAnswer() {
                got.set("wrong answer");
            }

            @Override
            public void onFailed() {
                got.set("failed");
            }
        });
        return Wait.value(got);
    }

    private Object getQuestion(String tel) {
        final AtomicReference<Object> got = new AtomicReference<Object>();
        biz.getQuestion(tel, new UserL.OnGetQuestionListener() {
            @Override
            public void onSuccess(String questionA, String questionB) {
                got.set(questionA + "/" + questionB);
            }

            @Override
            public void onFailed(String msg, PopOfInput type) {
                got.set(type);
            }
        });
        return Wait.value(got);
    }

    private User getInfo(int userId) {
        final AtomicReference<Object> got = new AtomicReference<Object>();
        biz.getSimpleUserInfo(userId, new UserL.OnGetSimpleInfoListener() {
            @Override
            public void onSuccess(User user) {
                got.set(user);
            }

            @Override
            public void onFailed(String msg, PopOfInput type) {
                got.set(type);
            }
        });
        return (User) Wait.value(got);
    }

    private static class Update implements UserL.OnInfoUpdateListener {
        final AtomicReference<Object> got = new AtomicReference<Object>();

        @Override
        public void onSuccess() {
            got.set("success");
        }

        @Override
        public void onFailed(String msg, PopOfInput type) {
            got.set(type);
        }

        Object result() {
            return Wait.value(got);
        }
    }

    @Test
    public void registerLogsInAndRefusesATakenTelOrWrongPassword() {
        String tel = newTel();
        User user = registerAndLogin(tel, "pass_1");
        assertEquals(tel, user.getTel());
        assertTrue(user.getId() > 0);
        assertNull(user.getPassword());

        User again = new User("other", "pass_2", "q", "q", "a", "a", "", tel, 0, "", 0, new Date());
        assertEquals(PopOfInput.USER_ACCOUNT, register(again));
        assertEquals(PopOfInput.USER_PASSWORD, login(tel, "pass_2"));
        assertEquals(PopOfInput.USER_ACCOUNT, login(newTel(), "pass_1"));
    }

    @Test
    public void thirdPartySignUpCreatesTheUserOnceAndLogsIn() {
        String openId = "OPENID" + newTel();
        User third = new User("qq", openId, "FFFFFF", "FFFFFF", "FFFFFF", "FFFFFF", "", "19900000000",
                1, "", 123, new Date());
        User first = (User) register(third);
        User second = (User) register(third);
        assertTrue(first.getId() > 0);
        assertEquals(first.getId(), second.getId());
        assertEquals("qq", second.getUsername());
    }

    @Test
    public void passwordIsResetOnlyWithTheRightAnswers() {
        String tel = newTel();
        registerAndLogin(tel, "old_1");

        assertEquals("qa/qb", getQuestion(tel));
        assertEquals(PopOfInput.USER_ACCOUNT, getQuestion(newTel()));

        assertEquals("wrong answer", updatePassword(tel, "aa", "wrong", "new_1"));
        assertEquals("not exist", updatePassword(newTel(), "aa", "ab", "new_1"));
        assertEquals("success", updatePassword(tel, "aa", "ab", "new_1"));
        assertEquals(PopOfInput.USER_PASSWORD, login(tel, "old_1"));
        assertTrue(login(tel, "new_1") instanceof User);
    }

    @Test
    public void profileUpdatesAndHeadUploadShowInTheUserInfo() throws Exception {
        int id = registerAndLogin(newTel(), "pass_1").getId();

        Update name = new Update();
        biz.updateUsername(id, "newname", name);
        assertEquals("success", name.result());
        Update desc = new Update();
        biz.updateDesc(id, "hello", desc);
        assertEquals("success", desc.result());
        Update gender = new Update();
        biz.updateGender(id, 2, gender);
        assertEquals("success", gender.result());

        File head = File.createTempFile("head", ".png");
        FileOutputStream out = new FileOutputStream(head);
        out.write(new byte[]{1, 2, 3, 4});
        out.close();
        Update upload = new Update();
        biz.updateHead(id, head.getPath(), upload);
        assertEquals("success", upload.result());

        User user = getInfo(id);
        assertEquals("newname", user.getUsername());
        assertEquals("hello", user.getDesc());
        assertEquals(2, user.getGender());
        assertNotNull(user.getHeadUrl());
        InputStream in = new URL(user.getHeadUrl()).openStream();
        byte[] served = new byte[8];
        assertEquals(4, in.read(served));
        in.close();

        // a head file that is gone is refused before anything is sent
        Update missing = new Update();
        biz.updateHead(id, new File(head.getParent(), "gone.png").getPath(), missing);
        assertEquals(PopOfInput.DEFAULT, missing.result());
    }
}
