/*
 * Drives the login screen as the view half of a presenter contract: initView binds the fields and
 * buttons, prefills account and password from what goMain last saved, hands the login and QQ taps
 * to the presenter, and opens other activities for register, find-password and WeChat. The
 * presenter reads input back through getAccount and getPassword and reports through showLoading,
 * hideLoading, showMessage and goMain. The fragment joins the default EventBus in initView and
 * leaves it in onDestroy, passing each Bundle event to the presenter's weChatLogin. Activity
 * results, including credentials returned by the register screen, are handled in onActivityResult
 * and then forwarded to the presenter.
 */
package com.belvavia.ijb.mvp.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvavia.ijb.R;
import com.belvavia.ijb.common.app.App;
import com.belvavia.ijb.common.app.BaseFragment;
import com.belvavia.ijb.common.config.PopOfInput;
import com.belvavia.ijb.common.util.L;
import com.belvavia.ijb.common.widget.flydialog.LoadingDialog;
import com.belvavia.ijb.mvp.contract.UserLoginContract;
import com.belvavia.ijb.mvp.model.bean.User;
import com.belvavia.ijb.mvp.view.activity.UserFindPwdActivity;
import com.belvavia.ijb.mvp.view.activity.UserRegisterActivity;
import com.belvavia.ijb.wxapi.WXEntryActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 登录
 */
public class UserLoginFragment extends BaseFragment implements UserLoginContract.View {

    /**
     * Request code for the register screen; onActivityResult only prefills the fields when a
     * result arrives with this code and RESULT_OK.
     */
    public static final int REQUEST_CODE_REGISTER = 11;

    private LoadingDialog mLoadingDialog;
    /**
     * Set through setPresenter; the click handlers, handleEvent, onActivityResult and onDestroy
     * all dereference it without a check, so it must be set before the view is used or destroyed.
     */
    private UserLoginContract.Presenter mPresenter;
    private EditText mEditAccount;
    private EditText mEditPassword;
    private TextView mBtLogin;
    private TextView mBtGoRegister;
    private TextView mBtGoFindPassword;
    private ImageView mImgQQ;
    private ImageView mImgWeChat;

    public UserLoginFragment() {
        //no args-construct
    }

    public static UserLoginFragment newInstance() {
        return new UserLoginFragment();
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_user_login;
    }


