/*
 * Drives a paged list of CityService items through the CysBiz singleton. loadFirst fetches page 1
 * and replaces the list, and loadMore fetches the next page and appends it. Both read the status
 * filter from the view when the request is made, so calling loadFirst after the status changes
 * reloads with the new filter. View calls are skipped once finish has cleared the view or while
 * the view reports itself inactive.
 */
package com.belvavia.ijb.mvp.presenter;

import com.belvavia.ijb.common.config.MyAction;
import com.belvavia.ijb.mvp.contract.CysListContract;
import com.belvavia.ijb.mvp.model.bean.CityService;
import com.belvavia.ijb.mvp.model.biz.CysBiz;
import com.belvavia.ijb.mvp.model.bizimpl.CysBizImpl;
import com.belvavia.ijb.mvp.model.listener.CysL;

import java.util.List;

public class CysListPresenter implements CysListContract.Presenter {

    private CysListContract.View mCysListView;

    /**
     * Last page requested; it starts at 1 and is raised before each loadMore request.
     */
    private int needRequestPage;

    public CysListPresenter(CysListContract.View cysListView) {
        needRequestPage = 1;

        mCysListView = cysListView;

        mCysListView.setPresenter(this);
    }

    @Override
    public void loadMore() {
        // The page counter is rolled back on failure, so a retry asks for the page that failed.
        needRequestPage++;
        CysBiz cysBiz = CysBizImpl.getInstance();
        // The page size is the shared MyAction.PAGE_COUNT. The status is read from the view at
        // this point, so the view must still be set when loadMore runs.
        cysBiz.loadData(needRequestPage, MyAction.PAGE_COUNT, mCysListView.getStatus(), new CysL.OnCysLoadListener() {

            @Override
            public void onSuccess(List<CityService> datas) {
                if (mCysListView != null && mCysListView.isActive()) {
                    mCysListView.showLoadMoreComplete();
                    // A non-empty page is appended. An empty page marks the end of the list and
                    // leaves the counter at its advanced value.
                    if (datas.size() > 0) {
                        mCysListView.addDataList(datas);
                    } else {
                        mCysListView.showNoMore();
                    }
                }
            }

            @Override
            public void onFailed() {
                needRequestPage--;
                if (mCysListView != null && mCysListView.isActive()) {
                    mCysListView.showLoadMoreComplete();
                    mCysListView.showLoadMoreFailed();
                }
            }
        });
    }

    @Override
    public void loadFirst() {
        // Resetting the counter first makes the next loadMore ask for page 2, however far paging
        // had gone.
        needRequestPage = 1;
        CysBiz cysBiz = CysBizImpl.getInstance();
        cysBiz.loadData(1, MyAction.PAGE_COUNT, mCysListView.getStatus(), new CysL.OnCysLoadListener() {

            @Override
            public void onSuccess(List<CityService> datas) {
                if (mCysListView != null && mCysListView.isActive()) {
                    mCysListView.showLoadFirstComplete();
                    if (datas.size() > 0) {
                        mCysListView.updateDataList(datas);
                    } else {
                        mCysListView.showEmpty();
                    }
                }
            }

            @Override
            public void onFailed() {
                if (mCysListView != null && mCysListView.isActive()) {
                    mCysListView.showLoadFirstComplete();
                    mCysListView.showLoadFirstFailed();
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
        mCysListView = null;
    }
}
