/*
 * Contract for account operations: login, question lookup, password change, registration, and
 * profile reads and edits. getQuestion and updatePassword work by user name. The profile read and
 * the four setters are keyed by the integer customer id, and the setters share
 * OnInfoUpdateListener.
 */
package com.belvavia.ijb.mvp.model.biz;

import com.belvavia.ijb.mvp.model.bean.User;
import com.belvavia.ijb.mvp.model.listener.UserL;

public interface UserBiz {
    public void login(String userName, String password, UserL.OnLoginListener onLoginListener);

    public void getQuestion(String userName, UserL.OnGetQuestionListener onGetQuestionListener);

    /**
     * Both security answers are sent together with the new password.
     */
    public void updatePassword(String userName, String answerA, String answerB, String newPassword, UserL.OnPasswordUpdateListener onPasswordUpdateListener);

    public void register(User user, UserL.OnRegisterListener onRegisterListener);

    public void getSimpleUserInfo(int customerId, UserL.OnGetSimpleInfoListener onGetSimpleInfoListener);

    /**
     * Takes the head image as a path string, not as file data.
     */
    public void updateHead(int customerId, String path, UserL.OnInfoUpdateListener onInfoUpdateListener);

    public void updateUsername(int customerId, String username, UserL.OnInfoUpdateListener onInfoUpdateListener);

    public void updateGender(int customerId, int sex, UserL.OnInfoUpdateListener onInfoUpdateListener);

    public void updateDesc(int customerId, String desc, UserL.OnInfoUpdateListener onInfoUpdateListener);
}
