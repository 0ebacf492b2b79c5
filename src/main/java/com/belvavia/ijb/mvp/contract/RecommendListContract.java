/*
 * Sets out a paged list of Recommend items. The View gets the same list and load-state callbacks
 * as the generic list contract, plus getStatus, an int the View reports back. The Presenter offers
 * loadFirst and loadMore beside start and finish.
 */
package com.belvavia.ijb.mvp.contract;

import com.belvavia.ijb.common.config.PopOfInput;
import com.belvavia.ijb.mvp.contract.base.BasePresenter;
import com.belvavia.ijb.mvp.contract.base.BaseView;
import com.belvavia.ijb.mvp.model.bean.Recommend;

import java.util.List;

public interface RecommendListContract {

    interface View extends BaseView<Presenter> {

        void showMessage(String message, PopOfInput popOfInput);

        void showLoadFirstFailed();

        void showNoMore();

        void showLoadFirstComplete();

        void showLoadMoreComplete();

        void showLoadMoreFailed();

        void showEmpty();

        void addDataList(List<Recommend> dataList);

        void updateDataList(List<Recommend> dataList);

        int getStatus();
    }

    interface Presenter extends BasePresenter {

        void loadFirst();

        void loadMore();

    }
}
