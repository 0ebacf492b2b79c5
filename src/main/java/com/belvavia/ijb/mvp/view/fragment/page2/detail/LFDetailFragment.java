/*
 * Shows one lost-or-found post from the fragment arguments, with a swipeable banner of its
 * pictures, and lets its author delete it. newInstance stores the LF under "key_item_bean" and
 * onCreate reads it into mLF. initView chooses the date and place labels from the post's status,
 * fills the banner from the post's image URLs (or one placeholder entry when there are none), then
 * fills the text fields using fallbacks for empty values. The delete view is shown only to the
 * signed-in author. Clicking it calls B_Delete, which finishes the host activity on success or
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
import com.belvavia.ijb.mvp.model.bean.LF;
import com.belvavia.ijb.mvp.model.listener.BaseBeanL;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class LFDetailFragment extends BaseFragment {
    /**
     * Picture pager. Each page's model is an image URL string that the adapter set in initView
     * draws.
     */
    private BGABanner mBanner;
    private TextView mTxtAuthor, mTxtTagLfDate, mTxtLfDate, mTxtTagPosition, mTxtLfPosition, mTxtType, mTxtDelete;
    private TextView mTxtContact, mTxtTel, mTxtDesc, mTxtCreateDate;
    /**
     * Post being shown, read from the arguments in onCreate. initView reads its status and image
     * list.
     */
    private LF mLF;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mLF = bundle.getParcelable("key_item_bean");
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_lf_detail;
    }

    @Override
    protected void initView() {
        mTxtTagLfDate = (TextView) findViewById(R.id.txt_tag_lf_detail_lf_date);
        mTxtTagPosition = (TextView) findViewById(R.id.txt_tag_lf_detail_position);

        // status 41 marks a lost item, anything else a found one
        mTxtTagLfDate.setText(mLF.getStatus() == 41 ? "丢失时间" : "发现时间");
        // The status decides only these two label texts. For example, status 41 gives the
        // lost-date and lost-place labels, and status 0 gives the found ones.
        mTxtTagPosition.setText(mLF.getStatus() == 41 ? "丢失地点" : "发现地点");

        mTxtDelete = (TextView) findViewById(R.id.lf_delete);
        mTxtAuthor = (TextView) findViewById(R.id.txt_lf_detail_author);
        mTxtType = (TextView) findViewById(R.id.txt_lf_detail_type_value);
        mTxtLfDate = (TextView) findViewById(R.id.txt_lf_detail_lf_date);
        mTxtLfPosition = (TextView) findViewById(R.id.txt_lf_detail_position);
        mTxtContact = (TextView) findViewById(R.id.txt_lf_detail_contact);
        mTxtTel = (TextView) findViewById(R.id.txt_lf_detail_tel);
        mTxtDesc = (TextView) findViewById(R.id.txt_lf_detail_desc);
        mTxtCreateDate = (TextView) findViewById(R.id.txt_lf_detail_create_date);
        mBanner = (BGABanner) findViewById(R.id.pager_lf_detail_cover);

        mBanner.setAdapter(new BGABanner.Adapter() {
            @Override
            public void fillBannerItem(BGABanner banner, View view, Object model, int position) {
                // Each banner model is cast to String and loaded into the page's ImageView, with
                // the default drawable passed as its fallback image.
                ImageLoaderUtils.displayImg((String) model, (ImageView) view, R.drawable.drawable_img_default);
            }
        });
        // placeholder entry so the banner shows the default image when there are no pictures
        List<String> list = new ArrayList<>();
        // The single "--" entry gives the banner exactly one page, which goes through
        // fillBannerItem like a real URL would.
        list.add("--");
        // A post with at least one URL passes its own list to the banner. An empty list switches
        // to the one-entry placeholder list. The second argument is null.
        mBanner.setData((mLF.getImgUrls().size() > 0) ? mLF.getImgUrls() : list, null);

        if (mLF != null) {
            // An empty description shows an empty string. The other fields below show a fixed
            // placeholder when empty.
            mTxtDesc.setText(!S.isEmpty(mLF.getDesc()) ? mLF.getDesc() : "");
            mTxtAuthor.setText(!S.isEmpty(mLF.getUser().getUsername()) ? mLF.getUser().getUsername() : "未知");
            // The lost-or-found date and the creation date both use the year-month-day, 24-hour
            // hour:minute pattern. A null date shows the placeholder.
            mTxtLfDate.setText(mLF.getLfDate() != null ? DateUtil.dateToString(mLF.getLfDate(), "yyyy-MM-dd HH:mm") : "未知");
            mTxtLfPosition.setText(!S.isEmpty(mLF.getPosition()) ? mLF.getPosition() : "未知");
            // The type is set directly, without the empty-value fallback the other fields use.
            mTxtType.setText(mLF.getType());
            mTxtContact.setText(!S.isEmpty(mLF.getContact()) ? mLF.getContact() : "未知");
            mTxtTel.setText(!S.isEmpty(mLF.getTel()) ? mLF.getTel() : "未知");
            mTxtCreateDate.setText(mLF.getCreateDate() != null ? DateUtil.dateToString(mLF.getCreateDate(), "yyyy-MM-dd HH:mm") : "未知");

            // only the author of the post may delete it
            if (App.getInstance().getUser() != null) {
                // An id match shows the delete view and wires its click. A different author, or no
                // signed-in user, sets it to GONE.
                if(mLF.getUser().getId() == App.getInstance().getUser().getId()){
                    mTxtDelete.setVisibility(View.VISIBLE);
                    mTxtDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Each tap starts its own asynchronous delete request for the same id.
                            // Results arrive through this listener.
                            B_Delete(mLF.getId(), new BaseBeanL.OnBaseBeanDeleteListener() {
                                @Override
                                public void onSuccess() {
                                    // the reply may land after the screen is gone
                                    if (isAdded()) {
                                        // After a successful delete the host activity closes, so
                                        // the removed post is no longer on screen.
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
     * Posts the id as the form field "id" to the lost-and-found delete action. A request error, a
     * null body or exactly "DELETE_FAILED" calls onFailed with the same message and
     * PopOfInput.DEFAULT. Any other body, such as "OK", calls onSuccess. A null listener means
     * nothing is reported.
     */
    public void B_Delete(int Id, final BaseBeanL.OnBaseBeanDeleteListener onBaseBeanDeleteListener) {
        OkHttpUtils.post().url("http://www.app-server.example:8080/IJB/mob/LF_delete.action")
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
                            // The comparison is case-sensitive and exact, so only this precise
                            // text marks a refused delete.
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
                    // Reached when a listener callback throws. The exception is printed and the
                    // same listener then receives a failure.
                    e.printStackTrace();
                    onBaseBeanDeleteListener.onFailed("删除失败", PopOfInput.DEFAULT);
                }
            }
        });
    }

    /**
     * Puts the LF into a new arguments bundle under the key onCreate reads, so the post is still
     * there after the system re-creates the fragment.
     */
    public static LFDetailFragment newInstance(LF item) {
        Bundle args = new Bundle();
        args.putParcelable("key_item_bean", item);
        LFDetailFragment fragment = new LFDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
