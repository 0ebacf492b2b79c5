/*
 * Form for publishing a shop listing, either for transfer or for rent, with the wording chosen by
 * the status read from the fragment arguments. Up to nine pictures are collected through an
 * external picker activity, and the results come back through onActivityResult into the grid
 * adapter. Tapping publish runs isReadyCommit, which fills defaults into blank optional fields and
 * checks the required ones, and only then calls the presenter's start. The presenter then pulls
 * the data through getBean and getImgPath and drives showLoading, hideLoading, showMessage and
 * goBack. setPresenter must have been called before publish is tapped and before onDestroy, since
 * both use mPresenter.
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
import com.belvavia.ijb.mvp.model.bean.Store;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public class StorePublishFragment extends BaseFragment implements BaseBeanPublishContract.View<Store> {

    /**
     * Passed to ImgSelActivity and matched in onActivityResult, so that only this picker's result
     * is handled.
     */
    public static final int REQUEST_CODE = 0x78;

    private TextView mBtPublish;
    private CheckBox mChkLaw;
    private TextView mTxtLaw;
    private EditText mEditAcreage;
    private EditText mEditAddress;
    private EditText mEditContact;
    private EditText mEditDesc;
    private EditText mEditPrice;
    private EditText mEditTel;
    private EditText mEditType;

    private TextView mTxtPrice;
    /**
     * A value of 51 selects the transfer wording and any other value selects the rental wording;
     * it is also passed into the Store built by getBean.
     */
    private int mTypeStatus;

    private MyGridView mGridView;
    private NinePicturesAdapter mAdapter;
    private LoadingDialog mLoadingDialog;

    private BaseBeanPublishContract.Presenter mPresenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to 51 when the key is absent, but getArguments itself must be non-null, so
        // the fragment should be created through newInstance.
        mTypeStatus = getArguments().getInt("key_base_bean_status", 51);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_store_publish;
    }

    @Override
    protected void initView() {

        mBtPublish = (TextView) findViewById(R.id.bt_store_publish);
        mChkLaw = (CheckBox) findViewById(R.id.idb_law);
        mTxtLaw = (TextView) findViewById(R.id.txt_idb_law);
        mEditAcreage = (EditText) findViewById(R.id.edit_store_acreage);
        mEditAddress = (EditText) findViewById(R.id.edit_store_address);
        mEditContact = (EditText) findViewById(R.id.edit_store_contact);
        mEditDesc = (EditText) findViewById(R.id.edit_store_desc);
        mEditPrice = (EditText) findViewById(R.id.edit_store_price);
        // 根据 mTypeStatus 选择 hint
        mEditPrice.setHint(mTypeStatus == 51 ?
                "请输入转让价格（元）" : "请输入招租价格（元）");
        mTxtPrice = (TextView) findViewById(R.id.txt_store_price);
        mTxtPrice.setText(mTypeStatus == 51 ?
                "转让价格" : "招租价格");
        mEditTel = (EditText) findViewById(R.id.edit_store_tel);
        mEditType = (EditText) findViewById(R.id.edit_store_type);

        mGridView = (MyGridView) findViewById(R.id.grid_store_img_select);
        // The adapter caps the grid at 9 pictures, and tapping its add cell opens the picker
        // through choosePhoto.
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
                // Validation runs first because it may rewrite blank fields with defaults, and
                // getBean later reads those rewritten values.
                if (isReadyCommit()){
                    mPresenter.start();
                }
            }
        });

        initLaw();
    }

    private void choosePhoto() {
        L.i("准备选择图片 ... ");
        // 调用第三方图片选择工具类
        ImageLoader loader = new ImageLoader() {
            @Override
            public void displayImage(Context context, String path, ImageView imageView) {
                ImageLoaderUtils.displayImg(path, imageView);
            }
        };
        // maxNum is the remaining capacity: with 4 pictures already in the adapter, the picker
        // allows 5 more, so the total stays within the adapter's limit of 9.
        ImgSelConfig config = new ImgSelConfig.Builder(loader)
                .multiSelect(true)
                .btnBgColor(Color.TRANSPARENT)
                .titleBgColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary))
                .statusBarColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary))
                .backResId(R.drawable.back)
                .title("图片")
                .needCamera(true)
                .maxNum(9 - mAdapter.getPhotoCount())
                .build();
        // 开始选择
        L.i("开始选择图片 ... ");
        // Starting the picker from the fragment rather than the activity routes its result to this
        // fragment's onActivityResult.
        ImgSelActivity.startActivity(this, config, REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        L.i("onActivityResult ... ");
        // Only a successful result carrying data for REQUEST_CODE is handled; a cancelled pick
        // leaves the grid unchanged.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            L.i("第一个 if ... ");
            // The picker returns the chosen file paths under the "result" extra.
            List<String> selectImages = data.getStringArrayListExtra("result");
            if (mAdapter != null) {
                L.i("第二个 if ... ");
                // New paths are appended to the pictures already chosen instead of replacing them.
                mAdapter.addAll(selectImages);
                for (String s : selectImages) {
                    L.d(" path : " + s);
                }
            }
        }
    }


    /**
     * Resets the checkbox to unchecked and turns the words "法律声明" inside the sentence blue and
     * clickable, so tapping them opens the notice dialog.
     */
    protected void initLaw() {
        mChkLaw.setChecked(false);
        // 设置法律声明
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                showNoticeDialog();
            }
        };
        String str = "我已阅读法律声明并遵守相关规定";
        String clickStr = "法律声明";
        mTxtLaw.setText(str);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(str);
        // With this sentence, clickStr starts at index 4, so the span covers characters 4 to 8
        // (end exclusive).
        int start = str.indexOf(clickStr);
        int end = start + clickStr.length();
        //设置文字的前景色
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.BLUE), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置部分文字点击事件
        spannableStringBuilder.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the ClickableSpan would never receive taps.
        mTxtLaw.setMovementMethod(LinkMovementMethod.getInstance());
        mTxtLaw.setText(spannableStringBuilder);
    }

    /**
     * Lets the dialog set the checkbox as well: the left button "不同意" unchecks it and the right
     * button "同意" checks it.
     */
    private void showNoticeDialog() {
        final MaterialDialog dialog = new MaterialDialog(getActivity());
        dialog.btnNum(2)
                .title("法律声明")
                .content("网络信息发布应遵守的法律法规：注意不要散步黄色、淫秽、色情内容；要注意发布内容的真实性，不可随意造谣、编造；不可散布虚假信息造成公民恐慌、或暴乱等；不能散播国家规定的禁止公布的内容。如有违反，后果自负")
                .btnText("不同意", "同意")
                .show();
        // The listeners are given in the same order as the button texts above, first for disagree
        // and then for agree.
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
                });
    }

    /**
     * Stores type_status under the key that onCreate reads back.
     */
    public static StorePublishFragment newInstance(int type_status) {

        StorePublishFragment publishFragment = new StorePublishFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("key_base_bean_status", type_status);
        publishFragment.setArguments(bundle);
        return publishFragment;
    }

    @Override
    public Store getBean() {
        // Reads the same trimmed fields as isReadyCommit; on the publish path, an empty or
        // non-digit price or acreage has already been replaced with "0".
        String price = mEditPrice.getText().toString().trim();
        String acreage = mEditAcreage.getText().toString().trim();
        String address = mEditAddress.getText().toString().trim();
        String type = mEditType.getText().toString().trim();
        String contact = mEditContact.getText().toString().trim();
        String tel = mEditTel.getText().toString().trim();
        String desc = mEditDesc.getText().toString().trim();

        // The owner id comes from the current user held by the App singleton, and the creation
        // time is taken at the moment the bean is built. Acreage is parsed as an int and price as
        // a BigDecimal.
        Store store = new Store(App.getInstance().getUser().getId(),
                mTypeStatus,
                contact,
                tel,
                desc,
                null,
                new Date(),
                Integer.parseInt(acreage),
                address,
                type,
                new BigDecimal(price));
        L.d("Store publish : "+store.toString());
        return store;
    }

    @Override
    public List<String> getImgPath() {
        // Returns the adapter's own list of picture paths, the same list that isReadyCommit
        // checks.
        return mAdapter.getData();
    }

    @Override
    public void showLoading() {
        // Creates a new dialog on each call and makes it non-cancelable, so the user cannot
        // dismiss it while publishing; hideLoading dismisses it only if it is showing.
        mLoadingDialog = new LoadingDialog(getActivity(), "正在发布 ... ");
        mLoadingDialog.setCancelable(false);
        mLoadingDialog.show();
    }

    @Override
    public void hideLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void showMessage(String msg, PopOfInput type) {
        // The PopOfInput type is ignored, and every message is shown through t.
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
        // Active means attached to an activity, which lets the presenter tell whether the view can
        // still take callbacks.
        return isAdded();
    }

    @Override
    public void onDestroy() {
        // The presenter is finished before the fragment's own teardown runs.
        mPresenter.finish();
        super.onDestroy();
    }


    /**
     * Works in two phases. First it fills defaults: price and acreage become "0" when empty or
     * when ValidatorUtils.isDigit rejects them, address becomes "电联", type "面议" and desc "面谈".
     * Then it checks the required inputs in a fixed order: contact, tel, pictures, then the law
     * checkbox. Only the first failure is reported; for example, with contact empty and the
     * checkbox unchecked, the user sees only the contact prompt.
     */
    private boolean isReadyCommit() {
        boolean readyFlag = true;

        String Price = mEditPrice.getText().toString().trim();
        String acreage = mEditAcreage.getText().toString().trim();
        String address = mEditAddress.getText().toString().trim();
        String type = mEditType.getText().toString().trim();
        String contact = mEditContact.getText().toString().trim();
        String tel = mEditTel.getText().toString().trim();
        String desc = mEditDesc.getText().toString().trim();
        if (TextUtils.isEmpty(Price)) {
            mEditPrice.setText("0");
        }
        if (!ValidatorUtils.isDigit(Price)) {
            mEditPrice.setText("0");
        }
        if (TextUtils.isEmpty(acreage)) {
            mEditAcreage.setText("0");
        }
        if (!ValidatorUtils.isDigit(acreage)) {
            mEditAcreage.setText("0");
        }
        if (TextUtils.isEmpty(address)) {
            mEditAddress.setText("电联");
        }
        if (TextUtils.isEmpty(type)) {
            mEditType.setText("面议");
        }
        if (TextUtils.isEmpty(desc)) {
            mEditDesc.setText("面谈");
        }

        if (TextUtils.isEmpty(contact)) {
            readyFlag = false;
            p("请输入联系人", mEditContact);
        } else if (TextUtils.isEmpty(tel)) {
            readyFlag = false;
            p("请输入联系电话", mEditTel);
        } else if (mAdapter.getData() == null
                || mAdapter.getData().size() <= 0
                || mAdapter.getData().get(0) == null
                || "".equals(mAdapter.getData().get(0))) {
            readyFlag = false;
            t("请选择商铺图片");
        } else if (!mChkLaw.isChecked()) {
            readyFlag = false;
            p("请阅读法律声明", mChkLaw);
        }

        return readyFlag;
    }

}
