/*
 * Sets out a paged list of CityService items. The View gets the same list and load-state callbacks
 * as the generic list contract, plus getStatus, an int the View reports back. The Presenter offers
 * loadFirst and loadMore beside start and finish.
 */
package com.belvavia.ijb.mvp.contract;

import com.belvavia.ijb.common.config.PopOfInput;
import com.belvavia.ijb.mvp.contract.base.BasePresenter;
import com.belvavia.ijb.mvp.contract.base.BaseView;
import com.belvavia.ijb.mvp.model.bean.CityService;

import java.util.List;

public interface CysListContract {

    interface View extends BaseView<Presenter> {

        void showMessage(String message, PopOfInput popOfInput);

        void showLoadFirstFailed();

        void showNoMore();

        void showLoadFirstComplete();

        void showLoadMoreComplete();

        void showLoadMoreFailed();

        void showEmpty();

        void addDataList(List<CityService> dataList);

        void updateDataList(List<CityService> dataList);

        int getStatus();
    }

    interface Presenter extends BasePresenter {

        void loadFirst();

        void loadMore();

    }
}
