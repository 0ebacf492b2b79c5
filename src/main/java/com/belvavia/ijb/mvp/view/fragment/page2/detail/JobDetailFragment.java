/*
 * Shows one job post passed in through the fragment arguments and lets its author delete it.
 * newInstance puts the Job in a Bundle, onCreate reads it into mJob, and initView binds eleven
 * text views and fills each one from the post, using a fallback text for empty values. The delete
 * view appears only when the signed-in user's id equals the author's id. Clicking it calls
 * B_Delete, which posts the id to the job delete action; on success the host activity finishes,
 * and on failure a toast shows the message. initView reads mJob, so onCreate has to have run
 * before it.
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
import com.belvavia.ijb.mvp.model.bean.Job;
import com.belvavia.ijb.mvp.model.listener.BaseBeanL;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class JobDetailFragment extends BaseFragment {
    /**
     * Job being displayed. It is null when the fragment was created without arguments, and in that
     * case initView finds the views but writes no text to them.
     */
    private Job mJob;
    /**
     * Value views in the order the layout ids are looked up. mTxtDelete is the only one that is
     * clickable.
     */
    private TextView mTxtAuthor, mTxtDesc, mTxtType, mTxtName, mTxtSalary, mTxtLocation, mTxtRequirement;
    private TextView mTxtCompany, mTxtContact, mTxtTel, mTxtCreateDate, mTxtDelete;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The key must match the one newInstance writes. Any other key leaves mJob null.
            mJob = bundle.getParcelable("key_item_bean");
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_job_detail;
    }

    @Override
    protected void initView() {
        mTxtAuthor = (TextView) findViewById(R.id.txt_job_detail_author);
        mTxtDesc = (TextView) findViewById(R.id.txt_job_detail_desc);
        mTxtType = (TextView) findViewById(R.id.txt_job_detail_type);
        mTxtName = (TextView) findViewById(R.id.txt_job_detail_name);
        mTxtSalary = (TextView) findViewById(R.id.txt_job_detail_salary);
        mTxtLocation = (TextView) findViewById(R.id.txt_job_detail_location);
        mTxtRequirement = (TextView) findViewById(R.id.txt_job_detail_requirement);
        mTxtCompany = (TextView) findViewById(R.id.txt_job_detail_company);
        mTxtContact = (TextView) findViewById(R.id.txt_job_detail_contact);
        mTxtTel = (TextView) findViewById(R.id.txt_job_detail_tel);
        mTxtCreateDate = (TextView) findViewById(R.id.txt_job_detail_create_date);
        mTxtDelete = (TextView) findViewById(R.id.j_delete);

        if (mJob != null) {
            // Fields that S.isEmpty reports empty show a fixed placeholder text, so the screen
            // never shows a blank value for them.
            mTxtAuthor.setText(!S.isEmpty(mJob.getUser().getUsername()) ? mJob.getUser().getUsername() : "未知");
            // The description is the exception: when it is empty the view gets an empty string
            // instead of the placeholder.
            mTxtDesc.setText(!S.isEmpty(mJob.getDesc()) ? mJob.getDesc() : "");
            mTxtType.setText(!S.isEmpty(mJob.getType()) ? mJob.getType() : "未知");
            mTxtName.setText(!S.isEmpty(mJob.getName()) ? mJob.getName() : "未知");
            mTxtSalary.setText(!S.isEmpty(mJob.getSalary()) ? mJob.getSalary() : "未知");
            mTxtLocation.setText(!S.isEmpty(mJob.getLocation()) ? mJob.getLocation() : "未知");
            mTxtRequirement.setText(!S.isEmpty(mJob.getRequirement()) ? mJob.getRequirement() : "未知");
            mTxtCompany.setText(!S.isEmpty(mJob.getCompany()) ? mJob.getCompany() : "未知");
            mTxtContact.setText(!S.isEmpty(mJob.getContact()) ? mJob.getContact() : "未知");
            mTxtTel.setText(!S.isEmpty(mJob.getTel()) ? mJob.getTel() : "未知");
            // The creation date is formatted as year-month-day and 24-hour hour:minute. A null
            // date shows the placeholder.
            mTxtCreateDate.setText(mJob.getCreateDate() != null ? DateUtil.dateToString(mJob.getCreateDate(), "yyyy-MM-dd HH:mm") : "未知");

            // only the author of the post may delete it
            if (App.getInstance().getUser() != null) {
                // Only an exact id match makes the delete view visible and attaches the click
                // handler. Otherwise it is set to GONE, as it is when nobody is signed in.
                if(mJob.getUser().getId() == App.getInstance().getUser().getId()){
                    mTxtDelete.setVisibility(View.VISIBLE);
                    mTxtDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The request runs asynchronously, and each tap sends another delete
                            // request for the same id.
                            B_Delete(mJob.getId(), new BaseBeanL.OnBaseBeanDeleteListener() {
                                @Override
                                public void onSuccess() {
                                    // the reply may land after the screen is gone
                                    if (isAdded()) {
                                        // After a successful delete the host activity is closed,
                                        // taking the detail screen with it.
                                        getActivity().finish();
                                    }
                                }

                                @Override
                                public void onFailed(String msg, PopOfInput type) {
                                    if (isAdded()) {
                                        // The message shown here is the fixed text B_Delete passes
                                        // to onFailed; the type argument is not used.
                                        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }
                    });
                }
                else {
                    mTxtDelete.setVisibility(View.GONE);
                }
            }
            else {
                mTxtDelete.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds a POST with the form parameter "id" set to the decimal id, for example 17 becomes
     * "17", and turns the outcome into one listener call. A request error, a null body or the body
     * "DELETE_FAILED" each call onFailed with the same message and PopOfInput.DEFAULT. Any other
     * response body calls onSuccess.
     */
    public void B_Delete(int Id, final BaseBeanL.OnBaseBeanDeleteListener onBaseBeanDeleteListener) {
        OkHttpUtils.post().url("http://www.app-server.example:8080/IJB/mob/Job_delete.action")
                .addParams("id", Integer.toString(Id))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                // The exception is only printed. The listener gets the fixed message, not the
                // exception text.
                e.printStackTrace();
                if (onBaseBeanDeleteListener != null) {
                    onBaseBeanDeleteListener.onFailed("删除失败", PopOfInput.DEFAULT);
                }
            }

            @Override
            public void onResponse(String s, int i) {
                try {
                    if (onBaseBeanDeleteListener != null) {
                        if (s != null) {
                            // Only this exact, case-sensitive text means the server refused.
                            // Bodies that differ even by whitespace are treated as success.
                            if ("DELETE_FAILED".equals(s)) {
                                onBaseBeanDeleteListener.onFailed("删除失败", PopOfInput.DEFAULT);
                            }
                            else {
                                onBaseBeanDeleteListener.onSuccess();
                            }
                        }
                        else {
                            onBaseBeanDeleteListener.onFailed("删除失败", PopOfInput.DEFAULT);
                        }
                    }
                } catch (Exception e) {
                    // Reached when a listener callback throws. The failure is then reported to the
                    // same listener.
                    e.printStackTrace();
                    onBaseBeanDeleteListener.onFailed("删除失败", PopOfInput.DEFAULT);
                }
            }
        });
    }

    /**
     * Stores the job under "key_item_bean" in a new arguments bundle, so the post is still there
     * when the system re-creates the fragment from its arguments.
     */
    public static JobDetailFragment newInstance(Job item) {
        Bundle args = new Bundle();
        args.putParcelable("key_item_bean", item);
        JobDetailFragment fragment = new JobDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
