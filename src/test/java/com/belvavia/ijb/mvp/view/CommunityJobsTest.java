/*
 * Drives the community feed end to end: helpers publish posts and comments as other users through
 * SocialBizImpl, open the feed from the launcher's third tab, find a row by its text and read its
 * name, time, likers and comments. The tests cover paging with one failed page, refresh, liking
 * and unliking, commenting, replying and deleting, the image pager, the notes bar and notes list,
 * and publishing from the camera. The static helpers are shared with CommunityCasesTest, so
 * changing how they find or read rows changes both classes. Posts made here end with a
 * System.nanoTime tag, so each run's posts can be told apart from those of earlier runs.
 */
package com.belvavia.ijb.mvp.view;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvavia.ijb.R;
import com.belvavia.ijb.Screens;
import com.belvavia.ijb.Wait;
import com.belvavia.ijb.common.app.App;
import com.belvavia.ijb.common.config.PopOfInput;
import com.belvavia.ijb.common.widget.MyListView;
import com.belvavia.ijb.common.widget.imagepager.ViewPagerFragment;
import com.belvavia.ijb.common.widget.social.PhotoView;
import com.belvavia.ijb.mvp.model.bean.Note;
import com.belvavia.ijb.mvp.model.bean.Social;
import com.belvavia.ijb.mvp.model.bean.User;
import com.belvavia.ijb.mvp.model.bizimpl.SocialBizImpl;
import com.belvavia.ijb.mvp.model.listener.SocialL;
import com.belvavia.ijb.mvp.view.activity.SocialActivity;
import com.belvavia.ijb.mvp.view.activity.SocialPublishActivity;
import com.belvavia.ijb.mvp.view.activity.Social_Activity_List;
import com.belvavia.ijb.mvp.view.fragment.page1.FragmentE;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The community from the third tab's 爆料 tile (JOBS E1 to E5): the feed, likes and comments, the
 * image pager, the notes and publishing.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityJobsTest {

    @After
    public void reset() {
        // Settling first keeps late callbacks of the finished test from running after the user is
        // cleared.
        Wait.settle();
        App.getInstance().setUser(null);
        Views.reset();
    }

    /** What SocialBizImpl reports to the setup calls below. */
    private static class Done implements SocialL.OnSocialPublishListener, SocialL.OnReplyListener,
            SocialL.OnSocialLoadListener {
        /**
         * Holds the result of the last callback: "ok" for the plain success, the Social or the
         * list for the typed successes, "failed" for either failure; callers read it through
         * Wait.value.
         */
        final AtomicReference<Object> got = new AtomicReference<Object>();

        public void onSuccess() {
            got.set("ok");
        }

        public void onSuccess(Social social) {
            got.set(social);
        }

        public void onSuccess(List<Social> socials) {
            got.set(socials);
        }

        public void onFailed() {
            got.set("failed");
        }

        /**
         * Both failure forms store the same marker, so callers need not tell them apart.
         */
        public void onFailed(String msg, PopOfInput type) {
            got.set("failed");
        }
    }

    /** Another user's post, as SocialPublishPresenter sends it. */
    static void publish(User user, String content, String... images) throws Exception {
        // Each image name becomes a file path through ClassifiedPublishTest.image before it is
        // published.
        List<String> paths = new ArrayList<String>();
        for (String image : images) {
            paths.add(ClassifiedPublishTest.image(image));
        }
        Done done = new Done();
        // The post is stamped with the current time, which is why the feed shows its time as just
        // now.
        SocialBizImpl.getInstance().publish(new Social(user.getId(), content, new Date()), paths, done);
        // A failed publish stores "failed", so the test stops here during setup rather than later
        // in the feed.
        assertEquals("ok", Wait.value(done.got));
    }

    @SuppressWarnings("unchecked")
    static int id(String content) {
        Done done = new Done();
        // Only the first page of 15 posts is read, so a post lying further down is reported as -1,
        // the same as a deleted one.
        SocialBizImpl.getInstance().loadData(1, 15, done);
        for (Social social : (List<Social>) Wait.value(done.got)) {
            if (content.equals(social.getContent())) {
                return social.getId();
            }
        }
        // -1 means no post on that page has exactly this content; the delete test relies on it.
        return -1;
    }

    /** Another user's comment on the post. */
    static void comment(User user, String content, String text) {
        Done done = new Done();
        // The post is looked up through id() first, so it must be on the first page, and a
        // successful reply hands back a Social.
        SocialBizImpl.getInstance().reply(id(content), user.getId(), 0, text, done);
        assertTrue(Wait.value(done.got) instanceof Social);
    }

    private static int readNotes(int userId) {
        // A failure never sets got, so the count is read only from a successful load of the user's
        // notes.
        final AtomicReference<List<Note>> got = new AtomicReference<List<Note>>();
        SocialBizImpl.getInstance().loadALLNotes(userId, new SocialL.OnSocialLoadNotesListener() {
            public void onSuccess(List<Note> notes) {
                got.set(notes);
            }

            public void onFailed(String msg) {
            }
        });
        return Wait.value(got).size();
    }

    /** From the launcher: tab 3, the 爆料 tile. */
    static SocialActivity social() {
        // Each call launches a new main screen and goes through the third tab to the 爆料 tile.
        Activity main = Screens.launch();
        Screens.click(main, R.id.linear_03);
        Screens.click(main, R.id.c_baoliao);
        final SocialActivity social = (SocialActivity) Screens.next(main);
        Wait.until(() -> Listings.rows(list(social)).size() > 1); // the header, then the first page
        return social;
    }

    static MyListView list(Activity social) {
        return (MyListView) social.findViewById(R.id.list_view);
    }

    /** The row showing the text, as the list shows it on screen (paging on to it). */
    static View row(MyListView list, String text) {
        // Listings.row gives the adapter position, and setSelection scrolls there. The fixed 480
        // by 800 measure and layout make the list build its child views. The child index is the
        // position minus the first visible position, for example position 17 with first visible 17
        // gives child 0. Callers fetch the row again after every change, since the list reuses its
        // child views.
        int position = Listings.row(list, text);
        list.setSelection(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    static String text(View row, int id) {
        TextView view = (TextView) row.findViewById(id);
        // A hidden view reads as "", so an empty result cannot tell a hidden view from an empty
        // one.
        return view.isShown() ? view.getText().toString() : "";
    }

    /** The row's comments, one a line, as its comment list shows them. */
    static String comments(View row) {
        ListView comments = (ListView) row.findViewById(R.id.commentList);
        StringBuilder all = new StringBuilder();
        // The loop stops at once when the list is hidden, which gives "". Each comment view is a
        // TextView built fresh, with no view passed in for reuse.
        for (int i = 0; comments.isShown() && i < comments.getAdapter().getCount(); i++) {
            all.append(((TextView) comments.getAdapter().getView(i, null, comments)).getText()).append('\n');
        }
        return all.toString();
    }

    static void tapComment(View row, String text) {
        ListView comments = (ListView) row.findViewById(R.id.commentList);
        // The first comment whose text contains the given text is clicked. If none matches, an
        // AssertionError fails the test.
        for (int i = 0; i < comments.getAdapter().getCount(); i++) {
            View comment = comments.getAdapter().getView(i, null, comments);
            if (((TextView) comment).getText().toString().contains(text)) {
                Screens.click(comment);
                return;
            }
        }
        throw new AssertionError("no comment " + text);
    }

    /** Taps the row's like/comment button, then the popup's action. */
    static void action(View row, int actionId) {
        Screens.click(row.findViewById(R.id.snsBtn));
        // The latest popup window recorded by the application must be the one this click opened,
        // and it must be showing.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        Screens.click(popup.getContentView().findViewById(actionId));
    }

    static void send(Activity social, String text) {
        // The comment box must already show, opened either by a comment tap or by the popup's
        // comment action.
        assertTrue(social.findViewById(R.id.linear_social_comment).isShown());
        ((EditText) social.findViewById(R.id.edit_social_comment)).setText(text);
        Screens.click(social, R.id.txt_social_comment_send);
    }

    /** How MultiImageView lays out the images: "1" alone, else the sizes of its rows. */
    private static String shape(View row) {
        // A PhotoView child counts as "1". Any other child is a row group, written as its child
        // count in brackets, and the parts are joined by "+". Three images laid out in one row
        // give "[3]".
        ViewGroup images = (ViewGroup) row.findViewById(R.id.multiImagView);
        StringBuilder shape = new StringBuilder();
        for (int i = 0; i < images.getChildCount(); i++) {
            View child = images.getChildAt(i);
            shape.append(i > 0 ? "+" : "").append(child instanceof PhotoView ? "1"
                    : "[" + ((ViewGroup) child).getChildCount() + "]");
        }
        return shape.toString();
    }

    @Test
    public void feedShowsPostsWithImagesLikersAndCommentsPagesToTheEndAndRefreshes() throws Exception {
        User owner = Accounts.registerAndLogin("赵六", Accounts.newTel(), "pass_1");
        // Tag appended to this test's posts, so they can be told apart from earlier runs.
        String tag = " " + System.nanoTime();
        publish(owner, "四张图" + tag, "q1", "q2", "q3", "q4");
        publish(owner, "三张图" + tag, "r1", "r2", "r3");
        // Sixteen new posts in all, more than one 15-row page, so the seed post is pushed onto a
        // later page.
        for (int i = 0; i < 14; i++) {
            publish(owner, "第" + i + "条" + tag);
        }
        SocialActivity social = social();
        final MyListView list = list(social);
        // the second page fails once; the next scroll to the end asks for it again
        Wait.until(() -> Listings.rows(list).size() >= 15);
        // Views.answer makes the Social_get call come back with null.
        Views.answer("Social_get", null);
        Listings.scrollToEnd(list);
        Wait.settle();
        // Clearing the answer here lets the later scrolls load their pages.
        Views.reset();

        View row = row(list, "四张图" + tag);
        assertEquals("赵六", text(row, R.id.nameTv));
        // The post was published moments ago, so its time shows as just now.
        assertEquals("刚刚", text(row, R.id.timeTv));
        // the seed post (user 1, liked and commented by user 2) is on the last page
        row = row(list, "今天定边下雪了");
        assertEquals("张三", text(row, R.id.nameTv));
        // The seed post's age is shown in hours, whatever the number.
        assertTrue(text(row, R.id.timeTv).matches("\\d+小时前"));
        assertEquals("\u2665 李四", text(row, R.id.favortListTv));
        assertEquals("李四: 真漂亮\n", comments(row));
        assertEquals("", text(row, R.id.deleteBtn));
        Listings.scrollToEnd(list);
        // Scrolling to the end once more reaches the last page, after which the list reports that
        // nothing more can load.
        Wait.until(() -> Listings.noMore(list));

        publish(owner, "刷新" + tag);
        Listings.pullToRefresh((SwipeRefreshLayout) social.findViewById(R.id.swipeRefreshLayout));
        // Row 0 is the header, so the newest post appears at row 1.
        Wait.until(() -> Listings.rows(list).get(1).contains("刷新" + tag));
        // After the refresh the list holds the header plus one 15-row page, and the pages loaded
        // before are dropped.
        assertEquals(1 + 15, Listings.rows(list).size());
    }

    @Test
    public void ownerLikesUnlikesCommentsRepliesAndDeletesEachRowFromTheServersReply() throws Exception {
        User owner = Accounts.registerAndLogin("孙七", Accounts.newTel(), "pass_1");
        User other = Accounts.registerAndLogin("周八", Accounts.newTel(), "pass_1");
        final String post = "我的帖子 " + System.nanoTime();
        publish(owner, post);
        comment(other, post, "沙发");
        // The post and the other user's comment are made through the model before the owner is
        // logged in and the feed opens.
        App.getInstance().setUser(owner);
        final SocialActivity social = social();
        final MyListView list = list(social);

        action(row(list, post), R.id.txt_sns_like);
        // The row is fetched again on every poll, because the list redraws its rows when the
        // server's reply arrives.
        Wait.until(() -> text(row(list, post), R.id.favortListTv).equals("\u2665 孙七"));
        Thread.sleep(700); // the like button ignores a second tap within 700 ms
        action(row(list, post), R.id.txt_sns_like);
        Wait.until(() -> text(row(list, post), R.id.favortListTv).isEmpty());

        action(row(list, post), R.id.txt_sns_comment);
        send(social, "欢迎");
        // A new comment is added after the existing ones and shown as name, colon, text.
        Wait.until(() -> comments(row(list, post)).equals("周八: 沙发\n孙七: 欢迎\n"));
        tapComment(row(list, post), "沙发");
        send(social, "谢谢");
        // Tapping another user's comment makes the next send a reply, shown with 回复 between the
        // replier's name and the other user's name.
        Wait.until(() -> comments(row(list, post)).endsWith("孙七 回复 周八: 谢谢\n"));

        tapComment(row(list, post), "欢迎");
        // Tapping one's own comment opens the dialog that offers delete.
        Screens.click(ShadowDialog.getLatestDialog().findViewById(R.id.txt_comment_delete));
        Wait.until(() -> comments(row(list, post)).equals("周八: 沙发\n孙七 回复 周八: 谢谢\n"));

        Screens.click(row(list, post).findViewById(R.id.deleteBtn));
        // The middle button confirms the deletion. id() then checks that the post is gone from the
        // first page of the server's data.
        Screens.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_middle));
        Wait.until(() -> !Listings.rows(list).get(1).contains(post));
        assertEquals(-1, id(post));
    }

    @Test
    public void aTappedImageOpensTheImagePagerAtThatImage() throws Exception {
        String post = "看图 " + System.nanoTime();
        publish(Accounts.registerAndLogin("吴九", Accounts.newTel(), "pass_1"), post, "s1", "s2", "s3", "s4", "s5");
        SocialActivity social = social();

        ViewGroup images = (ViewGroup) row(list(social), post).findViewById(R.id.multiImagView);
        // The second child of the image view is a row group, and its first image is clicked. Since
        // the pager opens at index 3, the first row holds three of the five images, so this image
        // is the fourth.
        Screens.click(((ViewGroup) images.getChildAt(1)).getChildAt(0));
        Fragment pager = social.getSupportFragmentManager().findFragmentByTag("ViewPagerFragment");
        assertTrue(pager instanceof ViewPagerFragment && pager.isVisible());
        assertEquals(3, ((ViewPager) pager.getView().findViewById(R.id.image_pager)).getCurrentItem());
        // The index label counts from 1 and shows the total, so index 3 of five reads "4/5".
        assertEquals("4/5", ((TextView) pager.getView().findViewById(R.id.txt_image_pager_index)).getText().toString());
    }

    @Test
    public void notesBarOpensTheUnreadNotesMoreAddsTheReadOnesAndANoteOpensItsPost() {
        // The seed user is built here with id 1 and a name instead of logging in.
        User seed = new User(1); // the seed user, with one read note and one unread
        seed.setUsername("张三");
        App.getInstance().setUser(seed);
        SocialActivity social = social();

        final View bar = social.findViewById(R.id.linear_note);
        Wait.until(bar::isShown);
        // The bar counts only the unread note.
        assertEquals("1条新消息", Views.text(social, R.id.txt_note_hint));
        Screens.click(bar);
        // Opening the notes hides the bar again.
        assertFalse(bar.isShown());
        Social_Activity_List notes = (Social_Activity_List) Screens.next(social);
        final ListView rows = (ListView) notes.findViewById(R.id.s_a_list);
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("真漂亮", Views.row(rows, 0, R.id.activ_content));
        // The wait ends once the model returns two notes for user 1, before load more is tapped.
        Wait.until(() -> readNotes(1) == 2);

        // Load more adds the read note to the list.
        Screens.click(notes, R.id.load_more);
        Wait.until(() -> rows.getAdapter().getCount() == 2);
        assertEquals("真漂亮", Views.row(rows, 0, R.id.activ_content));
        View liked = rows.getAdapter().getView(1, null, rows);
        assertEquals(View.GONE, liked.findViewById(R.id.activ_content).getVisibility());
        // The like note's row hides activ_content. Reusing that view for position 0 must show
        // activ_content again, and reusing it once more for position 1 must show activ_like, so
        // getView has to set each visibility both ways.
        View reused = rows.getAdapter().getView(0, liked, rows); // a reused row shows its own views
        assertEquals(View.VISIBLE, reused.findViewById(R.id.activ_content).getVisibility());
        assertEquals(View.VISIBLE, rows.getAdapter().getView(1, reused, rows).findViewById(R.id.activ_like).getVisibility());
        // Clicking the like note opens a SocialActivity that shows FragmentE.
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
        SocialActivity one = (SocialActivity) Screens.next(notes);
        assertTrue(one.getSupportFragmentManager().findFragmentById(R.id.id_mvp_content) instanceof FragmentE);
        final MyListView list = list(one);
        // Two rows: the header plus the one post the note belongs to.
        Wait.until(() -> Listings.rows(list).size() == 2);
        assertEquals("李四: 真漂亮\n", comments(row(list, "今天定边下雪了")));
    }

    @Test
    public void cameraPublishesTextAndPicturesAndTheFeedShowsTheNewPost() throws Exception {
        App.getInstance().setUser(Accounts.registerAndLogin("陈二", Accounts.newTel(), "pass_1"));
        SocialActivity social = social();
        Screens.click(social, R.id.img_camera);
        Activity form = Screens.next(social);
        assertTrue(form instanceof SocialPublishActivity);

        String post = "新鲜事 " + System.nanoTime();
        ((EditText) form.findViewById(R.id.edit_social_publish_content)).setText(post);
        ClassifiedPublishTest.pick(form, R.id.grid_social_publish_img, ClassifiedPublishTest.image("t1"),
                ClassifiedPublishTest.image("t2"), ClassifiedPublishTest.image("t3"));
        Screens.click(form, R.id.bt_social_publish);
        Wait.until(form::isFinishing);
        // The form's result is passed back to the feed here, which then reloads and shows the new
        // post.
        shadowOf(social).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), null);

        final MyListView list = list(social);
        Wait.until(() -> Listings.rows(list).get(1).contains(post));
        assertEquals("陈二", text(row(list, post), R.id.nameTv));
        // Three images are laid out together in one row group.
        assertEquals("[3]", shape(row(list, post)));
    }
}
