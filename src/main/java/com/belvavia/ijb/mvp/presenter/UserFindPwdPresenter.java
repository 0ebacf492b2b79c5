/*
 * Drives a two-stage password recovery form. On the first submission it validates the phone number
 * and fetches two security questions. On the second it validates the answers and the new password
 * and asks the user layer to change the password. The isGetQuestion flag picks the stage: start()
 * first runs isReadySubmit() for the current stage and only then submit(), which branches on the
 * same flag. The flag turns true only when the question lookup succeeds while the view is still
 * active, so a failed lookup leaves the form in stage one.
 */
package com.belvavia.ijb.mvp.presenter;

import com.belvavia.ijb.common.config.PopOfInput;
import com.belvavia.ijb.common.util.S;
import com.belvavia.ijb.common.util.ValidatorUtils;
import com.belvavia.ijb.mvp.contract.UserFindPwdContract;
import com.belvavia.ijb.mvp.model.biz.UserBiz;
import com.belvavia.ijb.mvp.model.bizimpl.UserBizImpl;
import com.belvavia.ijb.mvp.model.listener.UserL;

/**
 * @Description 找回密码Presenter接口实现
 * @PackageName com.belvavia.ijb.mvp.presenter
 * @ClassName UserFindPwdPresenter
 */
public class UserFindPwdPresenter implements UserFindPwdContract.Presenter {

    /**
     * Set in the constructor and cleared by finish(). Each async callback checks it for null and
     * isActive() before touching the view.
     */
    private UserFindPwdContract.View mUserFindPwdView;

    /**
     * Stage flag: false until the security questions are fetched. The only assignment after
     * construction sets it to true, so the form never returns to stage one.
     */
    private boolean isGetQuestion = false;

    public UserFindPwdPresenter(UserFindPwdContract.View userFindPwdView) {
        mUserFindPwdView = userFindPwdView;

        // Hands this presenter to the view through setPresenter, before any call to start() can
        // reach it.
        mUserFindPwdView.setPresenter(this);
    }

    @Override
    public void start() {
        // When validation fails, isReadySubmit() has already shown a message on the relevant
        // field, so nothing further happens.
        if (isReadySubmit()) {
            // 提交
            submit();
        }
    }

    private void submit() {
        // For example, a first tap with a valid number goes to getQuestion(). After its onSuccess
        // sets the flag, the next tap goes to updatePassword().
        if (!isGetQuestion) {
            // 获取问题
            getQuestion();
        } else {
            // 修改密码
            updatePassword();
        }
    }

    private void updatePassword() {
        UserBiz userBiz = UserBizImpl.getInstance();
        // The phone number is read from the view again, so if it was edited after stage one, the
        // new value is sent. isReadySubmit() has re-checked it with isHandset.
        String tel = mUserFindPwdView.getAccount();         // 手机号
        String answerA = mUserFindPwdView.getAnswerA();     // 密保问题答案1
        String answerB = mUserFindPwdView.getAnswerB();     // 密保问题答案2
        String newPassword = mUserFindPwdView.getNewPassword(); // 新密码

        // Whichever of the four callbacks runs hides this indicator, but only while the view is
        // still active.
        mUserFindPwdView.showLoading();

        userBiz.updatePassword(
                tel,
                answerA,
                answerB,
                newPassword,
                new UserL.OnPasswordUpdateListener() {
                    @Override
                    public void onSuccess() {
                        /**
                         * 密码修改成功
                         */
                        if (mUserFindPwdView != null && mUserFindPwdView.isActive()) {
                            mUserFindPwdView.hideLoading();

                            // 提示密码修改成功
                            mUserFindPwdView.showMessage("修改密码成功", PopOfInput.DEFAULT);
                            // On success the message is shown and the view is sent to login right
                            // away.
                            mUserFindPwdView.goLogin();
                        }
                    }

                    // Each outcome from the user layer maps to its own fixed message on the
                    // DEFAULT target.
                    @Override
                    public void onUserNotExist() {
                        /**
                         * 用户不存在
                         */
                        if (mUserFindPwdView != null && mUserFindPwdView.isActive()) {
                            mUserFindPwdView.hideLoading();

                            mUserFindPwdView.showMessage("该用户尚未注册", PopOfInput.DEFAULT);
                        }
                    }

                    @Override
                    public void onFailed() {
                        /**
                         * 验证密保失败
                         */
                        if (mUserFindPwdView != null && mUserFindPwdView.isActive()) {
                            mUserFindPwdView.hideLoading();

                            mUserFindPwdView.showMessage("验证密保失败", PopOfInput.DEFAULT);
                        }
                    }

                    @Override
                    public void onWrongAnswer() {
                        /**
                         * 密保回答错误
                         */
                        if (mUserFindPwdView != null && mUserFindPwdView.isActive()) {
                            mUserFindPwdView.hideLoading();

                            mUserFindPwdView.showMessage("密保问题回答错误", PopOfInput.DEFAULT);
                        }
                    }
                }
        );
    }

