/*
 * Runs the login screen in two ways. Password login reads the phone and password from the view,
 * validates them in isReadyLogin, then calls UserBiz.login and routes to the main screen. QQ login
 * runs loginQQ, the SDK result arriving through onActivityResultData to MyUiListener, then
 * initLoginID, getuserInfo and do3Login. WeChat login gets its profile in a Bundle and calls
 * do3Login directly. Both third-party paths fill mOpenId, mNickName, mHeadUrl (and mGender for QQ)
 * before do3Login reads them, and loginQQ must run before onActivityResultData because it creates
 * mTencent and listener.
 */
package com.belvavia.ijb.mvp.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.belvavia.ijb.common.config.PopOfInput;
import com.belvavia.ijb.common.util.L;
import com.belvavia.ijb.common.util.ValidatorUtils;
import com.belvavia.ijb.mvp.contract.UserLoginContract;
import com.belvavia.ijb.mvp.model.bean.User;
import com.belvavia.ijb.mvp.model.biz.UserBiz;
import com.belvavia.ijb.mvp.model.bizimpl.UserBizImpl;
import com.belvavia.ijb.mvp.model.listener.UserL;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class UserLoginPresenter implements UserLoginContract.Presenter {

    /**
     * Set to null by finish(), so every asynchronous callback checks it for null and isActive()
     * before touching the view.
     */
    private UserLoginContract.View mUserLoginView;

    //QQ互联需要的APPID
    private static final String APP_ID = "YOUR_QQ_APP_ID";
    public static QQAuth mQQAuth;
    private Tencent mTencent;
    /**
     * Created in loginQQ and reused by onActivityResultData to receive the QQ authorization
     * result; null until loginQQ has run.
     */
    IUiListener listener;
    private Activity mActivity;
    /**
     * Third-party profile fields: written by the QQ path or weChatLogin and read together by
     * do3Login.
     */
    private String mOpenId;
    private String mNickName;
    private String mHeadUrl;
    /**
     * 1 for 男, 2 for 女, 0 for anything else; weChatLogin never writes it, so a WeChat login sends
     * 0 or whatever an earlier QQ login left.
     */
    private int mGender;

    public UserLoginPresenter(UserLoginContract.View userLoginView) {
        mUserLoginView = userLoginView;
        // Hands this presenter to the view, so the view can call start(), loginQQ and the other
        // contract methods.
        mUserLoginView.setPresenter(this);
    }

    public void login() {
        UserBiz userBiz = UserBizImpl.getInstance();
        String tel = mUserLoginView.getAccount();
        String password = mUserLoginView.getPassword();
        // When validation fails, isReadyLogin has already shown the message, and no request is
        // sent and no loading indicator is shown.
        if (isReadyLogin(tel, password)) {
            // Loading is shown only after validation; both listener callbacks hide it again.
            mUserLoginView.showLoading();
            userBiz.login(tel, password, new UserL.OnLoginListener() {
                @Override
                public void onSuccess(User user) {
                    if (mUserLoginView != null && mUserLoginView.isActive()) {
                        mUserLoginView.hideLoading();
                        mUserLoginView.goMain(user);
                    }
                }
                @Override
                public void onFailed(String msg, PopOfInput type) {
                    if (mUserLoginView != null && mUserLoginView.isActive()) {
                        mUserLoginView.hideLoading();
                        mUserLoginView.showMessage(msg, type);
                    }
                }
            });

        }
    }

    @Override
    public void start() {
        // Starting this presenter means submitting the password login at once.
        login();
    }

    @Override
    public void finish() {
        mUserLoginView = null;
    }

    /**
     * 验证登录输入是否通过
     * @param account  手机号
     * @param password 密码
     * @return 是否通过
     */
    private boolean isReadyLogin(String account, String password) {
        // Checks stop at the first failure and tag the message with the field to point at. For
        // example, account "abc" is not empty but fails isHandset, so "无效的手机号" goes to
        // USER_ACCOUNT and the password is never examined.
        if (TextUtils.isEmpty(account)) {
            mUserLoginView.showMessage("手机号码不能为空", PopOfInput.USER_ACCOUNT);
        } else if (ValidatorUtils.isHandset(account)) {
            if (TextUtils.isEmpty(password)) {
                mUserLoginView.showMessage("密码不能为空", PopOfInput.USER_PASSWORD);
            } else if (ValidatorUtils.checkPassword(password)) {
                return true;
            } else {
                mUserLoginView.showMessage("密码只能由字母、数字、下划线组成，且开头不能为下划线", PopOfInput.USER_PASSWORD);
            }
        } else {
            mUserLoginView.showMessage("无效的手机号", PopOfInput.USER_ACCOUNT);
        }
        return false;
    }

/*************************************QQ登录**************************************/

    /**
     * QQ登录
     */
    @Override
    public void loginQQ(Activity activity) {
        mActivity = activity;
        // Both SDK objects are created again on each call to loginQQ, always with the application
        // context rather than the Activity.
        mQQAuth = QQAuth.createInstance(APP_ID, activity.getApplicationContext());
        mTencent = Tencent.createInstance(APP_ID, activity.getApplicationContext());//第一个参数是APP_ID
        listener = new MyUiListener();
        // When the stored session is still valid, no login screen is opened and this method starts
        // no further step.
        if (!mTencent.isSessionValid()) {//判断授权是否过期
            mTencent.login(activity, "all", listener);//第一个参数是发起请求授权的Activity，第二个参数是String类型的scope参数，第三个参数是回调方法
        }
    }

    /**
     * 利用回调函数接受成功登录的数据，包括登录用户信息，access token等
     */
    private class MyUiListener implements IUiListener {

        @Override
        public void onComplete(Object o) {
            L.d("QQ Login onComplete");
            // The SDK result is cast directly to JSONObject; a result of any other type would
            // throw here.
            initLoginID((JSONObject) o);
        }

        @Override
        public void onError(UiError uiError) {
            L.d("QQ Login onError");
            if (mUserLoginView != null && mUserLoginView.isActive()) {
                mUserLoginView.hideLoading();
            }
        }

        @Override
        public void onCancel() {
            L.d("QQ Login onCancel");
            if (mUserLoginView != null && mUserLoginView.isActive()) {
                mUserLoginView.hideLoading();
            }
        }

    }

    /**
     * 初始化登录账号信息
     */
    private void initLoginID(JSONObject object) {
        L.d("QQ Login initLoginID");
        try {
            int errorCode = object.getInt("ret");
            // A "ret" of 0 means authorization succeeded; any other value, or a missing key
            // (JSONException), ends the flow by hiding loading.
            if (errorCode == 0) {
                String token = object.getString("access_token");
                String expires = object.getString("expires_in");
                mOpenId = object.getString("openid");
                // Openid and token must be set on mTencent before getuserInfo, because UserInfo is
                // built from mTencent.getQQToken().
                mTencent.setOpenId(mOpenId);
                mTencent.setAccessToken(token, expires);
                getuserInfo();
            } else {
                if (mUserLoginView != null && mUserLoginView.isActive()) {
                    mUserLoginView.hideLoading();
                }
            }
        } catch (JSONException e) {
            if (mUserLoginView != null && mUserLoginView.isActive()) {
                mUserLoginView.hideLoading();
            }
            e.printStackTrace();
        }
    }

    /**
     * 获取用户信息
     */
    private void getuserInfo() {
        L.d("QQ Login getuserInfo");
        UserInfo qqInfo = new UserInfo(mActivity, mTencent.getQQToken());
        qqInfo.getUserInfo(new IUiListener() {
            @Override
            public void onComplete(Object response) {
                L.d("QQ Login getuserInfo onComplete  ");
                try {
                    JSONObject jsonObject = (JSONObject) response;
                    L.d("QQ Login getuserInfo onComplete  JSON : " + response);
                    mHeadUrl = jsonObject.getString("figureurl_qq_1");
                    mNickName = jsonObject.getString("nickname");
                    String gender = jsonObject.getString("gender");
                    // Example: gender "女" gives 2; an empty or unknown value gives 0.
                    mGender = "男".equals(gender) ? 1 : "女".equals(gender) ? 2 : 0;
                    L.d("QQ用户JSON：" + response.toString());
                    L.d("用户昵称： " + mNickName);
                    L.d("头像地址： " + mHeadUrl);
                    // Reached only after all three keys were read; a missing key throws into the
                    // catch below, so do3Login is never called with partly filled fields.
                    do3Login();
                } catch (Exception e) {
                    L.d("QQ Login getuserInfo Exception");
                    if (mUserLoginView != null && mUserLoginView.isActive()) {
                        mUserLoginView.hideLoading();
                    }
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(UiError uiError) {
                L.d("QQ Login getuserInfo uiError");
                if (mUserLoginView != null && mUserLoginView.isActive()) {
                    mUserLoginView.hideLoading();
                }
            }

            @Override
            public void onCancel() {
                L.d("QQ Login getuserInfo onCancel");
                if (mUserLoginView != null && mUserLoginView.isActive()) {
                    mUserLoginView.hideLoading();
                }
            }
        });
    }

    /**
     * 第三方登录
     */
    private void do3Login() {
        UserBiz userBiz = UserBizImpl.getInstance();
        // The openid goes in the argument position that UserRegisterPresenter fills with the
        // password; the remaining slots are fixed constants.
        User userThird = new User(mNickName, mOpenId,
                "FFFFFF", "FFFFFF", "FFFFFF", "FFFFFF",
                mHeadUrl, "19900000000", mGender, "", 123, new Date()
        );
        L.d("第三方登陆用户信息：" + userThird);
        // Registration doubles as third-party login: success comes back through on3loginSuccess,
        // so the plain onSuccess is left empty here.
        userBiz.register(userThird, new UserL.OnRegisterListener() {
            @Override
            public void onSuccess(String account, String password) {

            }

            @Override
            public void on3loginSuccess(User user) {
                if (mUserLoginView != null && mUserLoginView.isActive()) {
                    mUserLoginView.hideLoading();
                    mUserLoginView.goMain(user);
                }
                L.d("第三方登陆成功：" + user);
            }

            @Override
            public void onFailed(String msg, PopOfInput type) {
                if (mUserLoginView != null && mUserLoginView.isActive()) {
                    mUserLoginView.hideLoading();
                    mUserLoginView.showMessage(msg, type);
                }
            }
        });
    }

    @Override
    public void onActivityResultData(int requestCode, int resultCode, Intent data) {
        L.d("onActivityResultData  requestCode: " + requestCode + "   resultCode" + resultCode);
        // QQ登录相关的请求码
        if (requestCode == 11101 || requestCode == 10102) {
            L.d("onActivityResultData  QQ login");
            if (mUserLoginView != null && mUserLoginView.isActive()) {
                mUserLoginView.showLoading();
            }
            // Hands the result to the listener created in loginQQ; that listener continues with
            // initLoginID.
            Tencent.onActivityResultData(requestCode, resultCode, data, listener);
        }
    }

/*********************************微信登录***************************************/

    @Override
    public void weChatLogin(Bundle map) {
        // The openid field takes the "unionid" entry; gender is not read from the bundle.
        mNickName = map.getString("nickname");
        mOpenId = map.getString("unionid");
        mHeadUrl = map.getString("headimgurl");
        do3Login();
    }

}
