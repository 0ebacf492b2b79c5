/*
 * Collects a house sale or rental listing from a form, up to nine photos and a legal-notice
 * checkbox, and hands it to a presenter through BaseBeanPublishContract. The publish button runs
 * isReadyCommit, which writes defaults into blank optional fields and checks the required ones,
 * and only then calls mPresenter.start(). getBean and getImgPath read the form fields and the
 * adapter's photo paths. Photos come from ImgSelActivity and return through onActivityResult into
 * the shared NinePicturesAdapter. setPresenter must be called before the button is used and before
 * onDestroy, because both use mPresenter without a null check.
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
import com.belvavia.ijb.mvp.model.bean.House;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * Desction: 房屋出售or出租 发布
 */
public class HouseSaleOrRentPublishFragment extends BaseFragment
        implements BaseBeanPublishContract.View<House> {

    /**
     * Request code passed to ImgSelActivity.startActivity in choosePhoto and matched in
     * onActivityResult, so only picker results are added to the grid.
     */
    public static final int REQUEST_CODE = 120;

    private TextView mBtPublish;
    private CheckBox mChkLaw;
    private TextView mTxtLaw;
    private EditText mEditSaleAcreage, mEditSaleAddress, mEditSaleContact;
    private EditText mEditSaleDesc, mEditSalePrice, mEditSaleTel, mEditSaleType;

    private MyGridView mGridView;
    private NinePicturesAdapter mAdapter;

    private LoadingDialog mLoadingDialog;
    /**
     * Listing status copied from the arguments in onCreate and passed unchanged as the second
     * House constructor argument in getBean.
     */
    private int mTypeStatus;
    private BaseBeanPublishContract.Presenter mPresenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null unless arguments were set, so the fragment has to be created
        // through newInstance, which stores this key; the default 11 applies only when a bundle
        // lacks the key.
        mTypeStatus = getArguments().getInt("key_base_bean_status", 11);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_house_publish;
    }

    @Override
    protected void initView() {
        mBtPublish = (TextView) findViewById(R.id.bt_house_sale_publish);
        mChkLaw = (CheckBox) findViewById(R.id.idb_law);
        mTxtLaw = (TextView) findViewById(R.id.txt_idb_law);
        mEditSaleAcreage = (EditText) findViewById(R.id.edit_house_sale_acreage);
        mEditSaleAddress = (EditText) findViewById(R.id.edit_house_sale_address);
        mEditSaleContact = (EditText) findViewById(R.id.edit_house_sale_contact);
        mEditSaleDesc = (EditText) findViewById(R.id.edit_house_sale_desc);
        mEditSalePrice = (EditText) findViewById(R.id.edit_house_sale_price);
        mEditSaleTel = (EditText) findViewById(R.id.edit_house_sale_tel);
        mEditSaleType = (EditText) findViewById(R.id.edit_house_sale_type);

        mGridView = (MyGridView) findViewById(R.id.grid_house_sale_img_select); // 选择图片
        // The adapter caps the grid at 9 photos; its add cell opens the picker, and choosePhoto
        // uses the adapter's photo count to size what can still be chosen.
        mAdapter = new NinePicturesAdapter(getActivity(), 9, new NinePicturesAdapter.OnClickAddListener() {
            @Override
            public void onClickAdd(int position) {
                // 开始执行 图片选择
                L.i("点击了add图片 ... ");
                choosePhoto();
            }
        });
        mGridView.setAdapter(mAdapter);

        // Publishing goes through validation first; when isReadyCommit returns false it has
        // already prompted the user and nothing is started.
        mBtPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 发布此信息
                if (isReadyCommit()) {
                    // Post 发布
                    mPresenter.start();
                }
            }
        });
        // initLaw resets the law checkbox to unchecked, so each time the view is built the user
        // has to agree again.
        initLaw();
    }

    private void choosePhoto() {
        L.i("准备选择图片 ... ");
        // The picker draws its thumbnails with this loader, which hands each path to
        // ImageLoaderUtils.
        ImageLoader imageLoader = new ImageLoader() {
            @Override
            public void displayImage(Context context, String path, ImageView imageView) {
                ImageLoaderUtils.displayImg(path, imageView);
            }
        };

        // Multi-select with camera, limited to the slots left in the nine-photo grid: with 3
        // photos already added, maxNum is 9 - 3 = 6.
        ImgSelConfig config = new ImgSelConfig.Builder(imageLoader)
                .multiSelect(true)
                .btnBgColor(Color.TRANSPARENT)
                .titleBgColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary))
                .statusBarColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary))
                .backResId(R.drawable.back)
                .title("图片")
                .needCamera(true)
                .maxNum(9 - mAdapter.getPhotoCount())
                .build();
        L.i("开始选择图片 ... ");
        ImgSelActivity.startActivity(this, config, REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        L.i("onActivityResult ... ");
        // Results with another request code, a cancel or no Intent are ignored; picked paths
        // arrive under the "result" key as a string list and are appended after the photos already
        // in the adapter.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            L.i("第一个 if ... ");
            List<String> selectImages = data.getStringArrayListExtra("result");
            if (mAdapter != null) {
                L.i("第二个 if ... ");
                mAdapter.addAll(selectImages);
                for (String s : selectImages) {
                    L.d(" path : " + s);
                }
            }
        }
    }

    protected void initLaw() {

        mChkLaw.setChecked(false);

        ClickableSpan textClick = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                showNoticeDialog();
            }
        };
        // The clickable range is found by searching for clickStr inside str, so both strings must
        // change together; here indexOf returns 4 and the span covers indices 4 to 8.
        String str = "我已阅读法律声明并遵守相关规定";
        String clickStr = "法律声明";
        mTxtLaw.setText(str);

        SpannableStringBuilder spannable = new SpannableStringBuilder(str);
        int startIndex = str.indexOf(clickStr);
        int endIndex = startIndex + clickStr.length();
        spannable.setSpan(new ForegroundColorSpan(Color.BLUE), startIndex, endIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(textClick, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan, so the
        // notice dialog could not be opened from the text; the spannable then replaces the plain
        // text set earlier.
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
        // Two buttons labelled 不同意 then 同意; the listeners below are passed in the same order as
        // these labels.
        dialog.btnNum(2)
                .title(title)
                .content(content)
                .btnText(btns)
                .show();

        // Either answer closes the dialog: the first listener clears the law checkbox and the
        // second ticks it, and that checkbox is the last condition isReadyCommit tests.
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
    public static HouseSaleOrRentPublishFragment newInstance(int type_status) {
        HouseSaleOrRentPublishFragment publishFragment = new HouseSaleOrRentPublishFragment();
        Bundle bundle = new Bundle();
        // Same key that onCreate reads back into mTypeStatus.
        bundle.putInt("key_base_bean_status", type_status);
        publishFragment.setArguments(bundle);
        return publishFragment;
    }

    /**
     * Reads the current field text, after isReadyCommit has written its defaults, so an emptied
     * price or acreage arrives here as "0".
     */
    @Override
    public House getBean() {
        // 提取该bean
        String salePrice = mEditSalePrice.getText().toString().trim();
        String acreage = mEditSaleAcreage.getText().toString().trim();
        String address = mEditSaleAddress.getText().toString().trim();
        String type = mEditSaleType.getText().toString().trim();
        String contact = mEditSaleContact.getText().toString().trim();
        String tel = mEditSaleTel.getText().toString().trim();
        String desc = mEditSaleDesc.getText().toString().trim();

        // Price goes through new BigDecimal and acreage through Integer.parseInt, both of which
        // throw NumberFormatException on text they cannot parse, so this relies on isReadyCommit
        // having replaced empty or non-digit text with "0". The user id comes from App's current
        // user and the creation time is the moment of this call.
        House house = new House(App.getInstance().getUser().getId(), mTypeStatus, contact, tel,
                desc, null, new Date(), new BigDecimal(salePrice),
                Integer.parseInt(acreage), address, type);
        L.d("House publish : " + house.toString());
        return house;
    }

    @Override
    public List<String> getImgPath() {
        // Returns the adapter's list of picked paths as getData gives it; isReadyCommit requires
        // its first entry to be non-empty before publishing.
        return mAdapter.getData();
    }

    @Override
    public void showLoading() {
        // A new non-cancelable dialog is made on each call, so back cannot close it; hideLoading
        // closes the one stored here.
        mLoadingDialog = new LoadingDialog(getActivity(), "正在发布 ... ");
        mLoadingDialog.setCancelable(false);
        mLoadingDialog.show();
    }

    @Override
    public void hideLoading() {
        // Does nothing when no dialog was shown or it is already closed.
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
        // Finishes the whole host Activity rather than only removing this fragment.
        getActivity().finish();
    }

    @Override
    public void setPresenter(BaseBeanPublishContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public boolean isActive() {
        // True only while the fragment is added to its Activity.
        return isAdded();
    }

    @Override
    public void onDestroy() {
        // The presenter is finished before the fragment's own teardown; mPresenter must have been
        // set by setPresenter or this line throws.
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
        String salePrice = mEditSalePrice.getText().toString().trim();
        String acreage = mEditSaleAcreage.getText().toString().trim();
        String address = mEditSaleAddress.getText().toString().trim();
        String type = mEditSaleType.getText().toString().trim();
        String contact = mEditSaleContact.getText().toString().trim();
        String tel = mEditSaleTel.getText().toString().trim();
        String desc = mEditSaleDesc.getText().toString().trim();

        // The strings above are read before any default is written, so every later test sees the
        // user's own input. Optional fields get defaults written back into the EditTexts: price
        // and acreage become "0" when empty or failing isDigit, address becomes 电联, and type and
        // description 面谈; getBean later reads these. The defaults never make readyFlag false.
        boolean readyFlag = true;
        if (TextUtils.isEmpty(salePrice)) {
            mEditSalePrice.setText("0");
        }
        if (!ValidatorUtils.isDigit(salePrice)) {
            mEditSalePrice.setText("0");
        }
        if (TextUtils.isEmpty(acreage)) {
            mEditSaleAcreage.setText("0");
        }
        if (!ValidatorUtils.isDigit(acreage)) {
            mEditSaleAcreage.setText("0");
        }
        if (TextUtils.isEmpty(address)) {
            mEditSaleAddress.setText("电联");
        }
        if (TextUtils.isEmpty(type)) {
            mEditSaleType.setText("面谈");
        }
        if (TextUtils.isEmpty(desc)) {
            mEditSaleDesc.setText("面谈");
        }
        // Required checks form an else-if chain, so only the first failure is prompted, in the
        // order contact, phone, photo, law notice. Example: empty contact and no photos shows only
        // the contact prompt. Defaults above are written even when a check here fails.
        if (TextUtils.isEmpty(contact)) {
            readyFlag = false;
            p("请输入联系人", mEditSaleContact);
        } else if (TextUtils.isEmpty(tel)) {
            readyFlag = false;
            p("请输入联系电话", mEditSaleTel);
        } else if ((mAdapter.getData() == null
                || mAdapter.getData().size() <= 0
                || mAdapter.getData().get(0) == null
                || "".equals(mAdapter.getData().get(0)))) {
            // Reached when the adapter list is null or empty, or its first entry is null or an
            // empty string; only the first entry is inspected.
            readyFlag = false;
            t("请选择房屋图片");
        }
        else if (!mChkLaw.isChecked()) {
            readyFlag = false;
            p("请阅读法律声明", mChkLaw);
        }
        return readyFlag;
    }
}
