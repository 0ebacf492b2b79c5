/*
 * Drives a social feed screen. It loads paged posts (the first page replaces the list, later pages
 * append), a single post by id, and a user's notes, and passes delete, like, unlike, reply and
 * comment-delete actions to the shared SocialBizImpl. Each request returns through a callback that
 * updates the view only while the view is set and active. Actions on one post hand the returned
 * post to view.update so the view can refresh that entry. Notes received are kept in mNotes so
 * setNotesReaded can later report their ids.
 */
package com.belvavia.ijb.mvp.presenter;

import com.alibaba.fastjson.JSON;
import com.belvavia.ijb.common.config.MyAction;
import com.belvavia.ijb.common.config.PopOfInput;
import com.belvavia.ijb.common.util.L;
import com.belvavia.ijb.common.util.S;
import com.belvavia.ijb.mvp.contract.SocialListContract;
import com.belvavia.ijb.mvp.model.bean.Note;
import com.belvavia.ijb.mvp.model.bean.Social;
import com.belvavia.ijb.mvp.model.bean.User;
import com.belvavia.ijb.mvp.model.biz.SocialBiz;
import com.belvavia.ijb.mvp.model.bizimpl.SocialBizImpl;
import com.belvavia.ijb.mvp.model.listener.SocialL;

import java.util.ArrayList;
import java.util.List;

public class SocialListPresenter implements SocialListContract.Presenter {

    private SocialListContract.View mSocialListView;
    /**
     * Last notes list received from loadNotes or loadALLNotes; its contents are replaced on each
     * successful load and read only by setNotesReaded.
     */
    private List<Note> mNotes = new ArrayList<>();

    /**
     * Last feed page requested: loadFirst resets it to 1, and loadMore raises it or restores it.
     */
    private int needRequestPage = 1;

    public SocialListPresenter(SocialListContract.View socialListView) {
        this.mSocialListView = socialListView;
        this.mSocialListView.setPresenter(this);
    }

    @Override
    public void start() {
        //读取第一页
        loadFirst();
    }

    @Override
    public void finish() {
        // Clearing the view makes each pending callback below skip its UI work, because each one
        // checks for null first.
        mSocialListView = null;
    }

    @Override
    public void setNotesReaded() {
        // With no notes loaded, nothing is sent. Otherwise the id of each stored note is collected
        // in list order and sent in one call, and no callback is awaited.
        if (mNotes.size() > 0) {
            List<Integer> ids = new ArrayList<>();
            for (Note note :
                    mNotes) {
                ids.add(note.getId());
            }
            SocialBiz socialBiz = SocialBizImpl.getInstance();
            socialBiz.setNotesReaded(ids);
        }
    }

    @Override
    public void loadNotes(User user) {
        SocialBiz socialBiz = SocialBizImpl.getInstance();
        socialBiz.loadNotes(user.getId(), new SocialL.OnSocialLoadNotesListener() {
            @Override
            public void onSuccess(List<Note> notes) {
                // A null list is ignored, which leaves mNotes and the view as they were.
                if (notes == null) {
                    return;
                }
                if (mSocialListView != null && mSocialListView.isActive()) {
                    // mNotes is replaced only while the view is active, so notes that arrive after
                    // finish are not stored either.
                    mNotes.clear();
                    mNotes.addAll(notes);
                    mSocialListView.showNotes(notes);
                }
            }

            @Override
            public void onFailed(String msg) {
                if (mSocialListView != null && mSocialListView.isActive()) {
                    mSocialListView.showMessage(msg, PopOfInput.DEFAULT);
                }
            }
        });
    }
    @Override
    public void loadALLNotes(User user) {
        SocialBiz socialBiz = SocialBizImpl.getInstance();
        socialBiz.loadNotes(user.getId(), new SocialL.OnSocialLoadNotesListener() {
            @Override
            public void onSuccess(List<Note> notes) {
                if (notes == null) {
                    return;
                }
                if (mSocialListView != null && mSocialListView.isActive()) {
                    mNotes.clear();
                    mNotes.addAll(notes);
                    mSocialListView.showNotes(notes);
                }
            }

            @Override
            public void onFailed(String msg) {
                if (mSocialListView != null && mSocialListView.isActive()) {
                    mSocialListView.showMessage(msg, PopOfInput.DEFAULT);
                }
            }
        });
    }

    @Override
    public void loadMore() {
        // The page is advanced before the request and restored on failure, so a failed page is
        // asked for again next time.
        needRequestPage++;
        SocialBiz socialBiz = SocialBizImpl.getInstance();
        socialBiz.loadData(needRequestPage, MyAction.PAGE_COUNT, new SocialL.OnSocialLoadListener() {
            @Override
            public void onSuccess(List<Social> socials) {
                if (mSocialListView != null && mSocialListView.isActive()) {
                    mSocialListView.showLoadMoreComplete();
                    // An empty page is treated as the end of the feed and shown as no more items.
                    if(socials.size() > 0){
                        mSocialListView.addDataList(socials);
                    } else {
                        mSocialListView.showNoMore();
                    }
                }
            }

            @Override
            public void onFailed(String msg, PopOfInput type) {
                needRequestPage--;
                if (mSocialListView != null && mSocialListView.isActive()) {
                    mSocialListView.showLoadMoreComplete();
                    // The message and its display type come from the model and are shown
                    // unchanged.
                    mSocialListView.showMessage(msg, type);
                }
            }
        });
    }

