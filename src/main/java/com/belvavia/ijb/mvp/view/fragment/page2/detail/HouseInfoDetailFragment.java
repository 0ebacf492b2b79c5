/*
 * Shows one housing listing from a House parcelable, with an image banner on top, and lets the
 * listing's author delete it. newInstance places the House in the arguments under "key_item_bean",
 * and onCreate restores it into mHouse. initView sets up the banner adapter, feeds it the
 * listing's image URLs or a one-item fallback list, and then fills the text views, choosing
 * placeholder text per field. For the logged-in owner, the delete view's click calls B_Delete,
 * which posts the id and routes the reply to a listener that finishes the activity on success or
 * shows a toast on failure.
 */
package com.belvavia.ijb.mvp.view.fragment.page2.detail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvavia.ijb.R;
import com.belvavia.ijb.common.app.App;
import com.belvavia.ijb.common.app.BaseFragment;
import com.belvavia.ijb.common.config.PopOfInput;
import com.belvavia.ijb.common.util.DateUtil;
import com.belvavia.ijb.common.util.ImageLoaderUtils;
import com.belvavia.ijb.common.util.S;
import com.belvavia.ijb.common.widget.banner.BGABanner;
import com.belvavia.ijb.mvp.model.bean.House;
import com.belvavia.ijb.mvp.model.listener.BaseBeanL;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 房源信息详情Fragment
 */

public class HouseInfoDetailFragment extends BaseFragment {

    /**
     * Listing being shown. It is null when no arguments were given; the banner is still filled in
     * that case, but every text view is skipped.
     */
    private House mHouse;

