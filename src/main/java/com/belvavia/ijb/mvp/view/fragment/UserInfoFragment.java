/*
 * Profile and settings screen that shows the logged-in user's avatar, name, phone number passed
 * through S.getEncodeTel, gender and signature, along with the app version and cache size. Taps on
 * its rows become calls on a UserInfoContract.Presenter. setPresenter must run before initView,
 * because initView ends in setUserInfo, which asks the presenter to compute the cache size. The
 * presenter answers through the View methods here: setCacheData, the loading-dialog methods,
 * showNoticeDialog, share, installApk and showMessage. The avatar picker returns through
 * onActivityResult under REQUEST_CODE_CHOOSE_HEAD, and the edit dialogs pass the typed text and
 * the current user's id to the presenter.
 */
package com.belvavia.ijb.mvp.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvavia.ijb.R;
import com.belvavia.ijb.common.app.App;
import com.belvavia.ijb.common.app.BaseFragment;
import com.belvavia.ijb.common.config.PopOfInput;
import com.belvavia.ijb.common.task.DataCleanManager;
import com.belvavia.ijb.common.util.AppUtils;
import com.belvavia.ijb.common.util.ImageLoaderUtils;
import com.belvavia.ijb.common.util.L;
import com.belvavia.ijb.common.util.S;
import com.belvavia.ijb.common.widget.CircleImageView;
import com.belvavia.ijb.common.widget.flydialog.EditDialog;
import com.belvavia.ijb.common.widget.flydialog.GenderDialog;
import com.belvavia.ijb.common.widget.flydialog.LoadingDialog;
import com.belvavia.ijb.common.widget.flydialog.MaterialDialog;
import com.belvavia.ijb.common.widget.flydialog.OnBtnClickL;
import com.belvavia.ijb.common.widget.photopicker.ImageLoader;
import com.belvavia.ijb.common.widget.photopicker.ImgSelActivity;
import com.belvavia.ijb.common.widget.photopicker.ImgSelConfig;
import com.belvavia.ijb.mvp.contract.UserInfoContract;
import com.belvavia.ijb.mvp.model.bean.UpdateInfo;
import com.belvavia.ijb.mvp.model.bean.User;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UserInfoFragment extends BaseFragment implements
        UserInfoContract.View, View.OnClickListener{

    /**
     * Set only through setPresenter; setUserInfo, onDestroy and every click path that reaches the
     * presenter dereference it without a check.
     */
    private UserInfoContract.Presenter mPresenter;
    private CircleImageView mImgHead;
    private TextView mTxtName;
    private TextView mTxtDesc;
    private TextView mTxtGender;
    private TextView mTxtTel;
    private TextView mTxtVersion;
    private TextView mTxtCacheSize;

    private RelativeLayout mLayoutHead;
    private RelativeLayout mLayoutName;
    private RelativeLayout mLayoutDesc;
    private RelativeLayout mLayoutGender;
    private RelativeLayout mLayoutTel;
    private RelativeLayout mLayoutCheckUpdate;
    private RelativeLayout mLayoutClearCache;
    private RelativeLayout mLayoutLogoff;
    private RelativeLayout mLayoutShare;

    /**
     * Holds the most recent name or signature dialog; each edit builds a new one and overwrites
     * this field.
     */
    private EditDialog mEditDialog;
    /**
     * Built lazily on the first showLoading and reused after that.
     */
    private LoadingDialog mLoadingDialog;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_user_info;
    }

    @Override
    protected void initView() {
        mLayoutHead = (RelativeLayout) findViewById(R.id.edit_layout_head);
        mLayoutName = (RelativeLayout) findViewById(R.id.edit_layout_username);
        mLayoutTel = (RelativeLayout) findViewById(R.id.edit_layout_tel);
        mLayoutGender = (RelativeLayout) findViewById(R.id.edit_layout_gender);
        mLayoutDesc = (RelativeLayout) findViewById(R.id.edit_layout_desc);
        mLayoutLogoff = (RelativeLayout) findViewById(R.id.edit_layout_logoff);
        mLayoutCheckUpdate = (RelativeLayout) findViewById(R.id.rel_check_update);
        mLayoutClearCache = (RelativeLayout) findViewById(R.id.rel_clear_cache);
        mLayoutShare = (RelativeLayout) findViewById(R.id.rel_share);

        mImgHead = (CircleImageView) findViewById(R.id.edit_circleimage_head);
        mTxtName = (TextView) findViewById(R.id.edit_txt_username);
        mTxtTel = (TextView) findViewById(R.id.edit_txt_tel);
        mTxtGender = (TextView) findViewById(R.id.edit_txt_gender);
        mTxtDesc = (TextView) findViewById(R.id.edit_txt_desc);
        mTxtVersion = (TextView) findViewById(R.id.edit_txt_version);
        mTxtCacheSize = (TextView) findViewById(R.id.edit_txt_clear_cache);

        mLayoutHead.setOnClickListener(this);
        mLayoutName.setOnClickListener(this);
        mLayoutTel.setOnClickListener(this);
        mLayoutGender.setOnClickListener(this);
        mLayoutDesc.setOnClickListener(this);
        mLayoutLogoff.setOnClickListener(this);
        mLayoutCheckUpdate.setOnClickListener(this);
        mLayoutClearCache.setOnClickListener(this);
        mLayoutShare.setOnClickListener(this);
        // The user comes from App's shared instance. A null user skips the profile fields but
        // still fills in the version and starts the cache computation.
        setUserInfo(App.getInstance().getUser());
    }

    public static UserInfoFragment newInstance() {
        return new UserInfoFragment();
    }

    @Override
    public void setUserInfo(User userInfo) {
        if(userInfo != null) {
            // An empty head URL leaves the avatar view as laid out, with no load attempted.
            if(!TextUtils.isEmpty(userInfo.getHeadUrl())) {
                ImageLoaderUtils.displayImgToCircleImageView(userInfo.getHeadUrl(), mImgHead, R.drawable.default_useravatar);
            }
            mTxtName.setText(userInfo.getUsername());
            mTxtTel.setText(S.getEncodeTel(userInfo.getTel()));
            // Gender code 1 shows 男, 2 shows 女, and any other value, such as 0, shows 未设置.
            mTxtGender.setText(userInfo.getGender() == 1 ? "男" : userInfo.getGender() == 2 ? "女" : "未设置");
            mTxtDesc.setText(TextUtils.isEmpty(userInfo.getDesc()) ? "" : userInfo.getDesc() );
        }
        String versionName = AppUtils.getVersionName(getActivity());
        // The version label is left as laid out when the version name is null or empty.
        if(versionName != null && !"".equals(versionName)) {
            mTxtVersion.setText("当前版本 " + versionName);
        }

        // The computed size comes back later through setCacheData.
        mPresenter.caleCacheData(getActivity());
    }

    @Override
    public void showLoading() {
        if(mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(getActivity(), "正在进行操作... ");
            // Non-cancelable, so the back key cannot close it and only hideLoading does.
            mLoadingDialog.setCancelable(false);
        }
        mLoadingDialog.show();
    }

    @Override
    public void hideLoading() {
        if(mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void setLoadingText(String text) {
        // Text changes are dropped while the dialog is not showing, so call showLoading first.
        if(mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.setMessage(text);
        }
    }

    @Override
    public void setCacheData(String dataStr) {
        // A null or empty size string shows 未知.
        mTxtCacheSize.setText(S.isEmpty(dataStr) ? "未知" : dataStr);
    }

    @Override
    public void showNoticeDialog(final UpdateInfo updateInfo) {
        final MaterialDialog dialog = new MaterialDialog(getActivity());
        // The left button only closes the dialog; the right one hands the APK URL to the
        // presenter's updateApp and then closes it.
        dialog.btnNum(2).title("发现新版本" + updateInfo.getVersionName()).content(updateInfo.getVersionDescription()).btnText("取消", "更新").show();
        dialog.setOnBtnClickL(new OnBtnClickL() {
                                  @Override
                                  public void onBtnClick() {
                                      dialog.dismiss();
                                  }
                              },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        mPresenter.updateApp(getActivity(), updateInfo.getApkUrl());
                        dialog.dismiss();
                    }
                });
    }

    /**
     * 调用系统其他应用，分享信息
     */
    @Override
    public void share(String activityTitle, String msgTitle, String msgText, String imgPath) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // A null or empty path sends plain text; otherwise the image type and stream are set only
        // when the path names an existing regular file.
        if (imgPath == null || imgPath.equals("")) {
            intent.setType("text/plain"); // 纯文本
        } else {
            File f = new File(imgPath);
            if (f != null && f.exists() && f.isFile()) {
                intent.setType("image/png");
                Uri u = Uri.fromFile(f);
                intent.putExtra(Intent.EXTRA_STREAM, u);
            }
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, msgTitle);
        intent.putExtra(Intent.EXTRA_TEXT, msgText);
        // Subject and text are attached in every case, and the intent is wrapped in the system
        // chooser titled activityTitle.
        startActivity(Intent.createChooser(intent, activityTitle));
    }

    @Override
    public void showMessage(String msg, PopOfInput type) {
        t(msg);
    }

    /**
     * 安装apk
     */
    @Override
    public void installApk() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the installer start as its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Opens ijb.apk inside the directory returned by DataCleanManager.getDiskCacheDir with the
        // package-archive MIME type, so the system installer handles it.
        intent.setDataAndType(Uri.fromFile(new File(DataCleanManager.getDiskCacheDir(getActivity()), "ijb.apk")), "application/vnd.android.package-archive");
        startActivity(intent);
    }

    @Override
    public void setPresenter(UserInfoContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public boolean isActive() {
        // Reports whether the fragment is still added to its activity, so the presenter can skip
        // view updates after it is gone.
        return isAdded();
    }

    @Override
    public void onDestroy() {
        // Lets the presenter end its work before the fragment is torn down.
        mPresenter.finish();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit_layout_head:
                chooseHead();
                break;
            case R.id.edit_layout_username:
                updateUserName();
                break;
            case R.id.edit_layout_tel:
                // The phone row edits nothing; it only logs device information.
                String deviceInfo = AppUtils.getDeviceInfo(getActivity());
                L.d(deviceInfo);
                break;
            case R.id.edit_layout_gender:
                updateGender();
                break;
            case R.id.edit_layout_desc:
                updateDesc();
                break;
            case R.id.rel_share:
                shareApp();
                break;
            case R.id.rel_clear_cache:
                showClearCacheNoticeDialog();
                break;
            case R.id.rel_check_update:
                checkUpdate();
                break;
            case R.id.edit_layout_logoff:
                // Logging off clears the stored user, posts the plain string "event_user_logout"
                // on the default EventBus for any subscribers, and closes the host activity.
                App.getInstance().setUser(null);
                EventBus.getDefault().post("event_user_logout");
                getActivity().finish();
                break;
        }
    }

    private void checkUpdate() {
        mPresenter.checkUpdate(getActivity());
    }

    private void showClearCacheNoticeDialog() {
        final MaterialDialog dialog = new MaterialDialog(getActivity());
        dialog.btnNum(2).title("温馨提示").content("缓存包括自动更新下载的应用安装包、缓存图片、用户头像裁剪临时文件等，是否要清除？").btnText("取消", "确定").show();
        dialog.setOnBtnClickL(new OnBtnClickL() {
                                  @Override
                                  public void onBtnClick() {
                                      dialog.dismiss();
                                  }
                              },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        // The prompt closes before the presenter starts deleting, so the
                        // presenter's own loading dialog is not stacked on top of it.
                        dialog.dismiss();
                        mPresenter.deleteCacheData(getActivity());
                    }
                });
    }


    private void shareApp() {
        String destDir = DataCleanManager.getDiskCacheDir(getActivity());
        // Passes only the QR image file name and the cache directory; locating or producing the
        // file is left to the presenter.
        mPresenter.shareApp(getActivity(), "idb_qr_code.png", destDir);
    }

    private void updateGender(){
        GenderDialog genderDialog = new GenderDialog(getActivity());
        genderDialog.setOnGenderDialogItemClickListener(new GenderDialog.OnGenderDialogItemClickListener() {
            @Override
            public void onMaleClick(View v) {
                // Male sends 1 and female sends 2, the same codes setUserInfo turns back into
                // labels. Both need a logged-in user, since getUser() is dereferenced.
                mPresenter.updateGender(App.getInstance().getUser().getId(), 1);
            }

            @Override
            public void onFemaleClick(View v) {
                mPresenter.updateGender(App.getInstance().getUser().getId(), 2);
            }
        });

        genderDialog.show();
    }

    private void updateDesc(){
        mEditDialog = new EditDialog(getActivity());
        mEditDialog.setOnConfirmListener(new EditDialog.OnConfirmListener() {
            @Override
            public void onConfirm(String result) {
                // Sends the confirmed text with the current user's id; a null user at confirm time
                // fails here.
                mPresenter.updateDesc(App.getInstance().getUser().getId(), result);
            }
        });
        mEditDialog.setName("修改个性签名");
        // Prefills the dialog with the signature currently shown.
        mEditDialog.setText(mTxtDesc.getText().toString());
        mEditDialog.show();
    }


    private void updateUserName(){
        mEditDialog = new EditDialog(getActivity());
        mEditDialog.setOnConfirmListener(new EditDialog.OnConfirmListener() {
            @Override
            public void onConfirm(String result) {
                mPresenter.updateUsername(App.getInstance().getUser().getId(), result);
            }
        });
        mEditDialog.setName("修改昵称");
        // Prefills the dialog with the name currently shown; the confirmed text goes to the
        // presenter's updateUsername.
        mEditDialog.setText(mTxtName.getText().toString());
        mEditDialog.show();
    }

    /**
     * Request code that links the picker launched in chooseHead to the matching case in
     * onActivityResult.
     */
    public static final int REQUEST_CODE_CHOOSE_HEAD = 0x00;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_CHOOSE_HEAD:
                    // The picker returns its paths under "result"; only the first is used, and a
                    // missing or empty list sends nothing.
                    List<String> pathList = data.getStringArrayListExtra("result");
                    if(pathList != null && pathList.size() > 0){
                        mPresenter.updateUserHead(App.getInstance().getUser().getId(), pathList.get(0));
                    }
                    break;
            }
        }
    }

    private void chooseHead(){
        ImageLoader loader = new ImageLoader() {
            @Override
            public void displayImage(Context context, String path, ImageView imageView) {
                ImageLoaderUtils.displayImg(path, imageView);
            }
        };

        // A single pick of at most one image, with the camera allowed and cropping required, and
        // colorPrimary used for the title and status bars.
        ImgSelConfig config = new ImgSelConfig.Builder(loader)
                .multiSelect(false)
                .btnBgColor(0)
                .titleBgColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary))
                .statusBarColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary))
                .backResId(R.drawable.back)
                .title("图片")
                .needCrop(true).cropSize(1,1,240,240)
                .needCamera(true)
                .maxNum(1)
                .build();

        // Started with this fragment, so the result is delivered to this fragment's
        // onActivityResult.
        ImgSelActivity.startActivity(this, config, REQUEST_CODE_CHOOSE_HEAD);
    }

}
