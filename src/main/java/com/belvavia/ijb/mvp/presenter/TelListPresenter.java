/*
 * Loads a phone list into a view, either in full through loadall (run by start) or filtered by a
 * keyword through loadsearch, both from the shared TelBizImpl. Both paths handle replies the same
 * way: a non-empty list goes to the view's addDataList, and an empty one shows the empty state. On
 * failure, both end the loading state and show the first-load failure.
 */
package com.belvavia.ijb.mvp.presenter;

import com.belvavia.ijb.mvp.contract.TelListContract;
import com.belvavia.ijb.mvp.model.bean.Tel;
import com.belvavia.ijb.mvp.model.bizimpl.TelBizImpl;
import com.belvavia.ijb.mvp.model.listener.TelL;

import java.util.List;

public class TelListPresenter implements TelListContract.Presenter {
    private TelListContract.View mTelListView;

    public TelListPresenter(TelListContract.View telListView) {
        mTelListView = telListView;
        // Registers this presenter with the view as part of construction.
        mTelListView.setPresenter(this);
    }

    @Override
    public void loadall() {
        TelBizImpl telBizImpl = TelBizImpl.getInstance();
        telBizImpl.loadData(new TelL.OnTelLoadListener() {
            @Override
            public void onSuccess(List<Tel> datas) {
                if (mTelListView != null && mTelListView.isActive()) {
                    if(datas.size() > 0){
                        // The view's addDataList replaces the rows shown with these.
                        mTelListView.addDataList(datas);
                    } else {
                        mTelListView.showEmpty();
                    }
                }
            }

            @Override
            public void onFailed() {
                if (mTelListView != null && mTelListView.isActive()) {
                    mTelListView.showLoadFirstComplete();
                    mTelListView.showLoadFirstFailed();
                }
            }
        });
    }

    @Override
    public void loadsearch(String keyWord) {
        TelBizImpl telBizImpl = TelBizImpl.getInstance();
        // The keyword is passed to the model as given.
        telBizImpl.loadSearch(keyWord, new TelL.OnTelLoadListener() {
            @Override
            public void onSuccess(List<Tel> datas) {
                if (mTelListView != null && mTelListView.isActive()) {
                    if(datas.size() > 0){
                        mTelListView.addDataList(datas);
                    } else {
                        mTelListView.showEmpty();
                    }

                }
            }

            @Override
            public void onFailed() {
                if (mTelListView != null && mTelListView.isActive()) {
                    mTelListView.showLoadFirstComplete();
                    mTelListView.showLoadFirstFailed();
                }
            }
        });
    }


    @Override
    public void start() {
        loadall();
    }

    /**
     * Nothing is released here, so the view stays referenced and the callbacks rely on isActive to
     * skip updates after the screen is gone.
     */
    @Override
    public void finish() {

    }

}
