/*
 * Shows a paged list of entries, each with a title, a cover image and a web address, for the
 * category number given in the arguments, and opens the tapped entry in BrowserActivity. onCreate
 * reads status from the bundle. initView sets up pull-to-refresh and a MyListView with a load-more
 * footer, then calls loadFirst. loadFirst fetches page 1 and replaces the contents, and loadMore
 * fetches the next page and appends it. Both send the same three parameters to the same endpoint
 * and share the page counter and mAdvs, the list the adapter holds, which is changed in place and
 * never replaced.
 */
package com.belvavia.ijb.mvp.view.fragment.page1;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.belvavia.ijb.mvp.model.bean.Adv;
import com.belvavia.ijb.mvp.view.activity.BrowserActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class YingyongFragment extends BaseFragment {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private SupserAdapter<Adv> mAdapter;
    private MyListView mListGovInfo;
    private List<Adv> mAdvs;
    /**
     * The highest page currently in the list; it stays 0 until loadFirst gets data back, so a
     * loadMore before that asks for page 1.
     */
    private int page;
    /**
     * The category sent as the status parameter; it stays 0 when no bundle was supplied or the key
     * is missing.
     */
    int status;
    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_govinfo;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null){
            status = bundle.getInt("status");
            Log.e("YUXIANG","应用种类" + status);
        }
    }

    @Override
    protected void initView() {
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.sr_govinfo);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,android.R.color.holo_green_light,android.R.color.holo_orange_light,android.R.color.holo_red_light);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadFirst();
                // Runs as soon as the refresh request is queued, before any response has arrived.
                mListGovInfo.reset();
            }
        });

        mListGovInfo = (MyListView) findViewById(R.id.list_govinfo);
        mAdvs = new ArrayList<>();
        // The adapter keeps this same list object, so the loaders change it in place and
        // notifyDataSetChanged is enough to redraw.
        mAdapter = new SupserAdapter<Adv>(getActivity(),mAdvs,R.layout.item_gov_info) {
            @Override
            public void convert(ViewHolder holder, Adv bean, int position) {
                holder
                        .setImageResource(R.id.img_item_gov_info_cover, bean.getImgurl(), R.drawable.img_default)
                        .setText(R.id.txt_item_gov_info_title, bean.getTitle());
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
                // ignore clicks on the load-more footer
                if (position !=mListGovInfo.getCount()-mListGovInfo.getFooterViewsCount()){
                    // Example: with 10 entries and one footer, getCount() is 11 and the footer is
                    // at 11 - 1 = 10, so only positions 0 to 9 open an entry.
                    Intent intent = new Intent(getActivity(), BrowserActivity.class);
                    intent.putExtra("key_browser_title",mAdvs.get(position).getTitle() );
                    intent.putExtra("key_browser_url", mAdvs.get(position).getWeburl());
                    startActivity(intent);
                }
            }
        });
        loadFirst();
    }

    /**
     * A null bundle leaves the fragment without arguments, so status stays 0.
     */
    public static YingyongFragment newInstance(Bundle bundle) {
        YingyongFragment fragment = new YingyongFragment();
        if (bundle != null){
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    /**
     * page is raised before the request and lowered again on failure, so after an error the next
     * scroll asks for the page that failed.
     */
    private void loadMore() {
        // After loadFirst has set page to 1, the first scroll to the end asks for page 2.
        page = page + 1;
        OkHttpUtils.post()
                .url("http://www.app-host.example:8080/IJB/mob/Adv_get.action")
                .addParams("page_num",Integer.toString(page))
                .addParams("page_count",Integer.toString(MyAction.PAGE_COUNT))
                .addParams("status",Integer.toString(status))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        page = page - 1;
                        mListGovInfo.loadMoreComplete();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            // The footer is released before parsing, so a parse error cannot leave
                            // it spinning.
                            mListGovInfo.loadMoreComplete();
                            List<Adv> datas = JSON.parseArray(response, Adv.class);
                            // An empty page is taken as the end of the data and reported through
                            // noMoreLoading instead of being appended.
                            if (datas.size()>0){
                                mAdvs.addAll(datas);
                                mAdapter.notifyDataSetChanged();
                            }else{
                                mListGovInfo.noMoreLoading();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A null parse result also ends up here through the size() call, so it
                            // rolls page back just like a network error.
                            page = page - 1;
                        }
                    }
                });
    }

    /**
     * Only when data comes back, swaps the list contents in place and resets paging to page 1.
     */
    private void loadFirst() {
        // Always asks for page 1, whatever page currently holds.
        OkHttpUtils.post()
                .url("http://www.app-host.example:8080/IJB/mob/Adv_get.action")
                .addParams("page_num", Integer.toString(1))
                .addParams("page_count",Integer.toString(MyAction.PAGE_COUNT))
                .addParams("status",Integer.toString(status))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (mSwipeRefreshLayout!=null) {mSwipeRefreshLayout.setRefreshing(false);}
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The spinner is stopped before parsing, so it ends whether or not the
                        // reply can be parsed.
                        if (mSwipeRefreshLayout!=null) {mSwipeRefreshLayout.setRefreshing(false);}
                        try {
                            List<Adv> datas = JSON.parseArray(response, Adv.class);
                            if (datas.size()>0){
                                page = 1;
                                mAdvs.clear();
                                mAdvs.addAll(datas);
                                mAdapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            // A malformed reply is only logged; the list and page keep their
                            // previous values.
                            e.printStackTrace();
                        }
                    }
                });
    }
}