    private BGABanner mBanner;
    private TextView mTxtDesc;
    private TextView mTxtAuthor;
    private TextView mTxtType;
    private TextView mTxtPrice;
    private TextView mTxtAcreage;
    private TextView mTxtContact;
    private TextView mTxtAddress;
    private TextView mTxtTel;
    private TextView mTxtCreateDate;
    private TextView mTxtDelete;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The framework preserves these arguments across recreation, so mHouse comes back after a
        // configuration change.
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Must use the same key as newInstance, otherwise mHouse stays null.
            mHouse = arguments.getParcelable("key_item_bean");
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_house_info_detail;
    }

    @Override
    protected void initView() {
        mTxtDesc = (TextView) findViewById(R.id.txt_house_info_detail_desc);
        mTxtAuthor = (TextView) findViewById(R.id.txt_house_info_detail_author);
        mTxtPrice = (TextView) findViewById(R.id.txt_house_info_detail_sale_rent_price_value);
        mTxtAcreage = (TextView) findViewById(R.id.txt_house_info_detail_acreage);
        mTxtAddress = (TextView) findViewById(R.id.txt_house_info_detail_address);
        mTxtType = (TextView) findViewById(R.id.txt_house_info_detail_type);
        mTxtContact = (TextView) findViewById(R.id.txt_house_info_detail_contact);
        mTxtTel = (TextView) findViewById(R.id.txt_house_info_detail_tel);
        mTxtCreateDate = (TextView) findViewById(R.id.txt_house_info_detail_create_date);
        mTxtDelete = (TextView) findViewById(R.id.h_delete);

        mBanner = (BGABanner) findViewById(R.id.pager_house_info_detail_cover);
        // The banner hands each data item to this adapter as an Object, so every entry passed to
        // setData must be a String URL for the cast below to hold.
        mBanner.setAdapter(new BGABanner.Adapter() {
            @Override
            public void fillBannerItem(BGABanner banner, View itemView, Object model, int position) {
                // drawable_img_default is passed as the default image for each banner page.
                ImageLoaderUtils.displayImg((String) model, (ImageView) itemView,
                        R.drawable.drawable_img_default);
            }
        });

        // 填充数据
        List<String> defaultImgs = new ArrayList<>();
        // A single placeholder entry gives the banner exactly one page to fill when there are no
        // URLs.
        defaultImgs.add("--");
        // A null House or an empty image list both fall back to the one-item placeholder list;
        // otherwise the listing's own URLs are shown.
        mBanner.setData(mHouse != null && mHouse.getImgUrls().size() > 0 ? mHouse.getImgUrls() : defaultImgs, null);

        // All text binding and the delete setup depend on the listing, so none of it runs when
        // mHouse is null.
        if (mHouse != null) {
            // desc 详情
            mTxtDesc.setText(S.isEmpty(mHouse.getDesc()) ? "" : mHouse.getDesc());
            // author 作者
            mTxtAuthor.setText(S.isEmpty(mHouse.getUser().getUsername()) ?
                    "未知" : mHouse.getUser().getUsername());
            // 租售价格
            mTxtPrice.setText(mHouse.getSalePrice() != null ?
                    ("0.0".equals("" + mHouse.getSalePrice().floatValue()) ? "面议" : "¥ " + mHouse.getSalePrice().floatValue()) : "未知");
            // 面积
            mTxtAcreage.setText(mHouse.getAcreage() != 0 ? Integer.toString(mHouse.getAcreage()) : "面议");
            // 房屋地址
            mTxtAddress.setText(S.isEmpty(mHouse.getAddress()) ? "电联" : mHouse.getAddress());
            // 住宅类型
            mTxtType.setText(S.isEmpty(mHouse.getType()) ? "未知" : mHouse.getType());
            // 联系人
            mTxtContact.setText(S.isEmpty(mHouse.getContact()) ? "面议" : mHouse.getContact());
            // 联系电话
            mTxtTel.setText(S.isEmpty(mHouse.getTel()) ? "未知" : mHouse.getTel());
            // 发布日期
            mTxtCreateDate.setText(mHouse.getCreateDate() != null ?
                    DateUtil.dateToString(mHouse.getCreateDate(), "yyyy-MM-dd HH:mm") : "未知");
            // The delete view is shown only when a user is logged in and their id equals the
            // listing author's id; otherwise it is hidden with GONE.
            if(App.getInstance().getUser()!=null) {
                if (mHouse.getUser().getId() == App.getInstance().getUser().getId()) {
                    mTxtDelete.setVisibility(View.VISIBLE);
                    mTxtDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A new request is sent on every tap, with no guard against one
                            // already in progress.
                            B_Delete(mHouse.getId(), new BaseBeanL.OnBaseBeanDeleteListener() {
                                @Override
                                public void onSuccess() {
                                    // the reply may land after the screen is gone
                                    if (isAdded()) {
                                        // Finishing the host activity closes a listing the server
                                        // has just accepted deleting.
                                        getActivity().finish();
                                    }
                                }

                                @Override
                                public void onFailed(String msg, PopOfInput popType) {
                                    if (isAdded()) {
                                        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }
                    });
                } else {
                    mTxtDelete.setVisibility(View.GONE);
                }
            }else {
                mTxtDelete.setVisibility(View.GONE);
            }

        }

    }


    /**
     * 删除
     */
    public void B_Delete(int itemId, final BaseBeanL.OnBaseBeanDeleteListener onBaseBeanDeleteListener) {
        // Posts the listing id as a form field to the house delete endpoint. Control returns
        // immediately, and the result arrives in one of the callbacks below.
        OkHttpUtils
                .post()
                .url("http://server.example:8080/IJB/mob/House_delete.action")
                .addParams("id", Integer.toString(itemId))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        // Errors reported here reach the caller as the same fixed message and
                        // PopOfInput.DEFAULT used for a refused delete.
                        if (onBaseBeanDeleteListener != null) {
                            onBaseBeanDeleteListener.onFailed("删除失败", PopOfInput.DEFAULT);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Without a listener the reply is simply discarded.
                        if (onBaseBeanDeleteListener == null) {
                            return;
                        }

                        try {
                            // Only the exact text "DELETE_FAILED" is read as a refusal; any other
                            // non-null body, such as "OK", is reported as success.
                            if (response != null) {
                                // 删除失败
                                if ("DELETE_FAILED".equals(response)) {
                                    onBaseBeanDeleteListener.onFailed("删除失败", PopOfInput.DEFAULT);
                                }
                                // 删除成功
                                else {
                                    onBaseBeanDeleteListener.onSuccess();
                                }
                            }
                            // 删除失败
                            else {
                                // A missing body counts as a failed delete.
                                onBaseBeanDeleteListener.onFailed("删除失败", PopOfInput.DEFAULT);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            // Also reached when a listener call above throws, so a throwing
                            // onSuccess is followed by onFailed.
                            onBaseBeanDeleteListener.onFailed("删除失败", PopOfInput.DEFAULT);
                        }
                    }
                });
    }


    /**
     * 获取实例
     */
    public static HouseInfoDetailFragment newInstance(House bean) {
        // The House is placed in the arguments so that it survives recreation; onCreate reads it
        // back under the same key.
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_item_bean", bean);
        HouseInfoDetailFragment fragment = new HouseInfoDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
