/*
 * Contract for social posts: paged and single loading, publishing with images, deletion, likes,
 * replies and notes. Every operation except setNotesReaded reports through a SocialL listener.
 * Both loadData variants share OnSocialLoadListener, and both note loaders share
 * OnSocialLoadNotesListener.
 */
package com.belvavia.ijb.mvp.model.biz;

import com.belvavia.ijb.mvp.model.bean.Social;
import com.belvavia.ijb.mvp.model.listener.SocialL;

import java.util.List;

public interface SocialBiz {

    public void loadData(int pageNum, int pageCount, SocialL.OnSocialLoadListener onSocialLoadListener);

    public void loadData_one(int socialId, SocialL.OnSocialLoadListener onSocialLoadListener);

    public void publish(Social social, List<String> imgPaths, SocialL.OnSocialPublishListener onSocialPublishListener);

    public void delete(int id, SocialL.OnSocialDeleteListener onSocialDeleteListener);

    public void liked(int socialId, int custId, SocialL.OnSocialLikedListener onSocialLikedListener);

    /**
     * Undoing a like takes likedId, where liked takes the custId.
     */
    public void disliked(int socialId, int likedId, SocialL.OnSocialDislikedListener onSocialDislikedListener);

    public void reply(int socialId, int custId, int toReplyUserId, String content, SocialL.OnReplyListener onReplyListener);

    public void deleteComment(int socialId, int commentId, SocialL.OnDeleteCommentListener onDeleteCommentListener);

    public void loadALLNotes(int custId, SocialL.OnSocialLoadNotesListener onSocialLoadNotesListener);

    public void loadNotes(int custId, SocialL.OnSocialLoadNotesListener onSocialLoadNotesListener);

    /**
     * Takes a list of integers and has no listener, so callers learn nothing of the outcome.
     */
    public void setNotesReaded(List<Integer> list);
}
