/*
 * Backs a user profile and settings screen. It loads the profile, sends edits to the head image,
 * nickname, signature and gender, shares a file copied from assets, clears and measures cache, and
 * checks for and downloads app updates. Each action calls the user or app layer, or a background
 * task, with a listener. Each listener returns early if the view is null or inactive, which is the
 * case after finish(), and otherwise hides loading and updates the view. Profile edits never
 * update the view directly: on success they call getUserInfo(), which stores the fetched user in
 * App and refreshes the view, and that fetch is what hides the loading the edit showed.
 */
package com.belvavia.ijb.mvp.presenter;

import android.content.Context;

import com.belvavia.ijb.common.app.App;
import com.belvavia.ijb.common.config.PopOfInput;
import com.belvavia.ijb.common.task.CalculateCacheSizeTask;
import com.belvavia.ijb.common.task.CopyAssetsToSdcardTask;
import com.belvavia.ijb.common.task.DataCleanManager;
import com.belvavia.ijb.common.task.DeleteCacheTask;
import com.belvavia.ijb.common.util.AppUtils;
import com.belvavia.ijb.common.util.S;
import com.belvavia.ijb.mvp.contract.UserInfoContract;
import com.belvavia.ijb.mvp.model.bean.UpdateInfo;
import com.belvavia.ijb.mvp.model.bean.User;
import com.belvavia.ijb.mvp.model.biz.AppBiz;
import com.belvavia.ijb.mvp.model.biz.UserBiz;
import com.belvavia.ijb.mvp.model.bizimpl.AppBizImpl;
import com.belvavia.ijb.mvp.model.bizimpl.UserBizImpl;
import com.belvavia.ijb.mvp.model.listener.AppL;
import com.belvavia.ijb.mvp.model.listener.UserL;

import java.io.File;

/**
 * @Description 用户信息Presenter接口实现
 * @PackageName com.belvavia.ijb.mvp.presenter
 * @ClassName UserInfoPresenter
 */
public class UserInfoPresenter implements UserInfoContract.Presenter {

    /**
     * Cleared by finish(). Callbacks test it before use.
     */
    private UserInfoContract.View mUserInfoView;

    public UserInfoPresenter(UserInfoContract.View userInfoView) {
        mUserInfoView = userInfoView;

        mUserInfoView.setPresenter(this);
    }

    /**
     * Does nothing. Every action here starts from an explicit call by the view.
     */
    @Override
    public void start() {

    }

    /**
     * 获取用户信息
     *
     * @param userId 用户ID
     */
    public void getUserInfo(int userId) {
        // Does not show loading itself. Its hideLoading closes the indicator shown by the update
        // method that chained here, or by the caller.
        UserBiz userBiz = UserBizImpl.getInstance();

        userBiz.getSimpleUserInfo(userId, new UserL.OnGetSimpleInfoListener() {
            @Override
            public void onSuccess(User user) {
                // Because this guard comes before setUser, the global user is not updated either
                // if the view has gone away.
                if (mUserInfoView == null || !mUserInfoView.isActive()) {
                    return;
                }

                /**
                 * 获取用户信息成功
                 */

                // 更新全局用户信息
                App.getInstance().setUser(user);

                mUserInfoView.hideLoading();

                // 更新UI
                mUserInfoView.setUserInfo(user);
            }

            @Override
            public void onFailed(String msg, PopOfInput type) {
                if (mUserInfoView == null || !mUserInfoView.isActive()) {
                    return;
                }

                mUserInfoView.hideLoading();

                mUserInfoView.showMessage(msg, type);
            }
        });
    }

    @Override
    public void updateUserHead(final int userId, String headPath) {
        UserBiz userBiz = UserBizImpl.getInstance();

        // On success the indicator stays up through the chained getUserInfo(), which hides it.
        mUserInfoView.showLoading();

        userBiz.updateHead(userId, headPath, new UserL.OnInfoUpdateListener() {
            // userId is final so this callback can reuse it to fetch the fresh profile.
            @Override
            public void onSuccess() {
                /**
                 * 上传成功，重新获取用户信息
                 */
                getUserInfo(userId);
            }

            @Override
            public void onFailed(String msg, PopOfInput type) {
                if (mUserInfoView == null || !mUserInfoView.isActive()) {
                    return;
                }

                mUserInfoView.hideLoading();

                mUserInfoView.showMessage(msg, type);
            }
        });
    }

    @Override
    public void updateUsername(final int userId, String username) {
        // 判断输入
        if (isReadyUpdateUsername(username)) {
            // Reached only when isReadyUpdateUsername() passed. Otherwise it has already shown the
            // reason.
            UserBiz userBiz = UserBizImpl.getInstance();

            mUserInfoView.showLoading();

            userBiz.updateUsername(userId, username, new UserL.OnInfoUpdateListener() {
                @Override
                public void onSuccess() {
                    /**
                     * 上传成功，重新获取用户信息
                     */
                    getUserInfo(userId);
                }

                @Override
                public void onFailed(String msg, PopOfInput type) {
                    if (mUserInfoView == null || !mUserInfoView.isActive()) {
                        return;
                    }

                    mUserInfoView.hideLoading();

                    mUserInfoView.showMessage(msg, type);
                }
            });
        }
    }

