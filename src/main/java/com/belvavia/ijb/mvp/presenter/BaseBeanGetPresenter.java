/*
 * Drives a paged list for one BaseBean subtype. loadFirst fetches page 1 and replaces the view's
 * list, and loadNext fetches the following page and appends it. Both requests go through a
 * BaseBeanBiz built for the given class and use the status passed to the constructor as a filter.
 * The counter nextPage is the state the two calls share, and loadFirst resets it to 1. Results
 * reach the view only while it is set and reports itself active, so finish clears it and later
 * results are dropped.
 */
package com.belvavia.ijb.mvp.presenter;

import com.belvavia.ijb.common.config.MyAction;
import com.belvavia.ijb.common.config.PopOfInput;
import com.belvavia.ijb.mvp.contract.BaseBeanGetContract;
import com.belvavia.ijb.mvp.model.bean.BaseBean;
import com.belvavia.ijb.mvp.model.biz.BaseBeanBiz;
import com.belvavia.ijb.mvp.model.listener.BaseBeanL;

import java.util.List;

public class BaseBeanGetPresenter<T extends BaseBean> implements BaseBeanGetContract.Presenter<T> {

    private BaseBeanGetContract.View<T> mBaseBeanGetView;
    private BaseBeanBiz<T> mBaseBeanBiz;

    private Class<T> mClazz;
    private int mStatus;

    /**
     * nextPage holds the last page requested, not the next one to request: it starts at 1, and
     * loadNext increments it before asking.
     */
    private int pageSize, nextPage;

    public BaseBeanGetPresenter(BaseBeanGetContract.View<T> baseBeanGetView, Class<T> clazz, int status) {
        pageSize = MyAction.PAGE_COUNT;
        nextPage = 1;

        mBaseBeanGetView = baseBeanGetView;
        mClazz = clazz;
        mStatus = status;

        mBaseBeanBiz = new BaseBeanBiz<>(mClazz);

        mBaseBeanGetView.setPresenter(this);
    }

    @Override
    public void loadNext() {
        // The page number goes up before the request and is rolled back on failure, so a retry
        // after a failure asks for the same page again.
        nextPage++;
        mBaseBeanBiz.getData(nextPage, pageSize, mStatus, new BaseBeanL.OnBaseBeanGetListener<T>() {
            @Override
            public void onSuccess(List<T> datas) {
                if (mBaseBeanGetView != null && mBaseBeanGetView.isActive()) {
                    mBaseBeanGetView.showLoadMoreComplete();
                    // A null or empty page is treated as the end of the list, and the counter
                    // keeps its advanced value.
                    if (datas == null || datas.size() == 0) {
                        mBaseBeanGetView.showNoMore();
                    } else {
                        mBaseBeanGetView.addDataList(datas);
                    }
                }
            }

            @Override
            public void onFailed(String msg, PopOfInput type) {
                // This undo runs even when the view is gone, so the counter matches the pages
                // actually received. Example: after pages 1 and 2, a failed request for page 3
                // returns nextPage to 2.
                nextPage--;
                if (mBaseBeanGetView != null && mBaseBeanGetView.isActive()) {
                    mBaseBeanGetView.showLoadMoreComplete();
                    mBaseBeanGetView.showLoadMoreFailed();
                }
            }
        });
    }

    @Override
    public void loadFirst() {
        // This reset makes the next loadNext request page 2, however far paging had gone; the
        // request itself always asks for page 1.
        nextPage = 1;
        mBaseBeanBiz.getData(1, pageSize, mStatus, new BaseBeanL.OnBaseBeanGetListener<T>() {
            @Override
            public void onSuccess(List<T> datas) {
                if (mBaseBeanGetView != null && mBaseBeanGetView.isActive()) {
                    mBaseBeanGetView.showLoadFirstComplete();
                    // An empty or null first page shows the empty state; otherwise the whole list
                    // is replaced rather than appended to.
                    if (datas == null || datas.size() == 0) {
                        mBaseBeanGetView.showEmpty();
                    } else {
                        mBaseBeanGetView.updateDataList(datas);
                    }
                }
            }

            @Override
            public void onFailed(String msg, PopOfInput type) {
                if (mBaseBeanGetView != null && mBaseBeanGetView.isActive()) {
                    mBaseBeanGetView.showLoadFirstComplete();
                    mBaseBeanGetView.showLoadFirstFailed();
                }
            }
        });
    }

    @Override
    public void start() {
        loadFirst();
    }

    @Override
    public void finish() {
        // Only the view reference is dropped. A request already in flight still completes and can
        // still change nextPage, but the null checks skip its view calls.
        mBaseBeanGetView = null;
    }
}
