/*
 * Shows news items in a pull-to-refresh list that pages in more items on demand, and opens a
 * tapped item in CommonDetailActivity with TYPE_NEWS and the bean. initView builds the views and
 * an adapter over the shared mNewss list, wires the refresh, load-more and click listeners, then
 * calls loadFirst. Both loaders POST a page number and PAGE_COUNT, parse the JSON array reply into
 * News beans with fastjson, change mNewss in place and notify the adapter. The page field is
 * shared by the two loaders: loadFirst sets it to 1 and loadMore advances from it.
 */
package com.belvavia.ijb.mvp.view.fragment.page1;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.belvavia.ijb.R;
import com.belvavia.ijb.common.adapter.listview.SupserAdapter;
import com.belvavia.ijb.common.adapter.listview.ViewHolder;
import com.belvavia.ijb.common.app.BaseFragment;
import com.belvavia.ijb.common.config.MyAction;
import com.belvavia.ijb.common.config.MyKey;
import com.belvavia.ijb.common.widget.MyListView;
import com.belvavia.ijb.mvp.model.bean.News;
import com.belvavia.ijb.mvp.view.activity.CommonDetailActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class NewsFragment extends BaseFragment {
    private ImageView mImgBack;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private MyListView mListNews;
    /**
     * Given to mAdapter when the adapter is built. The loaders clear it or append to it, then call
     * notifyDataSetChanged.
     */
    private List<News> mNewss;
    private SupserAdapter<News> mAdapter;

    /**
     * Last page loaded; 1 once loadFirst replaces the list, then incremented by each loadMore
     * before sending and lowered again when that request fails.
     */
    private int page;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_news;
    }

    @Override
    protected void initView() {
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.sr_news);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Page 1 is requested asynchronously, so reset on the list runs before the reply
                // arrives.
                loadFirst();
                mListNews.reset();
            }
        });

        mListNews = (MyListView) findViewById(R.id.info_news_list);
        mNewss = new ArrayList<>();
        // Each row shows the item's cover URL, with img_default as fallback, and its title.
        mAdapter = new SupserAdapter<News>(getActivity(), mNewss, R.layout.item_news) {
            @Override
            public void convert(ViewHolder holder, News bean, int position) {
                holder.setImageResource(R.id.img_item_news_cover, bean.getCoverUrl(), R.drawable.img_default)
                        .setText(R.id.txt_item_news_title, bean.getTitle());
            }
        };
        mListNews.setAdapter(mAdapter);

        mListNews.setOnLoadMoreListener(new MyListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMore();
            }
        });

        mListNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This skips a tap on the footer. For example, with 10 news items and one footer,
                // getCount is 11 and position 10 is the footer.
                if (position != mListNews.getCount() - mListNews.getFooterViewsCount()) {
                    Intent intent = new Intent(getActivity(), CommonDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("key_item_type", MyKey.TYPE_NEWS);
                    // The whole News bean goes to the detail screen as a Parcelable, keyed next to
                    // the TYPE_NEWS type.
                    bundle.putParcelable("key_item_bean", mNewss.get(position));
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });

        // Page 1 is loaded once setup is complete, because its callbacks use mSwipeRefreshLayout,
        // mNewss and mAdapter.
        loadFirst();
    }

    public static NewsFragment newInstance() {
        return new NewsFragment();
    }

    private void loadMore() {
        // Incremented before the request and rolled back when it fails, so a failed page is
        // requested again; an empty page ends paging.
        page++;
        OkHttpUtils.post()
                .url("http://www.app-host.example:8080/service/mob/News_get.action")
                .addParams("page_num", Integer.toString(page))
                .addParams("page_count", Integer.toString(MyAction.PAGE_COUNT))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        page--;
                        // The list is told the attempt ended on failure as well, after page has
                        // been rolled back.
                        mListNews.loadMoreComplete();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            // Marked complete before parsing, so a throwing parse still ends the
                            // attempt.
                            mListNews.loadMoreComplete();
                            List<News> datas = JSON.parseArray(response, News.class);
                            if (datas.size() > 0) {
                                mNewss.addAll(datas);
                                mAdapter.notifyDataSetChanged();
                            } else {
                                // An empty page leaves page at that page's number. For example, an
                                // empty page 4 keeps page at 4.
                                mListNews.noMoreLoading();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any exception, including one from parsing, undoes the increment just
                            // as onError does.
                            page--;
                        }
                    }
                });
    }

    /**
     * Loads page 1 and replaces the list only when it is non-empty; empty or bad replies keep
     * existing items and the page they reached.
     */
    private void loadFirst() {
        OkHttpUtils.post()
                .url("http://www.app-host.example:8080/service/mob/News_get.action")
                .addParams("page_num", Integer.toString(1))
                .addParams("page_count", Integer.toString(MyAction.PAGE_COUNT)).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure only the spinner is stopped; the list and page keep their
                        // values.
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
                            List<News> datas = JSON.parseArray(response, News.class);
                            if (datas.size() > 0) {
                                // page becomes 1 only after a non-empty page 1, so the next
                                // loadMore sends page_num 2.
                                page = 1;
                                mNewss.clear();
                                mNewss.addAll(datas);
                                mAdapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


}