    @Override
    public void updateDesc(final int userId, String desc) {
        // Same flow as updateUsername, with the signature rules from isReadyUpdateDesc().
        if (isReadyUpdateDesc(desc)) {
            UserBiz userBiz = UserBizImpl.getInstance();

            mUserInfoView.showLoading();

            userBiz.updateDesc(userId, desc, new UserL.OnInfoUpdateListener() {
                @Override
                public void onSuccess() {
                    /**
                     * 上传成功，重新获取用户信息
                     */
                    getUserInfo(userId);
                }

                @Override
                public void onFailed(String msg, PopOfInput type) {
                    if (mUserInfoView == null || !mUserInfoView.isActive()) {
                        return;
                    }

                    mUserInfoView.hideLoading();

                    mUserInfoView.showMessage(msg, type);
                }
            });
        }
    }

    @Override
    public void updateGender(final int userId, int gender) {
        // Gender is passed to the user layer without any local check.
        UserBiz userBiz = UserBizImpl.getInstance();

        mUserInfoView.showLoading();

        userBiz.updateGender(userId, gender, new UserL.OnInfoUpdateListener() {
            @Override
            public void onSuccess() {
                /**
                 * 上传成功，重新获取用户信息
                 */
                getUserInfo(userId);
            }

            @Override
            public void onFailed(String msg, PopOfInput type) {
                if (mUserInfoView == null || !mUserInfoView.isActive()) {
                    return;
                }

                mUserInfoView.hideLoading();

                mUserInfoView.showMessage(msg, type);
            }
        });
    }

    /**
     * 分享应用
     *
     * @param context   上下文
     * @param fileName  文件名
     * @param destDir   存储路径
     */
    @Override
    public void shareApp(Context context, String fileName, String destDir) {
        // The file is looked for at destDir/fileName and copied from assets only if it is absent,
        // so later calls share the existing copy at once.
        File file = new File(destDir, fileName);

        // 未复制到SD卡
        if (!file.exists()) {

            mUserInfoView.showLoading();

            CopyAssetsToSdcardTask copyAssetsToSdcardTask =
                    new CopyAssetsToSdcardTask(context, fileName, destDir);

            // On a successful copy, share() receives the same path the else branch builds, destDir
            // + separator + fileName. For example, "/sdcard/x" and "a.apk" give "/sdcard/x/a.apk".
            copyAssetsToSdcardTask.setOnCopyResponse(new CopyAssetsToSdcardTask.OnCopyResponse() {
                @Override
                public void onFinished() {
                    if (mUserInfoView == null || !mUserInfoView.isActive()) {
                        return;
                    }

                    mUserInfoView.hideLoading();

                    // 分享应用
                    mUserInfoView.share(
                            "爱靖边APP分享",
                            "爱靖边",
                            "以诚而定，大爱无边",
                            destDir + File.separator + fileName);
                }

                @Override
                public void onFailed() {
                    if (mUserInfoView == null || !mUserInfoView.isActive()) {
                        return;
                    }

                    mUserInfoView.hideLoading();

                    mUserInfoView.showMessage("操作异常，请重试", PopOfInput.DEFAULT);
                }
            });

            // The copy task runs only after its listener is set, so its result is always handled.
            copyAssetsToSdcardTask.execute();

        } else {
            // 分享应用
            mUserInfoView.share(
                    "爱靖边APP分享",
                    "爱靖边",
                    "以诚而定，大爱无边",
                    destDir + File.separator + fileName);
        }
    }

    @Override
    public void deleteCacheData(final Context context) {
        mUserInfoView.showLoading();

        // 清理缓存数据
        DeleteCacheTask deleteCacheTask = new DeleteCacheTask(context);
        deleteCacheTask.setOnCacheClearListener(new DeleteCacheTask.OnCacheClearListener() {
            @Override
            public void onResponse(boolean result) {
                if (mUserInfoView == null || !mUserInfoView.isActive()) {
                    return;
                }

                // Loading is hidden before the recalculation. caleCacheData() shows no indicator
                // of its own, so the new size simply replaces the displayed value when its task
                // finishes.
                mUserInfoView.hideLoading();

                if (result) {
                    /**
                     * 清除缓存成功，更新UI
                     */

                    // 清理缓存后需重新计算
                    caleCacheData(context);

                } else {
                    /**
                     * 清除缓存失败
                     */
                    mUserInfoView.showMessage("清除缓存失败", PopOfInput.DEFAULT);
                }
            }
        });

        deleteCacheTask.execute();
    }

