/*
 * Callbacks for social-post operations: publishing, loading posts and notes, deleting, liking,
 * disliking, deleting a comment and replying. The like, dislike, comment-delete and reply
 * callbacks hand back the updated Social on success. Note loading fails with a message only and
 * has no PopOfInput value.
 */
package com.belvavia.ijb.mvp.model.listener;

import android.support.annotation.Nullable;

import com.belvavia.ijb.common.config.PopOfInput;
import com.belvavia.ijb.mvp.model.bean.Note;
import com.belvavia.ijb.mvp.model.bean.Social;

import java.util.List;

public class SocialL {

    public interface OnSocialPublishListener {
        void onSuccess();

        void onFailed(String msg, PopOfInput type);
    }

    public interface OnSocialLoadListener {
        void onSuccess(List<Social> socials);

        void onFailed(String msg, PopOfInput type);
    }

    public interface OnSocialLoadNotesListener {
        /**
         * The list is annotated as nullable, so implementations must handle a null argument as
         * well as an empty list.
         */
        void onSuccess(@Nullable List<Note> notes);

        void onFailed(String msg);
    }

    public interface OnSocialDeleteListener {
        void onSuccess();

        void onFailed();
    }

    public interface OnSocialLikedListener {
        void onSuccess(Social data);

        void onFailed();
    }

    public interface OnSocialDislikedListener {
        void onSuccess(Social data);

        void onFailed();
    }

    public interface OnDeleteCommentListener {
        void onSuccess(Social data);

        void onFailed();
    }

    public interface OnReplyListener {
        void onSuccess(Social data);

        void onFailed();
    }
}
