/*
 * Drives the circle detail, topic editor and comment screens through their static start methods
 * against the local server, then checks both what the screens show and what the server has stored.
 * setUp starts the server and builds a fresh AppHost before each test; the host starts recorded
 * intents and runs pending work while tests wait. started reads the next intent Robolectric
 * recorded, so each start call must come right before it. postTopic and row are shared helpers for
 * the topic and comment tests.
 */
package com.brinevik.cmdm.ui.groups;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.Tap;
import com.brinevik.cmdm.module.StandIns;
import com.brinevik.cmdm.ui.my.SignIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The circle screens of the community tab, started through their own starters, on the server
 * stand-in's data (stubs/stubserver/data.json).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GroupsTest {
    /**
     * Starts recorded intents as activities and runs their pending work; setUp rebuilds it for
     * each test.
     */
    private AppHost host;

    @Before
    public void setUp() {
        // Started before the host is built, so every screen a test opens can load its data from
        // the server.
        AppHost.startServer();
        host = new AppHost();
    }

    /** Starts the activity that the program's own starter just asked Android for. */
    private Activity started(String loaded) throws Exception {
        // Pops the oldest start request recorded since the last read; it is null if nothing was
        // started.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity activity = host.start(intent);
        // Waits, with the 10000 limit given to StandIns.waitFor, until the screen's texts contain
        // loaded. Callers assert on the texts afterwards rather than relying on the wait.
        StandIns.waitFor(host, 10000, () -> AppHost.texts(activity).contains(loaded));
        return activity;
    }

    @Test
    public void circleDetailShowsTheCircle() throws Exception {
        // Circle 301 must show its name, the 一起追星河 text used as the load marker, and the count 520
        // from the server data.
        GroupDetailActivity.start(RuntimeEnvironment.getApplication(), 301, true);
        List<String> shown = AppHost.texts(started("一起追星河"));
        assertTrue(shown.toString(), shown.contains("星河少年同好会"));
        assertTrue(shown.toString(), shown.contains("一起追星河"));
        assertTrue(shown.toString(), shown.contains("520"));
    }

    @Test
    public void joiningCircleIsSavedAndShownOnNextRead() throws Exception {
        GroupDetailActivity.start(RuntimeEnvironment.getApplication(), 302, true);
        Activity circle = started("画师聚集地");
        // Signs in while the circle screen is already open; the join button is then awaited rather
        // than checked at once.
        SignIn.signIn(host, circle);
        View join = circle.findViewById(R.id.group_detail_join);
        StandIns.waitFor(host, 10000, () -> join.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, join.getVisibility());
        Tap.tap(join);
        // Ends once the server's circleMembers list holds a record with circleId 302 and userId
        // 10001, meaning the join was stored.
        StandIns.waitFor(host, 10000, () -> AppHost.serverData().list("circleMembers").stream().anyMatch(member ->
                ((com.alibaba.fastjson.JSONObject) member).getIntValue("circleId") == 302 && ((com.alibaba.fastjson.JSONObject) member).getIntValue("userId") == 10001));

        // Reopens the circle so it is read afresh; its load marker is now the leave text 退出圈子
        // instead of the circle name.
        GroupDetailActivity.start(RuntimeEnvironment.getApplication(), 302, true);
        Activity again = started("退出圈子");
        assertTrue(AppHost.texts(again).toString(), AppHost.texts(again).contains("退出圈子"));
    }

    /** A member's post button opens the topic editor; the sent topic is held by the server in the circle. */
    @Test
    public void postedTopicIsSavedInTheCircle() throws Exception {
        GroupDetailActivity.start(RuntimeEnvironment.getApplication(), 301, true);
        Activity circle = started("星河少年同好会");
        Activity editor = postTopic(circle);

        // Scans every topic and keeps the last one with the expected title, so a repeated title
        // resolves to the latest entry in list order.
        com.alibaba.fastjson.JSONObject posted = null;
        for (Object item : AppHost.serverData().list("topics")) {
            if ("周末一起重温第1话".equals(((com.alibaba.fastjson.JSONObject) item).getString("title"))) {
                posted = (com.alibaba.fastjson.JSONObject) item;
            }
        }
        // posted stays null when no title matched; the null check comes first, so the assertion
        // fails with its message instead of throwing NullPointerException.
        assertTrue("topic on the server: " + posted, posted != null && posted.getIntValue("circleId") == 301
                && posted.getIntValue("userId") == 10001 && "有人一起吗".equals(posted.getString("content")));
        // postTopic only waited for the editor to finish; this asserts that it actually did.
        assertTrue("editor closed", editor.isFinishing());
    }

    /** In a circle with no topics yet, a member's first topic replaces the no-data page in the circle's list. */
    @Test
    public void firstTopicOfAnEmptyCircleShowsInItsList() throws Exception {
        // Removes circle 301's topics from the server before the screen loads, so its list starts
        // on the no-data page.
        AppHost.serverData().list("topics").removeIf(topic -> ((com.alibaba.fastjson.JSONObject) topic).getIntValue("circleId") == 301);
        GroupDetailActivity.start(RuntimeEnvironment.getApplication(), 301, true);
        Activity circle = started("星河少年同好会");
        postTopic(circle);

        // The new title must appear in the circle screen that is already open, without reopening
        // it.
        StandIns.waitFor(host, 10000, () -> AppHost.texts(circle).contains("周末一起重温第1话"));
        assertTrue(AppHost.texts(circle).toString(), AppHost.texts(circle).contains("周末一起重温第1话"));
    }

    /** The circle's comment tab: a member taps an opus comment and replies to it from the comment bar. */
    @Test
    public void replyOnTheCommentTabIsSavedUnderTheComment() throws Exception {
        // signed in first, so that the circle is the shown screen (the host draws the shown one)
        SignIn.signIn(host, org.robolectric.Robolectric.buildActivity(Activity.class).setup().get());
        GroupDetailActivity.start(RuntimeEnvironment.getApplication(), 301, true);
        Activity circle = started("星河少年同好会");
        // The tab strip's row is the first child of group_detail_tabs; child 3 is the fourth tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) circle.findViewById(R.id.group_detail_tabs)).getChildAt(0);
        Tap.tap(tabs.getChildAt(3));
        // Waits until a shown list holds a 画风很棒 row that is actually on screen
        // (getGlobalVisibleRect returns true), so the tap lands on a visible row.
        StandIns.waitFor(host, 10000, () -> row(circle.getWindow().getDecorView(), "画风很棒") != null
                && row(circle.getWindow().getDecorView(), "画风很棒").getGlobalVisibleRect(new android.graphics.Rect()));
        View comment = row(circle.getWindow().getDecorView(), "画风很棒");
        assertTrue(AppHost.texts(circle).toString(), comment != null);
        // Picks this comment as the reply target; the saved reply must then carry parentCommentId
        // 7003.
        Tap.tap(comment);
        ((EditText) circle.findViewById(R.id.topic_detail_comment_text)).setText("同意");
        Tap.tap(circle.findViewById(R.id.topic_detail_send_comment));
        // Matches against the whole serialised comments list, so 同意 in any field ends the wait;
        // the exact record is looked up below.
        StandIns.waitFor(host, 10000, () -> AppHost.serverData().list("comments").toJSONString().contains("同意"));

        com.alibaba.fastjson.JSONObject reply = null;
        for (Object item : AppHost.serverData().list("comments")) {
            if ("同意".equals(((com.alibaba.fastjson.JSONObject) item).getString("content"))) {
                reply = (com.alibaba.fastjson.JSONObject) item;
            }
        }
        // reply is null if no comment had the content 同意; otherwise it must sit under comment 7003
        // and belong to userId 10001.
        assertTrue("reply on the server: " + reply, reply != null && reply.getIntValue("parentCommentId") == 7003
                && reply.getIntValue("userId") == 10001);
    }

    /** Signs in on the circle, opens its topic editor and sends 周末一起重温第1话 / 有人一起吗; returns the editor once it closes. */
    private Activity postTopic(Activity circle) throws Exception {
        // Signs in on the circle screen before create_topic_btn is tapped.
        SignIn.signIn(host, circle);
        Tap.tap(circle.findViewById(R.id.create_topic_btn));
        // Runs the host from the circle with CreateTopicActivity as the target and a limit of
        // 8000; the last activity in the returned list is taken as the editor.
        List<Activity> seen = host.run(circle, 8000, CreateTopicActivity.class, null);
        Activity editor = seen.get(seen.size() - 1);
        assertTrue("reached " + editor, editor instanceof CreateTopicActivity);
        ((EditText) editor.findViewById(R.id.create_topic_title)).setText("周末一起重温第1话");
        ((EditText) editor.findViewById(R.id.create_topic_content)).setText("有人一起吗");
        // Reads the send button from CreateTopicActivity's private sendButton field; renaming that
        // field makes getDeclaredField throw NoSuchFieldException.
        java.lang.reflect.Field send = CreateTopicActivity.class.getDeclaredField("sendButton");
        send.setAccessible(true);
        Tap.tap((View) send.get(editor));
        // Sending counts as done once the editor is finishing; callers check the server contents
        // themselves.
        StandIns.waitFor(host, 10000, () -> editor.isFinishing());
        return editor;
    }

    /** The shown row of a list that holds the comment text `content`. */
    private static View row(View view, String content) {
        // Only the rows a shown RecyclerView currently holds as children are matched, so rows
        // outside that set are not found.
        if (view instanceof android.support.v7.widget.RecyclerView && view.isShown()) {
            ViewGroup list = (ViewGroup) view;
            for (int i = 0; i < list.getChildCount(); i++) {
                // Rows without a topic_comment_content view give null and are skipped; the text
                // must equal content exactly.
                TextView text = (TextView) list.getChildAt(i).findViewById(R.id.topic_comment_content);
                if (text != null && content.equals(String.valueOf(text.getText()))) {
                    return list.getChildAt(i);
                }
            }
        }
        // Otherwise searches depth-first through each child group and returns the first match; a
        // RecyclerView with no match is searched this way too.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = row(((ViewGroup) view).getChildAt(i), content);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