    @Override
    public void caleCacheData(Context context) {
        // 计算缓存数据大小
        CalculateCacheSizeTask calculateCacheSizeTask = new CalculateCacheSizeTask(context);
        calculateCacheSizeTask.setOnResponseListener(new CalculateCacheSizeTask.OnResponseListener() {
            @Override
            public void onResponse(String result) {
                if (mUserInfoView == null || !mUserInfoView.isActive()) {
                    return;
                }

                mUserInfoView.hideLoading();

                // The task's result string is passed to the view unchanged.
                mUserInfoView.setCacheData(result);
            }
        });

        calculateCacheSizeTask.execute();
    }

    @Override
    public void checkUpdate(final Context context) {
        mUserInfoView.showLoading();

        AppBiz appBiz = AppBizImpl.getInstance();

        appBiz.checkUpdate(new AppL.OnChkUpdateListener() {
            @Override
            public void onSuccess(UpdateInfo updateInfo) {
                if (mUserInfoView == null || !mUserInfoView.isActive()) {
                    return;
                }

                // The local version code is read only after the view check passes.
                mUserInfoView.hideLoading();

                // 获取当前版本
                int code = AppUtils.getVersionCode(context);

                /**
                 * 如果当前版本获取失败或请求新版本信息失败，显示更新失败信息。
                 * 如果最新版本号大于当前版本号，显示更新提示；
                 * 如果最新版本号不大于当前版本号，显示“已经是最新版本”。
                 */

                if (updateInfo == null || -1 == code) {
                    // Shown when the layer returned no UpdateInfo or when the local version code
                    // came back as -1.
                    mUserInfoView.showMessage("检查更新失败", PopOfInput.DEFAULT);
                } else {
                    // The remote version code is a string parsed as an int, and the dialog appears
                    // only if it is strictly greater. For example, remote "12" vs local 11 opens
                    // the dialog, while remote "11" vs local 11 shows the up-to-date message.
                    if (Integer.parseInt(updateInfo.getVersionCode()) > code)
                        mUserInfoView.showNoticeDialog(updateInfo);
                    else
                        mUserInfoView.showMessage("已经是最新版本", PopOfInput.DEFAULT);
                }
            }

            @Override
            public void onFailed() {
                if (mUserInfoView == null || !mUserInfoView.isActive()) {
                    return;
                }

                mUserInfoView.hideLoading();

                mUserInfoView.showMessage("检查更新失败", PopOfInput.DEFAULT);
            }
        });

    }

    @Override
    public void updateApp(Context context, String apkUrl) {
        mUserInfoView.showLoading();

        AppBiz appBiz = AppBizImpl.getInstance();

        // 下载新版apk的保存路径
        String path = DataCleanManager.getDiskCacheDir(context);

        // The APK is downloaded into the directory returned by DataCleanManager.getDiskCacheDir().
        appBiz.updateApp(path, apkUrl, new AppL.OnUpdateAppListener() {
            @Override
            public void onSuccess() {
                if (mUserInfoView == null || !mUserInfoView.isActive()) {
                    return;
                }

                /**
                 * 下载成功，隐藏进度条，显示安装应用
                 */
                mUserInfoView.hideLoading();

                // installApk() receives no path from this presenter.
                mUserInfoView.installApk();
            }

            @Override
            public void onDownLoading(int progress) {
                if (mUserInfoView == null || !mUserInfoView.isActive()) {
                    return;
                }

                // Progress is shown as a whole percent, so 42 gives "正在下载更新 42%". The indicator
                // stays up until onSuccess or onFailed.
                mUserInfoView.setLoadingText("正在下载更新 " + progress + "%");
            }

            @Override
            public void onFailed() {
                if (mUserInfoView == null || !mUserInfoView.isActive()) {
                    return;
                }

                mUserInfoView.hideLoading();

                mUserInfoView.showMessage("下载更新失败", PopOfInput.DEFAULT);
            }
        });
    }

    @Override
    public void finish() {
        mUserInfoView = null;
    }

    /**
     * 是否可以修改昵称
     *
     * @return 当前状态是否可以修改昵称
     */
    private boolean isReadyUpdateUsername(String username) {
        // length() counts UTF-16 units, so ten Chinese characters pass, while an 11-letter name
        // such as "abcdefghijk" is rejected with the limit message.
        if (!S.isEmpty(username)) {

            if (username.length() <= 10) {
                return true;
            } else {
                mUserInfoView.showMessage("昵称最多只能有10个字符", PopOfInput.DEFAULT);
            }

        } else {
            mUserInfoView.showMessage("昵称不能为空", PopOfInput.DEFAULT);
        }

        return false;
    }

    /**
     * 是否可以修改签名
     *
     * @return 当前状态是否可以修改签名
     */
    private boolean isReadyUpdateDesc(String desc) {
        if (!S.isEmpty(desc)) {

            // Same rule as the nickname, with a limit of 20 units.
            if (desc.length() <= 20) {
                return true;
            } else {
                mUserInfoView.showMessage("个性签名最多只能有20个字符", PopOfInput.DEFAULT);
            }

        } else {
            mUserInfoView.showMessage("个性签名不能为空", PopOfInput.DEFAULT);
        }

        return false;
    }
}
