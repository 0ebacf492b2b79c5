/*
 * Shows one appliance listing passed in as a Parcelable. onCreate pulls the bean out of the
 * arguments that newInstance packed under "key_item_bean", and initView puts its images into a
 * banner and its fields into text views, using fallback text for missing values. A delete button
 * appears only when the logged-in user owns the listing. Pressing it posts the listing id to the
 * server through B_Delete, whose listener either closes the host activity or shows a toast with
 * the failure message.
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
import com.belvavia.ijb.mvp.model.bean.Appliance;
import com.belvavia.ijb.mvp.model.listener.BaseBeanL;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ApplianceInfoDetailFragment extends BaseFragment {

    private TextView mTxtAuthor, mTxtPrice, mTxtType, mTxtContact, mTxtTel, mTxtDesc, mTxtAge, mTxtCreateDate, mTxtDelete;
    private BGABanner mBanner;
    /**
     * The listing being shown. It stays null when the fragment was created without arguments;
     * initView then sets up only the placeholder banner and leaves every text view and the delete
     * button as the layout defines them.
     */
    private Appliance mAppliance;


    /**
     * 解析Appliance数据，生成新的Appliance
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before initView, which reads mAppliance, and the key has to match the one
        // newInstance writes.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mAppliance = bundle.getParcelable("key_item_bean");
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_appliance_info_detail;
    }

    /**
     * Fills the views from mAppliance. Description falls back to an empty string; author, contact,
     * phone, price and date fall back to 未知. Price is tested through the text of its float value:
     * 0 prints as "0.0" and shows 面议, 1200 prints as "1200.0" and shows "¥ 1200.0", and 12000000
     * prints as "1.2E7" and shows "¥ 1.2E7". Age is shown as a plain number and the date to the
     * minute.
     */
    @Override
    protected void initView() {

        // ** init views**//

        // 作者；
        mTxtAuthor = (TextView) findViewById(R.id.txt_appliance_info_detail_author);
        // 价格；
        mTxtPrice = (TextView) findViewById(R.id.txt_appliance_info_detail_sale_rent_price_value);
        mTxtType = (TextView) findViewById(R.id.txt_appliance_info_detail_type);
        mTxtContact = (TextView) findViewById(R.id.txt_appliance_info_detail_contact);
        mTxtTel = (TextView) findViewById(R.id.txt_appliance_info_detail_tel);
        mTxtDesc = (TextView) findViewById(R.id.txt_appliance_info_detail_desc);
        mTxtAge = (TextView) findViewById(R.id.txt_appliance_info_detail_age);
        mTxtCreateDate = (TextView) findViewById(R.id.txt_appliance_info_detail_create_date);
        mTxtDelete = (TextView) findViewById(R.id.a_delete);
        mBanner = (BGABanner) findViewById(R.id.pager_appliance_info_detail_cover);


        // Each banner model arrives as an Object. The adapter casts it to a String URL and loads
        // it into the page's ImageView, giving the default drawable to the image loader as its
        // fallback.
        mBanner.setAdapter(new BGABanner.Adapter() {
            @Override
            public void fillBannerItem(BGABanner banner, View view, Object model, int position) {
                    ImageLoaderUtils.displayImg((String) model, (ImageView) view,
                            R.drawable.drawable_img_default);

            }
        });
        // 没有图片时显示默认占位
        List<String> defaultImgs = new ArrayList<>();
        // The banner uses the bean's URL list only when that list has at least one entry.
        // Otherwise this one-entry list still gives the banner a page, and since "--" is not a
        // URL, that page depends on the default drawable.
        defaultImgs.add("--");
        mBanner.setData(mAppliance != null && mAppliance.getImgUrls().size() > 0 ? mAppliance.getImgUrls() : defaultImgs
                , null);


        // **setListener** ///
        if(mAppliance != null){

            // 描述 **只要不是Empty，那么就setText**//
            mTxtDesc.setText(!S.isEmpty(mAppliance.getDesc()) ? mAppliance.getDesc() : "");
            // 作者 **只要不是Empty，那么就setText**//
            mTxtAuthor.setText(!S.isEmpty(mAppliance.getUser().getUsername()) ? mAppliance.getUser().getUsername() : "未知");
            // 价格 为0时显示面议//
            mTxtPrice.setText(mAppliance.getSalePrice() != null ? "0.0".equals(mAppliance.getSalePrice().floatValue() + "") ? "面议" : "¥ " +mAppliance.getSalePrice().floatValue(): "未知");
            //二手家电年数
            mTxtAge.setText(Integer.toString(mAppliance.getAge()));
            //类型
            mTxtType.setText(mAppliance.getType());
            // 联系人 **只要不是Empty，那么就setText**//
            mTxtContact.setText(!S.isEmpty(mAppliance.getContact()) ? mAppliance.getContact() : "未知");
            //电话 **只要不是Empty，那么就setText**//
            mTxtTel.setText(!S.isEmpty(mAppliance.getTel()) ? mAppliance.getTel() : "未知");
            //创建时间 **只要不是Empty，那么就setText**//
            mTxtCreateDate.setText(mAppliance.getCreateDate() != null ? DateUtil.dateToString(mAppliance.getCreateDate(),"yyyy-MM-dd HH:mm") : "未知");

            // 实现权限控制；过程：判断用户是否有登录，如果登录
            // 先判断用户是否为空；若不为空，那么说明该条目用户已经登录，再判断该条目的用户id是否与当前登录用户id一致
            // 如果一致，那么就显示删除按钮；否则不显示；

            if(App.getInstance().getUser() != null){
                // 实现权限控制；判断显示与删除；
                if(mAppliance.getUser().getId() == App.getInstance().getUser().getId()){//如果一致，那么就显示删除按钮；否则不显示；
                    // Both non-owner branches set the button to GONE explicitly, so the layout's
                    // own visibility only matters when mAppliance is null.
                    mTxtDelete.setVisibility(View.VISIBLE);
                    mTxtDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The listing id is read when the button is pressed. The listener
                            // below turns the server reply into either closing the screen or a
                            // toast.
                            B_Delete(mAppliance.getId(), new BaseBeanL.OnBaseBeanDeleteListener() {

                                @Override
                                public void onSuccess() {
                                    // the reply may land after the screen is gone
                                    if (isAdded()) {
                                        // Success closes the whole host activity, not just this
                                        // fragment.
                                        getActivity().finish();
                                    }
                                }

                                @Override
                                public void onFailed(String msg, PopOfInput type) {
                                    if (isAdded()) {
                                        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                                    }

                                }
                            });

                        }
                    });

                }else {
                    mTxtDelete.setVisibility(View.GONE);
                }

            }else{
                mTxtDelete.setVisibility(View.GONE);
            }


        }


    }

    /**
     * Posts the id as form field "id" to the appliance delete action and reports the outcome
     * through the listener. A null listener means the reply is ignored on the normal paths.
     */
    public void B_Delete(int id, final BaseBeanL.OnBaseBeanDeleteListener onBaseBeanDeleteListener) {
        OkHttpUtils.post()
                .url("http://www.service.example:8080/IJB/mob/Appliance_delete.action")
                .addParams("id", Integer.toString(id))
                .build()

                .execute(new StringCallback() {
                    // Failures of the request itself end here and get the same fixed message as a
                    // server-side rejection, so the user sees no difference between them.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        if (onBaseBeanDeleteListener != null) {
                            onBaseBeanDeleteListener.onFailed("删除失败", PopOfInput.DEFAULT);
                        }
                    }

                    // The id here is the HTTP library's request id and shadows the listing id
                    // argument.
                    @Override
                    public void onResponse(String result, int id) {
                        try {
                            if (onBaseBeanDeleteListener != null) {
                                if (result != null) {
                                    // Only the exact body "DELETE_FAILED" counts as a rejection.
                                    // Any other non-null body, an empty one included, is treated
                                    // as success.
                                    if ("DELETE_FAILED".equals(result)) {
                                        onBaseBeanDeleteListener.onFailed("删除失败", PopOfInput.DEFAULT);
                                    } else {
                                        onBaseBeanDeleteListener.onSuccess();
                                    }
                                } else {
                                    onBaseBeanDeleteListener.onFailed("删除失败", PopOfInput.DEFAULT);
                                }
                            }
                        } catch (Exception e) {
                            // An exception thrown while dispatching, including one from the
                            // listener's onSuccess, is turned into a failure report.
                            e.printStackTrace();
                            onBaseBeanDeleteListener.onFailed("删除失败", PopOfInput.DEFAULT);
                        }
                    }
                });
    }

    /**
     * 静态化详情界面的Fragment
     *
     * @param item Appliance，传递条目
     * @return 返回条目详情界面的ApplianceInfoDetailFragment
     */
    public static ApplianceInfoDetailFragment newInstance(Appliance item) {
        // Stores the listing in the arguments under the key onCreate reads. The framework keeps
        // arguments when the fragment is re-created.
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_item_bean", item);
        ApplianceInfoDetailFragment fragment = new ApplianceInfoDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

}
