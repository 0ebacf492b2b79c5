package com.belvavia.ijb.mvp.model;

import com.belvavia.ijb.Wait;
import com.belvavia.ijb.common.config.PopOfInput;
import com.belvavia.ijb.mvp.model.bean.Note;
import com.belvavia.ijb.mvp.model.bean.Social;
import com.belvavia.ijb.mvp.model.bizimpl.SocialBizImpl;
import com.belvavia.ijb.mvp.model.listener.SocialL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The community feed through SocialBizImpl, as SocialListPresenter and SocialPublishPresenter call it.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialBizTest {

    private final SocialBizImpl biz = SocialBizImpl.getInstance();

    /** Collects what a listener reports: a Social, a list, or a failure word. */
    private static class Got implements SocialL.OnSocialLikedListener, SocialL.OnSocialDislikedListener,
            SocialL.OnReplyListener, SocialL.OnDeleteCommentListener, SocialL.OnSocialLoadListener,
            SocialL.OnSocialLoadNotesListener, SocialL.OnSocialPublishListener, SocialL.OnSocialDeleteListener {
        final AtomicReference<Object> ref = new AtomicReference<Object>();

        @Override
        public void onSuccess(Social data) {
            ref.set(data);
        }

        @Override
        public void onSuccess(List socials) {
            ref.set(socials == null ? new ArrayList<Object>() : socials);
        }

        @Override
        public void onSuccess() {
            ref.set("success");
        }

        @Override
        public void onFailed() {
            ref.set("failed");
        }

        @Override
        public void onFailed(String msg) {
            ref.set("failed");
        }

        @Override
        public void onFailed(String msg, PopOfInput type) {
            ref.set("failed");
        }

        Object value() {
            return Wait.value(ref);
        }

        Social social() {
            return (Social) value();
        }

        @SuppressWarnings("unchecked")
        <T> List<T> list() {
            return (List<T>) value();
        }
    }

    private Social publishAndFind(int userId, String content) {
        Got published = new Got();
        biz.publish(new Social(userId, content, new Date()), null, published);
        assertEquals("success", published.value());
        Got feed = new Got();
        biz.loadData(1, 15, feed);
        Social newest = feed.<Social>list().get(0);
        assertEquals(content, newest.getContent());
        assertEquals(userId, newest.getUser().getId());
        return newest;
    }

    @Test
    public void likesAndCommentsComeBackOnThePostAndDeleteRemovesIt() {
        int owner = UserBizTest.registerAndLogin(UserBizTest.newTel(), "pass_1").getId();
        int other = UserBizTest.registerAndLogin(UserBizTest.newTel(), "pass_1").getId();
        int socialId = publishAndFind(owner, "first post").getId();

        Got liked = new Got();
        biz.liked(socialId, other, liked);
        Social social = liked.social();
        assertEquals(1, social.getLikeds().size());
        assertEquals(other, social.getLikeds().get(0).getUser().getId());

        Got disliked = new Got();
        biz.disliked(socialId, social.getLikeds().get(0).getId(), disliked);
        assertTrue(disliked.social().getLikeds().isEmpty());

        Got replied = new Got();
        biz.reply(socialId, other, owner, "nice", replied);
        social = replied.social();
        assertEquals(1, social.getComments().size());
        assertEquals("nice", social.getComments().get(0).getContent());
        assertEquals(other, social.getComments().get(0).getUser().getId());

        Got commentDeleted = new Got();
        biz.deleteComment(socialId, social.getComments().get(0).getId(), commentDeleted);
        assertTrue(commentDeleted.social().getComments().isEmpty());

        Got one = new Got();
        biz.loadData_one(socialId, one);
        assertEquals("first post", one.<Social>list().get(0).getContent());

        Got deleted = new Got();
        biz.delete(socialId, deleted);
        assertEquals("success", deleted.value());
        Got again = new Got();
        biz.delete(socialId, again);
        assertEquals("failed", again.value());
    }

    @Test
    public void othersLikesAndCommentsBecomeUnreadNotesUntilSetRead() {
        int owner = UserBizTest.registerAndLogin(UserBizTest.newTel(), "pass_1").getId();
        int other = UserBizTest.registerAndLogin(UserBizTest.newTel(), "pass_1").getId();
        int socialId = publishAndFind(owner, "noted post").getId();

        biz.liked(socialId, owner, new Got());
        Got liked = new Got();
        biz.liked(socialId, other, liked);
        liked.value();
        Got replied = new Got();
        biz.reply(socialId, other, 0, "hello", replied);
        replied.value();

        Got unread = new Got();
        biz.loadNotes(owner, unread);
        List<Note> notes = unread.list();
        assertEquals(2, notes.size());
        List<Integer> ids = new ArrayList<Integer>();
        for (Note note : notes) {
            assertEquals(socialId, note.getSocialId());
            assertEquals(other, note.getActiveUserId());
            assertEquals(owner, note.getUserId());
            ids.add(note.getId());
        }

        biz.setNotesReaded(ids);
        Wait.until(() -> {
            Got now = new Got();
            biz.loadNotes(owner, now);
            return now.list().isEmpty();
        });
        Got read = new Got();
        biz.loadALLNotes(owner, read);
        assertEquals(2, read.list().size());
    }
}
