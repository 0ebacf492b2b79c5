/*
 * Collects a short appliance-wanted post (requirement text, contact name, phone) and hands it to a
 * publish presenter supplied through setPresenter. Tapping the publish button runs isReadyCommit,
 * and only a passing form calls the presenter's start. The contract methods below are what that
 * presenter can use: getBean builds the Appliance from the fields, and showLoading, hideLoading,
 * showMessage and goBack drive the screen. The status number comes from the arguments written by
 * newInstance. The legal-notice checkbox must be ticked, directly or by agreeing in the notice
 * dialog opened from the clickable text, before publishing proceeds.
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
import com.belvavia.ijb.mvp.model.bean.Appliance;

import java.util.Date;
import java.util.List;

public class ApplianceNeedSalePublishFragment extends BaseFragment
        implements BaseBeanPublishContract.View<Appliance> {

    private TextView mBtPublish;

    private CheckBox mChkLaw;
    private TextView mTxtLaw;

    private EditText mEditNeedRequirement;
    private EditText mEditNeedContact;
    private EditText mEditNeedTel;

    private BaseBeanPublishContract.Presenter mPresenter;
    private LoadingDialog mLoadingDialog;
    /**
     * Status code copied into every Appliance built by getBean; read once in onCreate.
     */
    private int mTypeStatus;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must exist, so the fragment is meant to be created through newInstance; if the
        // key is missing the status falls back to 32.
        mTypeStatus = getArguments().getInt("key_base_bean_status",
                32);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_appliance_need_sale_publish;
    }

    @Override
    protected void initView() {
        mBtPublish = (TextView) findViewById(R.id.bt_appliance_need_publish);

        mChkLaw = (CheckBox) findViewById(R.id.idb_law);
        mTxtLaw = (TextView) findViewById(R.id.txt_idb_law);

        mEditNeedRequirement = (EditText) findViewById(R.id.edit_appliance_need_requirement);
        mEditNeedContact = (EditText) findViewById(R.id.edit_appliance_need_contact);
        mEditNeedTel = (EditText) findViewById(R.id.edit_appliance_need_tel);

        mBtPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation may rewrite an empty requirement field before start runs, so the
                // presenter only starts on a form that passed.
                if (isReadyCommit()) {
                    mPresenter.start();
                }
            }
        });
        initLaw();
    }

    /**
    * Desc  协议初始化
    */ 
    protected void initLaw() {
        // 默认不勾选
        mChkLaw.setChecked(false);

        // 监听text
        ClickableSpan textClick = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                showNoticeDialog();
            }
        };


        // 要显示的文字
        String str="我已阅读法律声明并遵守相关规定";
        // 要点击的文字
        String clickStr = "法律声明";

        mTxtLaw.setText(str);

        SpannableStringBuilder spannable = new SpannableStringBuilder(str);
        // The indices come from searching one string inside the other, so both strings must stay
        // in step; here the link word starts at index 4 and ends at 8, and both spans cover
        // exactly those four characters.
        int startIndex = str.indexOf(clickStr);
        int endIndex = startIndex + clickStr.length();
        // 设置被勾中文字的颜色
        spannable.setSpan(new ForegroundColorSpan(Color.BLUE),
                startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 设置被勾中的监听
        spannable.setSpan(textClick, startIndex, endIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 使 textview 里面的可点击文字响应点击
        mTxtLaw.setMovementMethod(LinkMovementMethod.getInstance());
        // A ClickableSpan only receives taps once LinkMovementMethod is set, as done just above;
        // this spanned text replaces the plain text set earlier.
        mTxtLaw.setText(spannable);
    }


    /**
     * @Desc 显示法律声明对话框
     */
    private void showNoticeDialog(){
        final MaterialDialog dialog = new MaterialDialog(getActivity());
        dialog.btnNum(2)
                .title("法律声明")
                .content(
                        "网络信息发布应遵守的法律法规：注意不要散步黄色、淫秽、色情内容；" +
                                "要注意发布内容的真实性，不可随意造谣、编造；不可散布虚假信息造成公民恐慌、或暴乱等；不能散播国家规定的禁止公布的内容。如有违反，后果自负")
                .btnText("不同意", "同意")
                .show();

        // The first listener belongs to the refusing button and unticks the box, the second to the
        // agreeing button and ticks it; both close the dialog, so the checkbox shows the last
        // answer given.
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
     * Stores the status in the arguments so onCreate can read it back, including after the
     * fragment is recreated.
     */
    public static ApplianceNeedSalePublishFragment newInstance(int type_status) {
        ApplianceNeedSalePublishFragment publishFragment = new ApplianceNeedSalePublishFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("key_base_bean_status",type_status);
        publishFragment.setArguments(bundle);
        return publishFragment;
    }

    @Override
    public Appliance getBean() {

        String requirement = mEditNeedRequirement.getText().toString().trim();

        String contact = mEditNeedContact.getText().toString().trim();
        String tel = mEditNeedTel.getText().toString().trim();

        // The owner id comes from the current user held by the App singleton and the date is the
        // moment getBean runs; a blank requirement has already been replaced by isReadyCommit's
        // default.
        Appliance appliance =
                new Appliance(App.getInstance().getUser().getId(),
                        mTypeStatus, contact, tel, requirement,new Date());

        L.d("Appliance publish : "+appliance.toString());
        return appliance;
    }

    @Override
    public List<String> getImgPath() {
        // This form collects no pictures, so no path list is given.
        return null;
    }

    @Override
    public void showLoading() {
        mLoadingDialog = new LoadingDialog(getActivity(), "正在发布 ... ");
        // Not cancelable, so the dialog stays up until hideLoading dismisses it.
        mLoadingDialog.setCancelable(false);
        mLoadingDialog.show();
    }

    @Override
    public void hideLoading() {
        // Does nothing when showLoading never ran or the dialog is already closed.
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
        getActivity().finish();
    }

    @Override
    public void setPresenter(BaseBeanPublishContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public boolean isActive() {
        // True only while the fragment is attached to its activity.
        return isAdded();
    }

    @Override
    public void onDestroy() {
        // Requires setPresenter to have been called; the presenter is finished before the
        // fragment's own teardown.
        mPresenter.finish();
        super.onDestroy();
    }

    /**
    *@Desc  提交判断
    */   
    private boolean isReadyCommit() {
        boolean readyFlag = true;

        //数据获取
        String requirement = mEditNeedRequirement.getText().toString().trim();

        String contact = mEditNeedContact.getText().toString().trim();
        String tel = mEditNeedTel.getText().toString().trim();


        // 校验部分
        if (TextUtils.isEmpty(requirement)) {
            // The default goes into the field rather than a local, so getBean's later read sees
            // it; an empty requirement never blocks publishing.
            mEditNeedRequirement.setText("面议");
        }

        // Only the first failing check prompts, in the order contact, phone, notice tick; for
        // example an empty contact with an empty phone shows only the contact prompt.
        if (TextUtils.isEmpty(contact)) {
            readyFlag = false;
            p("请输入联系人姓名", mEditNeedContact);
        } else if (TextUtils.isEmpty(tel)) {
            readyFlag = false;
            p("请输入联系电话", mEditNeedTel);
        } else if (!mChkLaw.isChecked()) {
            readyFlag = false;
            p("请先阅读法律声明", mChkLaw);
        }
        return readyFlag;
    }


}
