/*
 * Builds the form for posting a lost or found item and hands it to a presenter through the View
 * side of the publish contract. The type status read in onCreate switches every label, hint and
 * prompt between lost-item and found-item wording. initView wires up the fields, a nine-slot image
 * grid, a date picker and a legal-notice checkbox. Images picked in the picker activity come back
 * through onActivityResult into the grid adapter. Tapping publish runs isReadyCommit and only then
 * calls the presenter's start, while getBean and getImgPath read the current field values and
 * adapter data. setPresenter has to run before publish is tapped and before the fragment is
 * destroyed, since both dereference the presenter.
 */
package com.belvavia.ijb.mvp.view.fragment.page2;

import android.app.Activity;
import android.app.DatePickerDialog;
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvavia.ijb.R;
import com.belvavia.ijb.common.util.ImageLoaderUtils;
import com.belvavia.ijb.common.adapter.gridadapter.other.NinePicturesAdapter;
import com.belvavia.ijb.common.app.App;
import com.belvavia.ijb.common.app.BaseFragment;
import com.belvavia.ijb.common.config.PopOfInput;
import com.belvavia.ijb.common.util.DateUtil;
import com.belvavia.ijb.common.util.L;
import com.belvavia.ijb.common.widget.MyGridView;
import com.belvavia.ijb.common.widget.flydialog.LoadingDialog;
import com.belvavia.ijb.common.widget.flydialog.MaterialDialog;
import com.belvavia.ijb.common.widget.flydialog.OnBtnClickL;
import com.belvavia.ijb.common.widget.photopicker.ImageLoader;
import com.belvavia.ijb.common.widget.photopicker.ImgSelActivity;
import com.belvavia.ijb.common.widget.photopicker.ImgSelConfig;
import com.belvavia.ijb.mvp.contract.BaseBeanPublishContract;
import com.belvavia.ijb.mvp.model.bean.LF;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 失物招领发布的fragment
 */
public class LfPublishFragment extends BaseFragment implements BaseBeanPublishContract.View<LF> {


    private TextView mBtPublish;
    private EditText mEditType;
    private TextView mTxtLfFlagDate, mTxtLfDate;
    private EditText mEditPosition;
    private EditText mEditDesc;
    private EditText mEditContact;
    private EditText mEditTel;

    private LoadingDialog mLoadingDialog;

    /**
     * Type status taken from the arguments; 41 selects the lost-item wording everywhere, any other
     * value selects the found-item wording.
     */
    private int mTypeStatus;
    private NinePicturesAdapter mAdapter;
    private MyGridView mGridView;
    /**
     * Assigned only through setPresenter, so it stays null until that call.
     */
    private BaseBeanPublishContract.Presenter mPresenter;
    private TextView mTxtLfFlagPosition;
    private CheckBox mChkLaw;
    private TextView mTxtLaw;

