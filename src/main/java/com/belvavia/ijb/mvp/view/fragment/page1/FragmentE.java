/*
 * Shows a list of social posts under a header row that holds the signed-in user's avatar and name
 * and a notification strip; on start it asks the presenter for the single post whose id comes in
 * the "socialid" argument. Taps on the adapter's rows (delete with confirmation, like, unlike,
 * delete comment, reply, open images) are passed to mPresenter, which reports back through the
 * contract methods that edit mSocials or the adapter. mPresenter is assigned only by setPresenter
 * and is used inside initView, so setPresenter has to run first. EventBus registration in initView
 * is paired with unregistration in onDestroy.
 */
package com.belvavia.ijb.mvp.view.fragment.page1;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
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

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//动态

public class FragmentE extends BaseFragment implements SocialListContract.View {
    /**
     * Request code for the publish screen; onActivityResult reloads the list only when a result
     * carries this code together with RESULT_OK.
     */
    private static final int REQUEST_CODE = 10;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private MyListView mListSocial;
    /**
     * The adapter is built with this same list instance, so it is always edited in place rather
     * than reassigned, followed by notifyDataSetChanged.
     */
    private List<Social> mSocials = new ArrayList<>();
    private SocialAdapter mAdapter;
    private LoadingDialog mLoadingDialog;
    private SocialListContract.Presenter mPresenter;
    private ImageView mImgCamera,mBack;
    private LinearLayout mLinearComment,mLinearNote;

    private EditText mEditComment;
    private TextView mBtSend,mTxtNoteHint,mTxtUsername;
    int i=1;
    //回复评论缓存变量
    private int mCommentSocialId, mCommentUserId, mCommentToReplyUserId;

    private View mHeaderView;
    private CircleImageView mImgHead,mImgNoteHead;
    private CommentEditDialog mEditDialog;

