/*
 * Callback for loading a list of Recommend items; failure carries no reason.
 */
package com.belvavia.ijb.mvp.model.listener;

import com.belvavia.ijb.mvp.model.bean.Recommend;

import java.util.List;

public interface RecommendBizL {
    interface OnRecommendLoadListener {
        void onSuccess(List<Recommend> datas);

        void onFailed();
    }
}