    /**
     * Passed to the picker activity and matched in onActivityResult, so only results from that
     * launch are read.
     */
    public static final int REQUEST_CODE = 0x78;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle arguments = getArguments();
        // Falls back to 41, the lost-item wording, when the key is absent from the arguments.
        mTypeStatus = arguments.getInt("key_base_bean_status", 41);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_lf_publish;
    }

    @Override
    protected void initView() {

        mTxtLfFlagDate = (TextView) findViewById(R.id.txt_lf_tag_lost_found_date);
        mTxtLfFlagPosition = (TextView) findViewById(R.id.txt_lf_tag_position);
        // The labels, the hints below and the validation prompts all branch on the same status
        // value.
        mTxtLfFlagDate.setText(mTypeStatus == 41 ? "丢失时间" : "发现时间");
        mTxtLfFlagPosition.setText(mTypeStatus == 41 ? "丢失地点" : "发现地点");

        mBtPublish = (TextView) findViewById(R.id.bt_lf_publish);

        mChkLaw = (CheckBox) findViewById(R.id.idb_law);
        mTxtLaw = (TextView) findViewById(R.id.txt_idb_law);
        mEditType = (EditText) findViewById(R.id.edit_lf_type);
        mTxtLfDate = (TextView) findViewById(R.id.txt_lf_lost_found_date);
        mEditPosition = (EditText) findViewById(R.id.edit_lf_position);
        mEditPosition.setHint(mTypeStatus == 41?"请输入丢失地点":"请输入发现地点");

        mEditDesc = (EditText) findViewById(R.id.edit_lf_desc);
        mEditDesc.setHint(mTypeStatus == 41?"请详细描述下您丢失的物品":"请详细描述下您捡到的物品");

        mEditContact = (EditText) findViewById(R.id.edit_lf_contact);
        mEditTel = (EditText) findViewById(R.id.edit_lf_tel);

        mGridView = (MyGridView) findViewById(R.id.grid_lf_img_select);

        // 图片选择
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
                // 发布
                if (isReadyCommit()) {
                    mPresenter.start();
                }
            }
        });

        // 选择日期
        mTxtLfDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDate();
            }
        });

        // init law
        initLaw();
    }

    // 选择日期
    private void selectDate() {
        // The dialog opens on today's date in the default locale.
        Calendar cal = Calendar.getInstance(Locale.getDefault());

        cal.setTime(new Date());

        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);

        // 日期选择，返回日期(yyyy-m-d)
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // The picker's month is zero-based, so one is added; the parts are not
                        // zero-padded, e.g. month index 2 and day 5 end in -3-5, and getBean later
                        // parses this text with the yyyy-MM-dd pattern.
                        String myDate = String.format(Locale.getDefault(), "%d-%d-%d", year, monthOfYear + 1, dayOfMonth);
                        mTxtLfDate.setText(myDate);
                    }
                }, year, month, day);

        datePickerDialog.show();
    }

    // 选择图片
    private void choosePhoto() {
        L.i("准备选择图片 ... ");
        // The loader draws thumbnails inside the picker through ImageLoaderUtils. The config built
        // below caps the selection at the slots left in the nine-picture grid, so with 3 photos
        // already added at most 6 more can be picked.
        ImageLoader imageLoader = new ImageLoader() {
            @Override
            public void displayImage(Context context, String path, ImageView imageView) {
                ImageLoaderUtils.displayImg(path, imageView);
            }
        };
        // 多选模式
        final ImgSelConfig config = new ImgSelConfig.Builder(imageLoader)
                .multiSelect(true)
                .btnBgColor(Color.argb(0, 0, 0, 0))//透明色
                .titleBgColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary))
                .statusBarColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary))
                .backResId(R.drawable.back)
                .title("图片")
                .needCamera(true)
                .maxNum(9 - mAdapter.getPhotoCount())
                .build();

        L.i("开始选择图片 ... ");
        // REQUEST_CODE identifies this launch when the result comes back.
        ImgSelActivity.startActivity(this, config, REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (REQUEST_CODE == requestCode) {
            // 成功回调
            if (Activity.RESULT_OK == resultCode && data != null) {
                // The picked paths arrive under the result key and are handed to the adapter's
                // addAll.
                List<String> listExtra = data.getStringArrayListExtra("result");
                if (mAdapter != null) {
                    mAdapter.addAll(listExtra);
                    for (final String s : listExtra) {
                        L.d(" path : " + s);
                    }
                }
            }
        }
    }

    /**
     * 初始化法律声明
     */
    protected void initLaw() {
        // The box starts unchecked each time the view is built, so agreement has to be given
        // again.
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
        SpannableStringBuilder style = new SpannableStringBuilder(str);
        // The clickable range is found by searching the sentence: 法律声明 starts at index 4, so the
        // blue, clickable span covers indices 4 to 8.
        int startIndex = str.indexOf(clickStr);
        final int endIndex = startIndex + clickStr.length();
        style.setSpan(new ForegroundColorSpan(Color.BLUE), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(textClick, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpan.
        mTxtLaw.setMovementMethod(LinkMovementMethod.getInstance());
        mTxtLaw.setText(style);
    }


    private void showNoticeDialog() {
        final MaterialDialog dialog = new MaterialDialog(getActivity());
        dialog.btnNum(2)
                .title("法律声明")
                .content("网络信息发布应遵守的法律法规：注意不要散步黄色、淫秽、色情内容；要注意发布内容的真实性，不可随意造谣、编造；不可散布虚假信息造成公民恐慌、或暴乱等；不能散播国家规定的禁止公布的内容。" +
                        "如有违反，后果自负")
                .btnText("不同意", "同意").show();

        // The first listener clears the checkbox and the second sets it, and both close the
        // dialog, so agreeing here ticks the box just as tapping it would.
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
     * 一个实例化方法 获取fragment对象
     * 作为参数需要和状态
     *
     * @param type_status 类型, 是丢失还是捡到
     * @return LfPublishFragment
     */
    public static LfPublishFragment newInstance(final int type_status) {
        // The status is stored in the arguments bundle so that onCreate can read it back,
        // including after the fragment is recreated.
        final LfPublishFragment publishFragment = new LfPublishFragment();
        final Bundle args = new Bundle();
        args.putInt("key_base_bean_status", type_status);
        publishFragment.setArguments(args);
        return publishFragment;
    }

    @Override
    public LF getBean() {

        // Each value is trimmed as in isReadyCommit; the poster id comes from the current user
        // held by App, and the publish time is the current moment.
        final String type = mEditType.getText().toString().trim();
        final Date lfDate = DateUtil.stringtoDate(mTxtLfDate.getText().toString().trim(), "yyyy-MM-dd");
        final String position = mEditPosition.getText().toString().trim();
        final String desc = mEditDesc.getText().toString().trim();
        final String contact = mEditContact.getText().toString().trim();
        final String tel = mEditTel.getText().toString().trim();

        final LF lf = new LF(
                App.getInstance().getUser().getId(),
                mTypeStatus,
                contact,
                tel,
                desc,
                new Date(),
                type,
                lfDate,
                position
        );

        L.d("Lf publish : " + lf.toString());
        return lf;
    }

    @Override
    public List<String> getImgPath() {
        // Returns the adapter's list as it stands; isReadyCommit has already required a non-empty
        // first entry.
        return mAdapter.getData();
    }

    @Override
    public void showLoading() {
        // A new dialog that cannot be cancelled is created on each call, which keeps the user from
        // backing out while the post is being sent.
        mLoadingDialog = new LoadingDialog(getActivity(), "正在发布 ... ");
        mLoadingDialog.setCancelable(false);
        mLoadingDialog.show();

    }

    @Override
    public void hideLoading() {
        // The checks cover hideLoading arriving before any showLoading, or after the dialog has
        // already closed.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void showMessage(final String msg, final PopOfInput type) {
        // The input type is ignored, and every message is shown through t.
        t(msg);
    }

    @Override
    public void goBack() {
        // Closes the host activity, which leaves the publish screen entirely.
        getActivity().finish();
    }

    @Override
    public void setPresenter(final BaseBeanPublishContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public boolean isActive() {
        // Reports whether the fragment is still attached, so callers can skip UI work once it has
        // left.
        return isAdded();
    }

    @Override
    public void onDestroy() {
        // The presenter is finished before the fragment's own teardown runs.
        mPresenter.finish();
        super.onDestroy();
    }

    /**
     * 准备上传前，检查空值
     *
     * @return bool
     */
    private boolean isReadyCommit() {

        // Fields are checked in form order and only the first empty one is reported; p gets the
        // offending view along with the message, while t shows only text.
        final String type = mEditType.getText().toString().trim();
        final String date = mTxtLfDate.getText().toString().trim();
        final String position = mEditPosition.getText().toString().trim();
        final String desc = mEditDesc.getText().toString().trim();
        final String contact = mEditContact.getText().toString().trim();
        final String tel = mEditTel.getText().toString().trim();

        if (TextUtils.isEmpty(type)) {
            p("请输入" + (mTypeStatus == 41 ? "丢失物品" : "捡到物品") + "的类别", mEditType);
            return false;
        }
        if (TextUtils.isEmpty(date)) {
            p("请选择日期", mTxtLfDate);
            return false;
        }
        if (TextUtils.isEmpty(position)) {
            p("请输入" + (mTypeStatus == 41 ? "丢失物品" : "捡到物品") + "的地点", mEditPosition);
            return false;
        }
        if (TextUtils.isEmpty(desc)) {
            p("请详细描述" + (mTypeStatus == 41 ? "丢失物品" : "捡到物品"), mEditDesc);
            return false;
        }
        if (TextUtils.isEmpty(contact)) {
            t("请输入联系人");
            return false;
        }
        if (TextUtils.isEmpty(tel)) {
            p("请输入联系电话", mEditTel);
            return false;
        }
        // At least one image is required: a missing or empty list, or a null or empty first entry,
        // each fails.
        if (mAdapter.getData() == null || mAdapter.getData().size() <= 0 || mAdapter.getData().get(0) == null || "".equals(mAdapter.getData().get(0))) {
            t("请选择物品图片");
            return false;
        }
        // The legal checkbox is checked last, so its prompt appears only once every field and an
        // image are present.
        if (mChkLaw.isChecked()) {
            return true;
        } else {
            p("请阅读法律声明", mChkLaw);
        }
        return false;
    }
}
