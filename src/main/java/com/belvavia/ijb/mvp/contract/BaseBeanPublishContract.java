/*
 * Sets out a publish screen for a BaseBean subtype. The View hands out the bean and its image
 * paths, shows loading and messages, and can navigate back. The Presenter has only start and
 * finish.
 */
package com.belvavia.ijb.mvp.contract;

import com.belvavia.ijb.common.config.PopOfInput;
import com.belvavia.ijb.mvp.contract.base.BaseView;
import com.belvavia.ijb.mvp.model.bean.BaseBean;

import java.util.List;

public interface BaseBeanPublishContract {

    interface View<T extends BaseBean> extends BaseView<Presenter> {

        void showLoading();

        void hideLoading();

        void showMessage(String message, PopOfInput popOfInput);

        T getBean();

        List<String> getImgPath();

        void goBack();

    }

    interface Presenter extends com.belvavia.ijb.mvp.contract.base.BasePresenter {
    }

}
