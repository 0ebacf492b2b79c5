/*
 * Groups the callbacks that the app-level model invokes when an asynchronous request finishes:
 * weather text, notices, four ad lists, the update check, the app download, and the server address
 * used by the UDP check. Each callback pairs a success method carrying the result with a failure
 * method that takes no arguments, so no failure reports a reason.
 */
package com.belvavia.ijb.mvp.model.listener;

import com.belvavia.ijb.mvp.model.bean.Adv;
import com.belvavia.ijb.mvp.model.bean.Notice;
import com.belvavia.ijb.mvp.model.bean.UpdateInfo;

import java.util.List;

public interface AppL {
    interface OnGetWeatherListener {
        void onSuccess(String weatherStr);

        void onFailed();
    }

    interface OnGeTipsListener {
        void onSuccess(List<Notice> datas);

        void onFailed();
    }

    interface OnGeTopAdvsListener {
        void onSuccess(List<Adv> datas);

        void onFailed();
    }

    interface OnGeBianminAdvsListener {
        void onSuccess(List<Adv> datas);

        void onFailed();
    }

    interface OnGeYingyongAdvsListener {
        void onSuccess(List<Adv> datas);

        void onFailed();
    }

    interface OnGeBottomAdvsListener {
        void onSuccess(List<Adv> datas);

        void onFailed();
    }

    interface OnChkUpdateListener {
        void onSuccess(UpdateInfo updateInfo);

        void onFailed();
    }

    interface OnUpdateAppListener {

        void onSuccess();

        /**
         * Reports download progress as a percentage, which PageAPresenter writes into the loading
         * text.
         */
        void onDownLoading(int percent);

        void onFailed();
    }

    interface OnGetAcIpListener {
        void onSuccess(String acIps);

        void onFailed();
    }
}
