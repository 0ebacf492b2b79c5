/*
 * Pages a recommendation list for a view. start or loadFirst fetches page 1 and replaces the list,
 * and each loadMore fetches the next page and appends it. Both pass the view's status and the
 * fixed page size to the shared RecommendBizImpl. Results come back through listener callbacks,
 * which touch the view only while it is still set and active; finish clears the view so late
 * replies are dropped.
 */
package com.belvavia.ijb.mvp.presenter;

import com.belvavia.ijb.common.config.MyAction;
import com.belvavia.ijb.mvp.contract.RecommendListContract;
import com.belvavia.ijb.mvp.model.bean.Recommend;
import com.belvavia.ijb.mvp.model.biz.RecommendBiz;
import com.belvavia.ijb.mvp.model.bizimpl.RecommendBizImpl;
import com.belvavia.ijb.mvp.model.listener.RecommendBizL;

import java.util.List;

public class RecommendListPresenter implements RecommendListContract.Presenter {

    private RecommendListContract.View mRecommendListView;

    /**
     * Last page requested: loadFirst resets it to 1 and loadMore moves it one step at a time.
     */
    private int reqPage = 1;

    public RecommendListPresenter(RecommendListContract.View recommendListView) {
        this.mRecommendListView = recommendListView;
        // Registers this presenter with the view while it is being built, so from here on each
        // side refers to the other.
        this.mRecommendListView.setPresenter(this);
    }

    @Override
    public void loadMore() {
        // The page number is advanced before the request and rolled back on failure, so the next
        // loadMore asks for the failed page again.
        reqPage ++;
        RecommendBiz recommendBiz = RecommendBizImpl.getInstance();
        recommendBiz.loadData(reqPage, MyAction.PAGE_COUNT, mRecommendListView.getStatus(), new RecommendBizL.OnRecommendLoadListener() {
            @Override
            public void onSuccess(List<Recommend> datas) {
                // finish sets the view to null, and the view may no longer be active when the
                // reply arrives, so both are checked before any UI call.
                if (mRecommendListView != null && mRecommendListView.isActive()) {
                    mRecommendListView.showLoadMoreComplete();
                    // An empty page is treated as the end of the list, so the view is told there
                    // is no more instead of getting an empty append.
                    if(datas.size() > 0){
                        mRecommendListView.addDataList(datas);
                    } else {
                        mRecommendListView.showNoMore();
                    }
                }
            }

            @Override
            public void onFailed() {
                reqPage--;
                if (mRecommendListView != null && mRecommendListView.isActive()) {
                    mRecommendListView.showLoadMoreComplete();
                    mRecommendListView.showLoadMoreFailed();
                }
            }
        });
    }

    @Override
    public void loadFirst() {
        // This reset is not undone on failure, so after a failed first load the next loadMore asks
        // for page 2.
        reqPage = 1;
        RecommendBiz recommendBiz = RecommendBizImpl.getInstance();
        recommendBiz.loadData(reqPage, MyAction.PAGE_COUNT, mRecommendListView.getStatus(), new RecommendBizL.OnRecommendLoadListener() {
            @Override
            public void onSuccess(List<Recommend> datas) {
                if (mRecommendListView != null && mRecommendListView.isActive()) {
                    mRecommendListView.showLoadFirstComplete();
                    if(datas.size() > 0){
                        mRecommendListView.updateDataList(datas);
                    } else {
                        mRecommendListView.showEmpty();
                    }
                }
            }

            @Override
            public void onFailed() {
                if (mRecommendListView != null && mRecommendListView.isActive()) {
                    mRecommendListView.showLoadFirstComplete();
                    mRecommendListView.showLoadFirstFailed();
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
        mRecommendListView = null;
    }
}