    /**
     * Handed to the message screen under "notes" when the strip is tapped; the cast there requires
     * it to be an ArrayList whose elements are Parcelable.
     */
    private List<Note> nextnote;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_d;
    }
    //初始化视图。
    @Override
    protected void initView() {
        L.e("开始初始化");
        //注册eventbus
        EventBus.getDefault().register(this);

        mImgCamera = findViewById(R.id.img_camera);
        mImgCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a signed-in user may open the publish screen; for anyone else the login
                // prompt text goes to t instead.
                if (App.getInstance().getUser() != null) {
                    startActivityForResult(new Intent(getActivity(), SocialPublishActivity.class),REQUEST_CODE);
                } else {
                    t("请先登陆");
                }
            }
        });

        //刷新布局
        mSwipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Notes are reloaded only for a signed-in user, while the first page of posts is
                // reloaded in every case.
                if (App.getInstance().getUser() != null) {
                    mPresenter.loadNotes(App.getInstance().getUser());
                }
                mPresenter.loadFirst();
                mListSocial.reset();
            }
        });
        //默认浏览动态,不可刷新。
        mSwipeRefreshLayout.setEnabled(false);

        mLinearComment = findViewById(R.id.linear_social_comment);
        mEditComment = findViewById(R.id.edit_social_comment);
        mBtSend = findViewById(R.id.txt_social_comment_send);
        mBtSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the three ids cached by the adapter's reply callback; if send is pressed
                // before any reply they are still the int default 0. The text is trimmed, so
                // surrounding spaces never reach the presenter, and the bar is then hidden,
                // emptied and the keyboard closed.
                mPresenter.reply(mCommentSocialId, mCommentUserId, mCommentToReplyUserId, mEditComment.getText().toString().trim());
                mLinearComment.setVisibility(View.GONE);
                mEditComment.setText("");
                KeyBoardUtils.closeKeybord(mEditComment, getActivity());
            }
        });

        //back
        mBack=findViewById(R.id.left_back);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });

        //初始化消息通知栏
        // Inflated without a parent because it is added to the list as a header below. Because of
        // that, list positions are shifted by one row.
        mHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.item_header_social_main, null);
        mImgHead = mHeaderView.findViewById(R.id.move_img_social_head);
        mTxtUsername = mHeaderView.findViewById(R.id.social_head_username);
        mLinearNote = mHeaderView.findViewById(R.id.linear_note);
        mImgNoteHead = mHeaderView.findViewById(R.id.img_note_head);
        mTxtNoteHint = mHeaderView.findViewById(R.id.txt_note_hint);

        mLinearNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The strip hides itself on tap, so it shows again only if something makes it
                // visible later; the notes are logged and then passed on.
                mLinearNote.setVisibility(View.GONE);
                //点击跳转到Social_Activity_List进行消息管理
                Intent intent=new Intent(getContext(), Social_Activity_List.class);
                Bundle bundle=new Bundle();
                for(Note n:nextnote){
                    Log.d("Note","消息内容"+n.toString());
                }
                //放入消息内容
                bundle.putParcelableArrayList("notes", (ArrayList<? extends Parcelable>) nextnote);
                intent.putExtras(bundle);
                getActivity().startActivity(intent);
            }
        });
        mLinearNote.setVisibility(View.GONE);


        mListSocial = findViewById(R.id.list_view);
        mListSocial.addHeaderView(mHeaderView);
        mAdapter = new SocialAdapter(getActivity(), mSocials);

        //listview实现点赞，回复等功能接口。
        mAdapter.setOnSocialItemListener(new SocialAdapter.OnSocialItemListener() {
            @Override
            public void delete(int socialId) {
                // Two buttons: the first only dismisses; the second dismisses and then asks the
                // presenter to delete that post.
                final MaterialDialog dialog = new MaterialDialog(getActivity());
                dialog.btnNum(2).title("是否继续").content("确定删除该条动态吗？")
                        .btnText("取消", "删除").show();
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

            //"滑动浏览图片"效果
            @Override
            public void onMultiImageItemClick(View view, int position, ViewGroup parent, List<String> arrayList) {
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("imgs", new ArrayList<>(arrayList));
                // The clicked view is cast to PhotoView, so the adapter must report a PhotoView
                // here.
                bundle.putParcelable("info", ((PhotoView) view).getInfo());
                bundle.putInt("position", position);
                //存放图片信息
                imageInfos.clear();

                // Collects the info of every thumbnail, in the order of arrayList, by walking the
                // grid: a single image is a direct child of parent; four images sit two per row,
                // so i = 3 gives row 1, column 1; any other count sits three per row, so i = 4
                // gives row 4/3 = 1, column 4%3 = 1.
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

                // imageInfos is a field reused on every click, which is why it was cleared before
                // refilling.
                bundle.putParcelableArrayList("infos", imageInfos);

                // The viewer replaces the activity's content root; the transaction is committed
                // without addToBackStack.
                getFragmentManager().beginTransaction()
                                    .replace(android.R.id.content, ViewPagerFragment.getInstance(bundle), "ViewPagerFragment").commit();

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
                //user 是回复者
                mLinearComment.setVisibility(View.VISIBLE);
                mCommentSocialId = socialId;
                mCommentUserId = user.getId();
                mCommentToReplyUserId = toReplyUser.getId();
            }
        });
        //设置Adapter
        mListSocial.setAdapter(mAdapter);
        //加载更多
        mListSocial.setOnLoadMoreListener(new MyListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                mPresenter.loadMore();
            }
        });

        //加载消息通知
        if (App.getInstance().getUser() != null){
            mPresenter.loadNotes(App.getInstance().getUser());
        }
        // The fragment must be created with an arguments bundle; Bundle.getInt returns 0 when
        // "socialid" is missing.
        mPresenter.load_One( getArguments().getInt("socialid"));
        mListSocial.reset();
        L.e("初始化成功");
    }

     @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume so the header follows a login or logout that happened on another
        // screen.
        setUserInfo();
        L.e("SocialActivity 执行 onResume 方法");
    }

    private void setUserInfo() {
        // Signed in: show and fill the avatar and name, with the default avatar drawable given to
        // the loader alongside the URL; signed out: hide both.
        if (App.getInstance().getUser() != null) {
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
    public void updateDataList(List<Social> datas) {
        // Clears and refills the shared list instead of replacing it, because the adapter keeps a
        // reference to this exact instance.
        mSocials.clear();
        mSocials.addAll(datas);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void addDataList(List<Social> datas) {
        // Appends a later page after the rows already shown.
        mSocials.addAll(datas);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showLoadMoreComplete() {
    }

    @Override
    public void showLoadFirstComplete() {
        // Ends the pull-to-refresh indicator that onRefresh started.
        if (null != mSwipeRefreshLayout) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void showNoMore() {
        mListSocial.noMoreLoading();
    }

    @Override
    public void showLoadFailed() {
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void remove(int socialId) {
        // Removal and update are done by the adapter, which is given the list view together with
        // the post id or object.
        mAdapter.remove(mListSocial, socialId);
    }

    @Override
    public void update(Social social) {
        mAdapter.update(mListSocial, social);
    }

    @Override
    public void showNotes(List<Note> notes) {
    }

    //显示加载，
    @Override
    public void showLoading() {
        // A new non-cancelable dialog is built on each call; hideLoading dismisses only the most
        // recent one.
        mLoadingDialog = new LoadingDialog(getActivity(), "正在提交数据... ");
        mLoadingDialog.setCancelable(false);
        mLoadingDialog.show();
    }

    @Override
    public void hideLoading() {
        if (null != mLoadingDialog && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void showMessage(String msg, PopOfInput type) {
        t(msg);
    }

    @Override
    public void setPresenter(SocialListContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public boolean isActive() {
        // Reports whether the fragment is still attached, so presenter callbacks can be checked
        // against it.
        return isAdded();
    }

    @Override
    public void onDestroy() {
        // The presenter is finished before the fragment's own teardown, and the EventBus
        // subscription is removed last.
        mPresenter.finish();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a publish that returned RESULT_OK restarts the presenter and resets the list.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            mPresenter.start();
            mListSocial.reset();
        }
    }

    //根据eventBus登录/登出事件，刷新列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(String event) {
        // Only the login and logout strings act, and both just redraw the rows; any other String
        // event is ignored.
        if (event.equals("event_user_login") || event.equals("event_user_logout")) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Buffer of thumbnail infos for the image viewer, rebuilt on each multi-image click.
     */
    private ArrayList<ImageInfo> imageInfos = new ArrayList<>();


}
