package com.belvavia.ijb.mvp.contract;

import com.belvavia.ijb.common.config.PopOfInput;
import com.belvavia.ijb.mvp.contract.base.BasePresenter;
import com.belvavia.ijb.mvp.contract.base.BaseView;
import com.belvavia.ijb.mvp.model.bean.Note;
import com.belvavia.ijb.mvp.model.bean.Social;
import com.belvavia.ijb.mvp.model.bean.User;

import java.util.List;

/**
 * Social feed whose items are edited in place by their post id rather than reloaded in full.
 */
public interface SocialListContract {

    interface View extends BaseView<Presenter> {
        void showLoading();

        void hideLoading();

        void showMessage(String message, PopOfInput popOfInput);

        void showLoadFirstComplete();

        void showNoMore();

        void showLoadFailed();

        void showLoadMoreComplete();

        void showEmpty();

        void addDataList(List<Social> dataList);

        /**
         * Drops the post with the given id from the list the view shows.
         */
        void remove(int socialId);

        /**
         * Redraws one changed item without touching the rest of the list.
         */
        void update(Social social);

        void updateDataList(List<Social> dataList);

        void showNotes(List<Note> dataList);

    }

    interface Presenter extends BasePresenter {

        /**
         * socialId names the post on the server, and userId the user who likes it.
         */
        void liked(int socialId, int userId);

        void disliked(int socialId, int likedId);

        /**
         * userId is the user who writes the reply, and toReplyUserId the user being answered.
         */
        void reply(int socialId, int userId, int toReplyUserId, String content);

        void deleteComment(int socialId, int commentId);

        void delete(int socialId);

        void loadFirst();

        void loadMore();

        /**
         * Loads only the post with the given id.
         */
        void load_One(int socialId);

        void loadNotes(User user);

        /**
         * loadNotes and loadALLNotes both take the user whose notes are fetched.
         */
        void loadALLNotes(User user);

        void setNotesReaded();
    }
}
