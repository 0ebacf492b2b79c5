/*
 * Callback for loading a list of Tel entries; failure carries no reason.
 */
package com.belvavia.ijb.mvp.model.listener;

import com.belvavia.ijb.mvp.model.bean.Tel;

import java.util.List;

public interface TelL {
    interface OnTelLoadListener {
        void onSuccess(List<Tel> telList);

        void onFailed();
    }
}
