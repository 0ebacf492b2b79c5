/*
 * Builds an appliance-for-sale post from price, age, type, description, contact, phone and up to
 * nine pictures, and passes it to a publish presenter supplied through setPresenter. Pictures come
 * from a nine-slot grid adapter whose add cell opens a picker activity; the picked paths return in
 * onActivityResult and are appended to the adapter, which getImgPath then reports. The publish
 * button runs isReadyCommit, which writes defaults into optional fields and checks the required
 * ones, the pictures and the legal-notice tick, and only then calls the presenter's start. getBean
 * turns the field texts into an Appliance, parsing age as an int and price as a BigDecimal.
 */
package com.belvavia.ijb.mvp.view.fragment.page2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvavia.ijb.R;
import com.belvavia.ijb.common.util.ImageLoaderUtils;
import com.belvavia.ijb.common.adapter.gridadapter.other.NinePicturesAdapter;
import com.belvavia.ijb.common.app.App;
import com.belvavia.ijb.common.app.BaseFragment;
import com.belvavia.ijb.common.config.PopOfInput;
import com.belvavia.ijb.common.util.L;
import com.belvavia.ijb.common.util.ValidatorUtils;
import com.belvavia.ijb.common.widget.MyGridView;
import com.belvavia.ijb.common.widget.flydialog.LoadingDialog;
import com.belvavia.ijb.common.widget.flydialog.MaterialDialog;
import com.belvavia.ijb.common.widget.flydialog.OnBtnClickL;
import com.belvavia.ijb.common.widget.photopicker.ImageLoader;
import com.belvavia.ijb.common.widget.photopicker.ImgSelActivity;
import com.belvavia.ijb.common.widget.photopicker.ImgSelConfig;
import com.belvavia.ijb.mvp.contract.BaseBeanPublishContract;
import com.belvavia.ijb.mvp.model.bean.Appliance;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public class ApplianceSalePublishFragment extends BaseFragment
        implements BaseBeanPublishContract.View<Appliance> {

    /**
     * Ties the picker started in choosePhoto to its result in onActivityResult; any other request
     * code is ignored there.
     */
    public static final int REQUEST_CODE = 120;

    private TextView mBtPublish;

    private CheckBox mChkLaw;
    private TextView mTxtLaw;

    private EditText mEditSalePrice;
    private EditText mEditSaleType;
    private EditText mEditSaleAge;
    private EditText mEditSaleDesc;
    private EditText mEditSaleContact;
    private EditText mEditSaleTel;

    private BaseBeanPublishContract.Presenter mPresenter;
    private NinePicturesAdapter mAdapter;
    private LoadingDialog mLoadingDialog;
    private MyGridView mGridView;
    /**
     * Status code copied into every Appliance built by getBean; read once in onCreate.
     */
    private int mTypeStatus;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must exist, so the fragment is meant to be created through newInstance; if the
        // key is missing the status falls back to 31.
        mTypeStatus = getArguments().getInt("key_base_bean_status",
                31);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_appliance_publish;
    }

    @Override
    protected void initView() {
        mBtPublish = (TextView) findViewById(R.id.bt_appliance_sale_publish);

        mChkLaw = (CheckBox) findViewById(R.id.idb_law);
        mTxtLaw = (TextView) findViewById(R.id.txt_idb_law);

        mEditSaleAge = (EditText) findViewById(R.id.edit_appliance_sale_age);
        mEditSaleContact = (EditText) findViewById(R.id.edit_appliance_sale_contact);
        mEditSaleDesc = (EditText) findViewById(R.id.edit_appliance_sale_desc);
        mEditSalePrice = (EditText) findViewById(R.id.edit_appliance_sale_price);
        mEditSaleTel = (EditText) findViewById(R.id.edit_appliance_sale_tel);
        mEditSaleType = (EditText) findViewById(R.id.edit_appliance_sale_type);

        mGridView = (MyGridView) findViewById(R.id.grid_appliance_sale_img_select);

        // The adapter is given a limit of 9 pictures; tapping its add cell opens the picker.
        mAdapter = new NinePicturesAdapter(getActivity(), 9, new NinePicturesAdapter.OnClickAddListener() {
            @Override
            public void onClickAdd(int position) {
                L.i("点击了add图片 ... ");
                choosePhoto();
            }
        });

        mGridView.setAdapter(mAdapter);
        mBtPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation may rewrite price, age, type and description fields before start
                // runs, so the presenter only starts on a form that passed.
                if (isReadyCommit()) {
                    mPresenter.start();
                }
            }
        });
        initLaw();
    }

    /**
     * 选择图片
     */
    private void choosePhoto() {
        L.i("准备选择图片 ... ");
        ImageLoader loader = new ImageLoader() {
            @Override
            public void displayImage(Context context, String path, ImageView imageView) {
                ImageLoaderUtils.displayImg(path, imageView);
            }
        };
        // The picker is asked for at most the free slots: with 3 pictures already held, maxNum is
        // 9 - 3 = 6.
        ImgSelConfig config = new ImgSelConfig.Builder(loader)
                .multiSelect(true)
                .btnBgColor(Color.TRANSPARENT)
                .titleBgColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary))
                .statusBarColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary))
                .backResId(R.drawable.back)
                .title("图片")
                .needCamera(true)
                .maxNum(9-mAdapter.getPhotoCount())
                .build();

        L.i("开始选择图片 ... ");
        // Passes this fragment and REQUEST_CODE so the result can be matched in onActivityResult.
        ImgSelActivity.startActivity(this, config, REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled picks, other request codes and a missing intent are ignored; the chosen paths
        // arrive under the extra "result" and are appended after the pictures already held.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            List<String> selectImages = data.getStringArrayListExtra("result");
            if (mAdapter != null) {
                mAdapter.addAll(selectImages);

                for(String s :selectImages){
                    L.d(" path : "+s);
                }

            }
        }
    }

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
        // in step; here the link word runs from index 4 to 8, and both spans cover exactly those
        // characters.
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
    public static ApplianceSalePublishFragment newInstance(int type_status) {
        ApplianceSalePublishFragment publishFragment = new ApplianceSalePublishFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("key_base_bean_status",type_status);
        publishFragment.setArguments(bundle);
        return publishFragment;
    }

    @Override
    public Appliance getBean() {

        String salePrice = mEditSalePrice.getText().toString().trim();
        String age = mEditSaleAge.getText().toString().trim();
        String type = mEditSaleType.getText().toString().trim();

        String contact = mEditSaleContact.getText().toString().trim();
        String tel = mEditSaleTel.getText().toString().trim();
        String desc = mEditSaleDesc.getText().toString().trim();

        // Age and price are parsed straight from the fields, so this relies on isReadyCommit
        // having replaced empty or rejected text with "0" first; the owner id comes from the App
        // singleton's current user and the date is the moment getBean runs.
        Appliance appliance =
                new Appliance(App.getInstance().getUser().getId(),
                        mTypeStatus, contact, tel, desc,null,new Date(),Integer.parseInt(age),
                        type,new BigDecimal(salePrice));

        L.d("Appliance publish : "+appliance.toString());
        return appliance;
    }

    @Override
    public List<String> getImgPath() {
        // Returns the adapter's own list of picked paths, the same list isReadyCommit checks for a
        // first entry.
        return mAdapter.getData();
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
    *@Desc  提交判断 价格 年龄 类型
    */   
    private boolean isReadyCommit() {
        boolean readyFlag = true;

        //数据获取
        String salePrice = mEditSalePrice.getText().toString().trim();
        String age = mEditSaleAge.getText().toString().trim();
        String type = mEditSaleType.getText().toString().trim();

        String contact = mEditSaleContact.getText().toString().trim();
        String tel = mEditSaleTel.getText().toString().trim();
        String desc = mEditSaleDesc.getText().toString().trim();

        // 校验部分
        if (TextUtils.isEmpty(salePrice)) {
            mEditSalePrice.setText("0");
        }
        // Tests the typed text held in the local, so a price such as "12a" is replaced by "0"
        // whenever isDigit rejects it, leaving getBean a value it can parse.
        if(!ValidatorUtils.isDigit(salePrice)) {
            mEditSalePrice.setText("0");
        }


        if (TextUtils.isEmpty(age)) {
            mEditSaleAge.setText("0");
        }
        // Same rule as the price: any age text isDigit rejects becomes "0" before Integer.parseInt
        // sees it in getBean.
        if(!ValidatorUtils.isDigit(age)) {
            mEditSaleAge.setText("0");
        }

        // Blank type and description get the fixed placeholder text; neither of them blocks
        // publishing.
        if (TextUtils.isEmpty(type)) {
            mEditSaleType.setText("面谈");
        }
        if (TextUtils.isEmpty(desc)) {
            mEditSaleDesc.setText("面谈");
        }

        // 校验部分
        if (TextUtils.isEmpty(contact)) {
            readyFlag = false;
            p("请输入联系人", mEditSaleContact);
        } else if (TextUtils.isEmpty(tel)) {
            readyFlag = false;
            p("请输入联系电话", mEditSaleTel);
        } else if (mAdapter.getData()==null||mAdapter.getData().size() <= 0
                ||mAdapter.getData().get(0)==null||"".equals(mAdapter.getData().get(0))) {
            readyFlag = false;
            t("请选择家电图片");
        }  else if (!mChkLaw.isChecked()) {
            readyFlag = false;
            p("请阅读法律声明", mChkLaw);
        }
        return readyFlag;
    }


}
