/*
 * Shows a pull-to-refresh, load-more list of city service entries for one service type, and phones
 * an entry after the user confirms. newInstance stores the type in the arguments, onCreate reads
 * it into mType, and getStatus hands it to the presenter. setPresenter must be called before
 * initView, because initView ends with mPresenter.start(). The presenter sends pages back through
 * updateDataList, which replaces the rows, and addDataList, which appends them. Both change
 * mDatas, the list the adapter draws from.
 */
package com.belvavia.ijb.mvp.view.fragment.page2;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;

import com.belvavia.ijb.R;
import com.belvavia.ijb.common.adapter.listview.SupserAdapter;
import com.belvavia.ijb.common.adapter.listview.ViewHolder;
import com.belvavia.ijb.common.app.BaseFragment;
import com.belvavia.ijb.common.config.PopOfInput;
import com.belvavia.ijb.common.util.S;
import com.belvavia.ijb.common.widget.MyListView;
import com.belvavia.ijb.common.widget.flydialog.MaterialDialog;
import com.belvavia.ijb.common.widget.flydialog.OnBtnClickL;
import com.belvavia.ijb.mvp.contract.CysListContract;
import com.belvavia.ijb.mvp.model.bean.CityService;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市服务列表
 */

public class CityServiceFragment extends BaseFragment
        implements CysListContract.View
{
    /**
     * Request code passed to requestPermissions so the permission result can be matched to this
     * call.
     */
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 4;
    private MyListView mListView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private SupserAdapter<CityService> mAdapter;
    /**
     * The adapter holds this same list, so it is only cleared and refilled in place, never
     * reassigned.
     */
    private List<CityService> mDatas = new ArrayList<>();
    private CysListContract.Presenter mPresenter;
    /** 城市服务类型 */
    private int mType;
    /** 当前条目的位置 */
    private int currentPos;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is expected to be non-null, as newInstance always sets it; if the key is
        // missing, mType keeps its default of 0.
        Bundle bundle = getArguments();
        if(bundle.containsKey("key_cys_type")){
            mType = bundle.getInt("key_cys_type", 90);
        }
    }

    @Override
    protected int getLayoutResId()
    {
        return R.layout.fragment_cys;
    }

    @Override
    protected void initView()
    {
        // 下拉刷新
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                mPresenter.loadFirst();
                // 复位没有更多
                mListView.reset();
            }
        });
        mListView = (MyListView) findViewById(R.id.list_view);
        // 设置适配器
        mAdapter = new SupserAdapter<CityService>(getActivity(), mDatas,R.layout.item_city_service) {
            @Override
            public void convert(ViewHolder holder, CityService bean, int position) {
                holder.setText(R.id.txt_city_service_name,bean.getCompany());
                holder.setText(R.id.txt_city_service_number,"联系电话："+bean.getTel());
                // Hides the address row when the address is empty. Views are recycled, so a row
                // with an address shows it again.
                if(S.isEmpty(bean.getAddress())){
                    holder.setVisibility(R.id.txt_city_service_address,false);
                }else {
                    holder.setVisibility(R.id.txt_city_service_address,true);
                    holder.setText(R.id.txt_city_service_address,bean.getAddress());
                }
                holder.setImageResourceFitXY(R.id.img_city_service_icon, bean.getImgUrl());

            }
        };
        mListView.setAdapter(mAdapter);
        // 加载更多回调
        mListView.setOnLoadMoreListener(new MyListView.OnLoadMoreListener()
        {
            @Override
            public void onLoadMore()
            {
                // 加载更多
                mPresenter.loadMore();
            }
        });
        // 条目点击事件
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // The footer row sits right after the data rows: with 10 items and 1 footer,
            // getCount() is 11 and the footer is at position 10, so that tap is ignored. Other
            // positions are used directly as mDatas indices, with no header offset.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 最后的加载更多不算
                if (position!=mListView.getCount() - mListView.getFooterViewsCount()){
                    currentPos = position;
                    //拨打电话
                    // Android 6.0 后要申请权限
                    if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE)
                            != PackageManager.PERMISSION_GRANTED) {
                        // Only the permission request happens here; the dialog is not shown in
                        // this branch, and currentPos keeps the tapped row.
                        ActivityCompat.requestPermissions(getActivity(),
                                new String[]{Manifest.permission.CALL_PHONE},
                                MY_PERMISSIONS_REQUEST_CALL_PHONE);

                    } else {
                        showNoticeDialog(currentPos);
                    }
                }
            }
        });
        // Clears any earlier "no more" state before the presenter's first load.
        mListView.reset();
        // start
        mPresenter.start();

    }

    /** 拨打电话确认对话框 */
    private void showNoticeDialog(final int position){
        // Left button "取消" just closes the dialog; right button "确定" starts ACTION_CALL, which
        // dials right away and needs CALL_PHONE. Both the dialog text and the tel: URI read
        // mDatas.get(position).
        final MaterialDialog dialog = new MaterialDialog(getActivity());
        dialog
                .btnNum(2)
                .title("温馨提示")
                .content("是否要拨打"+mDatas.get(position).getCompany()+"的电话\n"+mDatas.get(position).getTel())
                .btnText("取消","确定")
                .show();
        dialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:" + mDatas.get(position).getTel()));
                        startActivity(intent);
                    }
                }
        );
    }

    @Override
    public void showMessage(String msg, PopOfInput type) {
        t(msg);
    }

    @Override
    public void updateDataList(List<CityService> datas) {
        // A first-page or refresh result replaces every row.
        mDatas.clear();
        mDatas.addAll(datas);
        mAdapter.notifyDataSetChanged();

    }

    @Override
    public void addDataList(List<CityService> datas) {
        // A load-more page is appended after the existing rows.
        mDatas.addAll(datas);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showLoadMoreComplete() {
        mListView.loadMoreComplete();
    }

    /**
     * The null check covers a call made before initView has assigned the refresh layout.
     */
    @Override
    public void showLoadFirstComplete() {
        // 下拉刷新关闭进度条
        if(null != mSwipeRefreshLayout)
            mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showNoMore() {
        mListView.noMoreLoading();
    }

    @Override
    public void showLoadFirstFailed() {

    }

    @Override
    public void showLoadMoreFailed() {

    }

    @Override
    public int getStatus() {
        // The presenter reads this to know which service type to load.
        return mType;
    }

    @Override
    public void setPresenter(CysListContract.Presenter presenter)
    {
        mPresenter = presenter;
    }

    @Override
    public boolean isActive()
    {
        // Reports whether the fragment is still attached, so the presenter can tell if calling
        // back is still meaningful.
        return isAdded();
    }

    @Override
    public void onDestroy()
    {
        // The presenter is finished before the fragment's own teardown runs.
        mPresenter.finish();
        super.onDestroy();
    }

    /**
     * The type is put in the arguments bundle so onCreate can read it back under "key_cys_type".
     */
    public static CityServiceFragment newInstance(int type)
    {
        CityServiceFragment cityServiceFragment = new CityServiceFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("key_cys_type", type);
        cityServiceFragment.setArguments(bundle);
        return cityServiceFragment;
    }

}
