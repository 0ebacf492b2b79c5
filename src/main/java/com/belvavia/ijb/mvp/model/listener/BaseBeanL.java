/*
 * Callbacks for the generic fetch, delete and publish operations on BaseBean subtypes. Each
 * failure reports a message and a PopOfInput value, and the publish presenter passes both to
 * showMessage.
 */
package com.belvavia.ijb.mvp.model.listener;

import com.belvavia.ijb.common.config.PopOfInput;
import com.belvavia.ijb.mvp.model.bean.BaseBean;

import java.util.List;

public interface BaseBeanL {
    interface OnBaseBeanGetListener<T extends BaseBean> {
        void onSuccess(List<T> datas);

        void onFailed(String msg, PopOfInput type);
    }

    interface OnBaseBeanDeleteListener {
        void onSuccess();

        void onFailed(String msg, PopOfInput type);
    }

    interface OnBaseBeanPublishListener {
        void onSuccess();

        void onFailed(String msg, PopOfInput type);
    }
}