    public void getQuestion() {
        UserBiz userBiz = UserBizImpl.getInstance();
        String tel = mUserFindPwdView.getAccount(); // 手机号

        // onSuccess or onFailed hides the indicator.
        mUserFindPwdView.showLoading();

        userBiz.getQuestion(tel, new UserL.OnGetQuestionListener() {
            @Override
            public void onSuccess(String questionA, String questionB) {
                /**
                 * 验证手机号成功，进行后续操作：提示输入密保问题答案和新的密码
                 */

                if (mUserFindPwdView != null && mUserFindPwdView.isActive()) {
                    mUserFindPwdView.hideLoading();

                    // 更新UI
                    mUserFindPwdView.showInput(questionA, questionB);
                    // Set inside the active check, so if the view went inactive first, the next
                    // start() fetches the questions again.
                    isGetQuestion = true;
                }
            }

            @Override
            public void onFailed(String msg, PopOfInput type) {
                if (mUserFindPwdView != null && mUserFindPwdView.isActive()) {
                    mUserFindPwdView.hideLoading();

                    mUserFindPwdView.showMessage(msg, type);
                }
            }
        });
    }

    @Override
    public void finish() {
        // After this the callbacks skip all work. start() and isReadySubmit() read the view
        // without a null check, so they must not run after finish().
        mUserFindPwdView = null;
    }

    /**
     * 是否可以提交
     *
     * @return 当前状态是否可以提交表单
     */
    private boolean isReadySubmit() {

        // Stage one checks only the phone number.
        if (!isGetQuestion) {

            // 未获取问题，验证手机号码

            String tel = mUserFindPwdView.getAccount();

            if (!S.isEmpty(tel)) {

                // Emptiness is tested first, so a blank field and a malformed number get different
                // messages on the account field.
                if (ValidatorUtils.isHandset(tel)) {

                    return true;

                } else {

                    mUserFindPwdView.showMessage("无效的手机号码", PopOfInput.USER_ACCOUNT);
                }

            } else {

                mUserFindPwdView.showMessage("手机号不能为空", PopOfInput.USER_ACCOUNT);
            }

        } else {

            // 已获取问题，验证后续信息
            String tel = mUserFindPwdView.getAccount();
            // Stage two re-checks the phone number, then the answers, the new password and the
            // confirmation, in that order. The first failure shows its message and the method
            // returns false.
            String answerA = mUserFindPwdView.getAnswerA();
            String answerB = mUserFindPwdView.getAnswerB();
            String newPassword = mUserFindPwdView.getNewPassword();
            String confirmNewPassword = mUserFindPwdView.getConfirmNewPassword();

            if (!S.isEmpty(tel)) {

                if (ValidatorUtils.isHandset(tel)) {

                    // Both answers are required, and a single shared message covers either one
                    // missing.
                    if (!S.isEmpty(answerA) && !S.isEmpty(answerB)) {

                        if (!S.isEmpty(newPassword)) {

                            if (!S.isEmpty(confirmNewPassword)) {

                                // Exact comparison. For example, "abc" vs "abd" shows the mismatch
                                // message on the confirm-password field.
                                if (newPassword.equals(confirmNewPassword)) {

                                    return true;

                                } else {
                                    mUserFindPwdView
                                            .showMessage(
                                                    "两次输入的密码不一",
                                                    PopOfInput.USER_CONFIRM_PASSWORD);
                                }

                            } else {
                                mUserFindPwdView.showMessage("请再次输入新密码",
                                        PopOfInput.USER_CONFIRM_PASSWORD);
                            }

                        } else {
                            mUserFindPwdView.showMessage("请填写新密码", PopOfInput.USER_PASSWORD);
                        }

                    } else {

                        mUserFindPwdView.showMessage("请完善密保问题", PopOfInput.DEFAULT);
                    }

                } else {

                    mUserFindPwdView.showMessage("无效的手机号码", PopOfInput.USER_ACCOUNT);
                }

            } else {

                mUserFindPwdView.showMessage("手机号不能为空", PopOfInput.USER_ACCOUNT);
            }
        }

        // Reached by every failing branch, after its message has been shown.
        return false;
    }
}
