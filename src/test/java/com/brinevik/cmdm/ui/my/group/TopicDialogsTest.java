/*
 * Robolectric tests of the "more" sheets on circle 301's topic list, each ending with a check of
 * the server data. Every test first gets a running server and a fresh AppHost from setUp, then
 * opens and signs into the circle through circle(). It finds a topic row by its title, taps its
 * more button with tapMore, and steps through the dialogs that follow. The outcome is then looked
 * up with find, which scans a named server list for a record by key. addOwnTopic seeds a topic
 * written by the signed-in user, and must run before circle() so the list loaded when the circle
 * opens can include it.
 */
package com.brinevik.cmdm.ui.my.group;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.brinevik.android.R;
import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.Tap;
import com.brinevik.cmdm.module.StandIns;
import com.brinevik.cmdm.ui.dialog.ShareDialog;
import com.brinevik.cmdm.ui.groups.ChooseFriendActivty;
import com.brinevik.cmdm.ui.groups.GroupDetailActivity;
import com.brinevik.cmdm.ui.my.SignIn;
import com.brinevik.cmdm.ui.my.space.ReportDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A circle topic's "more" sheet, opened from the circle detail list as a signed-in user taps it:
 * another user's topic gets the share/report sheet, one's own topic the share/delete sheet; the
 * report, delete, forward and share-to-a-friend actions reach the server stand-in's data.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TopicDialogsTest {
    /**
     * A new host is made for every test by setUp, and all the helpers below drive screens through
     * this one instance.
     */
    private AppHost host;

    @Before
    public void setUp() {
        // The server is started before the AppHost is built.
        AppHost.startServer();
        host = new AppHost();
    }

    /** Opens circle 301 as its starter does and signs user 10001 in. */
    private Activity circle() {
        // The starter's recorded intent is taken from the application's shadow and handed to
        // host.start, so the circle opens with whatever extras GroupDetailActivity.start put into
        // it.
        GroupDetailActivity.start(RuntimeEnvironment.getApplication(), 301, true);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity circle = host.start(intent);
        host.settle(2500);
        // Sign-in happens only after the circle screen has started and settled; the screen is then
        // settled again before being returned.
        SignIn.signIn(host, circle);
        host.settle(500);
        return circle;
    }

    /** Taps the "more" button of the topic row titled `title`; returns the sheet it shows. */
    private Dialog tapMore(Activity circle, String title) throws Exception {
        // The row is searched for again after the wait, and assertNotNull reports the screen's
        // texts if the wait ended without finding it.
        StandIns.waitFor(host, 10000, () -> row(circle.getWindow().getDecorView(), title) != null);
        View row = row(circle.getWindow().getDecorView(), title);
        assertNotNull("no row " + title + " in " + AppHost.texts(circle), row);
        Tap.tap(row.findViewById(R.id.more_layout));
        host.settle(300);
        // Returns whichever dialog Robolectric recorded most recently; callers check its class,
        // because a tap that shows nothing would leave an older dialog or null here.
        return ShadowDialog.getLatestDialog();
    }

    /**
     * A depth-first search for a topic row. For a RecyclerView it checks only the attached
     * children's topic-name view against the title; since a RecyclerView is also a ViewGroup, it
     * then descends into every child as well. It returns the first match in tree order, or null if
     * there is none.
     */
    private static View row(View view, String title) {
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView shown = (TextView) list.getChildAt(i).findViewById(R.id.group_detail_topic_name);
                if (shown != null && title.equals(String.valueOf(shown.getText()))) {
                    return list.getChildAt(i);
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = row(((ViewGroup) view).getChildAt(i), title);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first record in the named server list whose key, read as a string, equals
     * String.valueOf(value). For example, the int 5001 matches a stored 5001 or "5001". It returns
     * null when nothing matches, which the delete test relies on.
     */
    private static JSONObject find(String list, String key, Object value) {
        for (Object item : AppHost.serverData().list(list)) {
            if (String.valueOf(value).equals(((JSONObject) item).getString(key))) {
                return (JSONObject) item;
            }
        }
        return null;
    }

    @Test
    public void reportingAnotherUsersTopicReachesTheServer() throws Exception {
        Activity circle = circle();
        Dialog sheet = tapMore(circle, "第3话太燃了");
        // A topic by another user must open TopicReportDialog, not the delete sheet used for one's
        // own topic.
        assertTrue("sheet " + sheet, sheet instanceof TopicReportDialog);
        Tap.tap(sheet.findViewById(R.id.reportTextView));
        host.settle(300);
        Dialog reasons = ShadowDialog.getLatestDialog();
        assertTrue("reasons " + reasons, reasons instanceof ReportDialog);
        // Picks the first report reason. The wait below then needs both the report record for
        // content 5001 on the server and the reasons dialog closed.
        Tap.tap(reasons.findViewById(R.id.space_report_1));
        StandIns.waitFor(host, 10000, () -> find("reports", "contentId", 5001) != null && !reasons.isShowing());

        JSONObject report = find("reports", "contentId", 5001);
        assertNotNull("report on the server", report);
        assertEquals(10001, report.getIntValue("userId"));
        // The report must carry the signed-in user's id and contentType 4.
        assertEquals(4, report.getIntValue("contentType"));
        assertTrue(!reasons.isShowing());
    }

    /** Topic 5090 of circle 301, written by the signed-in user 10001, first in the server's topics. */
    public static void addOwnTopic() {
        JSONObject own = new JSONObject();
        own.put("topicId", 5090);
        own.put("circleId", 301);
        own.put("userId", 10001);
        own.put("title", "我自己的话题");
        own.put("content", "要删掉的");
        own.put("createTime", "2017-06-03 10:00:00");
        own.put("picList", new com.alibaba.fastjson.JSONArray());
        // Inserted at index 0, so the topic is first in the server's topics list.
        AppHost.serverData().list("topics").add(0, own);
    }

    @Test
    public void authorDeletesOwnTopicAfterConfirming() throws Exception {
        addOwnTopic();
        Activity circle = circle();

        Dialog sheet = tapMore(circle, "我自己的话题");
        // The signed-in user's own topic must open TopicDeleteDialog.
        assertTrue("sheet " + sheet, sheet instanceof TopicDeleteDialog);
        Tap.tap(sheet.findViewById(R.id.deleteTextView));
        host.settle(300);
        // Deletion goes through a confirming AlertDialog, and only its positive button is tapped.
        Tap.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        StandIns.waitFor(host, 10000, () -> find("topics", "topicId", 5090) == null);

        assertNull(find("topics", "topicId", 5090));
        // Topic 5001 must still be there, so the delete removed only topic 5090 and not other
        // topics of the circle.
        assertNotNull(find("topics", "topicId", 5001));
    }

    @Test
    public void topicSharedToAFriendArrivesAsALetter() throws Exception {
        Activity circle = circle();
        Tap.tap(tapMore(circle, "第3话太燃了").findViewById(R.id.shareTextView));
        host.settle(300);
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue("share " + share, share instanceof ShareDialog);
        Tap.tap(share.findViewById(R.id.share_friend));
        // Tapping share-to-friend must lead to ChooseFriendActivty; the friend list is then
        // awaited by the followed user's name.
        List<Activity> seen = host.run(circle, 8000, ChooseFriendActivty.class, null);
        Activity friends = seen.get(seen.size() - 1);
        assertTrue("reached " + friends, friends instanceof ChooseFriendActivty);
        StandIns.waitFor(host, 10000, () -> AppHost.texts(friends).contains("画师阿青"));
        assertTrue(AppHost.texts(friends).toString(), AppHost.texts(friends).contains("画师阿青"));

        RecyclerView list = (RecyclerView) friends.findViewById(R.id.my_friends_recycerview);
        // Taps the first friend row, and the letter is then expected to go to user 10002.
        Tap.tap(list.getChildAt(0));
        host.settle(300);
        Tap.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // Waits until a letter referring to topic 5001 is on the server and the friend chooser is
        // finishing.
        StandIns.waitFor(host, 10000, () -> find("letters", "refId", 5001) != null && friends.isFinishing());

        JSONObject letter = find("letters", "refId", 5001);
        assertNotNull("letter on the server", letter);
        assertEquals(10001, letter.getIntValue("fromUserId"));
        assertEquals(10002, letter.getIntValue("toUserId"));
        assertEquals("第3话太燃了", letter.getString("title"));
        assertTrue(friends.isFinishing());
    }
    @Test
    public void forwardingAnotherUsersTopicPostsItAgainAsTheUsers() throws Exception {
        Activity circle = circle();
        Tap.tap(tapMore(circle, "第3话太燃了").findViewById(R.id.shareTextView));
        host.settle(300);
        Dialog share = ShadowDialog.getLatestDialog();
        Tap.tap(share.findViewById(R.id.share_forward));
        // Waits for a topic whose forwardTopicId is 5001 and for the share dialog to have closed.
        StandIns.waitFor(host, 10000, () -> find("topics", "forwardTopicId", 5001) != null && !share.isShowing());

        JSONObject forwarded = find("topics", "forwardTopicId", 5001);
        assertNotNull("forwarded topic on the server", forwarded);
        // The forwarded copy belongs to the signed-in user 10001, is flagged with isForward 1, and
        // keeps the original title.
        assertEquals(10001, forwarded.getIntValue("userId"));
        assertEquals(1, forwarded.getIntValue("isForward"));
        assertEquals("第3话太燃了", forwarded.getString("title"));
        assertTrue(!share.isShowing());
    }
}
