package com.belvavia.ijb.mvp.contract;

import com.belvavia.ijb.common.config.PopOfInput;
import com.belvavia.ijb.mvp.contract.base.BasePresenter;
import com.belvavia.ijb.mvp.contract.base.BaseView;
import com.belvavia.ijb.mvp.model.bean.Note;
import com.belvavia.ijb.mvp.model.bean.Social;
import com.belvavia.ijb.mvp.model.bean.User;

import java.util.List;

/**
 * Social feed whose items are edited in place by their list index rather than reloaded in full.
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
         * Drops the row at the given index; the index must still match the list the view shows.
         */
        void remove(int index);

        /**
         * Redraws one changed item without touching the rest of the list.
         */
        void update(Social social);

        void updateDataList(List<Social> dataList);

        void showNotes(List<Note> dataList);

    }

    interface Presenter extends BasePresenter {

        /**
         * The id names the post on the server, while the index names its row in the view list.
         */
        void liked(int id, int index);

        void disliked(int id, int index);

        /**
         * replyIndex picks the comment being answered inside the post at that index.
         */
        void reply(int id, int index, int replyIndex, String content);

        void deleteComment(int id, int index);

        void delete(int index);

        void loadFirst();

        void loadMore();

        /**
         * Reloads only the item at the given index, for example after a like or a reply.
         */
        void load_One(int index);

        void loadNotes(User user);

        /**
         * loadNotes and loadALLNotes both take the user whose notes are fetched.
         */
        void loadALLNotes(User user);

        void setNotesReaded();
    }
}
