/*
 * Paged recommendation loading filtered by an integer flag, with outcomes going to a RecommendBizL
 * listener.
 */
package com.belvavia.ijb.mvp.model.biz;

import com.belvavia.ijb.mvp.model.listener.RecommendBizL;

public interface RecommendBiz {
    public void loadData(final int pageNum, final int pageSize, int flag, final RecommendBizL.OnRecommendLoadListener onRecommendLoadListener);
}
