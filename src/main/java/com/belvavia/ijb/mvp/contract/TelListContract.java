/*
 * Sets out a list of Tel items. The View gets the same list and load-state callbacks as the other
 * list contracts, plus an int getStatus. Instead of paging, the Presenter loads through loadall or
 * through loadsearch, which takes a keyword string.
 */
package com.belvavia.ijb.mvp.contract;

import com.belvavia.ijb.common.config.PopOfInput;
import com.belvavia.ijb.mvp.contract.base.BasePresenter;
import com.belvavia.ijb.mvp.contract.base.BaseView;
import com.belvavia.ijb.mvp.model.bean.Tel;

import java.util.List;

public interface TelListContract {

    interface View extends BaseView<Presenter> {

        void showMessage(String message, PopOfInput popOfInput);

        void showLoadFirstFailed();

        void showNoMore();

        void showLoadFirstComplete();

        void showLoadMoreComplete();

        void showLoadMoreFailed();

        void showEmpty();

        void addDataList(List<Tel> dataList);

        void updateDataList(List<Tel> dataList);

        int getStatus();
    }

    interface Presenter extends BasePresenter {

        void loadall();

        void loadsearch(String keyWord);

    }
}