    @Override
    public void loadFirst() {
        needRequestPage = 1;
        SocialBiz socialBiz = SocialBizImpl.getInstance();
        // Page 1 is passed as a literal, which matches the reset just above.
        socialBiz.loadData(1, MyAction.PAGE_COUNT, new SocialL.OnSocialLoadListener() {
            @Override
            public void onSuccess(List<Social> socials) {
                if (mSocialListView != null && mSocialListView.isActive()) {
                    mSocialListView.showLoadFirstComplete();
                    if(socials.size() > 0){
                        mSocialListView.updateDataList(socials);
                    } else {
                        mSocialListView.showEmpty();
                    }
                }
            }

            @Override
            public void onFailed(String msg, PopOfInput type) {
                if (mSocialListView != null && mSocialListView.isActive()) {
                    mSocialListView.showLoadFirstComplete();
                    mSocialListView.showMessage(msg, type);
                }
            }
        });
    }
    @Override
    public void load_One(int id) {
        SocialBiz socialBiz = SocialBizImpl.getInstance();
        // Fetches the single post with this id. A non-empty result goes through updateDataList,
        // the same call loadFirst uses, and an empty result shows the empty state.
        socialBiz.loadData_one(id,new SocialL.OnSocialLoadListener() {
            @Override
            public void onSuccess(List<Social> socials) {
                if (mSocialListView != null && mSocialListView.isActive()) {
                    if(socials.size() > 0){
                        mSocialListView.updateDataList(socials);
                    } else {
                        mSocialListView.showEmpty();
                    }
                }
            }

            @Override
            public void onFailed(String msg, PopOfInput type) {
                if (mSocialListView != null && mSocialListView.isActive()) {
                    mSocialListView.showMessage(msg, type);
                }
            }
        });
    }

    @Override
    public void delete(final int socialId) {
        SocialBiz socialBiz = SocialBizImpl.getInstance();
        socialBiz.delete(socialId, new SocialL.OnSocialDeleteListener() {
            @Override
            public void onSuccess() {
                if (mSocialListView != null && mSocialListView.isActive()) {
                    mSocialListView.remove(socialId);
                }
            }

            @Override
            public void onFailed() {
                if (mSocialListView != null && mSocialListView.isActive()) {
                    mSocialListView.showMessage("删除动态失败", PopOfInput.DEFAULT);
                }
            }
        });
    }

    @Override
    public void disliked(int socialId, int likedId) {
        SocialBiz socialBiz = SocialBizImpl.getInstance();
        socialBiz.disliked(socialId, likedId, new SocialL.OnSocialDislikedListener() {
            @Override
            public void onSuccess(Social social) {
                // The model returns the post as it now stands. A null post is ignored, and a
                // non-null one is handed to the view to replace the one shown.
                if (mSocialListView != null && mSocialListView.isActive()  && social != null) {
                    mSocialListView.update(social);
                }
            }

            @Override
            public void onFailed() {
                if (mSocialListView != null && mSocialListView.isActive()) {
                    mSocialListView.showMessage("取消赞失败", PopOfInput.DEFAULT);
                }
            }
        });
    }

    @Override
    public void deleteComment(int socialId, int commentId) {
        SocialBiz socialBiz = SocialBizImpl.getInstance();
        socialBiz.deleteComment(socialId, commentId, new SocialL.OnDeleteCommentListener() {
            @Override
            public void onSuccess(Social social) {
                // Same pattern as disliked: the returned post replaces the shown one, and a fixed
                // message is shown on failure.
                if (mSocialListView != null && mSocialListView.isActive()  && social != null) {
                    mSocialListView.update(social);
                }
            }

            @Override
            public void onFailed() {
                if (mSocialListView != null && mSocialListView.isActive()) {
                    mSocialListView.showMessage("删除平路失败失败", PopOfInput.DEFAULT);
                }
            }
        });
    }
    @Override
    public void liked(int socialId, int userId) {
        SocialBiz socialBiz = SocialBizImpl.getInstance();
        socialBiz.liked(socialId, userId, new SocialL.OnSocialLikedListener() {
            @Override
            public void onSuccess(Social social) {
                if (mSocialListView != null && mSocialListView.isActive()  && social != null) {
                    mSocialListView.update(social);
                }
            }

            @Override
            public void onFailed() {
                if (mSocialListView != null && mSocialListView.isActive()) {
                    mSocialListView.showMessage("点赞失败", PopOfInput.DEFAULT);
                }
            }
        });
    }

    @Override
    public void reply(int socialId, int userId, int toReplyUserId, String content) {
        /**
         * 注意事项：content不能为空。
         */
        if(isReadyReply(content)){
            SocialBiz socialBiz = SocialBizImpl.getInstance();
            socialBiz.reply(socialId, userId, toReplyUserId, content, new SocialL.OnReplyListener() {
                @Override
                public void onSuccess(Social social) {
                    if (mSocialListView != null && mSocialListView.isActive() && social != null) {
                        L.d("被评论的Social:  " + JSON.toJSONString(social));
                        mSocialListView.update(social);
                    }
                }

                @Override
                public void onFailed() {
                    if (mSocialListView != null && mSocialListView.isActive()) {
                        mSocialListView.showMessage("操作失败", PopOfInput.DEFAULT);
                    }
                }
            });
        }
    }

    /**
     * Returns true for content that S.isEmpty does not flag; otherwise it shows the empty-comment
     * message through the view and returns false. Unlike the callbacks, it calls the view without
     * a null check, so the view must be set when reply runs.
     */
    private boolean isReadyReply(String comment){
        boolean flag = false;
        if (!S.isEmpty(comment)) {
            flag = true;
        } else {
            mSocialListView.showMessage("评论内容不能为空", PopOfInput.DEFAULT);
        }
        return flag;
    }


}
