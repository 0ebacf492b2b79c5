/*
 * Shows one housing-need post passed in through the fragment arguments and lets its author delete
 * it. newInstance stores the House in a Bundle, onCreate reads it back into mHouse, and initView
 * binds the text views and fills each one from the post. The delete view is shown only when the
 * signed-in user's id equals the post author's id. Clicking it calls B_Delete, which posts the id
 * to the server and reports back through a listener: success finishes the host activity and
 * failure shows a toast. initView reads mHouse, so it depends on onCreate having run first.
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
import com.belvavia.ijb.mvp.model.bean.House;
import com.belvavia.ijb.mvp.model.listener.BaseBeanL;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class HouseNeedDetailFragment extends BaseFragment {
    /**
     * Post being shown; it stays null when no arguments were set, and then initView binds the
     * views but sets no text and leaves the delete view as the layout declares it.
     */
    private House mHouse;
    private TextView mTxtAuthor, mTxtContact, mTxtTel, mTxtRequirement, mTxtCreateDate, mTxtDelete;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fragment arguments are kept when the system re-creates the fragment, so the post comes
        // back from the same bundle that newInstance filled.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mHouse = bundle.getParcelable("key_item_bean");
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_house_need_detail;
    }

    @Override
    protected void initView() {
        mTxtAuthor = (TextView) findViewById(R.id.txt_house_need_detail_author);
        mTxtContact = (TextView) findViewById(R.id.txt_house_need_detail_contact);
        mTxtTel = (TextView) findViewById(R.id.txt_house_need_detail_tel);
        mTxtRequirement = (TextView) findViewById(R.id.txt_house_need_detail_requirement);
        mTxtCreateDate = (TextView) findViewById(R.id.txt_house_need_detail_create_date);
        mTxtDelete = (TextView) findViewById(R.id.hn_delete);

        if (mHouse != null) {
            // Each text falls back to a fixed placeholder when S.isEmpty reports the value empty.
            // The requirement field uses a different placeholder from the other fields.
            mTxtAuthor.setText(!S.isEmpty(mHouse.getUser().getUsername()) ? mHouse.getUser().getUsername() : "未知");
            mTxtContact.setText(!S.isEmpty(mHouse.getContact()) ? mHouse.getContact() : "未知");
            mTxtTel.setText(!S.isEmpty(mHouse.getTel()) ? mHouse.getTel() : "未知");
            mTxtRequirement.setText(!S.isEmpty(mHouse.getDesc()) ? mHouse.getDesc() : "面谈");
            // The pattern gives a four-digit year, two-digit month and day, then 24-hour hours and
            // minutes. A null date shows the placeholder instead.
            mTxtCreateDate.setText(mHouse.getCreateDate() != null ? DateUtil.dateToString(mHouse.getCreateDate(), "yyyy-MM-dd HH:mm") : "未知");

            // only the author of the post may delete it
            if (App.getInstance().getUser() != null) {
                // On a match the delete view is made visible and wired. A different author, or no
                // signed-in user, sets it to GONE so it takes no layout space.
                if(mHouse.getUser().getId() == App.getInstance().getUser().getId()){
                    mTxtDelete.setVisibility(View.VISIBLE);
                    mTxtDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // B_Delete returns at once. Only the listener below reacts to the
                            // server's answer.
                            B_Delete(mHouse.getId(), new BaseBeanL.OnBaseBeanDeleteListener() {
                                @Override
                                public void onSuccess() {
                                    // the reply may land after the screen is gone
                                    if (isAdded()) {
                                        // Closing the host activity leaves the detail screen once
                                        // the post is deleted on the server.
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
     * Sends the id as the form parameter "id" in a POST to the delete action and turns the reply
     * into a listener call. A request error, a null body or the exact body "DELETE_FAILED" calls
     * onFailed with the same message and PopOfInput.DEFAULT. Any other body counts as success.
     * With a null listener the result is dropped.
     */
    public void B_Delete(int Id, final BaseBeanL.OnBaseBeanDeleteListener onBaseBeanDeleteListener) {
        OkHttpUtils.post().url("http://www.app-server.example:8080/IJB/mob/House_delete.action")
                .addParams("id", Integer.toString(Id))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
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
                            // The match is exact and case-sensitive, so a body of "delete_failed",
                            // or the same text with a trailing newline, is reported as success.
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
                    // Reached when a listener callback throws. The exception is printed and then
                    // reported to the same listener as a failure.
                    e.printStackTrace();
                    onBaseBeanDeleteListener.onFailed("删除失败", PopOfInput.DEFAULT);
                }
            }
        });
    }

    /**
     * Stores the post under "key_item_bean", the same key onCreate reads, so the post is available
     * whenever the system rebuilds the fragment from its arguments.
     */
    public static HouseNeedDetailFragment newInstance(House item) {
        Bundle args = new Bundle();
        args.putParcelable("key_item_bean", item);
        HouseNeedDetailFragment fragment = new HouseNeedDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
