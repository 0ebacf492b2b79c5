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
import com.belvavia.ijb.common.config.MyAction;
import com.belvavia.ijb.common.config.PopOfInput;
import com.belvavia.ijb.common.util.DateUtil;
import com.belvavia.ijb.common.util.ImageLoaderUtils;
import com.belvavia.ijb.common.util.S;
import com.belvavia.ijb.common.widget.banner.BGABanner;
import com.belvavia.ijb.mvp.model.bean.Store;
import com.belvavia.ijb.mvp.model.listener.BaseBeanL;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 门面（商铺）信息详情Fragment。门面与房源显示同样的字段（价格、面积、地址、类型），
 * 所以用房源详情的布局。
 */
public class StoreDetailFragment extends BaseFragment {

    private Store mStore;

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

        Bundle arguments = getArguments();
        if (arguments != null) {
            mStore = arguments.getParcelable("key_item_bean");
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
        mBanner.setAdapter(new BGABanner.Adapter() {
            @Override
            public void fillBannerItem(BGABanner banner, View itemView, Object model, int position) {
                ImageLoaderUtils.displayImg((String) model, (ImageView) itemView,
                        R.drawable.drawable_img_default);
            }
        });

        // 填充数据
        List<String> defaultImgs = new ArrayList<>();
        defaultImgs.add("--");
        mBanner.setData(mStore != null && mStore.getImgUrls() != null && mStore.getImgUrls().size() > 0
                ? mStore.getImgUrls() : defaultImgs, null);

        mTxtDelete.setVisibility(View.GONE);
        if (mStore == null) {
            return;
        }
        // desc 详情
        mTxtDesc.setText(S.isEmpty(mStore.getDesc()) ? "" : mStore.getDesc());
        // author 作者
        mTxtAuthor.setText(mStore.getUser() == null || S.isEmpty(mStore.getUser().getUsername()) ?
                "未知" : mStore.getUser().getUsername());
        // 售价，0 为面议
        mTxtPrice.setText(mStore.getSalePrice() != null ?
                ("0.0".equals("" + mStore.getSalePrice().floatValue()) ? "面议" : "¥ " + mStore.getSalePrice().floatValue()) : "未知");
        // 面积
        mTxtAcreage.setText(mStore.getAcreage() != 0 ? Integer.toString(mStore.getAcreage()) : "面议");
        // 门面地址
        mTxtAddress.setText(S.isEmpty(mStore.getAddress()) ? "电联" : mStore.getAddress());
        // 门面类型
        mTxtType.setText(S.isEmpty(mStore.getType()) ? "未知" : mStore.getType());
        // 联系人
        mTxtContact.setText(S.isEmpty(mStore.getContact()) ? "面议" : mStore.getContact());
        // 联系电话
        mTxtTel.setText(S.isEmpty(mStore.getTel()) ? "未知" : mStore.getTel());
        // 发布日期
        mTxtCreateDate.setText(mStore.getCreateDate() != null ?
                DateUtil.dateToString(mStore.getCreateDate(), "yyyy-MM-dd HH:mm") : "未知");
        // 只有发布者本人能看到删除按钮
        if (App.getInstance().getUser() != null && mStore.getUser() != null
                && mStore.getUser().getId() == App.getInstance().getUser().getId()) {
            mTxtDelete.setVisibility(View.VISIBLE);
            mTxtDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    B_Delete(mStore.getId(), new BaseBeanL.OnBaseBeanDeleteListener() {
                        @Override
                        public void onSuccess() {
                            // the reply may land after the screen is gone
                            if (isAdded()) {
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
        }
    }

    /**
     * 删除：除 DELETE_FAILED 以外的回复都算成功，与 HouseInfoDetailFragment 相同。
     */
    public void B_Delete(int itemId, final BaseBeanL.OnBaseBeanDeleteListener onBaseBeanDeleteListener) {
        OkHttpUtils
                .post()
                .url(MyAction.STORE_DELETE)
                .addParams("id", Integer.toString(itemId))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        if (onBaseBeanDeleteListener != null) {
                            onBaseBeanDeleteListener.onFailed("删除失败", PopOfInput.DEFAULT);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (onBaseBeanDeleteListener == null) {
                            return;
                        }
                        if (response == null || "DELETE_FAILED".equals(response)) {
                            onBaseBeanDeleteListener.onFailed("删除失败", PopOfInput.DEFAULT);
                        } else {
                            onBaseBeanDeleteListener.onSuccess();
                        }
                    }
                });
    }

    /**
     * 获取实例
     */
    public static StoreDetailFragment newInstance(Store bean) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_item_bean", bean);
        StoreDetailFragment fragment = new StoreDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
