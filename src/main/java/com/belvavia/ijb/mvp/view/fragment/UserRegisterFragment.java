/*
 * Drives the registration form as the view half of a presenter contract: the register button only
 * calls the presenter's start, and the presenter can read account, username, password,
 * confirmation and two security answers through the getters. Progress and errors come back through
 * showLoading, hideLoading and showMessage. On success goLogin returns the account and password as
 * the host activity's result and closes it.
 */
package com.belvavia.ijb.mvp.view.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belvavia.ijb.R;
import com.belvavia.ijb.common.app.BaseFragment;
import com.belvavia.ijb.common.config.PopOfInput;
import com.belvavia.ijb.common.widget.flydialog.LoadingDialog;
import com.belvavia.ijb.mvp.contract.UserRegisterContract;

/**
 * 注册
 */
public class UserRegisterFragment extends BaseFragment implements UserRegisterContract.View {

    private LoadingDialog mLoadingDialog;
    private UserRegisterContract.Presenter mPresenter;

    private EditText mEditRegisterAccount;
    private EditText mEditRegisterUsername;
    private EditText mEditRegisterPassword;
    private EditText mEditRegisterConfirmPassword;
    private EditText mEditRegisterAnswerA;
    private EditText mEditRegisterAnswerB;
    private TextView mBtRegister;

    public static UserRegisterFragment newInstance() {
        return new UserRegisterFragment();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_user_register;
    }

    @Override
    protected void initView() {
        //初始化界面控件、并注册监听器
        mEditRegisterAccount = (EditText) findViewById(R.id.edit_register_account);
        mEditRegisterUsername = (EditText) findViewById(R.id.edit_register_username);
        mEditRegisterPassword = (EditText) findViewById(R.id.edit_register_password);
        mEditRegisterConfirmPassword = (EditText) findViewById(R.id.edit_register_confirm_password);
        mEditRegisterAnswerA = (EditText) findViewById(R.id.edit_register_answer_a);
        mEditRegisterAnswerB = (EditText) findViewById(R.id.edit_register_answer_b);
        mBtRegister = (TextView) findViewById(R.id.bt_register);
        mBtRegister.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //注册操作
                mPresenter.start();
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
        return mEditRegisterAccount.getText().toString().trim();
    }

    /**
     * 获取用户名
     *
     * @return
     */
    @Override
    public String getUsername() {
        return mEditRegisterUsername.getText().toString().trim();
    }

    /**
     * 获取密码
     *
     * @return
     */
    @Override
    public String getPassword() {
        return mEditRegisterPassword.getText().toString().trim();
    }

    /**
     * 获取确定密码
     *
     * @return
     */
    @Override
    public String getConfirmPassword() {
        return mEditRegisterConfirmPassword.getText().toString().trim();
    }

    /**
     * 获取问题
     *
     * @return
     */
    @Override
    public String getQuestionA() {
        // The question texts are fixed strings, not read from the layout, so answers A and B
        // always pair with these two prompts.
        return "请输入您的出生日期";
    }

    /**
     * 获取问题b
     *
     * @return
     */
    @Override
    public String getQuestionB() {
        return "请输入您的家乡所在地";
    }

    /**
     * 获取答案a
     *
     * @return
     */
    @Override
    public String getAnswerA() {
        // Trimmed like the other getters; the answer fields have no case in showMessage, so
        // messages about them fall through to t.
        return mEditRegisterAnswerA.getText().toString().trim();
    }

    /**
     * 获取答案b
     *
     * @return
     */
    @Override
    public String getAnswerB() {
        return mEditRegisterAnswerB.getText().toString().trim();
    }

    /**
     * 成功后返回的account、password数据回传
     *
     * @param account
     * @param password
     */
    @Override
    public void goLogin(String account, String password) {

        // The extra keys "account" and "password" match what UserLoginFragment.onActivityResult
        // reads when its register request returns RESULT_OK.
        Intent i = new Intent();
        i.putExtra("account", account);
        i.putExtra("password", password);

        //设置返回数据
        getActivity().setResult(getActivity().RESULT_OK, i);
        // The result has to be set before finish, since it is delivered to the caller when the
        // activity finishes.
        getActivity().finish();
    }

    /**
     * 显示加载行为图标
     */
    @Override
    public void showLoading() {
        // A new dialog is built on every call and replaces the field, so hideLoading dismisses
        // only the most recently shown one.
        mLoadingDialog = new LoadingDialog(getActivity(), "正在注册 ... ");
        mLoadingDialog.setCancelable(false);
        mLoadingDialog.show();
    }

    /**
     * 隐藏行为提示图标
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
        // Account, username, password and confirm-password messages go to p with their field; any
        // other type goes to t, and a null type throws from the enum switch.
        switch (type) {
            case USER_ACCOUNT:
                p(msg, mEditRegisterAccount);
                break;

            case USER_NAME:
                p(msg, mEditRegisterUsername);
                break;

            case USER_PASSWORD:
                p(msg, mEditRegisterPassword);
                break;

            case USER_CONFIRM_PASSWORD:
                p(msg, mEditRegisterConfirmPassword);
                break;

            default:
                t(msg);
                break;
        }
    }

    /**
     * 设置Presenter
     *
     * @param presenter
     */
    @Override
    public void setPresenter(UserRegisterContract.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * 监测是否有附加在activity上
     *
     * @return
     */
    @Override
    public boolean isActive() {
        return isAdded();
    }

    /**
     * 销毁时执行
     */
    @Override
    public void onDestroy() {
        // No EventBus registration exists in this fragment, so only the presenter is released.
        mPresenter.finish();
        super.onDestroy();
    }
}
