/*
 * Collects a resume form, checks it, and publishes it through a presenter. A tap on publish runs
 * isReadyCommit; only when every field and the legal checkbox pass does it call
 * mPresenter.start(). After that the presenter pulls the data through getBean and getImgPath and
 * drives the UI through showLoading, hideLoading, showMessage and goBack. Gender is tracked in
 * mGender by the radio group listener. The legal checkbox starts unchecked and can be set by the
 * user or by the answer in the legal-notice dialog.
 */
package com.belvavia.ijb.mvp.view.fragment.page2;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belvavia.ijb.R;
import com.belvavia.ijb.common.app.App;
import com.belvavia.ijb.common.app.BaseFragment;
import com.belvavia.ijb.common.config.PopOfInput;
import com.belvavia.ijb.common.widget.flydialog.LoadingDialog;
import com.belvavia.ijb.common.widget.flydialog.MaterialDialog;
import com.belvavia.ijb.common.widget.flydialog.OnBtnClickL;
import com.belvavia.ijb.mvp.contract.BaseBeanPublishContract;
import com.belvavia.ijb.mvp.model.bean.CV;

import java.util.Date;
import java.util.List;

/**
 * 简历发布界面
 */

public class CvPublishFragment extends BaseFragment
        implements BaseBeanPublishContract.View<CV>
{

    private CheckBox mChkLaw;
    private TextView mTxtLaw;
    private TextView mBtPublish;
    private LoadingDialog mLoadingDialog;
    private BaseBeanPublishContract.Presenter mPresenter;
    /**
     * Status passed as the second CV constructor argument; it comes from the arguments, with 61
     * used when the key is absent.
     */
    private int mTypeStatus;
    /** 性别 1：男 2：女 */
    private int mGender = 1;

    /** 性别 */
    private RadioGroup mRadioGroupGender;

    private EditText mEditCvRealName;
    private EditText mEditCvAge;
    private EditText mEditCvEducation;
    private EditText mEditCvMajor;
    private EditText mEditCvUniversity;
    private EditText mEditCvIntension;
    private EditText mEditCvExperience;
    private EditText mEditCvDesc;
    private EditText mEditCvTel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTypeStatus = getArguments().getInt("key_base_bean_status",61);
    }

    @Override
    protected int getLayoutResId()
    {
        return R.layout.fragment_cv_publish;
    }

    @Override
    protected void initView()
    {
        mBtPublish = (TextView) findViewById(R.id.bt_cv_publish);
        //法律勾选
        mChkLaw = (CheckBox) findViewById(R.id.idb_law);
        mTxtLaw = (TextView) findViewById(R.id.txt_idb_law);
        // 个人信息
        mRadioGroupGender = (RadioGroup) findViewById(R.id.radio_cv_gender);
        mEditCvRealName = (EditText) findViewById(R.id.edit_cv_realname);
        mEditCvAge = (EditText) findViewById(R.id.edit_cv_age);
        mEditCvEducation = (EditText) findViewById(R.id.edit_cv_education);
        mEditCvMajor = (EditText) findViewById(R.id.edit_cv_major);
        mEditCvUniversity = (EditText) findViewById(R.id.edit_cv_university);
        mEditCvIntension = (EditText) findViewById(R.id.edit_cv_intension);
        mEditCvExperience = (EditText) findViewById(R.id.edit_cv_experience);
        mEditCvDesc = (EditText) findViewById(R.id.edit_cv_desc);
        mEditCvTel = (EditText) findViewById(R.id.edit_cv_tel);

        // 初始化性别
        mRadioGroupGender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any other checked id leaves mGender unchanged, so it stays 1 if the user never
                // picks a gender.
                switch (checkedId) {
                    case R.id.radio_male:
                        mGender = 1;
                        break;
                    case R.id.radio_feale:
                        mGender = 2;
                        break;
                }
            }
        });
        mBtPublish.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Publishing starts only after validation passes; otherwise isReadyCommit has
                // already shown a message.
                if(isReadyCommit())
                {
                    mPresenter.start();
                }
            }
        });
        //初始化法律声明文本
        initLaw();
    }

    /** 法律部分初始化 */
    protected void initLaw()
    {
        // Each time the view is built, the checkbox is reset to unchecked, so the user must
        // confirm the notice again.
        mChkLaw.setChecked(false);
        //定义ClickableSpan对象
        ClickableSpan textClick = new ClickableSpan()
        {

            @Override
            public void onClick(View widget)
            {
                //点击后的操作
                showNoticeDialog();
            }
        };

        String str = "我已阅读法律声明并遵守相关规定";
        //要用到的关键字
        String clickStr = "法律声明";
        mTxtLaw.setText(str);
        //得到要更改的字符串
        SpannableStringBuilder spannable = new SpannableStringBuilder(str);
        //设置部分文字颜色和点击事件
        int startIndex = str.indexOf(clickStr);
        // "法律声明" starts at index 4 of str, so startIndex is 4 and endIndex is 8; the color span
        // and the click span cover exactly those four characters.
        int endIndex = startIndex + clickStr.length();
        spannable.setSpan(new ForegroundColorSpan(Color.BLUE), startIndex, endIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The span only receives taps because LinkMovementMethod is set on the TextView before the
        // spannable text is applied.
        spannable.setSpan(textClick, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置点击事件可以进行
        mTxtLaw.setMovementMethod(LinkMovementMethod.getInstance());
        mTxtLaw.setText(spannable);
    }

    /** 法律声明对话框 */
    private void showNoticeDialog(){
        final MaterialDialog dialog = new MaterialDialog(getActivity());
        dialog
                .btnNum(2)
                .title("法律声明")
                .content("网络信息发布应遵守的法律法规：注意不要散步黄色、淫秽、色情内容；要注意发布内容的真实性，不可随意造谣、编造；不可散布虚假信息造成公民恐慌、或暴乱等；不能散播国家规定的禁止公布的内容。如有违反，后果自负")
                .btnText("不同意","同意")
                .show();
        // "不同意" unchecks the legal checkbox and "同意" checks it; both close the dialog.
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
     * Stores the status under "key_base_bean_status", the key onCreate reads.
     */
    public static CvPublishFragment newInstance(int type_status)
    {
        CvPublishFragment publishFragment = new CvPublishFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("key_base_bean_status", type_status);
        publishFragment.setArguments(bundle);
        return publishFragment;
    }

    /**
     * Called by the presenter after validation has passed. The age text has already been checked
     * as 1 to 9 digits and greater than 0, so Integer.parseInt cannot fail on it here.
     */
    @Override
    public CV getBean()
    {
        // 真实姓名
        String realName = mEditCvRealName.getText().toString().trim();
        // 年龄
        String age = mEditCvAge.getText().toString().trim();
        // 学历
        String education = mEditCvEducation.getText().toString().trim();
        // 专业
        String major = mEditCvMajor.getText().toString().trim();
        // 大学
        String university = mEditCvUniversity.getText().toString().trim();
        // 求职意向
        String intension = mEditCvIntension.getText().toString().trim();
        // 工作经验
        String experience = mEditCvExperience.getText().toString().trim();
        // 自我评价= 内容
        String desc = mEditCvDesc.getText().toString().trim();
        // 手机号
        String tel = mEditCvTel.getText().toString().trim();

        // Needs App to hold a user; its id owns the resume. realName is passed in both the third
        // and eighth positions, the sixth argument is null, and the time is taken from the device
        // clock at this call.
        return new CV(
                App.getInstance().getUser().getId(),
                mTypeStatus,
                realName,
                tel,
                desc,
                null,
                new Date(),
                realName,
                mGender,
                Integer.parseInt(age),
                education,
                major,
                university,
                intension,
                experience
        );
    }

    @Override
    public List<String> getImgPath()
    {
        // Returns null, meaning there are no image paths for a resume.
        return null;
    }

    @Override
    public void showLoading()
    {
        // A new dialog is made on each call. It cannot be cancelled, so the user cannot close it
        // while publishing is in progress.
        mLoadingDialog = new LoadingDialog(getActivity(), "正在发布 ... ");
        mLoadingDialog.setCancelable(false);
        mLoadingDialog.show();
    }

    @Override
    public void hideLoading()
    {
        // Dismisses only a dialog that exists and is still showing, so calling this before
        // showLoading, or twice, does nothing.
        if(null != mLoadingDialog && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void showMessage(String msg, PopOfInput type)
    {

        t(msg);
    }

    @Override
    public void goBack()
    {
        // Closes the whole host activity after publishing, not just this fragment.
        getActivity().finish();
    }

    @Override
    public void setPresenter(BaseBeanPublishContract.Presenter presenter)
    {
        mPresenter = presenter;
    }

    @Override
    public boolean isActive()
    {
        return isAdded();
    }

    @Override
    public void onDestroy()
    {
        // The presenter is finished before the fragment's own teardown.
        mPresenter.finish();
        super.onDestroy();
    }

    /**
     * 判断是否可以提交
     *
     * @return true：填写完整，可以发起请求 false：尚有未填入项
     */
    private boolean isReadyCommit()
    {
        // 真实姓名
        String realName = mEditCvRealName.getText().toString().trim();
        // 年龄
        String age = mEditCvAge.getText().toString().trim();
        // 学历
        String education = mEditCvEducation.getText().toString().trim();
        // 专业
        String major = mEditCvMajor.getText().toString().trim();
        // 大学
        String university = mEditCvUniversity.getText().toString().trim();
        // 求职意向
        String intension = mEditCvIntension.getText().toString().trim();
        // 工作经验
        String experience = mEditCvExperience.getText().toString().trim();
        // 自我评价= 内容
        String desc = mEditCvDesc.getText().toString().trim();
        // 手机号
        String tel = mEditCvTel.getText().toString().trim();
        // Fields are checked in form order, and the first failure shows its message through p()
        // next to that field. For example, a filled name with age "abc" fails the digit pattern
        // and shows "请输入年龄".
        if (!TextUtils.isEmpty(realName)) {
            // A minus sign, a decimal point or any letter fails this pattern; "0" and "00" pass it
            // and are caught by the greater-than-zero check below.
            if (age.matches("\\d{1,9}")) {
                // Age must be at most nine digits, so it parses as an int, and greater than 0, so
                // "0" is rejected with its own message.
                if(Integer.parseInt(age)>0){
                    if (!TextUtils.isEmpty(education)) {
                        if (!TextUtils.isEmpty(major)) {
                            if (!TextUtils.isEmpty(university)) {
                                if (!TextUtils.isEmpty(intension)) {
                                    if (!TextUtils.isEmpty(experience)) {
                                        if (!TextUtils.isEmpty(desc)) {
                                            if (!TextUtils.isEmpty(tel)) {
                                                // The legal checkbox is checked last, so missing
                                                // form fields are reported before the notice.
                                                if (mChkLaw.isChecked()) {
                                                    return true;
                                                }
                                                p("请先阅读法律声明",mChkLaw);
                                            }else {
                                                p("请输入联系电话",mEditCvTel);
                                            }
                                        }else {
                                            p("请输入自我评价",mEditCvDesc);
                                        }
                                    }else {
                                        p("请输入工作经验",mEditCvExperience);
                                    }
                                }else {
                                    p("请输入求职意向",mEditCvIntension);
                                }
                            }else {
                                p("请输入毕业院校",mEditCvUniversity);
                            }
                        }else {
                            p("请输入专业",mEditCvMajor);
                        }
                    }else {
                        p("请输入学历",mEditCvEducation);
                    }
                }else {
                    p("年龄必须大于0",mEditCvAge);
                }
            }else {
                p("请输入年龄",mEditCvAge);
            }
        }else {
            p("请输入真实姓名",mEditCvRealName);
        }
        // Reached by every failed branch, each of which has already shown its own message.
        return false;
    }

}
