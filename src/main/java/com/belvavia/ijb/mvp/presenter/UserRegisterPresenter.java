/*
 * Runs the registration screen. register() reads eight inputs from the view and validates them in
 * order in isReadyRegister. When they pass, it builds a User and calls UserBiz.register; on
 * success it shows "注册成功" and sends the view to login with the account and password returned by
 * the callback. finish() clears the view, so the callbacks check it before use.
 */
package com.belvavia.ijb.mvp.presenter;

import android.text.TextUtils;

import com.belvavia.ijb.common.config.PopOfInput;
import com.belvavia.ijb.common.util.ValidatorUtils;
import com.belvavia.ijb.mvp.contract.UserRegisterContract;
import com.belvavia.ijb.mvp.model.bean.User;
import com.belvavia.ijb.mvp.model.biz.UserBiz;
import com.belvavia.ijb.mvp.model.bizimpl.UserBizImpl;
import com.belvavia.ijb.mvp.model.listener.UserL;

import java.util.Date;

public class UserRegisterPresenter implements UserRegisterContract.Presenter {

    /**
     * Set to null by finish(); the register callbacks check it for null and isActive() first.
     */
    private UserRegisterContract.View mUserRegisterView;

    public UserRegisterPresenter(UserRegisterContract.View userRegisterView) {
        mUserRegisterView = userRegisterView;
        mUserRegisterView.setPresenter(this);
    }

    public void register() {
        UserBiz userBiz = UserBizImpl.getInstance();
        String account = mUserRegisterView.getAccount();
        String username = mUserRegisterView.getUsername();
        String password = mUserRegisterView.getPassword();
        String confirmPassword = mUserRegisterView.getConfirmPassword();
        String questionA = mUserRegisterView.getQuestionA();
        String questionB = mUserRegisterView.getQuestionB();
        String answerA = mUserRegisterView.getAnswerA();
        String answerB = mUserRegisterView.getAnswerB();
        // When validation fails, the failing field's message is already shown and no request is
        // made.
        if (isReadyRegister(account, username, password, confirmPassword, questionA, questionB, answerA, answerB)) {
            mUserRegisterView.showLoading();
            // User arguments in order: username, password, the four security questions and
            // answers, an empty avatar, and the phone number. Fixed values fill the rest, and the
            // creation time is the current date.
            User user = new User(username, password, questionA, questionB, answerA, answerB, "", account, 0, "", 0, new Date());
            userBiz.register(user, new UserL.OnRegisterListener() {
                @Override
                public void onSuccess(String account, String password) {
                    if (mUserRegisterView != null && mUserRegisterView.isActive()) {
                        mUserRegisterView.hideLoading();
                        mUserRegisterView.showMessage("注册成功", PopOfInput.DEFAULT);
                        // goLogin uses the account and password passed to the callback, not the
                        // form values.
                        mUserRegisterView.goLogin(account, password);
                    }
                }

                @Override
                public void on3loginSuccess(User user) {

                }

                @Override
                public void onFailed(String msg, PopOfInput type) {
                    if (mUserRegisterView != null && mUserRegisterView.isActive()) {
                        mUserRegisterView.hideLoading();
                        mUserRegisterView.showMessage(msg, type);
                    }
                }
            });
        }
    }

    @Override
    public void start() {
        register();
    }

    @Override
    public void finish() {
        mUserRegisterView = null;
    }

    /**
     * 验证注册输入是否通过
     *
     * @param account         手机号
     * @param username        用户名
     * @param password        密码
     * @param confirmPassword 确认密码
     * @param questionA       密保问答A
     * @param questionB       密保问答B
     * @param answerA         密保答案A
     * @param answerB         密保答案B
     * @return 是否通过
     */
    private boolean isReadyRegister(String account, String username, String password, String confirmPassword, String questionA, String questionB, String answerA, String answerB) {
        // Order of checks: phone, username, password, confirmation, then the security questions,
        // showing only the first failure. Length is tested before pattern, so an 11-character
        // username gets "用户名不能超过10个字符" even if isUserName would also reject it. Likewise a
        // 21-character password gets the length message before checkPassword runs.
        if (TextUtils.isEmpty(account)) {
            mUserRegisterView.showMessage("手机号不能为空", PopOfInput.USER_ACCOUNT);
        } else if (ValidatorUtils.isHandset(account)) {
            if (TextUtils.isEmpty(username)) {
                mUserRegisterView.showMessage("用户名不能为空", PopOfInput.USER_NAME);
            } else if (username.length() > 10) {
                mUserRegisterView.showMessage("用户名不能超过10个字符", PopOfInput.USER_NAME);
            } else if (ValidatorUtils.isUserName(username)) {
                if (TextUtils.isEmpty(password)) {
                    mUserRegisterView.showMessage("密码不能为空", PopOfInput.USER_PASSWORD);
                } else if (password.length() > 20) {
                    mUserRegisterView.showMessage("密码不能超过20位", PopOfInput.USER_PASSWORD);
                } else if (ValidatorUtils.checkPassword(password)) {
                    if (TextUtils.isEmpty(confirmPassword)) {
                        mUserRegisterView.showMessage("确认密码不能为空", PopOfInput.USER_CONFIRM_PASSWORD);
                    } else if (password.equals(confirmPassword)) {
                        // All four entries are required; if any is empty, one general message
                        // covers them, tagged DEFAULT since no single field is at fault.
                        if (!TextUtils.isEmpty(questionA) && !TextUtils.isEmpty(questionB) && !TextUtils.isEmpty(answerA) && !TextUtils.isEmpty(answerB)) {
                            // Each entry may have up to 20 characters: a 20-character answer
                            // passes and a 21-character one fails.
                            if (questionA.length() <= 20 && questionB.length() <= 20 && answerA.length() <= 20 && answerB.length() <= 20) {
                                return true;
                            } else {
                                mUserRegisterView.showMessage("密保问题或答案不能超过20个字符", PopOfInput.DEFAULT);
                            }
                        } else {
                            mUserRegisterView.showMessage("请完善所有密保问题", PopOfInput.DEFAULT);
                        }
                    } else {
                        mUserRegisterView.showMessage("两次输入的密码不一致", PopOfInput.USER_CONFIRM_PASSWORD);
                    }
                } else {
                    mUserRegisterView.showMessage("密码只能由字母、数字、下划线组成，且开头不能为下划线", PopOfInput.USER_PASSWORD);
                }
            } else {
                mUserRegisterView.showMessage("用户名只能由中文、英文、数字组成", PopOfInput.USER_NAME);
            }
        } else {
            mUserRegisterView.showMessage("无效的手机号", PopOfInput.USER_ACCOUNT);
        }
        return false;
    }
}
