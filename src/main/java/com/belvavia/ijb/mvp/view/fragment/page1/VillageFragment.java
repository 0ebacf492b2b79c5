/*
 * Shows a grid of villages filtered by a status number and opens a detail screen for the one the
 * user taps. newInstance stores the status in the arguments, and initView reads it back. initView
 * also sets up the pull-to-refresh layout and the grid, then calls getData(false) for the first
 * load; pulling down calls getData(true). getData posts the status to the server, parses the JSON
 * reply into Village objects and gives them to the adapter. The click handler reads the tapped
 * Village from mVillages and passes it as a Parcelable to CommonDetailActivity.
 */
package com.belvavia.ijb.mvp.view.fragment.page1;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;
import com.belvavia.ijb.R;
import com.belvavia.ijb.common.adapter.listview.SupserAdapter;
import com.belvavia.ijb.common.adapter.listview.ViewHolder;
import com.belvavia.ijb.common.app.BaseFragment;
import com.belvavia.ijb.common.config.MyKey;
import com.belvavia.ijb.mvp.model.bean.Village;
import com.belvavia.ijb.mvp.view.activity.CommonDetailActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class VillageFragment extends BaseFragment {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private List<Village> mVillages;
    private GridView mGridVillage;
    private SupserAdapter<Village> mAdapter;
    /**
     * Read from the arguments newInstance sets, so each instance keeps its own filter, also after
     * recreation.
     */
    private int vstatus;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_village;
    }

    @Override
    protected void initView() {
        // getArguments() must not be null here, so instances have to be created through
        // newInstance.
        vstatus = getArguments().getInt("status");
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.sr_village);
        // The refresh spinner cycles through these four colours.
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,android.R.color.holo_green_light,android.R.color.holo_orange_light,android.R.color.holo_red_light);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData(true);
            }
        });

        mGridVillage = (GridView) findViewById(R.id.grid_village_content);
        mVillages =new ArrayList<>();

        mAdapter = new SupserAdapter<Village>(getActivity(),mVillages,R.layout.item_grid_village) {
            @Override
            public void convert(ViewHolder holder, Village bean, int position) {
                // Shows the village's first image URL, or an empty string plus the default
                // drawable when it has none; getImgUrls() must not return null, or binding the
                // cell throws.
                holder.setText(R.id.grid_desc,bean.getName())
                        .setImageResource(R.id.grid_icon,bean.getImgUrls().size()>0? bean.getImgUrls().get(0):"",R.drawable.default_image);
            }
        };
        mGridVillage.setAdapter(mAdapter);
        mGridVillage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), CommonDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("key_item_type",MyKey.TYPE_VILLAGE);
                // mVillages is replaced on each successful load and handed to the adapter, so the
                // position indexes the list the grid is showing.
                bundle.putParcelable("key_item_bean",mVillages.get(position));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        getData(false);
    }

    public static VillageFragment newInstance(int status) {
        VillageFragment villageFragment = new VillageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("status", status);
        villageFragment.setArguments(bundle);
        return villageFragment;
    }

    /**
     * isListSelfRefresh is true only for a pull-down refresh; only in that case does a successful
     * load stop the spinner, one second after the new data is set.
     */
    private void getData(final boolean isListSelfRefresh) {
        Log.e("status","shujushi"+vstatus);
        OkHttpUtils.post()
                .url("http://www.app-host.example:8080/IJB/mob/Village_get_all.action")
                .addParams("status", ""+vstatus)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        mSwipeRefreshLayout.setRefreshing(false);
                        t("获取列表失败,请检查网络");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            // Malformed JSON throws into the catch below, which shows a
                            // parse-error toast and stops the spinner.
                            mVillages = JSON.parseArray(response, Village.class);
                            // When parsing gives null, the adapter keeps its previous data and
                            // only a no-data toast is shown.
                            if(mVillages!=null){
                                mAdapter.setDatas(mVillages);
                                mAdapter.notifyDataSetChanged();
                                if (isListSelfRefresh){
                                    // The delay keeps the spinner visible for one second after the
                                    // grid has been updated.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            mSwipeRefreshLayout.setRefreshing(false);
                                        }
                                    }, 1000);
                                }
                            }else{
                                t("没有数据") ;
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        }  catch (Exception e) {
                            e.printStackTrace();
                            t("解析数据失败");
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }
                });
    }
}
