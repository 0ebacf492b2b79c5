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
import com.belvavia.ijb.mvp.contract.RecommendListContract;
import com.belvavia.ijb.mvp.model.bean.Recommend;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务大厅推荐列表：与城市服务列表（CityServiceFragment）同样的布局和条目，
 * 由 RecommendListPresenter 按类型（110–117）加载。它不能继承 CityServiceFragment，
 * 因为那个类已经是 CysListContract.View，而 BaseView 不能用两种 Presenter 类型实现两次。
 */
public class RecommendFragment extends BaseFragment
        implements RecommendListContract.View
{
    private static final String KEY_REC_TYPE = "key_rec_type";
    /** 申请 CALL_PHONE 权限的请求码，与 CityServiceFragment 相同。 */
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 4;
    private MyListView mListView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private SupserAdapter<Recommend> mAdapter;
    private List<Recommend> mDatas = new ArrayList<>();
    private RecommendListContract.Presenter mPresenter;
    /** 推荐类型 */
    private int mType;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mType = bundle.getInt(KEY_REC_TYPE, 110);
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
        // 条目与城市服务相同
        mAdapter = new SupserAdapter<Recommend>(getActivity(), mDatas, R.layout.item_city_service) {
            @Override
            public void convert(ViewHolder holder, Recommend bean, int position) {
                holder.setText(R.id.txt_city_service_name, bean.getCompany());
                holder.setText(R.id.txt_city_service_number, "联系电话：" + bean.getTel());
                if (S.isEmpty(bean.getAddress())) {
                    holder.setVisibility(R.id.txt_city_service_address, false);
                } else {
                    holder.setVisibility(R.id.txt_city_service_address, true);
                    holder.setText(R.id.txt_city_service_address, bean.getAddress());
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
                mPresenter.loadMore();
            }
        });
        // 条目点击：拨打电话
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 最后的加载更多不算
                if (position != mListView.getCount() - mListView.getFooterViewsCount()) {
                    // Android 6.0 后要申请权限；授权后用户需再点一次。
                    if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(getActivity(),
                                new String[]{Manifest.permission.CALL_PHONE},
                                MY_PERMISSIONS_REQUEST_CALL_PHONE);
                    } else {
                        showNoticeDialog(position);
                    }
                }
            }
        });
        mListView.reset();
        // 开始加载
        mPresenter.start();
    }

    /** 拨打电话确认对话框 */
    private void showNoticeDialog(final int position){
        final Recommend bean = mDatas.get(position);
        final MaterialDialog dialog = new MaterialDialog(getActivity());
        dialog
                .btnNum(2)
                .title("温馨提示")
                .content("是否要拨打" + bean.getCompany() + "的电话\n" + bean.getTel())
                .btnText("取消", "确定")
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
                        intent.setData(Uri.parse("tel:" + bean.getTel()));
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
    public void updateDataList(List<Recommend> datas) {
        mDatas.clear();
        mDatas.addAll(datas);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void addDataList(List<Recommend> datas) {
        mDatas.addAll(datas);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showLoadMoreComplete() {
        mListView.loadMoreComplete();
    }

    @Override
    public void showLoadFirstComplete() {
        // 下拉刷新关闭进度条
        if (null != mSwipeRefreshLayout)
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
        return mType;
    }

    @Override
    public void setPresenter(RecommendListContract.Presenter presenter)
    {
        mPresenter = presenter;
    }

    @Override
    public boolean isActive()
    {
        return isAdded();
    }

    @Override
    public void onDestroy()
    {
        mPresenter.finish();
        super.onDestroy();
    }

    /** 类型放在 arguments 中，fragment 重建后仍能读到。 */
    public static RecommendFragment newInstance(int type)
    {
        RecommendFragment recommendFragment = new RecommendFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_REC_TYPE, type);
        recommendFragment.setArguments(bundle);
        return recommendFragment;
    }

}
