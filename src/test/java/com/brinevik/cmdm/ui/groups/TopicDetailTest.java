/*
 * Opens a topic's detail screen through TopicDetailActivity.start inside Screens.reach, then
 * checks the topic text, its comment list, sending while signed out, a signed-in comment with two
 * pictures, and deleting a topic from the menu. Each test builds its own Screens, whose host runs
 * pending work while settle or StandIns.waitFor waits. Stored results are checked by reading the
 * server's records through AppHost.serverData. When a test signs in, it does so before the screen
 * is reached.
 */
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
        // Screens supplies the host and the tapped activity that the start call launches from;
        // reach is given that call and the activity class to end on.
        final Screens screens = new Screens();
        Activity screen = screens.reach(new Runnable() {
            public void run() {
                TopicDetailActivity.start(screens.tapped, 301, 5001, false, true);
            }
        }, TopicDetailActivity.class);
        // The topic body loads after the screen appears, so the test waits for it before reading
        // the texts.
        StandIns.waitFor(screens.host, 10000, () -> AppHost.texts(screen).contains("结尾的反转完全没想到！"));
        List<String> topic = AppHost.texts(screen);
        assertTrue("shows " + topic, topic.contains("第3话太燃了") && topic.contains("结尾的反转完全没想到！"));
        // Checks that the host recorded no crash while the screen ran.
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
        // Polls up to ten times, settling 500 each round, until 同感！ shows; the assertion below
        // runs either way.
        for (int wait = 0; wait < 10 && !shown.contains("同感！"); wait++) {
            screens.host.settle(500);
            shown = AppHost.texts(screen);
        }
        // Both a top-level comment and a reply line of the form name 回复 name：text must be shown.
        assertTrue("comments shown: " + shown, shown.contains("同感！") && shown.contains("画师阿青 回复 漫迷小明：下一话更精彩"));

        // Comment count before sending, used later to show that nothing was added.
        int comments = AppHost.serverData().list("comments").size();
        ((EditText) screen.findViewById(R.id.topic_detail_comment_text)).setText("路过");
        // Prepares the sign-in service before the send; with no user signed in, the send is
        // expected to open the sign-in page.
        AppHost.signPackage();
        SignIn.bindSsoService();
        Tap.tap(screen.findViewById(R.id.topic_detail_send_comment));
        // Runs toward LoginActivity with a limit of 5000; the last activity seen must be that
        // page.
        List<Activity> seen = screens.host.run(screen, 5000, LoginActivity.class, null);
        assertTrue("no sign-in page: " + seen, seen.get(seen.size() - 1) instanceof LoginActivity);
        // Same count as before, so the signed-out send stored no comment.
        assertEquals(comments, AppHost.serverData().list("comments").size());
    }

    /**
     * The comment box's picture panel: its "+" cell opens the picker, the two chosen pictures show
     * with their own 删除, and the comment is posted with both and shown.
     */
    @Test
    public void commentIsPostedWithTwoPicturesFromThePanel() throws Exception {
        // A one-column media cursor listing two temporary files that hold the same four bytes; the
        // picker reads the paths from the DATA column.
        android.database.MatrixCursor images = new android.database.MatrixCursor(new String[]{android.provider.MediaStore.Images.Media.DATA});
        for (String name : new String[]{"cat.jpg", "dog.jpg"}) {
            java.io.File picture = java.io.File.createTempFile("comment", name);
            java.nio.file.Files.write(picture.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
            images.addRow(new Object[]{picture.getAbsolutePath()});
        }
        // Creates ChooseImageTest's MediaImages provider under the media store authority and gives
        // it the cursor, so the picker's query returns these two rows.
        org.robolectric.Robolectric.buildContentProvider(com.brinevik.cmdm.ui.groups.photogallery.ChooseImageTest.MediaImages.class)
                .create(android.provider.MediaStore.AUTHORITY).get().images = images;
        final Screens screens = new Screens();
        // Signed in before the screen is reached, so sending stores the comment instead of asking
        // for sign-in.
        SignIn.signIn(screens.host, screens.tapped);
        Activity screen = screens.reach(new Runnable() {
            public void run() {
                TopicDetailActivity.start(screens.tapped, 301, 5001, false, true);
            }
        }, TopicDetailActivity.class);
        StandIns.waitFor(screens.host, 10000, () -> AppHost.texts(screen).contains("同感！"));

        // the comment is written first (the box keeps the focus), then the pictures are added
        EditText input = (EditText) screen.findViewById(R.id.topic_detail_comment_text);
        Tap.tap(input);
        input.requestFocus();
        input.setText("两张图");
        // topic_detail_pic_img opens the picture panel; the settle lets it lay out before its list
        // is read.
        Tap.tap(screen.findViewById(R.id.topic_detail_pic_img));
        screens.host.settle(300);
        android.support.v7.widget.RecyclerView panel = (android.support.v7.widget.RecyclerView)
                screen.findViewById(R.id.edit_pick_img_view).findViewById(R.id.recyclerView);
        // With no pictures added yet, child 0 of the panel is the add cell.
        Tap.tap(panel.getChildAt(0).findViewById(R.id.add));
        // The picker is started for a result; the test takes the recorded request and starts the
        // picker through the host.
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = org.robolectric.Shadows.shadowOf(screen).getNextStartedActivityForResult();
        Activity picker = screens.host.start(pick.intent);
        android.support.v7.widget.RecyclerView grid = (android.support.v7.widget.RecyclerView) picker.findViewById(R.id.media_choose_recyclerView);
        StandIns.waitFor(screens.host, 10000, () -> grid.getChildCount() > 1);
        // Checks grid positions 0 and 1, the two pictures from the cursor.
        Tap.tap(grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.checkimages));
        Tap.tap(grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.checkimages));
        // the top bar's done button (MediaChooseActivity.confirmButton, inside its tap target)
        java.lang.reflect.Field confirm = picker.getClass().getDeclaredField("confirmButton");
        // getDeclaredField looks only at the picker's own class and not at inherited fields;
        // setAccessible lets the test read the private field.
        confirm.setAccessible(true);
        Tap.tap((android.view.View) ((android.view.View) confirm.get(picker)).getParent());
        // Hands the picker's result code and intent to the topic screen as the answer to the pick
        // request.
        org.robolectric.Shadows.shadowOf(screen).receiveResult(pick.intent, org.robolectric.Shadows.shadowOf(picker).getResultCode(),
                org.robolectric.Shadows.shadowOf(picker).getResultIntent());
        screens.host.settle(300);
        // the two pictures, each with its 删除, then the "+" cell
        assertEquals(3, panel.getChildCount());
        assertTrue(panel.getChildAt(0).findViewById(R.id.btn_del).isShown() && panel.getChildAt(1).findViewById(R.id.btn_del).isShown());
        assertTrue(panel.getChildAt(2).findViewById(R.id.add).isShown());

        // Sends the text with both pictures, then waits until a stored comment contains 两张图.
        Tap.tap(screen.findViewById(R.id.topic_detail_send_comment));
        StandIns.waitFor(screens.host, 10000, () -> AppHost.serverData().list("comments").toJSONString().contains("两张图"));
        com.alibaba.fastjson.JSONObject posted = null;
        // Keeps the last comment whose JSON contains 两张图; if none matches, posted stays null and
        // the next assertion throws.
        for (Object comment : AppHost.serverData().list("comments")) {
            if (((com.alibaba.fastjson.JSONObject) comment).toJSONString().contains("两张图")) {
                posted = (com.alibaba.fastjson.JSONObject) comment;
            }
        }
        // The stored comment must list exactly two pictures in picList.
        assertEquals(String.valueOf(posted), 2, posted.getJSONArray("picList").size());
        // the list shows it, as the user scrolls through it
        android.widget.ListView list = (android.widget.ListView) screen.findViewById(R.id.topic_comment_listview);
        List<String> shown = new java.util.ArrayList<>();
        // Each pass selects every row in turn, settling 50 after each, and collects the screen's
        // texts, because a ListView lays out only the rows near its selection. shown keeps growing
        // across passes.
        StandIns.waitFor(screens.host, 10000, () -> {
            for (int row = 0; row < list.getCount(); row++) {
                list.setSelection(row);
                screens.host.settle(50);
                shown.addAll(AppHost.texts(screen));
            }
            return shown.contains("两张图");
        });
        assertTrue("shows " + shown, shown.contains("两张图"));
    }

    /** The topic page's menu: its author deletes the topic, after confirming, and the page closes. */
    @Test
    public void authorDeletesTheTopicFromItsMenu() throws Exception {
        final Screens screens = new Screens();
        SignIn.signIn(screens.host, screens.tapped);
        // Adds topic 5090 through TopicDialogsTest's helper; the screen's load marker is its title
        // 我自己的话题.
        com.brinevik.cmdm.ui.my.group.TopicDialogsTest.addOwnTopic();
        Activity screen = screens.reach(new Runnable() {
            public void run() {
                TopicDetailActivity.start(screens.tapped, 301, 5090, false, true);
            }
        }, TopicDetailActivity.class);
        StandIns.waitFor(screens.host, 10000, () -> AppHost.texts(screen).contains("我自己的话题"));

        // The first child of menu_lilayout opens the menu dialog; the settle lets it show.
        Tap.tap(((ViewGroup) screen.findViewById(R.id.menu_lilayout)).getChildAt(0));
        screens.host.settle(300);
        // Taps share_deleteOrReport in the menu, then the positive button of the AlertDialog that
        // follows.
        Tap.tap(ShadowDialog.getLatestDialog().findViewById(R.id.share_deleteOrReport));
        screens.host.settle(300);
        Tap.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        StandIns.waitFor(screens.host, 10000, () -> screen.isFinishing());

        // No topic with topicId 5090 may remain on the server.
        for (Object topic : AppHost.serverData().list("topics")) {
            assertTrue("still on the server", ((com.alibaba.fastjson.JSONObject) topic).getIntValue("topicId") != 5090);
        }
        assertTrue(screen.isFinishing());
    }
}
