/*
 * Loads one page of Recommend records by form post and parses the body into a list, reporting
 * through RecommendBizL. It mirrors CysBizImpl: a single lazily created instance, the same
 * page_num, page_count and status fields, and a no-argument onFailed for network errors, empty
 * bodies and parse failures.
 */
package com.belvavia.ijb.mvp.model.bizimpl;

import com.alibaba.fastjson.JSON;
import com.belvavia.ijb.common.util.S;
import com.belvavia.ijb.mvp.model.bean.Recommend;
import com.belvavia.ijb.mvp.model.biz.RecommendBiz;
import com.belvavia.ijb.mvp.model.listener.RecommendBizL;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class RecommendBizImpl implements RecommendBiz {
    /**
     * Made on the first getInstance call and reused; the private constructor blocks any other
     * construction.
     */
    private static RecommendBizImpl instance = null;

    public static RecommendBizImpl getInstance() {
        if (instance == null) {
            instance = new RecommendBizImpl();
        }
        return instance;
    }

    private RecommendBizImpl() {
    }

    @Override
    public void loadData(final int pageNum, final int pageSize, int flag, final RecommendBizL.OnRecommendLoadListener onRecommendLoadListener) {
       OkHttpUtils.post().url("http://api.example:8080/IJB/mob/Recommend_get.action")
                .addParams("page_num", Integer.toString(pageNum))
                .addParams("page_count", Integer.toString(pageSize))
                .addParams("status", Integer.toString(flag))
                .build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                // The exception is neither printed here nor passed on, so only the fact of failure
                // reaches the caller.
                if(onRecommendLoadListener != null) onRecommendLoadListener.onFailed();
            }

            @Override
            public void onResponse(String response, int id) {
                if(onRecommendLoadListener != null) {
                    // When S.isEmpty is true, the body goes to onFailed before any parsing. A
                    // malformed array, or an exception inside onSuccess, is caught and likewise
                    // ends in onFailed.
                    if(!S.isEmpty(response)){
                        try {
                            List<Recommend> datas  = JSON.parseArray(response, Recommend.class);
                            onRecommendLoadListener.onSuccess(datas);
                        }catch (Exception e){
                            e.printStackTrace();
                            onRecommendLoadListener.onFailed();
                        }
                    }else{
                        onRecommendLoadListener.onFailed();
                    }
                }
            }
        });
    }
}
