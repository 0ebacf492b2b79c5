/*
 * Sets out a profile screen contract. The Presenter's update methods each take the user's int id
 * followed by one new value. caleCacheData and deleteCacheData take an application Context, and
 * the View receives a String through setCacheData. The update and install members mirror those of
 * PageAContract.
 */
package com.belvavia.ijb.mvp.contract;

import android.content.Context;

import com.belvavia.ijb.common.config.PopOfInput;
import com.belvavia.ijb.mvp.contract.base.BasePresenter;
import com.belvavia.ijb.mvp.contract.base.BaseView;
import com.belvavia.ijb.mvp.model.bean.UpdateInfo;
import com.belvavia.ijb.mvp.model.bean.User;

/**
 * 用户信息
 */
public interface UserInfoContract {

    interface View extends BaseView<Presenter> {
        void showMessage(String message, PopOfInput popOfInput);

        void share(String url, String title, String content, String imgPath);

        void setCacheData(final String s);

        void setUserInfo(User user);

        void showLoading();

        void hideLoading();

        void setLoadingText(String s);

        void installApk();

        void showNoticeDialog(UpdateInfo updateInfo);

    }

    interface Presenter extends BasePresenter {

        void updateUserHead(int id, String imgPath);

        /**
         * gender is the code chosen on the gender picker: 1 for male, 2 for female.
         */
        void updateGender(int id, int gender);

        void updateUsername(int id, String name);

        void updateDesc(int id, String desc);

        void caleCacheData(Context applicationContext);

        void deleteCacheData(Context applicationContext);

        /**
         * Takes a file name and a destination directory along with the Context. The View's share
         * method receives a url, title, content and image path.
         */
        void shareApp(Context applicationContext, String fileName, String destDir);

        void updateApp(final Context context, String url);

        void checkUpdate(Context context);
    }
}
