/*
 * Shows one vehicle purchase request, passed in as a Car parcelable, and lets its author delete
 * it. newInstance stores the Car in the arguments Bundle under "key_item_bean", and onCreate reads
 * it back into mCar. initView then binds the Car's fields to the layout's text views, putting
 * placeholder text where a value is blank. When the logged-in user owns the item, tapping the
 * delete view calls B_Delete, which posts the id to the server. The result comes back through an
 * OnBaseBeanDeleteListener that closes the host activity on success or shows a toast on failure.
 */
package com.belvavia.ijb.mvp.view.fragment.page2.detail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.belvavia.ijb.R;
import com.belvavia.ijb.common.app.App;
import com.belvavia.ijb.common.app.BaseFragment;
import com.belvavia.ijb.common.config.PopOfInput;
import com.belvavia.ijb.common.util.DateUtil;
import com.belvavia.ijb.common.util.S;
import com.belvavia.ijb.mvp.model.bean.Car;
import com.belvavia.ijb.mvp.model.listener.BaseBeanL;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 求购车辆Fragment
 */

public class CarNeedDetailFragment extends BaseFragment {

    /**
     * Item being shown. It is null when the fragment was created without arguments, and then
     * initView only looks up views and fills nothing.
     */
    private Car mCar;

    private TextView mTxtAuthor;
    private TextView mTxtContact;
    private TextView mTxtTel;
    private TextView mTxtRequirement;
    private TextView mTxtCreateDate;
    private TextView mTxtDelete;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments written by newInstance are restored by the framework when the fragment is
        // recreated, so mCar is rebuilt after a configuration change.
        Bundle arguments = getArguments();
        if (arguments != null) {
            // This key must match the one newInstance writes; a different key would leave mCar
            // null.
            mCar = arguments.getParcelable("key_item_bean");
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_car_need_detail;
    }

    @Override
    protected void initView() {
        mTxtAuthor = (TextView) findViewById(R.id.txt_car_need_detail_author);
        mTxtContact = (TextView) findViewById(R.id.txt_car_need_detail_contact);
        mTxtTel = (TextView) findViewById(R.id.txt_car_need_detail_tel);
        mTxtRequirement = (TextView) findViewById(R.id.txt_car_need_detail_requirement);
        mTxtCreateDate = (TextView) findViewById(R.id.txt_car_need_detail_create_date);

        mTxtAuthor = (TextView) findViewById(R.id.txt_car_need_detail_author);
        mTxtContact = (TextView) findViewById(R.id.txt_car_need_detail_contact);
        mTxtTel = (TextView) findViewById(R.id.txt_car_need_detail_tel);
        mTxtRequirement = (TextView) findViewById(R.id.txt_car_need_detail_requirement);
        mTxtCreateDate = (TextView) findViewById(R.id.txt_car_need_detail_create_date);
        mTxtDelete = (TextView) findViewById(R.id.cn_delete);
        // Returning here leaves every text view with its layout text and the delete view at the
        // visibility the layout declares.
        if (mCar == null) {
            return;
        }
        // A blank author, contact or phone falls back to "未知", while a blank description shows
        // "面议" instead.
        mTxtAuthor.setText(S.isEmpty(mCar.getUser().getUsername()) ? "未知" : mCar.getUser().getUsername());
        mTxtContact.setText(S.isEmpty(mCar.getContact()) ? "未知" : mCar.getContact());
        mTxtTel.setText(S.isEmpty(mCar.getTel()) ? "未知" : mCar.getTel());
        mTxtRequirement.setText(S.isEmpty(mCar.getDesc()) ? "面议" : mCar.getDesc());
        // A null creation date shows "未知" rather than being passed to DateUtil.
        mTxtCreateDate.setText(mCar.getCreateDate() != null ?
                DateUtil.dateToString(mCar.getCreateDate(), "yyyy-MM-dd HH:mm") : "未知");
        // The delete view is shown only when someone is logged in and their id equals the author's
        // id. Every other case uses GONE, so the view takes no space.
        if(App.getInstance().getUser()!=null){
            if (mCar.getUser().getId() == App.getInstance().getUser().getId()) {
                mTxtDelete.setVisibility(View.VISIBLE);
                mTxtDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each tap sends its own request, because nothing here tracks a delete
                        // that is still pending.
                        B_Delete(mCar.getId(), new BaseBeanL.OnBaseBeanDeleteListener() {
                            @Override
                            public void onSuccess() {
                                // the reply may land after the screen is gone
                                if (isAdded()) {
                                    // Closing the host activity removes this screen once the
                                    // server has accepted the delete.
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
            }else {
                mTxtDelete.setVisibility(View.GONE);
            }
        }else {
            mTxtDelete.setVisibility(View.GONE);
        }

    }

    /**
     * 删除
     */
    public void B_Delete(int itemId, final BaseBeanL.OnBaseBeanDeleteListener onBaseBeanDeleteListener) {
        // Sends the id as a form field in a POST request. The result arrives later in one of the
        // two callbacks below, and each callback reports through the listener when one is given.
        OkHttpUtils
                .post()
                .url("http://server.example:8080/IJB/mob/Car_delete.action")
                .addParams("id", Integer.toString(itemId))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        // Failures that arrive here get the same fixed message and
                        // PopOfInput.DEFAULT as a delete the server refused, so the caller cannot
                        // tell the two apart.
                        if (onBaseBeanDeleteListener != null) {
                            onBaseBeanDeleteListener.onFailed("删除失败", PopOfInput.DEFAULT);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // With no listener there is nobody to tell, so the reply is dropped.
                        if (onBaseBeanDeleteListener == null) {
                            return;
                        }

                        try {
                            // Only the exact body "DELETE_FAILED" counts as a refusal. Any other
                            // non-null body, for example "OK", falls through to onSuccess.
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
                                onBaseBeanDeleteListener.onFailed("删除失败", PopOfInput.DEFAULT);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            // This is also reached if a listener call above throws, so an
                            // onSuccess that throws is followed by an onFailed call.
                            onBaseBeanDeleteListener.onFailed("删除失败", PopOfInput.DEFAULT);
                        }
                    }
                });
    }

    /**
     * 获取实例
     */
    public static CarNeedDetailFragment newInstance(Car bean) {
        // The Car travels in the arguments rather than a field so that it survives fragment
        // recreation; onCreate reads it back under the same key.
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_item_bean", bean);
        CarNeedDetailFragment fragment = new CarNeedDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
