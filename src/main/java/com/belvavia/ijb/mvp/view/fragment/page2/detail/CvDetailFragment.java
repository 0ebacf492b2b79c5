/*
 * Displays a single résumé received as a CV parcelable and offers its owner a delete action. The
 * CV goes from newInstance into the arguments Bundle, onCreate copies it into mCV, and initView
 * writes each field into its own text view, using fallback text for missing values. The delete
 * view appears only for the logged-in owner. Its click runs B_Delete, which posts the id to the CV
 * delete endpoint and maps the server's reply onto the listener's onSuccess or onFailed. Success
 * finishes the host activity; failure shows a toast with the listener's message.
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
import com.belvavia.ijb.mvp.model.bean.CV;
import com.belvavia.ijb.mvp.model.listener.BaseBeanL;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 简历详情Fragment
 */

public class CvDetailFragment extends BaseFragment {

    /**
     * Résumé being shown. It stays null if no arguments were supplied, and initView then skips all
     * binding.
     */
    private CV mCV;

    private TextView mTxtAuthor;
    private TextView mTxtDesc;
    private TextView mTxtName;
    private TextView mTxtGender;
    private TextView mTxtAge;
    private TextView mTxtEducation;
    private TextView mTxtMajor;
    private TextView mTxtUniversity;
    private TextView mTxtIntension;
    private TextView mTxtExperience;
    private TextView mTxtTel;
    private TextView mTxtCreateDate;
    private TextView mTxtDelete;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments written by newInstance are kept by the framework across fragment recreation,
        // so mCV is restored on a rotation, for example.
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The key must be the same one newInstance uses, or mCV stays null.
            mCV = arguments.getParcelable("key_item_bean");
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_cv_detail;
    }

    @Override
    protected void initView() {
        mTxtAuthor = (TextView) findViewById(R.id.txt_cv_detail_author);
        mTxtDesc = (TextView) findViewById(R.id.txt_cv_detail_desc);
        mTxtName = (TextView) findViewById(R.id.txt_cv_detail_real_name);
        mTxtGender = (TextView) findViewById(R.id.txt_cv_detail_gender);
        mTxtAge = (TextView) findViewById(R.id.txt_cv_detail_age);
        mTxtEducation = (TextView) findViewById(R.id.txt_cv_detail_education);
        mTxtMajor = (TextView) findViewById(R.id.txt_cv_detail_major);
        mTxtUniversity = (TextView) findViewById(R.id.txt_cv_detail_university);
        mTxtIntension = (TextView) findViewById(R.id.txt_cv_detail_intension);
        mTxtExperience = (TextView) findViewById(R.id.txt_cv_detail_experience);
        mTxtTel = (TextView) findViewById(R.id.txt_cv_detail_tel);
        mTxtCreateDate = (TextView) findViewById(R.id.txt_cv_detail_create_date);
        mTxtDelete = (TextView) findViewById(R.id.cv_delete);
        // An early return leaves all text views and the delete view exactly as the layout defines
        // them.
        if (mCV == null) {
            return;
        }
        // The author name comes from the nested user object, so the CV must carry a user for this
        // line to run.
        mTxtAuthor.setText(S.isEmpty(mCV.getUser().getUsername()) ? "未知" : mCV.getUser().getUsername());
        // A blank description shows nothing, unlike the other fields, which show "未知".
        mTxtDesc.setText(S.isEmpty(mCV.getDesc()) ? "" : mCV.getDesc());
        mTxtName.setText(S.isEmpty(mCV.getRealName()) ? "未知" : mCV.getRealName());
        // Gender is stored as a code: 1 shows "男", 2 shows "女", and any other value, including 0,
        // shows "未知".
        mTxtGender.setText(mCV.getGender() == 1 ? "男" : (mCV.getGender() == 2 ? "女" : "未知"));
        // Age has no placeholder, so an unset age displays as "0".
        mTxtAge.setText(Integer.toString(mCV.getAge()));
        mTxtEducation.setText(S.isEmpty(mCV.getEducation()) ? "未知" : mCV.getEducation());
        mTxtMajor.setText(S.isEmpty(mCV.getMajor()) ? "未知" : mCV.getMajor());
        mTxtUniversity.setText(S.isEmpty(mCV.getUniversity()) ? "未知" : mCV.getUniversity());
        mTxtIntension.setText(S.isEmpty(mCV.getIntension()) ? "未知" : mCV.getIntension());
        mTxtExperience.setText(S.isEmpty(mCV.getExperience()) ? "未知" : mCV.getExperience());
        mTxtTel.setText(S.isEmpty(mCV.getTel()) ? "未知" : mCV.getTel());
        // The creation date is formatted only when present; otherwise "未知" is shown.
        mTxtCreateDate.setText(mCV.getCreateDate() != null ?
                DateUtil.dateToString(mCV.getCreateDate(), "yyyy-MM-dd HH:mm") : "未知");
        // The delete view is visible only for a logged-in user whose id matches the author's id.
        // Being logged out or a mismatch both hide it with GONE.
        if(App.getInstance().getUser()!=null) {
            if (mCV.getUser().getId() == App.getInstance().getUser().getId()) {
                mTxtDelete.setVisibility(View.VISIBLE);
                mTxtDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each tap fires a separate request; nothing stops a second delete while
                        // the first is still pending.
                        B_Delete(mCV.getId(), new BaseBeanL.OnBaseBeanDeleteListener() {
                            @Override
                            public void onSuccess() {

                                // the reply may land after the screen is gone
                                if (isAdded()) {
                                    // Finishing the host activity takes the user off a résumé the
                                    // server has just accepted deleting.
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

    /**
     * 删除
     */
    public void B_Delete(int itemId, final BaseBeanL.OnBaseBeanDeleteListener onBaseBeanDeleteListener) {
        // Posts the id to the CV delete endpoint and returns at once. The outcome is delivered
        // later through one of the two callbacks.
        OkHttpUtils
                .post()
                .url("http://server.example:8080/IJB/mob/CV_delete.action")
                .addParams("id", Integer.toString(itemId))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        // Errors delivered here reach the caller as the same "删除失败" message a
                        // refused delete produces.
                        if (onBaseBeanDeleteListener != null) {
                            onBaseBeanDeleteListener.onFailed("删除失败", PopOfInput.DEFAULT);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // A null listener means the reply has nowhere to go, so it is ignored.
                        if (onBaseBeanDeleteListener == null) {
                            return;
                        }

                        try {
                            // Only a body equal to "DELETE_FAILED" is a refusal; any other
                            // non-null text, such as "OK", counts as success.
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
                                // A null body is treated as a failed delete.
                                onBaseBeanDeleteListener.onFailed("删除失败", PopOfInput.DEFAULT);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            // Also runs when a listener call above throws, so an exception in
                            // onSuccess leads to an onFailed call as well.
                            onBaseBeanDeleteListener.onFailed("删除失败", PopOfInput.DEFAULT);
                        }
                    }
                });
    }

    /**
     * 获取实例
     */
    public static CvDetailFragment newInstance(CV bean) {
        // Storing the CV in the arguments lets the framework keep it across recreation, and
        // onCreate reads it back under the same key.
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_item_bean", bean);
        CvDetailFragment fragment = new CvDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
