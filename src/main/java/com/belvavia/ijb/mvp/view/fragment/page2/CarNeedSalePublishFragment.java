/*
 * Shows a publish form with requirement, contact and phone fields and a legal-notice checkbox, and
 * acts as the view side of BaseBeanPublishContract for a Car. The status value comes in through
 * the arguments written by newInstance and is read once in onCreate. Tapping publish runs
 * isReadyCommit, which fills a default requirement and checks the other inputs in order; the
 * presenter's start is called only when it passes. getBean then builds a Car from the field text,
 * the current user's id, the status and the current time, while the loading, message and goBack
 * callbacks show progress and results.
 */
package com.belvavia.ijb.mvp.view.fragment.page2;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.belvavia.ijb.R;
import com.belvavia.ijb.common.app.App;
import com.belvavia.ijb.common.app.BaseFragment;
import com.belvavia.ijb.common.config.PopOfInput;
import com.belvavia.ijb.common.util.L;
import com.belvavia.ijb.common.widget.flydialog.LoadingDialog;
import com.belvavia.ijb.common.widget.flydialog.MaterialDialog;
import com.belvavia.ijb.common.widget.flydialog.OnBtnClickL;
import com.belvavia.ijb.mvp.contract.BaseBeanPublishContract;
import com.belvavia.ijb.mvp.model.bean.Car;

import java.util.Date;
import java.util.List;

public class CarNeedSalePublishFragment extends BaseFragment implements BaseBeanPublishContract.View<Car> {

    // 数据参数
    private int mTypeStatus;

