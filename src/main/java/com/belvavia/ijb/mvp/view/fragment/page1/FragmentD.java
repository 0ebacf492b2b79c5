/*
 * Shows a feed of social posts under a header with the signed-in user's avatar and name, and a
 * banner counting notes from other users. It is the view side of SocialListContract. initView
 * wires listeners that pass refreshes, paging, likes, deletes and replies to the presenter. The
 * presenter calls back into updateDataList, addDataList, remove, update and showNotes, which
 * change the shared mSocials list and the header. setPresenter must run before initView, because
 * initView calls loadNotes and loadFirst on the presenter at once.
 */
package com.belvavia.ijb.mvp.view.fragment.page1;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvavia.ijb.R;
import com.belvavia.ijb.common.app.App;
import com.belvavia.ijb.common.app.BaseFragment;
import com.belvavia.ijb.common.config.PopOfInput;
import com.belvavia.ijb.common.util.ImageLoaderUtils;
import com.belvavia.ijb.common.util.KeyBoardUtils;
import com.belvavia.ijb.common.util.L;
import com.belvavia.ijb.common.widget.CircleImageView;
import com.belvavia.ijb.common.widget.MyListView;
import com.belvavia.ijb.common.widget.flydialog.CommentEditDialog;
import com.belvavia.ijb.common.widget.flydialog.LoadingDialog;
import com.belvavia.ijb.common.widget.flydialog.MaterialDialog;
import com.belvavia.ijb.common.widget.flydialog.OnBtnClickL;
import com.belvavia.ijb.common.widget.imagepager.ViewPagerFragment;
import com.belvavia.ijb.common.widget.social.ImageInfo;
import com.belvavia.ijb.common.widget.social.PhotoView;
import com.belvavia.ijb.common.widget.social.SocialAdapter;
import com.belvavia.ijb.mvp.contract.SocialListContract;
import com.belvavia.ijb.mvp.model.bean.Note;
import com.belvavia.ijb.mvp.model.bean.Social;
import com.belvavia.ijb.mvp.model.bean.User;
import com.belvavia.ijb.mvp.view.activity.SocialPublishActivity;
import com.belvavia.ijb.mvp.view.activity.Social_Activity_List;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentD extends BaseFragment implements SocialListContract.View {

    private MyListView mListSocial;
    private SocialAdapter mAdapter;
    private TextView mBtSend;
    private TextView mTxtUsername;
    private EditText mEditComment;
    private LinearLayout mLinearComment, mLinearNote;
    private CircleImageView mImgHead;
    private CircleImageView mImgNoteHead;
    private TextView mTxtNoteHint;
    private ImageView mBack;
    private ImageView mImgCamera;
    private View mHeaderView;
    /**
     * The reply target ids are written by the adapter's reply callback and read by the send
     * button. They keep their last values until the next reply, and they start at zero.
     */
    private int mCommentSocialId;
    private int mCommentUserId;
    private int mCommentToReplyUserId;
    private CommentEditDialog mEditDialog;
    /**
     * The adapter is built on this list object, so updates change it in place instead of replacing
     * it.
     */
    private List<Social> mSocials = new ArrayList<>();
    private SocialListContract.Presenter mPresenter;
    private LoadingDialog mLoadingDialog;
    /**
     * Reused on each image click and cleared before it is refilled.
     */
    private ArrayList<ImageInfo> imageInfos = new ArrayList<>();
    /**
     * onActivityResult checks this code to react only to results from the publish screen.
     */
    private static final int REQUEST_CODE = 10;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Stays null until showNotes gets a non-empty list. The banner that reads it is shown only
     * after showNotes has put at least one note here.
     */
    private List<Note> nextnote;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_d;
    }

    @Override
    protected void initView() {

        L.e("开始初始化");
        //注册event bus
        EventBus.getDefault().register(this);

        mImgCamera = (ImageView) findViewById(R.id.img_camera);
        mImgCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a signed-in user can open the publish screen; otherwise a toast asks the
                // user to log in.
                if (App.getInstance().getUser()!=null){
                    startActivityForResult(new Intent(getActivity(), SocialPublishActivity.class), REQUEST_CODE);
                }else{
                    t("请先登陆");
                }
            }
        });
        //下拉刷新
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        // 设置下拉进度的主题颜色
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light
        );
        // 设置下拉刷新监听器
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Notes are fetched only for a signed-in user, but the first page of the feed is
                // reloaded in every case, the same sequence initView runs at the end.
                if (App.getInstance().getUser()!=null){
                    mPresenter.loadNotes(App.getInstance().getUser());
                }
                mPresenter.loadFirst();
                mListSocial.reset();
            }
        });


        //回复
        mLinearComment = (LinearLayout) findViewById(R.id.linear_social_comment);
        mEditComment = (EditText) findViewById(R.id.edit_social_comment);
        mBtSend = (TextView) findViewById(R.id.txt_social_comment_send);
        mBtSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the ids stored by the last reply callback with the trimmed text, then
                // hides the input bar, clears it and closes the keyboard.
                mPresenter.reply(mCommentSocialId, mCommentUserId, mCommentToReplyUserId, mEditComment.getText().toString().trim());
                mLinearComment.setVisibility(View.GONE);
                mEditComment.setText("");
                KeyBoardUtils.closeKeybord(mEditComment, getActivity());
            }
        });
        mBack = (ImageView) findViewById(R.id.left_back);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        //头部
        mHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.item_header_social_main, null);
        mImgHead = (CircleImageView) mHeaderView.findViewById(R.id.move_img_social_head);
        mTxtUsername = (TextView) mHeaderView.findViewById(R.id.social_head_username);
        mLinearNote = (LinearLayout) mHeaderView.findViewById(R.id.linear_note);
        mImgNoteHead = (CircleImageView) mHeaderView.findViewById(R.id.img_note_head);
        mTxtNoteHint = (TextView) mHeaderView.findViewById(R.id.txt_note_hint);
        mLinearNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the notes read and hides the banner before it opens the list screen. The
                // cast to ArrayList holds because showNotes always creates nextnote as an
                // ArrayList.
                mPresenter.setNotesReaded();
                mLinearNote.setVisibility(View.GONE);
                Intent notes_intent = new Intent(getContext(), Social_Activity_List.class);
                Bundle notes = new Bundle();
                for (Note n :nextnote){
                    Log.d("Note","消息内容"+n.toString());
                }
                notes.putParcelableArrayList("notes",(ArrayList)nextnote);
                notes_intent.putExtras(notes);
                getActivity().startActivity(notes_intent);

            }
        });
        // Hidden until showNotes finds at least one note from another user.
        mLinearNote.setVisibility(View.GONE);

        mListSocial = (MyListView) findViewById(R.id.list_view);
        mListSocial.addHeaderView(mHeaderView);

        // The adapter gets mSocials itself, so notifyDataSetChanged is enough to show changes to
        // it.
        mAdapter = new SocialAdapter(getActivity(), mSocials);
        mAdapter.setOnSocialItemListener(new SocialAdapter.OnSocialItemListener() {
            @Override
            public void delete(final int socialId) {
                // Two-button confirmation: the first button only dismisses, and the second
                // dismisses and then asks the presenter to delete the post.
                final MaterialDialog dialog = new MaterialDialog(getActivity());
                dialog.btnNum(2)
                        .title("是否继续")
                        .content("确定删除该条动态吗？")
                        .btnText("取消", "删除")
                        .show();
                dialog.setOnBtnClickL(new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                dialog.dismiss();
                            }
                        },
                        new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                dialog.dismiss();
                                mPresenter.delete(socialId);
                            }
                        });
            }

            @Override
            public void disliked(int socialId, int likedId) {
                mPresenter.disliked(socialId, likedId);
            }

            @Override
            public void onMultiImageItemClick(View view, int position, ViewGroup parent, List<String> arrayList) {
                // The bundle for ViewPagerFragment carries the image URLs, the clicked view's
                // info, the clicked position and the info of every image in the post.
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("imgs", new ArrayList<String>(arrayList));
                bundle.putParcelable("info", ((PhotoView) view).getInfo());
                bundle.putInt("position", position);

                imageInfos.clear();
                // Maps image index i to the grid layout. A single image is a direct child. Four
                // images sit in rows of two, so i=3 is row 1, column 1. Any other count uses rows
                // of three, so i=4 is row 1, column 1.
                for (int i = 0; i < arrayList.size(); i++) {
                    if (arrayList.size() == 1) {
                        imageInfos.add(((PhotoView) parent.getChildAt(i)).getInfo());
                    } else if (arrayList.size() == 4) {
                        imageInfos.add(((PhotoView) ((LinearLayout) parent.getChildAt(i / 2)).getChildAt(i % 2)).getInfo());
                    } else {
                        imageInfos.add(((PhotoView) ((LinearLayout) parent.getChildAt(i / 3)).getChildAt(i % 3)).getInfo());
                    }
                }
                parent.getChildAt(position);
                bundle.putParcelableArrayList("infos", imageInfos);
                // The viewer replaces the activity's content root.
                getFragmentManager()
                        .beginTransaction()
                        .replace(android.R.id.content, ViewPagerFragment.getInstance(bundle), "ViewPagerFragment")
                        .commit();
            }

            @Override
            public void deleteComment(int socialId, int commentId) {
                mPresenter.deleteComment(socialId, commentId);
            }

            @Override
            public void liked(int socialId, int userId) {
                mPresenter.liked(socialId, userId);
            }

            @Override
            public void reply(int socialId, User user, User toReplyUser) {
                // First step of a reply: store the post and both user ids and show the input bar,
                // so the send button can submit them later.
                mLinearComment.setVisibility(View.VISIBLE);
                mCommentSocialId = socialId;
                mCommentUserId = user.getId();
                mCommentToReplyUserId = toReplyUser.getId();
            }
        });
        mListSocial.setAdapter(mAdapter);
        // The presenter answers with addDataList, then showLoadMoreComplete or showNoMore.
        mListSocial.setOnLoadMoreListener(new MyListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                mPresenter.loadMore();
            }
        });
        if (App.getInstance().getUser()!=null){
            mPresenter.loadNotes(App.getInstance().getUser());
        }
        mPresenter.loadFirst();
        mListSocial.reset();
        L.e("初始化成功");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume, so the header shows a login or logout that happened while the user
        // was on another screen.
        setUserInfo();
        L.e("SocialActivity 执行 onResume 方法");
    }

    private void setUserInfo() {
        if (App.getInstance().getUser()!=null) {
            mImgHead.setVisibility(View.VISIBLE);
            mTxtUsername.setVisibility(View.VISIBLE);
            ImageLoaderUtils.displayImgToCircleImageView(App.getInstance().getUser().getHeadUrl(), mImgHead, R.drawable.default_useravatar);
            mTxtUsername.setText(App.getInstance().getUser().getUsername());
        } else {
            mImgHead.setVisibility(View.GONE);
            mTxtUsername.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoading() {
        // A new non-cancelable dialog is made on each call, and hideLoading dismisses only the
        // most recent one.
        mLoadingDialog = new LoadingDialog(getActivity(), "正在提交数据... ");
        mLoadingDialog.setCancelable(false);
        mLoadingDialog.show();
    }

    @Override
    public void hideLoading() {
        // The null check covers a hideLoading call that comes before any showLoading.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void showMessage(String msg, PopOfInput type) {
        t(msg);
    }

    @Override
    public void showLoadFailed() {
    }

    @Override
    public void updateDataList(List<Social> datas) {
        // Clearing and refilling keeps the same list object the adapter holds, so the first page
        // replaces everything shown.
        mSocials.clear();
        mSocials.addAll(datas);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void addDataList(List<Social> datas) {
        // Appends a later page after the posts already loaded.
        mSocials.addAll(datas);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showLoadMoreComplete() {
        mListSocial.loadMoreComplete();
    }

    @Override
    public void showLoadFirstComplete() {
        // Guards against a callback that arrives before initView has found the refresh layout.
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void showNoMore() {
        mListSocial.noMoreLoading();
    }

    @Override
    public void showEmpty() {
    }

    @Override
    public void remove(int socialId) {
        mAdapter.remove(mListSocial, socialId);
    }

    @Override
    public void update(Social social) {
        mAdapter.update(mListSocial, social);
    }

    @Override
    public void showNotes(List<Note> notes) {
        // Counts only notes whose userId differs from activeUserId. For example, with three notes
        // of which one has equal ids, unreadNum is 2 and the hint shows "2" followed by the
        // number_of_notes string.
        if (notes.size() > 0) {
            int unreadNum = 0;
            // Rebuilt only for a non-empty input; for an empty list the previous nextnote stays
            // but the banner is hidden.
            nextnote = new ArrayList<Note>();
            for (Note note : notes) {
                if (note.getUserId() != note.getActiveUserId()){
                    unreadNum = unreadNum + 1;
                    nextnote.add(note);
                }
            }
            // When every note is filtered out the banner is hidden, as for an empty list.
            if (unreadNum > 0) {
                mLinearNote.setVisibility(View.VISIBLE);
                // 国际化
                mTxtNoteHint.setText(MessageFormat.format("{0}{1}", unreadNum, getString(R.string.number_of_notes)));
                // The avatar comes from the first note that was counted.
                ImageLoaderUtils.displayImgToCircleImageView(nextnote.get(0).getActiveUserUrl(), mImgNoteHead, R.drawable.default_useravatar);
            } else {
                mLinearNote.setVisibility(View.GONE);
            }
        } else {
            mLinearNote.setVisibility(View.GONE);
        }
    }

    @Override
    public void setPresenter(SocialListContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public boolean isActive() {
        // The presenter can use this to skip view updates once the fragment is no longer attached.
        return isAdded();
    }

    @Override
    public void onDestroy() {
        // The presenter is told to finish before the fragment is torn down, and the event bus
        // registration from initView is removed.
        mPresenter.finish();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the publish screen reloads the feed through start.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // 刷新列表
            mPresenter.start();
            mListSocial.reset();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(String event) {
        // Login and logout redraw the rows, since what they show can depend on who is signed in;
        // other event strings are ignored.
        if (event.equals("event_user_login") || event.equals("event_user_logout")) {
            mAdapter.notifyDataSetChanged();
        }
    }

}
