/*
 * Runs a two-step password recovery driven by its presenter. At first only the account field and a
 * button labelled 获取密保问题 (get security questions) are active; each tap calls mPresenter.start, and
 * the presenter reads input through the getters. When the presenter calls showInput, the answer
 * and new-password rows appear, the questions become the answer hints, the account field is
 * locked, and the same button then submits the change. showLoading and hideLoading bracket
 * requests, showMessage routes errors to fields, and goLogin closes the host activity.
 */
package com.belvavia.ijb.mvp.view.fragment.page2;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvavia.ijb.R;
import com.belvavia.ijb.common.app.BaseFragment;
import com.belvavia.ijb.common.config.PopOfInput;
import com.belvavia.ijb.common.widget.flydialog.LoadingDialog;
import com.belvavia.ijb.mvp.contract.UserFindPwdContract;

public class UserFindPwdFragment extends BaseFragment implements UserFindPwdContract.View {

    private UserFindPwdContract.Presenter mPresenter;
    private TextView mTxtSubmit;
    //获取密保问题
    private EditText mEditTel;
    //输入密保回答
    private EditText mEditAnswerA;
    private EditText mEditAnswerB;

    private EditText mEditNewPassword;
    private EditText mEditConfirmNewPassword;
    private LinearLayout mLinearAnswerA;
    private LinearLayout mLinearAnswerB;
    private LinearLayout mLinearNewPassword;
    private LinearLayout mLinearConfirmNewPassword;
    /**
     * Created on the first showLoading call and reused after that. It is not cancelable, so the
     * user cannot dismiss it while a request is pending.
     */
    private LoadingDialog mLoadingDialog;

    public UserFindPwdFragment() {
        // Required empty public constructor
    }

    public static UserFindPwdFragment newInstance() {
        return new UserFindPwdFragment();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_user_find_password;
    }

    @Override
    protected void initView() {
        mTxtSubmit = (TextView) findViewById(R.id.bt_find_password_submit);
        mEditTel = (EditText) findViewById(R.id.edit_find_password_account);
        mEditAnswerA = (EditText) findViewById(R.id.edit_find_password_answer_a);
        mEditAnswerB = (EditText) findViewById(R.id.edit_find_password_answer_b);
        mEditNewPassword = (EditText) findViewById(R.id.edit_find_password_new_password);
        mEditConfirmNewPassword = (EditText) findViewById(R.id.edit_find_password_confirm_new_password);
        mLinearAnswerA = (LinearLayout) findViewById(R.id.linear_answer_a);
        mLinearAnswerB = (LinearLayout) findViewById(R.id.linear_answer_b);
        mLinearNewPassword = (LinearLayout) findViewById(R.id.linear_new_password);
        mLinearConfirmNewPassword = (LinearLayout) findViewById(R.id.linear_confirm_new_password);



        mTxtSubmit.setText("获取密保问题");

        mTxtSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both steps share this one handler. Nothing in the view tells them apart, so the
                // presenter alone decides which request to send.
                mPresenter.start();

            }
        });
    }

    @Override
    public String getAccount() {

        // Every getter trims its field, so leading or trailing spaces are never part of the
        // account, the answers or the passwords.
        return mEditTel.getText().toString().trim();
    }

    @Override
    public String getAnswerA() {

        return mEditAnswerA.getText().toString().trim();
    }

    @Override
    public String getAnswerB() {
       return  mEditAnswerB.getText().toString().trim();
    }

    @Override
    public String getNewPassword() {
        return mEditNewPassword.getText().toString().trim();
    }

    @Override
    public String getConfirmNewPassword() {
        return mEditConfirmNewPassword.getText().toString().trim();
    }

    @Override
    public void showInput(String questionA, String questionB) {

        mLinearAnswerA.setVisibility(View.VISIBLE);
        mLinearAnswerB.setVisibility(View.VISIBLE);
        mLinearNewPassword.setVisibility(View.VISIBLE);
        mLinearConfirmNewPassword.setVisibility(View.VISIBLE);

        mEditAnswerA.setHint(questionA);
        mEditAnswerB.setHint(questionB);

        // Locking the account keeps the answers and the new password tied to the account whose
        // questions were fetched.
        mEditTel.setEnabled(false);

        mTxtSubmit.setText("修改密码");

    }

    @Override
    public void goLogin() {

        // Closes the host activity instead of opening a login screen itself.
        getActivity().finish();
    }

    @Override
    public void showLoading() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(getActivity(), "正在提交数据 ... ");
            mLoadingDialog.setCancelable(false);
        }
        mLoadingDialog.show();
    }

    @Override
    public void hideLoading() {
        // Does nothing when the dialog was never created or is already hidden, so it can be called
        // after any request.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void showMessage(String msg, PopOfInput input){
        // Account and password messages go to p together with the EditText they concern. USER_NAME
        // produces nothing, and every other kind goes to t with only the text.
        switch (input) {
            case USER_ACCOUNT:
                p(msg, mEditTel);
                break;
            case USER_NAME:
                break;
            case USER_PASSWORD:
                p(msg,mEditNewPassword);
                break;
            case USER_CONFIRM_PASSWORD:
                p(msg,mEditConfirmNewPassword);
                break;
            default:
                t(msg);
        }
    }

    @Override
    public void setPresenter(UserFindPwdContract.Presenter presenter) {

        mPresenter = presenter;
    }

    @Override
    public boolean isActive() {
        return isAdded();
    }

    @Override
    public void onDestroy() {
        mPresenter.finish();
        super.onDestroy();
    }
}
