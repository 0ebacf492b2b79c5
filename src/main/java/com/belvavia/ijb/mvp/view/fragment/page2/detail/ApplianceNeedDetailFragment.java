/*
 * Shows an Appliance bean as a requirement-style listing: author, contact, phone, description (in
 * the requirement view) and date, with no images, price, type or age. onCreate unpacks the bean
 * that newInstance stored in the arguments, and initView fills the text views from it. The delete
 * button appears only for the logged-in owner of the listing. Its click calls B_Delete, which
 * posts the id to the appliance delete action and reports back through a listener that either
 * closes the host activity or shows a toast with the failure.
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
import com.belvavia.ijb.mvp.model.bean.Appliance;
import com.belvavia.ijb.mvp.model.listener.BaseBeanL;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class ApplianceNeedDetailFragment extends BaseFragment{

    /**
     * Null when no arguments were set. initView then leaves every view, the delete button
     * included, as the layout defines it.
     */
    private Appliance mAppliance;
    private TextView mTxtAuthor, mTxtContact, mTxtTel, mTxtRequirement, mTxtCreateDate,mTxtDelete;

    /**
     * 解析Appliance数据，生成新的Appliance
     *
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if(bundle != null){
            // initView depends on this having run first; the key matches the one newInstance
            // writes.
            mAppliance = bundle.getParcelable("key_item_bean");
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragmenty_appliance_need_detail;
    }

    /**
     * The description goes into the requirement view and falls back to an empty string. Author,
     * contact and phone fall back to 未知. A null date shows 未知, and any other date is formatted to
     * the minute.
     */
    @Override
    protected void initView() {

        // ** init views**//

        // 作者；
        mTxtAuthor = (TextView) findViewById(R.id.txt_appliance_need_detail_author);
        // 联系人；
        mTxtContact = (TextView) findViewById(R.id.txt_appliance_need_detail_contact);
        // 电话；
        mTxtTel = (TextView) findViewById(R.id.txt_appliance_need_detail_tel);
        // 求租信息描述；
        mTxtRequirement = (TextView) findViewById(R.id.txt_appliance_need_detail_requirement);
        // 发布时间；
        mTxtCreateDate = (TextView) findViewById(R.id.txt_appliance_need_detail_create_date);

        // 作者；
        mTxtAuthor = (TextView) findViewById(R.id.txt_appliance_need_detail_author);
        // 联系人；
        mTxtContact = (TextView) findViewById(R.id.txt_appliance_need_detail_contact);
        // 电话；
        mTxtTel = (TextView) findViewById(R.id.txt_appliance_need_detail_tel);
        // 求租信息描述；
        mTxtRequirement = (TextView) findViewById(R.id.txt_appliance_need_detail_requirement);
        // 发布时间；
        mTxtCreateDate = (TextView) findViewById(R.id.txt_appliance_need_detail_create_date);
        //删除
        mTxtDelete = (TextView) findViewById(R.id.an_delete);


        // **setListener** ///
        if(mAppliance != null){
            // 作者 **只要不是Empty，那么就setText**//
            mTxtAuthor.setText(!S.isEmpty(mAppliance.getUser().getUsername()) ? mAppliance.getUser().getUsername() : "未知");
            // 联系人 **只要不是Empty，那么就setText**//
            mTxtContact.setText(!S.isEmpty(mAppliance.getContact()) ? mAppliance.getContact() : "未知");
            // 电话 **只要不是Empty，那么就setText**//
            mTxtTel.setText(!S.isEmpty(mAppliance.getTel()) ? mAppliance.getTel() : "未知");
            // 需求 **只要不是Empty，那么就setText**//
            mTxtRequirement.setText(!S.isEmpty(mAppliance.getDesc()) ? mAppliance.getDesc() : "");
            //创建时间 **只要不是Empty，那么就setText**//
            mTxtCreateDate.setText(mAppliance.getCreateDate() != null ? DateUtil.dateToString(mAppliance.getCreateDate(),"yyyy-MM-dd HH:mm") : "未知");


            //现在实现权限控制；过程：判断用户是否有登录，如果登录
            //先判断用户是否为空；若不为空，那么说明该条目用户已经登录，再判断该条目的用户id是否与当前登录用户id一致
            //如果一致，那么就显示删除按钮；否则不显示；

            if(App.getInstance().getUser() != null){
                //实现权限控制；判断显示与删除；
                if(mAppliance.getUser().getId() == App.getInstance().getUser().getId()){//如果一致，那么就显示删除按钮；否则不显示；
                    // Both other branches set GONE explicitly, so the layout's visibility for the
                    // button only survives when mAppliance is null.
                    mTxtDelete.setVisibility(View.VISIBLE);
                    mTxtDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The listing id is read when the button is pressed. The listener maps
                            // the reply to closing the screen or a toast.
                            B_Delete(mAppliance.getId(), new BaseBeanL.OnBaseBeanDeleteListener() {

                                @Override
                                public void onSuccess() {
                                    // the reply may land after the screen is gone
                                    if (isAdded()) {
                                        // Closes the host activity, not only this fragment.
                                        getActivity().finish();
                                    }
                                }

                                @Override
                                public void onFailed(String msg, PopOfInput type) {
                                    if (isAdded()) {
                                        // Shows the fixed failure message that B_Delete passes in.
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
                // With no logged-in user, nobody can delete, so the button stays hidden.
                mTxtDelete.setVisibility(View.GONE);
            }


        }


    }

    /**
     * Posts the id as form field "id" to the same appliance delete action the info screen uses,
     * and turns the plain-text reply into listener calls. A null listener silences the normal
     * paths.
     */
    public void B_Delete(int id, final BaseBeanL.OnBaseBeanDeleteListener onBaseBeanDeleteListener) {
        OkHttpUtils.post()
                .url("http://www.service.example:8080/IJB/mob/Appliance_delete.action")
                .addParams("id", Integer.toString(id))
                .build()

                //回调中返回的是字符串
                .execute(new StringCallback() {
                    // Request-level failures get the same message as a server-side rejection.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        if (onBaseBeanDeleteListener != null) {
                            onBaseBeanDeleteListener.onFailed("删除失败", PopOfInput.DEFAULT);
                        }
                    }

                    // The callback's id is the HTTP library's request id and shadows the listing
                    // id argument.
                    @Override
                    public void onResponse(String result, int id) {
                        try {
                            if (onBaseBeanDeleteListener != null) {
                                if (result != null) {
                                    // Only the exact reply "DELETE_FAILED" is a rejection. Any
                                    // other non-null body, even an empty one, counts as success.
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
                            // Exceptions raised while dispatching, including one from the
                            // listener's onSuccess, are reported as a failed delete.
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
     * @return 返回条目详情界面的ApplianceNeedDetailFragment
     */
    public static ApplianceNeedDetailFragment newInstance(Appliance item) {
        // Stores the bean under the key onCreate reads. The framework keeps arguments across
        // re-creation.
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_item_bean", item);
        ApplianceNeedDetailFragment fragment = new ApplianceNeedDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
