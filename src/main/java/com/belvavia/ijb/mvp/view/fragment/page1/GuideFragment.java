/*
 * Lists guide items in a pull-to-refresh list that fetches further pages on demand, and opens a
 * tapped guide in CommonDetailActivity with the bean passed as a Parcelable. initView wires the
 * views, an adapter over the shared mGuides list, and the refresh, load-more and click listeners,
 * then starts loadFirst. loadFirst replaces the items with page 1 when the reply is non-empty, and
 * loadMore appends the next page. Both loaders parse JSON arrays of Guide with fastjson and notify
 * the adapter after changing the list. The page field holds the number of the last page requested.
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
import com.belvavia.ijb.mvp.model.bean.Guide;
import com.belvavia.ijb.mvp.view.activity.CommonDetailActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class GuideFragment extends BaseFragment {
    private SwipeRefreshLayout mSwipeRefreshLayout;

    private MyListView mListGuide;
    /**
     * Handed to mAdapter at construction; the loaders clear it or add to it in place, then notify
     * the adapter.
     */
    private List<Guide> mGuides;
    private SupserAdapter<Guide> mAdapter;

    /**
     * loadFirst sets page to 1 before it sends, and loadMore increments it before each request.
     * Neither callback changes it.
     */
    private int page;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_guide;
    }

    @Override
    protected void initView() {
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.sr_guide);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // The reload is asynchronous, so reset on the list runs before the page-1 reply
                // comes back.
                loadFirst();
                mListGuide.reset();
            }
        });

        mListGuide = (MyListView) findViewById(R.id.list_guide);
        mGuides = new ArrayList<>();
        // Each row binds the guide's cover image, falling back to img_default, and its title.
        mAdapter = new SupserAdapter<Guide>(getActivity(), mGuides, R.layout.item_guide) {
            @Override
            public void convert(ViewHolder holder, Guide bean, int position) {
                holder.setImageResource(R.id.img_item_guide_cover, bean.getCoverUrl(), R.drawable.img_default)
                        .setText(R.id.txt_item_guide_title, bean.getTitle());
            }
        };
        mListGuide.setAdapter(mAdapter);

        mListGuide.setOnLoadMoreListener(new MyListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMore();
            }
        });

        mListGuide.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer sits at index getCount() minus the footer count. For example, with 20
                // guides and one footer, getCount is 21, so a tap at position 20 is ignored
                // instead of indexing past mGuides.
                if (position != mListGuide.getCount() - mListGuide.getFooterViewsCount()) {
                    Intent intent = new Intent(getActivity(), CommonDetailActivity.class);
                    // 标志内容的级别和类型，用于界面加载样式
                    Bundle bundle = new Bundle();
                    // The detail screen receives a type key and the whole Guide bean.
                    // putParcelable requires Guide to be Parcelable for this to compile.
                    bundle.putInt("key_item_type", MyKey.TYPE_GUIDE);
                    bundle.putParcelable("key_item_bean", mGuides.get(position));
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });

        // The initial page-1 load runs after the list, adapter and listeners are set up.
        loadFirst();
    }


    private void loadMore() {
        // Incremented before sending. After loadFirst has set page to 1, the first load-more sends
        // page_num 2.
        page++;
        OkHttpUtils.post()
                .url("http://www.app-host.example:8080/service/mob/Guide_get.action")
                .addParams("page_num", Integer.toString(page))
                .addParams("page_count", Integer.toString(MyAction.PAGE_COUNT))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        // The list is told the load-more attempt finished even though no items
                        // arrived.
                        mListGuide.loadMoreComplete();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            // Marked complete before parsing, so the attempt still ends if parsing
                            // throws.
                            mListGuide.loadMoreComplete();
                            List<Guide> datas = JSON.parseArray(response, Guide.class);
                            // A non-empty page is appended after the items already shown. An empty
                            // one calls noMoreLoading on the list.
                            if (datas.size() > 0) {
                                mGuides.addAll(datas);
                                mAdapter.notifyDataSetChanged();
                            } else {
                                mListGuide.noMoreLoading();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void loadFirst() {
        // Set before the request goes out, so page is 1 whatever this reply turns out to be.
        page = 1;
        OkHttpUtils.post()
                .url("http://www.app-host.example:8080/service/mob/Guide_get.action")
                .addParams("page_num", Integer.toString(1))
                .addParams("page_count", Integer.toString(MyAction.PAGE_COUNT)).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure the spinner is stopped and the current guides stay on screen.
                        if (mSwipeRefreshLayout != null) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (mSwipeRefreshLayout != null) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                        try {
                            List<Guide> datas = JSON.parseArray(response, Guide.class);
                            // Only a non-empty page 1 replaces the list; an empty reply keeps the
                            // guides already shown.
                            if (datas.size() > 0) {
                                mGuides.clear();
                                mGuides.addAll(datas);
                                mAdapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    public static GuideFragment newInstance() {
        return new GuideFragment();
    }

}
