/*
 * Sets out a paged list screen for any BaseBean subtype. The View takes list data and callbacks
 * for loading, empty, no-more and failure states. The Presenter adds a first load and a next-page
 * load to the start and finish lifecycle from BasePresenter.
 */
package com.belvavia.ijb.mvp.contract;

import com.belvavia.ijb.common.config.PopOfInput;
import com.belvavia.ijb.mvp.contract.base.BasePresenter;
import com.belvavia.ijb.mvp.contract.base.BaseView;
import com.belvavia.ijb.mvp.model.bean.BaseBean;

import java.util.List;

public interface BaseBeanGetContract {

    interface View<T extends BaseBean> extends BaseView<Presenter> {

        void showMessage(String message, PopOfInput popOfInput);

        void showLoadFirstFailed();

        void showNoMore();

        void showLoadFirstComplete();

        void showLoadMoreComplete();

        void showLoadMoreFailed();

        void showEmpty();

        void addDataList(List<T> dataList);

        void updateDataList(List<T> dataList);

    }

    interface Presenter<T extends BaseBean> extends BasePresenter {

        void loadFirst();

        void loadNext();

    }
}