    @Override
    protected void initView() {
        //注册EventBus
        EventBus.getDefault().register(this);
        //初始化界面控件、添加监听器
        mEditAccount = (EditText) findViewById(R.id.edit_user_login_account);
        mEditPassword = (EditText) findViewById(R.id.edit_user_login_password);
        mBtLogin = (TextView) findViewById(R.id.bt_user_login);
        mBtGoRegister = (TextView) findViewById(R.id.bt_user_login_go_register);
        mBtGoFindPassword = (TextView) findViewById(R.id.bt_user_login_go_find_password);
        mImgQQ = (ImageView) findViewById(R.id.bt_user_login_go_qq_login);
        mImgWeChat = (ImageView) findViewById(R.id.bt_user_login_go_wechat_login);
        // Before starting the presenter, the trimmed account and password are written under "name"
        // and "password" in the private "ljq" preferences; commit writes synchronously, so the
        // values are stored before start runs.
        mBtLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //执行登录操作
                SharedPreferences preferences = getContext().getSharedPreferences("ljq", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("name", getAccount());
                editor.putString("password", getPassword());
                editor.commit();
                mPresenter.start();
            }
        });


        mBtGoRegister.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), UserRegisterActivity.class);

                // Started for a result so onActivityResult can receive the newly registered
                // account and password.
                startActivityForResult(intent, REQUEST_CODE_REGISTER);
            }
        });

        mBtGoFindPassword.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), UserFindPwdActivity.class);
                startActivity(intent);
            }
        });

        // Prefills with what goMain last saved under these same keys, defaulting to empty text;
        // the cast requires the stored value to be a String.
        mEditAccount.setText((String) get("key_sp_user_account", ""));
        mEditPassword.setText((String) get("KEY_SP_USER_PASSWORD", ""));

        mImgQQ.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //执行QQ登录操作
                mPresenter.loginQQ(getActivity());
            }
        });

        mImgWeChat.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                //执行微信登录操作
                Intent intent = new Intent(getActivity(), WXEntryActivity.class);
                // Unlike the QQ button, this does not call the presenter; the presenter is only
                // reached through handleEvent when a Bundle event arrives.
                Bundle bundle = new Bundle();
                bundle.putInt("state", 21);//登录
                intent.putExtras(bundle);
                startActivity(intent);


            }
        });
    }

    /**
     * 获取账号
     *
     * @return
     */
    @Override
    public String getAccount() {
        // Trimmed, so surrounding spaces are never passed on and a blank field yields an empty
        // string.
        return mEditAccount.getText().toString().trim();
    }

    /**
     * 获取密码
     *
     * @return
     */
    @Override
    public String getPassword() {
        return mEditPassword.getText().toString().trim();
    }

    /**
     * 显示加载中图标
     */
    @Override
    public void showLoading() {
        // The dialog is created once on first use and reused; it is not cancelable, so only
        // hideLoading closes it.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(getActivity(), "正在登录 ... ");
            mLoadingDialog.setCancelable(false);
        }

        mLoadingDialog.show();
    }

    /**
     * 隐藏加载中图标
     */
    @Override
    public void hideLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * 显示消息提示
     *
     * @param msg
     * @param type
     */
    @Override
    public void showMessage(String msg, PopOfInput type) {
        // Account and password messages are passed to p with the matching field, every other type
        // goes to t; a null type throws NullPointerException from the enum switch.
        switch (type) {
            case USER_ACCOUNT:
                p(msg, mEditAccount);
                break;

            case USER_PASSWORD:
                p(msg, mEditPassword);
                break;

            default:
                t(msg);
                break;
        }
    }

    /**
     * 进入home界面
     *
     * @param user
     */
    @Override
    public void goMain(User user) {
        // The user is stored on the App singleton before the String event is posted; this fragment
        // subscribes only to Bundle, so it does not receive its own event.
        App.getInstance().setUser(user);
        EventBus.getDefault().post("event_user_login");
        //保存账号密码
        put("key_sp_user_account", mEditAccount.getText());
        put("KEY_SP_USER_PASSWORD", mEditPassword.getText());
        // Finishing the host activity ends the flow; onDestroy then releases the presenter and the
        // EventBus registration.
        getActivity().finish();
    }

    /**
     * 设置P
     *
     * @param presenter
     */
    @Override
    public void setPresenter(UserLoginContract.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * 是否活跃
     *
     * @return
     */
    @Override
    public boolean isActive() {
        // True only while attached to an activity, so callers can check it before calling view
        // methods that need getActivity().
        return isAdded();
    }

    /**
     * 生命周期 销毁
     */
    @Override
    public void onDestroy() {
        mPresenter.finish();
        // Pairs with the register call in initView; without it EventBus would keep delivering
        // Bundle events to a destroyed fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 接收事件数据并交给Presenter执行微信登录
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(Bundle bundle) {
        // Runs on the main thread because of ThreadMode.MAIN; any Bundle posted to the default
        // EventBus while registered lands here.
        mPresenter.weChatLogin(bundle);
    }

    /**
     * 页面跳转数据回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        L.d("onActivityResult");
        // data is read without a null check, so a RESULT_OK for this code must carry an Intent;
        // missing extras become empty text.
        if (requestCode == REQUEST_CODE_REGISTER && resultCode == Activity.RESULT_OK) {
            L.d("onActivityResult if 01");
            //自动填写注册的账号密码
            String account = data.getStringExtra("account");
            String password = data.getStringExtra("password");
            mEditAccount.setText(account == null ? "" : account);
            mEditPassword.setText(password == null ? "" : password);
        }

        // Forwarded for every request and result code, including the register result handled
        // above.
        mPresenter.onActivityResultData(requestCode, resultCode, data);
    }
}
