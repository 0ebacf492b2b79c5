/*
 * Shows a publish form for a car listing with price, age, type, description, contact and phone
 * fields, a picker for up to 9 photos and a legal-notice checkbox. It acts as the view side of
 * BaseBeanPublishContract for a Car. The status value comes from the arguments written by
 * newInstance. Photos picked in ImgSelActivity come back through onActivityResult and are added to
 * the NinePicturesAdapter, which getImgPath exposes. On publish, isReadyCommit writes defaults
 * into blank or non-digit fields, then checks contact, phone, photos and consent in that order;
 * only on success does the presenter start. getBean then parses the normalized text into a Car.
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
import com.belvavia.ijb.mvp.model.bean.Car;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public class CarSalePublishFragment extends BaseFragment implements BaseBeanPublishContract.View<Car> {

    // 数据参数
    private int mTypeStatus;

    // 控件
    private TextView                          mBtPublish;
    /**
     * Grid that shows the NinePicturesAdapter below; its add cell opens the image picker.
     */
    private MyGridView                        mGridView;
    /**
     * Holds the selected image paths; its capacity of 9 is also used to work out how many more
     * photos the picker may return.
     */
    private NinePicturesAdapter               mAdapter;
    /**
     * Created fresh on every showLoading call, so it stays null until the first one.
     */
    private LoadingDialog                     mLoadingDialog;
    /**
     * Injected through setPresenter; the publish click and onDestroy both dereference it without a
     * null check.
     */
    private BaseBeanPublishContract.Presenter mPresenter;

    // edit
    private EditText                        mEditSaleAge;
    private EditText                        mEditSaleContact;
    private EditText                        mEditSaleDesc;
    private EditText                        mEditSalePrice;
    private EditText                        mEditSaleTel;
    private EditText                        mEditSaleType;
    /**
     * Its checked state gates publishing; initLaw clears it and the notice dialog's buttons set or
     * clear it.
     */
    private CheckBox                        mChkLaw;
    private TextView                        mTxtLaw;

    /**
     * The request code that onActivityResult matches to recognize results coming back from the
     * image picker.
     */
    public static final int REQUEST_CODE = 120;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to 21 only when the key is absent; newInstance always writes it under the
        // same key.
        mTypeStatus = getArguments().getInt("key_base_bean_status", 21);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_car_publish;
    }

    @Override
    protected void initView() {

        mBtPublish = (TextView) findViewById(R.id.bt_car_sale_publish);
        mChkLaw = (CheckBox) findViewById(R.id.idb_law);
        mTxtLaw = (TextView) findViewById(R.id.txt_idb_law);

        mEditSaleAge = (EditText) findViewById(R.id.edit_car_sale_age);
        mEditSaleContact = (EditText) findViewById(R.id.edit_car_sale_contact);
        mEditSaleDesc = (EditText) findViewById(R.id.edit_car_sale_desc);
        mEditSalePrice = (EditText) findViewById(R.id.edit_car_sale_price);
        mEditSaleTel = (EditText) findViewById(R.id.edit_car_sale_tel);
        mEditSaleType = (EditText) findViewById(R.id.edit_car_sale_type);
        mGridView = (MyGridView) findViewById(R.id.grid_car_sale_img_select);

        // The 9 passed here is the photo limit; tapping the add cell opens the picker.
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
                // Validation also rewrites blank or non-digit numeric fields to 0, so getBean can
                // parse them afterwards.
                if (isReadyCommit()) {
                    mPresenter.start();
                }
            }
        });

        // Must run after the views above are bound, because it uses mChkLaw and mTxtLaw.
        initLaw();
    }

    private void choosePhoto() {
        L.i("准备选择图片 ... ");
        // Adapts the picker's ImageLoader interface to ImageLoaderUtils for showing thumbnails.
        ImageLoader loader = new ImageLoader() {
            @Override
            public void displayImage(Context context, String path, ImageView imageView) {
                ImageLoaderUtils.displayImg(path, imageView);
            }
        };
        // The selection limit is the space left in the grid: with 3 photos already added, maxNum
        // is 9 - 3 = 6.
        ImgSelConfig config = new ImgSelConfig.Builder(loader)
                // 是否多选
                .multiSelect(true)
                // 确定按钮背景色
                .btnBgColor(Color.TRANSPARENT)
                // 标题栏与状态栏颜色
                .titleBgColor(ContextCompat.getColor(getActivity(),R.color.colorPrimary))
                .statusBarColor(ContextCompat.getColor(getActivity(),R.color.colorPrimary))
                // 返回图标ResId
                .backResId(R.drawable.back)
                .title("图片")
                // 第一个是否显示相机
                .needCamera(true)
                // 最大选择图片数量
                .maxNum(9-mAdapter.getPhotoCount()).build();
        L.i("开始选择图片 ... ");
        // 跳转到图片选择器
        ImgSelActivity.startActivity(this, config, REQUEST_CODE);
    }

    /**
     * 处理图片选择结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result is used only when intent data is present, the request code is REQUEST_CODE
        // and the result is RESULT_OK; a cancelled pick changes nothing.
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            //获取选择器返回的数据
            List<String> selectImages = data.getStringArrayListExtra("result");
            if (mAdapter != null) {
                // Picked paths are appended to the adapter, so photos from several picker sessions
                // add up.
                mAdapter.addAll(selectImages);
                for (String s : selectImages) {
                    L.d(" path : " + s);
                }
            }
        }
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
    public static CarSalePublishFragment newInstance(int type_status) {

        CarSalePublishFragment publishFragment = new CarSalePublishFragment();
        Bundle bundle = new Bundle();

        // The key must match the one read in onCreate, or the default status would be used.
        bundle.putInt("key_base_bean_status", type_status);

        publishFragment.setArguments(bundle);

        return publishFragment;
    }

    /**
     * 根据输入内容组装待发布的车辆信息
     */
    @Override
    public Car getBean() {

        // Reads the fields after isReadyCommit has normalized them; a blank price or age has
        // already been replaced with 0 in the field itself.
        String salePrice = mEditSalePrice.getText().toString().trim();
        String age = mEditSaleAge.getText().toString().trim();
        String type = mEditSaleType.getText().toString().trim();
        String contact = mEditSaleContact.getText().toString().trim();
        String tel = mEditSaleTel.getText().toString().trim();
        String desc = mEditSaleDesc.getText().toString().trim();

        // Age is parsed as an int and price as a BigDecimal, so both fields must hold numeric text
        // by this point. For example, a blank age field becomes "0" during validation and parses
        // to 0 here.
        Car car = new Car(
                App.getInstance().getUser().getId()
                , mTypeStatus
                , contact
                , tel
                , desc
                , null
                , new Date()
                , Integer.parseInt(age)
                , type
                , new BigDecimal(salePrice));

        L.d("Car publish : "+car.toString());

        return car;
    }

    @Override
    public List<String> getImgPath() {
        // Returns the adapter's list of selected paths, the same list isReadyCommit checks before
        // publishing.
        return mAdapter.getData();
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
        // These values are read before any defaults are written, so both checks below test the
        // original text; a blank price can trigger both resets, which both write the same value.
        String salePrice = mEditSalePrice.getText().toString().trim();
        String age = mEditSaleAge.getText().toString().trim();
        String type = mEditSaleType.getText().toString().trim();
        String contact = mEditSaleContact.getText().toString().trim();
        String tel = mEditSaleTel.getText().toString().trim();
        String desc = mEditSaleDesc.getText().toString().trim();

        if (TextUtils.isEmpty(salePrice)) {
            mEditSalePrice.setText("0");
        }
        // Any price that ValidatorUtils.isDigit rejects is replaced with 0 instead of blocking
        // publishing.
        if (! ValidatorUtils.isDigit(salePrice)) {
            mEditSalePrice.setText("0");
        }

        if (TextUtils.isEmpty(age)) {
            mEditSaleAge.setText("0");
        }
        // Age follows the same rule as price: blank or rejected text becomes 0, so the later
        // parseInt sees a number.
        if (! ValidatorUtils.isDigit(age)) {
            mEditSaleAge.setText("0");
        }

        // Type and description only get default text and never block publishing.
        if (TextUtils.isEmpty(type)) {
            mEditSaleType.setText("面议");
        }

        if (TextUtils.isEmpty(desc)) {
            mEditSaleDesc.setText("面议");
        }

        // The checks are chained with else, so only the first failure (contact, phone, photo,
        // consent) is reported and the flag is cleared.
        if (TextUtils.isEmpty(contact)) {
            p("请输入联系人", mEditSaleContact);
            readyFlag = false;
        } else if (TextUtils.isEmpty(tel)) {
            p("请输入联系电话", mEditSaleTel);
            readyFlag = false;
        } else if (mAdapter.getData() == null
                || mAdapter.getData().size() <= 0
                || mAdapter.getData().get(0) == null
                || "".equals(mAdapter.getData().get(0))) {
            // At least one photo is required: a null or empty list, or a null or empty first
            // entry, stops publishing.
            t("请选择车辆图片");
            readyFlag = false;
        } else if (!mChkLaw.isChecked()) {
            // Consent is checked last, so it is reported only after contact, phone and photo are
            // all present.
            p("请阅读法律声明", mChkLaw);
            readyFlag = false;
        }
        return readyFlag;
    }
}
