/*
 * A form for publishing a house "need" entry, with a type code taken from the arguments. The
 * publish button runs isReadyCommit and, if it passes, hands control to the presenter. The
 * presenter reads the entry back through getBean and drives the loading dialog, messages and
 * goBack through the view methods. The law checkbox must be ticked to publish. It can be ticked
 * directly or through the agreement dialog that opens from the highlighted words in the statement.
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
import com.belvavia.ijb.mvp.model.bean.House;

import java.util.Date;
import java.util.List;

public class HouseNeedSaleOrNeedRentPublishFragment extends BaseFragment implements BaseBeanPublishContract.View<House> {

    private LoadingDialog mLoadingDialog;
    /**
     * Injected through setPresenter. Both the publish click and onDestroy call it, so it must be
     * set before either runs.
     */
    private BaseBeanPublishContract.Presenter mPresenter;

    //房次类型
    private int mTypeStatus;

    private TextView mBtPublish;
    private CheckBox mChkLaw;       //法律声明选择按钮
    private TextView mTxtLaw;

    private EditText mEditNeedRequirement;// 求购/租求求
    private EditText mEditNeedContact;//联系人
    private EditText mEditNeedTel;//联系电话
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to 13 when the key is absent. The value goes unchanged into the House built
        // by getBean.
        mTypeStatus = getArguments().getInt("key_base_bean_status", 13);
    }
    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_house_need_sale_or_need_rent_publish;
    }

    @Override
    protected void initView() {
        mBtPublish = (TextView) findViewById(R.id.bt_house_need_publish);
        mChkLaw = (CheckBox) findViewById(R.id.idb_law);
        mTxtLaw = (TextView) findViewById(R.id.txt_idb_law);

        mEditNeedRequirement = (EditText) findViewById(R.id.edit_house_need_requirement);
        mEditNeedContact = (EditText) findViewById(R.id.edit_house_need_contact);
        mEditNeedTel = (EditText) findViewById(R.id.edit_house_need_tel);

        mBtPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isReadyCommit()){
                    // The presenter, not this view, performs the publish and pulls the form data
                    // back through getBean.
                    mPresenter.start();
                }
            }
        });
        initLaw();
    }
    protected void initLaw(){
        // The box starts unticked on every initView, so agreement has to be given again each time.
        mChkLaw.setChecked(false);

        ClickableSpan textClick = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                showNoticeDialog();
            }
        };

        String lawText = "我已阅读法律声明并遵守相关规定";
        String clickStr = "法律声明";

        mTxtLaw.setText(lawText);
        SpannableStringBuilder spannable = new SpannableStringBuilder(lawText);
        // The clickable words begin at index 4 of lawText, after four leading characters, so
        // endIndex is 8 and both spans cover those four characters.
        int startIndex = lawText.indexOf(clickStr);
        int endIndex = startIndex + clickStr.length();
        spannable.setSpan(new ForegroundColorSpan(Color.BLUE), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(textClick, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the ClickableSpan would not receive taps.
        mTxtLaw.setMovementMethod(LinkMovementMethod.getInstance());
        mTxtLaw.setText(spannable);
    }
    private void showNoticeDialog(){
        final MaterialDialog dialog = new MaterialDialog(getActivity());
        dialog.btnNum(2)
                .title("法律声明")
                .content("网络信息发布应遵守的法律法规：注意不要散步黄色、淫秽、色情内容；要注意发布内容的真实性，不可随意造谣、编造；不可散布虚假信息造成公民恐慌、或暴乱等；不能散播国家规定的禁止公布的内容。如有违反，后果自负")
                .btnText("不同意","同意")
                .show();
        // The listeners follow the btnText order. The first, for "不同意", unticks the box, and the
        // second, for "同意", ticks it; both close the dialog.
        dialog.setOnBtnClickL(new OnBtnClickL() {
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
                });
    }
    /**
     * 求购/租求求
     */
    public static HouseNeedSaleOrNeedRentPublishFragment newInstance(int type_status) {
        HouseNeedSaleOrNeedRentPublishFragment publishFragment = new HouseNeedSaleOrNeedRentPublishFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("key_base_bean_status", type_status);
        publishFragment.setArguments(bundle);
        return publishFragment;
    }
    @Override
    public House getBean() {
        // If isReadyCommit has already run, an empty requirement field now holds its default text.
        String requirement = mEditNeedRequirement.getText().toString().trim();
        String contact = mEditNeedContact.getText().toString().trim();
        String tel = mEditNeedTel.getText().toString().trim();
        // The owner is the app's current user's id, and the creation time is the moment getBean is
        // called.
        House house = new House(App.getInstance().getUser().getId(),mTypeStatus,contact,tel,requirement,new Date());
        L.d("House publish : " + house.toString());
        return house;
    }

    @Override
    public List<String> getImgPath() {
        // This form collects no images and returns null to the presenter.
        return null;
    }

    @Override
    public void showLoading() {
        mLoadingDialog = new LoadingDialog(getActivity(), "正在发布 ... ");
        // Not cancelable, so only hideLoading can close it while the publish is in progress.
        mLoadingDialog.setCancelable(false);
        mLoadingDialog.show();
    }

    @Override
    public void hideLoading() {
        // The check tolerates hideLoading being called before showLoading, or being called more
        // than once.
        if (null != mLoadingDialog && mLoadingDialog.isShowing())
            mLoadingDialog.dismiss();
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
        mPresenter = presenter;
    }

    @Override
    public boolean isActive() {
        // Reports whether the fragment is still added, so the presenter can tell when view updates
        // are no longer wanted.
        return isAdded();
    }

    @Override
    public void onDestroy() {
        // The presenter is finished before the fragment's own teardown.
        mPresenter.finish();
        super.onDestroy();
    }

    //提交信息判断
    private boolean isReadyCommit(){
        boolean readyFlag = true;

        String requirement = mEditNeedRequirement.getText().toString().trim();
        String contact = mEditNeedContact.getText().toString().trim();
        String tel = mEditNeedTel.getText().toString().trim();

        // An empty requirement does not block publishing; the field is filled with "面谈" and
        // readyFlag is left unchanged.
        if (TextUtils.isEmpty(requirement)){
            //面谈
            mEditNeedRequirement.setText("面谈");}
        // The checks run in the order contact, phone, then agreement. Only the first failure is
        // passed to p, together with its field.
        if (TextUtils.isEmpty(contact)){
            readyFlag = false;
            p("请输入联系人姓名", mEditNeedContact);
        }else if (TextUtils.isEmpty(tel)){
            readyFlag = false;
            p("请输入联系电话", mEditNeedTel);
        }else if (!mChkLaw.isChecked()){
            readyFlag = false;
            p("请先阅读法律声明",mChkLaw);
        }
        return readyFlag;
    }
}
