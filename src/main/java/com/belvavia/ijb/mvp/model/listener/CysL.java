/*
 * Callback for loading a page of CityService items; failure carries no reason.
 */
package com.belvavia.ijb.mvp.model.listener;

import com.belvavia.ijb.mvp.model.bean.CityService;

import java.util.List;

public interface CysL {

    interface OnCysLoadListener {
        void onSuccess(List<CityService> datas);

        void onFailed();
    }

}