    // 控件
    private TextView                        mBtPublish;
    /**
     * Created fresh on every showLoading call, so it stays null until the first one.
     */
    private LoadingDialog                   mLoadingDialog;
    /**
     * Injected through setPresenter; the publish click and onDestroy both dereference it without a
     * null check.
     */
    private BaseBeanPublishContract.Presenter mPresenter;
    private EditText                        mEditNeedRequirement;
    private EditText                        mEditNeedContact;
    private EditText                        mEditNeedTel;
    /**
     * Its checked state gates publishing; initLaw clears it and the notice dialog's buttons set or
     * clear it.
     */
    private CheckBox                        mChkLaw;
    private TextView                        mTxtLaw;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to 22 only when the key is absent; newInstance always writes it under the
        // same key.
        mTypeStatus = getArguments().getInt("key_base_bean_status", 22);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_car_need_sale_publish;
    }

    @Override
    protected void initView() {
        mBtPublish = (TextView) findViewById(R.id.bt_car_need_publish);
        mChkLaw = (CheckBox) findViewById(R.id.idb_law);
        mTxtLaw = (TextView) findViewById(R.id.txt_idb_law);

        mEditNeedRequirement = (EditText) findViewById(R.id.edit_car_need_requirement);
        mEditNeedContact = (EditText) findViewById(R.id.edit_car_need_contact);
        mEditNeedTel = (EditText) findViewById(R.id.edit_car_need_tel);

        mBtPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation runs first, so the presenter never starts while a required field is
                // empty or consent is missing.
                if (isReadyCommit()) {
                    mPresenter.start();
                }
            }
        });

        // Must run after the views above are bound, because it uses mChkLaw and mTxtLaw.
        initLaw();

    }


    /**
     * 初始化法律声明
     */
    protected void initLaw() {

        // Consent starts unchecked each time the views are set up, so the user must agree again.
        mChkLaw.setChecked(false);

        ClickableSpan textClick = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                showNoticeDialog();
            }
        };

        String str = "我已阅读法律声明并遵守相关规定";
        String clickStr = "法律声明";
        mTxtLaw.setText(str);
        SpannableStringBuilder spannable = new SpannableStringBuilder(str);
        // The clickable part is located by index: the phrase begins at index 4 of the sentence and
        // is 4 characters long, giving the range 4 to 8.
        int startIndex = str.indexOf(clickStr);
        int endIndex = startIndex + clickStr.length();
        spannable.setSpan(new ForegroundColorSpan(Color.BLUE), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(textClick, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        mTxtLaw.setMovementMethod(LinkMovementMethod.getInstance());
        mTxtLaw.setText(spannable);
    }

    private void showNoticeDialog() {
        final MaterialDialog dialog = new MaterialDialog(getActivity());
        dialog.btnNum(2)
                .title("法律声明")
                .content("网络信息发布应遵守的法律法规：注意不要散步黄色、淫秽、色情内容；要注意发布内容的真实性，不可随意造谣、编造；不可散布虚假信息造" +
                        "成公民恐慌、或暴乱等；不能散播国家规定的禁止公布的内容。如有违反，后果自负")
                .btnText("不同意", "同意")
                .show();
        // The listeners follow the button text order: the first button clears the checkbox and the
        // second checks it, and both dismiss the dialog.
        dialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        mChkLaw.setChecked(false);
                        dialog.dismiss();
                    }
                },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        mChkLaw.setChecked(true);
                        dialog.dismiss();
                    }
                }
        );
    }


    /**
     * 创建一个实例
     */
    public static CarNeedSalePublishFragment newInstance(int type_status) {

        CarNeedSalePublishFragment publishFragment = new CarNeedSalePublishFragment();
        Bundle bundle = new Bundle();

        // The key must match the one read in onCreate, or the default status would be used.
        bundle.putInt("key_base_bean_status", type_status);

        publishFragment.setArguments(bundle);

        return publishFragment;
    }

    /**
     * 提交数据时用，根据输入内容组装车辆信息
     */
    @Override
    public Car getBean() {

        // Reads the same fields isReadyCommit checked; by now an empty requirement has already
        // been replaced with its default text.
        String requirement = mEditNeedRequirement.getText().toString().trim();
        String contact = mEditNeedContact.getText().toString().trim();
        String tel = mEditNeedTel.getText().toString().trim();

        // The status stored from the arguments is used here, and the timestamp is taken at the
        // moment getBean is called.
        Car car = new Car(
                App.getInstance().getUser().getId()
                , mTypeStatus
                , contact
                , tel
                , requirement
                , new Date());
        L.d("Car publish : "+car.toString());
        return car;
    }

    /**
     * 空实现，这个是车辆出售中需要处理的业务
     */
    @Override
    public List<String> getImgPath() {
        // This form has no image picker, so there are no image paths to return.
        return null;
    }


    @Override
    public void showLoading() {
        // Not cancelable, so the user cannot dismiss it while a publish is in progress; only
        // hideLoading closes it.
        mLoadingDialog = new LoadingDialog(getActivity(), "正在发布 ... ");
        mLoadingDialog.setCancelable(false);
        mLoadingDialog.show();
    }

    @Override
    public void hideLoading() {
        // The null check covers hideLoading being called before any showLoading.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void showMessage(String msg, PopOfInput type) {
        t(msg);
    }

    @Override
    public void goBack() {
        // Finishes the whole host activity, not just this fragment.
        getActivity().finish();
    }

    @Override
    public void setPresenter(BaseBeanPublishContract.Presenter presenter) {

        mPresenter = presenter;

    }

    @Override
    public boolean isActive() {
        return isAdded();
    }

    @Override
    public void onDestroy() {
        // setPresenter must have been called before the fragment is destroyed, because mPresenter
        // is dereferenced without a check.
        mPresenter.finish();
        super.onDestroy();
    }

    private boolean isReadyCommit() {

        boolean readyFlag = true;
        String requirement = mEditNeedRequirement.getText().toString().trim();
        String contact = mEditNeedContact.getText().toString().trim();
        String tel = mEditNeedTel.getText().toString().trim();

        // The default is written back into the field rather than returned, so getBean picks it up;
        // an empty requirement never blocks publishing.
        if (TextUtils.isEmpty(requirement)) {
            mEditNeedRequirement.setText("面谈");
        }

        // The checks are chained with else, so only the first failure (contact, then phone, then
        // consent) is passed to p and the flag is cleared.
        if (TextUtils.isEmpty(contact)) {
            p("请输入联系人姓名", mEditNeedContact);
            readyFlag = false;
        } else if (TextUtils.isEmpty(tel)) {
            p("请输入联系电话", mEditNeedTel);
            readyFlag = false;
        } else if (!mChkLaw.isChecked()) {
            p("请先阅读法律声明", mChkLaw);
            readyFlag = false;
        }
        return readyFlag;
    }
}
