package com.brinevik.cmdm.ui.groups;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.EditText;

import com.brinevik.android.R;

import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.Tap;
import com.brinevik.cmdm.module.StandIns;
import com.brinevik.cmdm.ui.Screens;
import com.brinevik.cmdm.ui.my.SignIn;
import com.cmcc.migusso.sdk.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A topic's detail page, as a circle's topic list opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TopicDetailTest {

    @Test
    public void topicDetailShowsTheTopic() throws Exception {
        final Screens screens = new Screens();
        Activity screen = screens.reach(new Runnable() {
            public void run() {
                TopicDetailActivity.start(screens.tapped, 301, 5001, false, true);
            }
        }, TopicDetailActivity.class);
        StandIns.waitFor(screens.host, 10000, () -> AppHost.texts(screen).contains("结尾的反转完全没想到！"));
        List<String> topic = AppHost.texts(screen);
        assertTrue("shows " + topic, topic.contains("第3话太燃了") && topic.contains("结尾的反转完全没想到！"));
        AppHost.assertNoCrash();
    }

    @Test
    public void topicDetailListsItsCommentsAndSendingAsksForSignIn() {
        final Screens screens = new Screens();
        Activity screen = screens.reach(new Runnable() {
            public void run() {
                TopicDetailActivity.start(screens.tapped, 301, 5001, false, true);
            }
        }, TopicDetailActivity.class);
        List<String> shown = AppHost.texts(screen);
        for (int wait = 0; wait < 10 && !shown.contains("同感！"); wait++) {
            screens.host.settle(500);
            shown = AppHost.texts(screen);
        }
        assertTrue("comments shown: " + shown, shown.contains("同感！") && shown.contains("画师阿青 回复 漫迷小明：下一话更精彩"));

        int comments = AppHost.serverData().list("comments").size();
        ((EditText) screen.findViewById(R.id.topic_detail_comment_text)).setText("路过");
        AppHost.signPackage();
        SignIn.bindSsoService();
        Tap.tap(screen.findViewById(R.id.topic_detail_send_comment));
        List<Activity> seen = screens.host.run(screen, 5000, LoginActivity.class, null);
        assertTrue("no sign-in page: " + seen, seen.get(seen.size() - 1) instanceof LoginActivity);
        assertEquals(comments, AppHost.serverData().list("comments").size());
    }

    /** The topic page's menu: its author deletes the topic, after confirming, and the page closes. */
    @Test
    public void authorDeletesTheTopicFromItsMenu() throws Exception {
        final Screens screens = new Screens();
        SignIn.signIn(screens.host, screens.tapped);
        com.brinevik.cmdm.ui.my.group.TopicDialogsTest.addOwnTopic();
        Activity screen = screens.reach(new Runnable() {
            public void run() {
                TopicDetailActivity.start(screens.tapped, 301, 5090, false, true);
            }
        }, TopicDetailActivity.class);
        StandIns.waitFor(screens.host, 10000, () -> AppHost.texts(screen).contains("我自己的话题"));

        Tap.tap(((ViewGroup) screen.findViewById(R.id.menu_lilayout)).getChildAt(0));
        screens.host.settle(300);
        Tap.tap(ShadowDialog.getLatestDialog().findViewById(R.id.share_deleteOrReport));
        screens.host.settle(300);
        Tap.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        StandIns.waitFor(screens.host, 10000, () -> screen.isFinishing());

        for (Object topic : AppHost.serverData().list("topics")) {
            assertTrue("still on the server", ((com.alibaba.fastjson.JSONObject) topic).getIntValue("topicId") != 5090);
        }
        assertTrue(screen.isFinishing());
    }
}
