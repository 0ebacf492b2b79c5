/*
 * Checks the edge cases under the community feed, reusing the feed helpers of CommunityJobsTest. A
 * logged-out user is turned away at the like/comment button, the comment box and the camera, and a
 * logged-in user is offered only reply and copy on another user's post and comment. A reply the
 * server fails leaves the comment list as it was, a recreated feed keeps one content view, and
 * blank comment or post text is refused. Each test opens the feed again from the launcher, and
 * reset clears the logged-in user and the Views answers after every test.
 */
package com.belvavia.ijb.mvp.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.belvavia.ijb.R;
import com.belvavia.ijb.Screens;
import com.belvavia.ijb.Wait;
import com.belvavia.ijb.common.app.App;
import com.belvavia.ijb.common.widget.MyListView;
import com.belvavia.ijb.mvp.view.activity.SocialActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.belvavia.ijb.mvp.view.CommunityJobsTest.comments;
import static com.belvavia.ijb.mvp.view.CommunityJobsTest.list;
import static com.belvavia.ijb.mvp.view.CommunityJobsTest.row;
import static com.belvavia.ijb.mvp.view.CommunityJobsTest.send;
import static com.belvavia.ijb.mvp.view.CommunityJobsTest.social;
import static com.belvavia.ijb.mvp.view.CommunityJobsTest.tapComment;
import static com.belvavia.ijb.mvp.view.CommunityJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the community jobs rest on: the login gates, what is offered on others' content, a failed
 * reply and the empty-text checks.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityCasesTest {

    /**
     * Text of the seeded post that every test finds in the feed; its single comment belongs to
     * another user, so it is the comment the tests tap.
     */
    private static final String SEED = "今天定边下雪了";

    @After
    public void reset() {
        // Pending work settles before the user is cleared, so nothing from the finished test runs
        // against the next test's state.
        Wait.settle();
        App.getInstance().setUser(null);
        Views.reset();
    }

    @Test
    public void loggedOutTheActionsAskToLogInAndNothingOpens() {
        SocialActivity social = social();
        MyListView list = list(social);
        View row = row(list, SEED);
        // With no user logged in, the notes bar stays hidden.
        assertFalse(social.findViewById(R.id.linear_note).isShown());

        // The button must only toast: the application records no popup window.
        Screens.click(row.findViewById(R.id.snsBtn));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        // The comment tap must open neither the comment box nor a dialog.
        tapComment(row(list, SEED), "真漂亮");
        assertFalse(social.findViewById(R.id.linear_social_comment).isShown());
        assertNull(ShadowDialog.getLatestDialog());
        // The camera refuses with its own toast text, which differs from the button's, so each
        // text is asserted exactly.
        Screens.click(social, R.id.img_camera);
        assertEquals("请先登陆", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(social).getNextStartedActivity());
    }

    @Test
    public void othersPostAndCommentOfferNoDeleteATapRepliesALongPressOnlyCopies() {
        App.getInstance().setUser(Accounts.registerAndLogin("褚三", Accounts.newTel(), "pass_1"));
        SocialActivity social = social();
        MyListView list = list(social);
        View row = row(list, SEED);
        // text() returns "" for a hidden view, so this asserts that no delete button shows on
        // another user's post.
        assertEquals("", text(row, R.id.deleteBtn));

        // Tapping another user's comment opens the reply box and no dialog, unlike tapping one's
        // own comment.
        tapComment(row, "真漂亮");
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(social.findViewById(R.id.linear_social_comment).isShown());
        ListView comments = (ListView) row.findViewById(R.id.commentList);
        // The first comment row is built straight from the adapter and long-pressed; Wait.idle
        // lets the dialog appear before it is read.
        comments.getAdapter().getView(0, null, comments).performLongClick();
        Wait.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.findViewById(R.id.txt_comment_copy).isShown());
        assertFalse(dialog.findViewById(R.id.txt_comment_delete).isShown());
    }

    @Test
    public void aFailedReplyShowsTheMessageAndLeavesTheRow() {
        App.getInstance().setUser(Accounts.registerAndLogin("卫四", Accounts.newTel(), "pass_1"));
        SocialActivity social = social();
        MyListView list = list(social);
        tapComment(row(list, SEED), "真漂亮");
        // The reply call is answered with null, which the screen reports with the failure toast.
        Views.answer("Social_reply_publish", null);
        send(social, "收到");
        Wait.until(() -> "操作失败".equals(ShadowToast.getTextOfLatestToast()));
        // The row is fetched again after the failure, and its comment list must still hold only
        // the seed comment.
        assertEquals("李四: 真漂亮\n", comments(row(list, SEED)));
    }

    @Test
    public void aRecreatedFeedKeepsOneListWithItsPresenter() {
        ActivityController<SocialActivity> screen = Robolectric.buildActivity(SocialActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SocialActivity.class)).setup();
        // recreate destroys and rebuilds the activity, so the content container must end up with
        // one child rather than a second view stacked on the first.
        screen.recreate(); // as on rotation
        final SocialActivity social = screen.get();
        assertEquals(1, ((ViewGroup) social.findViewById(R.id.id_mvp_content)).getChildCount());
        // The rebuilt list must still load past the header, which shows the new screen has a
        // working presenter.
        Wait.until(() -> Listings.rows(list(social)).size() > 1);
    }

    @Test
    public void emptyCommentAndEmptyPostAreRefused() throws Exception {
        App.getInstance().setUser(Accounts.registerAndLogin("蒋五", Accounts.newTel(), "pass_1"));
        SocialActivity social = social();
        tapComment(row(list(social), SEED), "真漂亮");
        // Text made only of spaces counts as empty.
        send(social, "   ");
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());

        Screens.click(social, R.id.img_camera);
        Activity form = Screens.next(social);
        ((EditText) form.findViewById(R.id.edit_social_publish_content)).setText("  ");
        // An image is picked, so the blank text is the only reason left for the refusal, and the
        // form must stay open.
        ClassifiedPublishTest.pick(form, R.id.grid_social_publish_img, ClassifiedPublishTest.image("e1"));
        Screens.click(form, R.id.bt_social_publish);
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }
}
