/*
 * Sets out a screen built from separate sections: notices, four distinct Adv lists, weather text,
 * a Wi-Fi check and an app update flow. Most Presenter get methods pair with a View show method
 * for the same section, so each section is requested and displayed on its own.
 */
package com.belvavia.ijb.mvp.contract;

import android.content.Context;

import com.belvavia.ijb.common.config.PopOfInput;
import com.belvavia.ijb.mvp.contract.base.BasePresenter;
import com.belvavia.ijb.mvp.contract.base.BaseView;
import com.belvavia.ijb.mvp.model.bean.Adv;
import com.belvavia.ijb.mvp.model.bean.Notice;
import com.belvavia.ijb.mvp.model.bean.UpdateInfo;

import java.util.List;

public class PageAContract {

    public interface View extends BaseView<Presenter> {

        void showLoading();

        void hideLoading();

        void showMessage(String message, PopOfInput popOfInput);

        void showTips(List<Notice> list);

        void showTopAdvs(List<Adv> list);

        void showYingyongAdvs(List<Adv> list);

        void showBianminAdvs(List<Adv> list);

        void showBottomAdvs(List<Adv> list);

        void showRefreshComplete();

        void showWeather(String weather);

        String getAcData();

        /**
         * A Wi-Fi check ends in one of three separate callbacks: timeout, error or success. Only
         * success carries the Wi-Fi name, as a String.
         */
        void showWifiChkTimeOut();

        void showWifiChkError();

        void showWifiChkSuccess(String wifiName);

        void setLoadingText(String s);

        void showDownLoadingError(String url);

        void installApk();

        void showNoticeDialog(UpdateInfo updateInfo);
    }


    public interface Presenter extends BasePresenter {


        void getTips();

        void getTopAdvs();

        void getYingyongAdvs();

        void getBianminAdvs();

        void getBottomAdvs();

        void getWeather();

        void getAcIP();

        /**
         * Takes a Context and a url. The View's update members are setLoadingText,
         * showDownLoadingError (which gets a url), installApk and showNoticeDialog (which takes an
         * UpdateInfo).
         */
        void updateApp(Context context, String url);

        void checkUpdate(Context context);
    }
}
