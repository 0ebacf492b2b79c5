/*
 * Shows one category of posted items as a paged list, with the category chosen by an integer
 * status that onCreate reads from the fragment arguments. That status picks the row layout in
 * getItemLayoutResId, selects the branch of bindData that fills each row, and travels with the
 * tapped item to CommonDetailActivity. Data comes from a presenter injected through setPresenter,
 * which must happen before initView calls start. The presenter pushes results back through
 * updateDataList, which replaces the list, or addDataList, which appends to it; both write the
 * mDatas list the adapter renders. Swipe-to-refresh calls loadFirst, reaching the list end calls
 * loadNext, and a "base_bean_publish_success" event calls start again.
 */
package com.belvavia.ijb.mvp.view.fragment.page2;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.belvavia.ijb.R;
import com.belvavia.ijb.common.adapter.listview.SupserAdapter;
import com.belvavia.ijb.common.adapter.listview.ViewHolder;
import com.belvavia.ijb.common.app.BaseFragment;
import com.belvavia.ijb.common.config.PopOfInput;
import com.belvavia.ijb.common.util.DateUtil;
import com.belvavia.ijb.common.util.ImageLoaderUtils;
import com.belvavia.ijb.common.util.S;
import com.belvavia.ijb.common.widget.CircleImageView;
import com.belvavia.ijb.common.widget.MyListView;
import com.belvavia.ijb.mvp.contract.BaseBeanGetContract;
import com.belvavia.ijb.mvp.model.bean.Appliance;
import com.belvavia.ijb.mvp.model.bean.BaseBean;
import com.belvavia.ijb.mvp.model.bean.CV;
import com.belvavia.ijb.mvp.model.bean.Car;
import com.belvavia.ijb.mvp.model.bean.House;
import com.belvavia.ijb.mvp.model.bean.Job;
import com.belvavia.ijb.mvp.model.bean.LF;
import com.belvavia.ijb.mvp.model.bean.Store;
import com.belvavia.ijb.mvp.view.activity.CommonDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TabFragment<T extends BaseBean> extends BaseFragment implements BaseBeanGetContract.View<T> {

    //在这个tab里：房屋出售出租，房屋需求租购，汽车出售，汽车需求，小家电出售，小家电需求
    //对应baseBeanStatus = 11,12;13,14;21;22;31;32
    private int mTypeStatus;
    /**
     * Assigned only through setPresenter. Every load path (start, loadFirst, loadNext) and
     * onDestroy's finish dereference it, so it has to be set before initView runs.
     */
    private BaseBeanGetContract.Presenter<T> mPresenter;
    private MyListView mListView;
    private SupserAdapter<T> mAdapter;
    /**
     * This list is shared with the adapter, which receives this same instance. updateDataList and
     * addDataList therefore change it in place and notify, rather than swapping in a new list, and
     * item clicks index straight into it.
     */
    private List<T> mDatas = new ArrayList<>();
    private SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the status that newInstance stores under this key. When the key is absent, the tab
        // falls back to 11, so it renders as a house-sale list.
        Bundle bundle = getArguments();
        if (bundle.containsKey("key_base_bean_status")) {
            mTypeStatus = bundle.getInt("key_base_bean_status");
        } else {
            mTypeStatus =11;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_common_tab;
    }

    @Override
    protected void initView() {
        // Registration happens here and unregistration in onDestroy, so handleEvent receives
        // publish events from the time the view is built until the fragment is destroyed.
        EventBus.getDefault().register(this);

        // The swipe layout is set up first. Its refresh listener only touches mListView when a
        // refresh fires, and by then initListView has assigned it.
        initSwipeRefresh();
        initListView();

        mPresenter.start();
    }

    /**
     * Maps the status to a row layout. bindData looks up view ids that exist only in these
     * layouts, so a new status needs a case here and a matching branch there. Paired statuses
     * share a layout; for example, 11 and 12 both give item_house_sale, and any status not listed
     * keeps that same default.
     */
    protected int getItemLayoutResId() {
        int commonid = R.layout.item_house_sale;
        switch (mTypeStatus) {
            case 11:
                commonid = R.layout.item_house_sale;
                break;
            case 12:
                commonid = R.layout.item_house_sale;
                break;
            case 13:
                commonid = R.layout.item_house_need;
                break;
            case 14:
                commonid = R.layout.item_house_need;
                break;
            case 21:
                commonid = R.layout.item_car_sale;
                break;
            case 22:
                commonid = R.layout.item_car_need;
                break;
            case 31:
                commonid = R.layout.item_appliance_sale;
                break;
            case 32:
                commonid = R.layout.item_appliance_need;
                break;
            case 41:
                commonid = R.layout.item_lf;
                break;
            case 42:
                commonid = R.layout.item_lf;
                break;
            case 51:
                commonid = R.layout.item_store;
                break;
            case 52:
                commonid = R.layout.item_store;
                break;
            case 61:
                commonid = R.layout.item_cv;
                break;
            case 62:
                commonid = R.layout.item_job;
                break;
        }
        return commonid;
    }


    protected void initListView() {

        mListView = (MyListView) findViewById(R.id.list_view);
        // The adapter reads its rows from mDatas and hands each bean with its position to convert,
        // which delegates to bindData.
        mAdapter = new SupserAdapter<T>(getActivity(),mDatas,getItemLayoutResId()) {

            @Override
            public void convert(ViewHolder holder, T bean, int position) {
                bindData(holder,bean,position);
            }
        };
        mListView.setAdapter(mAdapter);
        // Fires when the user scrolls to the end of the list. loadNext asks the presenter for the
        // following page, which arrives through addDataList.
        mListView.setOnLoadMoreListener(new MyListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

                mPresenter.loadNext();
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The load-more footer is counted after the data rows. With 10 items and one
                // footer, getCount is 11 and the footer sits at position 10, so a tap there opens
                // nothing. Every other position is used directly as an index into mDatas.
                if (position != mListView.getCount() - mListView.getFooterViewsCount()) {
                    Intent intent = new Intent(getActivity(),CommonDetailActivity.class);
                    Bundle bundle = new Bundle();

                    bundle.putInt("key_item_type", mTypeStatus);
                    // The bean is cast to Parcelable so it can be carried in the Intent. Every
                    // bean class used with this fragment has to implement Parcelable, or the cast
                    // throws ClassCastException at click time.
                    bundle.putParcelable("key_item_bean", (Parcelable) mDatas.get(position));

                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });

        mListView.reset();
        mPresenter.start();
    }

    /**
     * Fills one row by testing mTypeStatus and casting the bean to the matching class. The tests
     * are separate ifs, but each status matches exactly one of them. Sale rows show a price, the
     * creation time and an area or type, plus the first image as a cover. Need rows show the
     * description, contact and phone, using a single space when a field is null so a recycled row
     * does not keep old text.
     */
    private void bindData(ViewHolder holder, T bean, int position) {

         if (mTypeStatus == 11||mTypeStatus == 12){

                House house = (House)bean;

                holder.setText(R.id.txt_item_house_sale_price,"¥ "+house.getSalePrice().toString())
                        .setText(R.id.txt_item_house_sale_date,DateUtil.dateToString(house.getCreateDate(),"yyyy-MM-dd HH:mm"))
                        .setText(R.id.txt_item_house_sale_acreage,"面积："+Integer.toString(house.getAcreage())+" ㎡");

             // Starts as an empty url and is replaced by the first image only when the bean has
             // one. img_default is always passed to displayImg as the fallback drawable.
             String url = "";
             if (bean.getImgUrls() != null && bean.getImgUrls().size() > 0) {
                 url =  bean.getImgUrls().get(0);
             }
             ImageLoaderUtils.displayImg(url,(ImageView)holder.getView(R.id.img_item_house_sale_cover),R.drawable.img_default);
        }

        if (mTypeStatus == 13||mTypeStatus == 14){

             House house = (House)bean;

             holder.setText(R.id.txt_house_need_item_requirement,house.getDesc() == null ? " ":house.getDesc())
                     .setText(R.id.txt_house_need_item_create_date, DateUtil.dateToString(house.getCreateDate(),"yyyy-MM-dd HH:mm"))
                     .setText(R.id.txt_house_need_item_contact,house.getContact() == null ? " ":"联系人："+house.getContact())
                     .setText(R.id.txt_house_need_item_tel,house.getTel() == null ? " ":"联系电话："+house.getTel());
        }

        // Car sales reuse the sale pattern, but the third field shows the car type (车型) in a view
        // whose id says acreage.
        if (mTypeStatus == 21){
            Car car = (Car)bean;

            holder.setText(R.id.txt_item_car_sale_price,"¥ "+car.getSalePrice().toString())
                    .setText(R.id.txt_item_car_sale_date,DateUtil.dateToString(car.getCreateDate(),"yyyy-MM-dd HH:mm"))
                    .setText(R.id.txt_item_car_sale_acreage,"车型："+car.getType());

            String url = "";
            if (bean.getImgUrls() != null && bean.getImgUrls().size() > 0) {
                url =  bean.getImgUrls().get(0);
            }
            ImageLoaderUtils.displayImg(url,(ImageView)holder.getView(R.id.img_item_car_sale_cover),R.drawable.img_default);
        }

        if ((mTypeStatus == 22)){
            Car car = (Car) bean;

            holder.setText(R.id.txt_car_need_item_requirement,car.getDesc() == null ? " ":car.getDesc())
                    .setText(R.id.txt_car_need_item_create_date, DateUtil.dateToString(car.getCreateDate(),"yyyy-MM-dd HH:mm"))
                    .setText(R.id.txt_car_need_item_contact,car.getContact() == null ? " ":"联系人："+car.getContact())
                    .setText(R.id.txt_car_need_item_tel,car.getTel() == null ? " ":"联系电话："+car.getTel());
        }

        if ((mTypeStatus == 31)){
            Appliance appliance = (Appliance) bean;

            holder.setText(R.id.txt_item_appliance_sale_price,"¥ "+appliance.getSalePrice().toString())
                    .setText(R.id.txt_item_appliance_sale_date,DateUtil.dateToString(appliance.getCreateDate(),"yyyy-MM-dd HH:mm"))
                    .setText(R.id.txt_item_appliance_sale_acreage,"类型："+appliance.getType());

            String url = "";
            if (bean.getImgUrls() != null && bean.getImgUrls().size() > 0) {
                url =  bean.getImgUrls().get(0);
            }
            ImageLoaderUtils.displayImg(url,(ImageView)holder.getView(R.id.img_item_appliance_sale_cover),R.drawable.img_default);
        }

        if ((mTypeStatus == 32)){
            Appliance appliance = (Appliance) bean;

            holder.setText(R.id.txt_appliance_need_item_requirement,appliance.getDesc() == null ? " ":appliance.getDesc())
                    .setText(R.id.txt_appliance_need_item_create_date, DateUtil.dateToString(appliance.getCreateDate(),"yyyy-MM-dd HH:mm"))
                    .setText(R.id.txt_appliance_need_item_contact,appliance.getContact() == null ? " ":"联系人："+appliance.getContact())
                    .setText(R.id.txt_appliance_need_item_tel,appliance.getTel() == null ? " ":"联系电话："+appliance.getTel());
        }

        if (mTypeStatus == 41
                ||mTypeStatus == 42) {

                LF lfInfo = (LF) bean;

                // Found-item rows show the poster's avatar and name, with 匿名 (anonymous) for an
                // empty username. The tag background is pink for status 41 and red otherwise, and
                // the tag text is the item type.
                ImageLoaderUtils.displayImgToCircleImageView(bean.getUser().getHeadUrl(),(CircleImageView)holder.getView(R.id.img_item_lf_head),R.drawable.default_useravatar);

                holder.setText(R.id.txt_item_lf_username, S.isEmpty(bean.getUser().getUsername()) ? "匿名":bean.getUser().getUsername())
                        .setText(R.id.txt_item_lf_createdate, DateUtil.dateToString(bean.getCreateDate(),"yyyy-MM-dd HH:mm"))
                        .setText(R.id.txt_item_lf_desc, bean.getDesc()+"")
                        .setBackgroundResource(R.id.txt_item_lf_type, lfInfo.getStatus() == 41 ? R.drawable.home_tag_pink : R.drawable.home_tag_red)
                        .setText(R.id.txt_item_lf_type,lfInfo.getType()+"");
                // With no images, the cover view is hidden instead of showing a placeholder; a
                // recycled row with images shows it again.
                if (lfInfo.getImgUrls() != null && lfInfo.getImgUrls().size() > 0) {
                    holder.setVisibility(R.id.img_item_lf_cover,true);
                    ImageLoaderUtils.displayImg(lfInfo.getImgUrls().get(0),(ImageView)holder.getView(R.id.img_item_lf_cover),R.drawable.drawable_img_default);
                } else {
                    holder.setVisibility(R.id.img_item_lf_cover,false);
                }
        }

        if (mTypeStatus == 51
                ||mTypeStatus == 52){

            Store store = (Store) bean;

            holder.setText(R.id.txt_item_store_price,"¥ "+store.getSalePrice().toString())
                    .setText(R.id.txt_item_store_date, DateUtil.dateToString(store.getCreateDate(),"yyyy-MM-dd HH:mm"))
                    .setText(R.id.txt_item_store_acreage,"面积："+Integer.toString(store.getAcreage())+" ㎡");

            String url = "";
            if (bean.getImgUrls() != null && bean.getImgUrls().size() > 0) {
                url =  bean.getImgUrls().get(0);
            }
            ImageLoaderUtils.displayImg(url,(ImageView)holder.getView(R.id.img_item_store_cover),R.drawable.img_default);

        }

        // CV rows prefix each field with a label: name, major, education and intended job.
        if (mTypeStatus == 61){

            CV cv = (CV) bean;

            holder.setText(R.id.txt_item_cv_realname,"姓名："+cv.getRealName());

            holder.setText(R.id.txt_item_cv_major,"专业："+cv.getMajor());

            holder.setText(R.id.txt_item_cv_education,"学历："+cv.getEducation());

            holder.setText(R.id.txt_item_cv_intension,"意向："+cv.getIntension());

            holder.setText(R.id.txt_item_cv_create_date,DateUtil.dateToString(cv.getCreateDate(),"yyyy-MM-dd HH:mm"));


        }

        if (mTypeStatus == 62){

            // Job rows write each field's raw value with no label, apart from the formatted
            // creation time.
            Job job = (Job) bean;

            holder.setText(R.id.txt_job_info_name,job.getName());

            holder.setText(R.id.txt_job_info_salary,job.getSalary());

            holder.setText(R.id.txt_job_info_type,job.getType());

            holder.setText(R.id.txt_job_info_requirement,job.getRequirement());

            holder.setText(R.id.txt_job_info_desc,job.getDesc());

            holder.setText(R.id.txt_job_info_location,job.getLocation());

            holder.setText(R.id.txt_job_info_createdate,DateUtil.dateToString(job.getCreateDate(),"yyyy-MM-dd HH:mm"));

        }
    }

    protected void initSwipeRefresh() {
        // The four colours are the ones the refresh spinner uses while it turns.
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.common_sr);

        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //直接重置listview, 触发刷新
                mListView.reset();
                // Reloads from the first page. The presenter answers through updateDataList, which
                // replaces mDatas, and showLoadFirstComplete then stops the spinner.
                mPresenter.loadFirst();
                mListView.reset();
            }
        });
    }

    //更据不同的tabstatus， 新建不同的fragment
    public static TabFragment newInstance(int type_status) {
        TabFragment fragment;
        // BaseBean.getType reduces the status to a category number that picks the type argument.
        // Because Java erases T at runtime, the branches differ only in declared type; how the
        // fragment behaves comes from the status placed in the bundle below.
        int type = BaseBean.getType(type_status);

        switch (type) {
            case 1:
                fragment = new TabFragment<House>();
                break;
            case 2:
                fragment = new TabFragment<Car>();
                break;
            case 3:
                fragment = new TabFragment<Appliance>();
                break;
            case 4:
                fragment = new TabFragment<LF>();
                break;
            case 5:
                fragment = new TabFragment<Store>();
            case 6:
                if (type_status == 61) {
                    fragment = new TabFragment<CV>();
                }else fragment = new TabFragment<Job>();
            default:
                fragment = new TabFragment<House>();
                break;
        }
        Bundle bundle = new Bundle();
        // Stored under the same key that onCreate reads. This bundle is the only way the status
        // reaches a new instance, including one the system recreates.
        bundle.putInt("key_base_bean_status", type_status);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void showMessage(String msg, PopOfInput type) {
        t(msg);
    }

    @Override
    public void updateDataList(List<T> datas) {
        // Used for first-page results. Clearing first stops rows from an earlier load staying
        // ahead of the new ones.
        mDatas.clear();
        mDatas.addAll(datas);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void addDataList(List<T> datas) {
        // Appends a further page after the rows already shown, so scroll position and earlier
        // items are kept.
        mDatas.addAll(datas);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showLoadMoreComplete() {
        mListView.loadMoreComplete();
    }

    @Override
    public void showLoadFirstComplete() {
        // The null check covers this callback arriving before initSwipeRefresh has assigned the
        // layout.
        if (mSwipeRefreshLayout != null)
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
    public void setPresenter(BaseBeanGetContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public boolean isActive() {
        // Reports whether the fragment is currently attached to an activity.
        return isAdded();
    }

    @Override
    public void onDestroy() {
        // The presenter is finished first, then the EventBus subscription is dropped, and the
        // superclass teardown runs last.
        mPresenter.finish();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(String event) {
        // Runs on the main thread because of the subscription mode. Any other string event is
        // ignored.
        if ("base_bean_publish_success".equals(event)) {
            mPresenter.start();
        }
    }


}
