/*
 * Shows a pull-to-refresh list of GuangDian items that loads more pages on demand, and opens a
 * tapped item in ArcMenuActivity. initView builds the views and an adapter over the shared
 * mGuangDians list, then calls loadFirst. A swipe calls loadFirst again, and reaching the list's
 * end calls loadMore. Both loaders POST a page number and page size, parse the JSON array reply
 * with fastjson into GuangDian beans, change mGuangDians in place and notify the adapter. The page
 * field links them: loadFirst sets it to 1 when it replaces the items, and loadMore counts up from
 * there.
 */
package com.belvavia.ijb.mvp.view.fragment.page1;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.belvavia.ijb.R;
import com.belvavia.ijb.common.adapter.listview.SupserAdapter;
import com.belvavia.ijb.common.adapter.listview.ViewHolder;
import com.belvavia.ijb.common.app.BaseFragment;
import com.belvavia.ijb.common.config.MyAction;
import com.belvavia.ijb.common.widget.MyListView;
import com.belvavia.ijb.mvp.model.bean.GuangDian;
import com.belvavia.ijb.mvp.view.activity.ArcMenuActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class GuangDianFragment extends BaseFragment {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private MyListView mListGovInfo;
    /**
     * Handed to mAdapter when the adapter is built; both loaders change this list in place and
     * then call notifyDataSetChanged.
     */
    private List<GuangDian> mGuangDians;
    private SupserAdapter<GuangDian> mAdapter;

    /**
     * Last page loaded; loadFirst sets it to 1 when it replaces the list and loadMore increments it
     * before each request and decrements it when that request fails, so the second page sent is 2.
     */
    private int page;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_govinfo;
    }

    @Override
    protected void initView() {
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.sr_govinfo);
        // The refresh spinner cycles through these four platform colors.
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // The request is asynchronous, so reset on the list runs before any page-1 reply
                // arrives.
                loadFirst();
                mListGovInfo.reset();
            }
        });

        mListGovInfo = (MyListView) findViewById(R.id.list_govinfo);
        mGuangDians = new ArrayList<>();
        // Each row shows the bean's cover URL, falling back to img_default, and sets the title
        // text to an empty string.
        mAdapter = new SupserAdapter<GuangDian>(getActivity(), mGuangDians, R.layout.item_guangdian_info) {
            @Override
            public void convert(ViewHolder holder, GuangDian bean, int position) {
                holder.setImageResource(R.id.img_item_gov_info_cover, bean.getCoverUrl(), R.drawable.img_default)
                        .setText(R.id.txt_item_gov_info_title, "");
            }
        };
        mListGovInfo.setAdapter(mAdapter);

        // MyListView calls back here when the user reaches the end of the list; paging goes
        // through loadMore.
        mListGovInfo.setOnLoadMoreListener(new MyListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMore();
            }
        });

        mListGovInfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer sits at index getCount() - footer count, e.g. 16 - 1 = 15 with 15
                // items, so a tap on it is ignored rather than indexing past mGuangDians.
                if (position != mListGovInfo.getCount() - mListGovInfo.getFooterViewsCount()) {
                    Intent intent = new Intent(getActivity(), ArcMenuActivity.class);
                    intent.putExtra("key_item_type", 12132); // 标志内容的级别和类型，用于界面加载样式
                    Bundle bundle = new Bundle();
                    // The tapped bean's title and URL travel to ArcMenuActivity in the extras
                    // bundle, next to the type extra set above.
                    bundle.putString("key_browser_title", mGuangDians.get(position).getTitle());
                    bundle.putString("key_browser_url", mGuangDians.get(position).getUrl());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });

        // The first load is started only after the list, adapter and listeners exist, because its
        // callbacks use the list, the adapter and mGuangDians.
        loadFirst();
    }

    public static GuangDianFragment newInstance() {
        return new GuangDianFragment();
    }

    /**
     * page is incremented before the request and rolled back on error, so a failed page is asked
     * for again on the next load-more.
     */
    private void loadMore() {
        page++;
        OkHttpUtils.post()
                .url("http://www.app-host.example:8080/service/mob/GuangDian_get.action")
                .addParams("page_num", Integer.toString(page))
                .addParams("page_count", Integer.toString(MyAction.PAGE_COUNT))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        page--;
                        // loadMoreComplete is called on failure as well, so the list hears that
                        // this attempt ended on both callback paths.
                        mListGovInfo.loadMoreComplete();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            // Called before parsing, so the attempt is still marked complete when
                            // parsing throws.
                            mListGovInfo.loadMoreComplete();
                            List<GuangDian> datas = JSON.parseArray(response, GuangDian.class);
                            // An empty array calls noMoreLoading and leaves page at the empty
                            // page's number. For example, if pages 1 and 2 loaded and page 3 came
                            // back empty, page stays 3.
                            if (datas.size() > 0) {
                                mGuangDians.addAll(datas);
                                mAdapter.notifyDataSetChanged();
                            } else {
                                mListGovInfo.noMoreLoading();
                            }
                        } catch (Exception e) {
                            // Any exception here, including one raised while parsing the reply,
                            // rolls page back in the same way onError does.
                            e.printStackTrace();
                            page--;
                        }
                    }
                });
    }

    /**
     * Requests page 1 explicitly; the list and page are reset only when the reply is non-empty, so
     * an empty or unparsable reply keeps the old items and the page they reached.
     */
    private void loadFirst() {
        OkHttpUtils.post()
                .url("http://www.app-host.example:8080/service/mob/GuangDian_get.action")
                .addParams("page_num", Integer.toString(1))
                .addParams("page_count", Integer.toString(MyAction.PAGE_COUNT)).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure only the spinner is stopped; the items and page stay as they
                        // were.
                        if (mSwipeRefreshLayout != null) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (mSwipeRefreshLayout != null) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                        // Writes the raw reply at error level under the DEBUG tag before it is
                        // parsed.
                        Log.e("DEBUG", response);
                        try {
                            List<GuangDian> datas = JSON.parseArray(response, GuangDian.class);
                            if (datas.size() > 0) {
                                Log.e("DEBUG", "" + datas.size());
                                // page is set only here, after a non-empty page 1, so the next
                                // loadMore sends page_num 2.
                                page = 1;
                                mGuangDians.clear();
                                mGuangDians.addAll(datas);
                                mAdapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
    }
}
