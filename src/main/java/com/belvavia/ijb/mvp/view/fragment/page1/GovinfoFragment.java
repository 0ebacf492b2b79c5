/*
 * Shows a paged list of government information items that are fetched by HTTP POST as JSON arrays
 * and parsed with fastjson. Pull-to-refresh reloads page 1, and the list's load-more callback
 * fetches the next page. Both loaders share the page counter and mGovInfos, the adapter's backing
 * list: loadFirst replaces the items only when page 1 is non-empty, while loadMore appends items
 * or, on an empty page, tells the list there is no more. Tapping a row opens the common detail
 * screen with the item and its type.
 */
package com.belvavia.ijb.mvp.view.fragment.page1;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.belvavia.ijb.R;
import com.belvavia.ijb.common.adapter.listview.SupserAdapter;
import com.belvavia.ijb.common.adapter.listview.ViewHolder;
import com.belvavia.ijb.common.app.BaseFragment;
import com.belvavia.ijb.common.config.MyAction;
import com.belvavia.ijb.common.config.MyKey;
import com.belvavia.ijb.common.widget.MyListView;
import com.belvavia.ijb.mvp.model.bean.GovInfo;
import com.belvavia.ijb.mvp.view.activity.CommonDetailActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class GovinfoFragment extends BaseFragment {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private MyListView mListGovInfo;
    /**
     * Given to the adapter and edited only in place, so notifyDataSetChanged is enough for the
     * list to see changes.
     */
    private List<GovInfo> mGovInfos;
    private SupserAdapter<GovInfo> mAdapter;

    /**
     * The page number is 1-based. loadFirst sets it to 1 when it replaces the list, and loadMore
     * raises it before each request and lowers it again when that request fails, so the requests
     * ask for pages 2, 3, and so on.
     */
    private int page;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_govinfo;
    }

    @Override
    protected void initView() {
        mSwipeRefreshLayout = findViewById(R.id.sr_govinfo);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh reloads page 1 and then resets the list.
                loadFirst();
                mListGovInfo.reset();
            }
        });

        mListGovInfo = findViewById(R.id.list_govinfo);
        mGovInfos = new ArrayList<>();
        mAdapter = new SupserAdapter<GovInfo>(getActivity(), mGovInfos, R.layout.item_gov_info) {
            @Override
            public void convert(ViewHolder holder, GovInfo bean, int position) {
                // Binds the cover from its URL, with img_default given as the fallback drawable,
                // plus the title.
                holder.setImageResource(R.id.img_item_gov_info_cover, bean.getCoverUrl(), R.drawable.img_default);
                holder.setText(R.id.txt_item_gov_info_title, bean.getTitle());
            }
        };
        mListGovInfo.setAdapter(mAdapter);
        mListGovInfo.setOnLoadMoreListener(new MyListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
        mListGovInfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Skips clicks on the footer row: with one footer and N items the count is N + 1,
                // and the footer sits at position N = count - footers. With no header, position
                // indexes mGovInfos directly.
                if (position != mListGovInfo.getCount() - mListGovInfo.getFooterViewsCount()) {
                    Intent intent = new Intent(getActivity(), CommonDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("key_item_type", MyKey.TYPE_GOVINFO);
                    bundle.putParcelable("key_item_bean", mGovInfos.get(position));
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
        // page is still 0 here; it becomes 1 only when this request returns data, so a load-more
        // before that asks for page 1.
        loadFirst();
    }

    public static GovinfoFragment newInstance() {
        return new GovinfoFragment();
    }

    //加载更多。
    private void loadMore() {
        // The number goes up before the request, so the counter already points to the page being
        // asked for; a failed request takes it back down.
        page++;
        // Sends the page number and the page size from MyAction.PAGE_COUNT as form parameters.
        OkHttpUtils
                .post()
                .url("http://api.example:8080/IJB/mob/GovInfo_get.action")
                .addParams("page_num", Integer.toString(page))
                .addParams("page_count", Integer.toString(MyAction.PAGE_COUNT))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        // Undoes the raise, e.g. a failed page 3 puts the counter back to 2 so the
                        // next attempt asks for 3 again; the list's loading state is ended as
                        // well.
                        page--;
                        mListGovInfo.loadMoreComplete();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            // Called before parsing so the loading state ends even when parsing
                            // throws.
                            mListGovInfo.loadMoreComplete();
                            List<GovInfo> datas = JSON.parseArray(response, GovInfo.class);
                            if (datas.size() > 0) {
                                mGovInfos.addAll(datas);
                                mAdapter.notifyDataSetChanged();
                            } else {
                                // An empty page marks the end of data and keeps the counter at the
                                // page that came back empty.
                                mListGovInfo.noMoreLoading();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A parse failure rolls the counter back just as a network error does.
                            page--;
                        }
                    }
                });
    }

    private void loadFirst() {
        OkHttpUtils
                .post()
                .url("http://api.example:8080/IJB/mob/GovInfo_get.action")
                .addParams("page_num", Integer.toString(1))
                .addParams("page_count", Integer.toString(MyAction.PAGE_COUNT))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Either outcome stops the refresh indicator; on error the list keeps its
                        // items.
                        if (null != mSwipeRefreshLayout) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (null != mSwipeRefreshLayout) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                        try {
                            List<GovInfo> datas = JSON.parseArray(response, GovInfo.class);
                            // An empty first page leaves the current items, and the page they
                            // reached, in place instead of clearing the list.
                            if (datas.size() > 0) {
                                // The counter returns to 1 only here, so later loadMore calls go
                                // on from page 2.
                                page = 1;
                                mGovInfos.clear();
                                mGovInfos.addAll(datas);
                                mAdapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
