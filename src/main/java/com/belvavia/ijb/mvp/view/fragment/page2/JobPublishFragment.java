/*
 * Collects a job posting from nine text fields and a legal-notice checkbox and hands it to a
 * presenter through BaseBeanPublishContract. The publish button runs isReadyCommit, which checks
 * the law box, phone and contact and fills blank optional fields with defaults, and only then
 * calls mPresenter.start(). getBean turns the fields into a Job; no images are collected, so
 * getImgPath returns null. setPresenter must be called before publishing and before onDestroy,
 * since both use mPresenter without a null check.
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
import com.belvavia.ijb.common.widget.flydialog.LoadingDialog;
import com.belvavia.ijb.common.widget.flydialog.MaterialDialog;
import com.belvavia.ijb.common.widget.flydialog.OnBtnClickL;
import com.belvavia.ijb.mvp.contract.BaseBeanPublishContract;
import com.belvavia.ijb.mvp.model.bean.Job;

import java.util.Date;
import java.util.List;

/**
 * Desction: 求职招聘 发布
 */
public class JobPublishFragment extends BaseFragment
        implements BaseBeanPublishContract.View<Job> {

    private TextView mBtPublish;
    private CheckBox mChkLaw;
    private TextView mTxtLaw;
    private EditText mEditJobCompany, mEditJobContact, mEditJobDesc, mEditJobLocation;
    private EditText mEditJobName, mEditJobRequirement, mEditJobSalary, mEditJobTel, mEditJobType;

    private LoadingDialog mLoadingDialog;
    /**
     * Status read from the arguments in onCreate and passed as the second Job constructor
     * argument.
     */
    private int mTypeStatus;
    private BaseBeanPublishContract.Presenter mPresenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs arguments set, as newInstance does; getArguments() is null otherwise and this line
        // throws. The default 62 applies only when the bundle lacks the key.
        mTypeStatus = getArguments().getInt("key_base_bean_status", 62);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_job_publish;
    }

    @Override
    protected void initView() {

        mBtPublish = (TextView) findViewById(R.id.bt_job_publish);

        mChkLaw = (CheckBox) findViewById(R.id.idb_law);
        mTxtLaw = (TextView) findViewById(R.id.txt_idb_law);

        mEditJobType = (EditText) findViewById(R.id.edit_job_type);
        mEditJobName = (EditText) findViewById(R.id.edit_job_name);
        mEditJobSalary = (EditText) findViewById(R.id.edit_job_salary);
        mEditJobLocation = (EditText) findViewById(R.id.edit_job_location);
        mEditJobDesc = (EditText) findViewById(R.id.edit_job_desc);
        mEditJobRequirement = (EditText) findViewById(R.id.edit_job_requirement);
        mEditJobCompany = (EditText) findViewById(R.id.edit_job_company);
        mEditJobContact = (EditText) findViewById(R.id.edit_job_contact);
        mEditJobTel = (EditText) findViewById(R.id.edit_job_tel);

        // Nothing is started unless isReadyCommit passes; by then it has already prompted for
        // whatever is missing.
        mBtPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 发布此信息
                if (isReadyCommit()) {
                    // Post 发布此信息
                    mPresenter.start();
                }
            }
        });
        // Starts with the law box unchecked each time the view is built, so agreement must be
        // given again.
        initLaw();
    }

    protected void initLaw() {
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
        // The span covers "法律声明" inside the sentence, from index 4 to 8, so both strings must
        // change together.
        int startIndex = str.indexOf(clickStr);
        int endIndex = startIndex + clickStr.length();
        spannable.setSpan(new ForegroundColorSpan(Color.BLUE), startIndex, endIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(textClick, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod lets taps reach the ClickableSpan; the spannable then replaces the
        // plain text set above.
        mTxtLaw.setMovementMethod(LinkMovementMethod.getInstance());
        mTxtLaw.setText(spannable);
    }

    private void showNoticeDialog() {
        final MaterialDialog dialog = new MaterialDialog(getActivity());
        String title = "法律声明";
        String content = "网络信息发布应遵守的法律法规：注意不要散步黄色、淫秽、色情内容；要注意" +
                "发布内容的真实性，不可随意造谣、编造；不可散布虚假信息造成公民恐慌、或暴乱等；" +
                "不能散播国家规定的禁止公布的内容。如有违反，后果自负";
        String[] btns = {"不同意", "同意"};
        dialog.btnNum(2)
                .title(title)
                .content(content)
                .btnText(btns)
                .show();

        // Both answers dismiss the dialog; the first listener (不同意) unchecks the box and the
        // second (同意) checks it, which is the first condition isReadyCommit tests.
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                // 不同意
                mChkLaw.setChecked(false);
                dialog.dismiss();
            }
        }, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                // 同意
                mChkLaw.setChecked(true);
                dialog.dismiss();
            }
        });

    }

    /**
     * 实例化此碎片
     *
     * @param type_status
     * @return
     */
    public static JobPublishFragment newInstance(int type_status) {
        JobPublishFragment publishFragment = new JobPublishFragment();
        Bundle bundle = new Bundle();
        // Key must match the one onCreate reads.
        bundle.putInt("key_base_bean_status", type_status);
        publishFragment.setArguments(bundle);
        return publishFragment;
    }

    @Override
    public Job getBean() {
        // 提取该bean
        String type = mEditJobType.getText().toString().trim();
        String name = mEditJobName.getText().toString().trim();
        String salary = mEditJobSalary.getText().toString().trim();
        String location = mEditJobLocation.getText().toString().trim();
        String desc = mEditJobDesc.getText().toString().trim();
        String requirement = mEditJobRequirement.getText().toString().trim();
        String company = mEditJobCompany.getText().toString().trim();
        String contact = mEditJobContact.getText().toString().trim();
        String tel = mEditJobTel.getText().toString().trim();

        // Every field is passed as a trimmed string with no parsing, so defaults written by
        // isReadyCommit, such as 面议 or 电话联系, are sent as text. Creation time is the moment of this
        // call and the user id comes from App's current user.
        return new Job(App.getInstance().getUser().getId(), mTypeStatus, contact, tel, desc,
                null, new Date(), type, name, salary, location, requirement, company);
    }

    @Override
    public List<String> getImgPath() {
        // Job posts carry no photos, so this returns null rather than a list.
        return null;
    }

    @Override
    public void showLoading() {
        // Non-cancelable, so back cannot close it while publishing; a new dialog is made on each
        // call and hideLoading closes the latest one.
        mLoadingDialog = new LoadingDialog(getActivity(), "正在发布 ... ");
        mLoadingDialog.setCancelable(false);
        mLoadingDialog.show();
    }

    @Override
    public void hideLoading() {
        // Does nothing when no dialog was shown or it has already closed.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void showMessage(String msg, PopOfInput type) {
        // The PopOfInput type is ignored; only the text goes to t.
        t(msg);
    }

    @Override
    public void goBack() {
        // Ends the host Activity, not just this fragment.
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
        // The presenter is finished before the fragment tears down; mPresenter must already have
        // been set.
        mPresenter.finish();
        super.onDestroy();
    }

    /**
     * 检测是否信息完整可以提交该信息到服务器上
     *
     * @return
     */
    private boolean isReadyCommit() {

        // 提取该bean
        String type = mEditJobType.getText().toString().trim();
        String name = mEditJobName.getText().toString().trim();
        String salary = mEditJobSalary.getText().toString().trim();
        String location = mEditJobLocation.getText().toString().trim();
        String desc = mEditJobDesc.getText().toString().trim();
        String requirement = mEditJobRequirement.getText().toString().trim();
        String company = mEditJobCompany.getText().toString().trim();
        String contact = mEditJobContact.getText().toString().trim();
        String tel = mEditJobTel.getText().toString().trim();

        // Unlike the house form these checks are separate ifs, so every failing one calls p in
        // turn: law notice, then phone, then contact. Example: an unchecked box and an empty phone
        // trigger both prompts and return false. Fields are read before defaults are written, so
        // the defaults below never affect the result.
        boolean readyFlag = true;
        // 先判断 法律声明
        if (!mChkLaw.isChecked()) {
            readyFlag = false;
            p("请先阅读法律声明", mChkLaw);
        }
        if (TextUtils.isEmpty(tel)) {
            readyFlag = false;
            p("请输入联系电话", mEditJobTel);
        }
        if (TextUtils.isEmpty(contact)) {
            readyFlag = false;
            p("请输入联系人", mEditJobContact);
        }
        // Optional fields are filled in the EditTexts so getBean sends text instead of empty
        // strings: company, description, requirement and location get 电话联系, while salary, name and
        // type get 面议. These are written even when readyFlag is already false.
        if (TextUtils.isEmpty(company)) {
            mEditJobCompany.setText("电话联系");
        }
        if (TextUtils.isEmpty(desc)) {
            mEditJobDesc.setText("电话联系");
        }
        if (TextUtils.isEmpty(requirement)) {
            mEditJobRequirement.setText("电话联系");
        }
        if (TextUtils.isEmpty(location)) {
            mEditJobLocation.setText("电话联系");
        }
        if (TextUtils.isEmpty(salary)) {
            mEditJobSalary.setText("面议");
        }
        if (TextUtils.isEmpty(name)) {
            mEditJobName.setText("面议");
        }
        if (TextUtils.isEmpty(type)) {
            mEditJobType.setText("面议");
        }

        return readyFlag;
    }
}
