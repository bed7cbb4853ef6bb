package com.brinevik.cmdm.ui.my.accost;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.brinevik.android.R;
import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.Tap;
import com.brinevik.cmdm.module.StandIns;
import com.brinevik.cmdm.ui.my.UserCenterScreens;
import com.brinevik.cmdm.ui.my.accost.message.MessageTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The messages hub, reached from the user centre as the program reaches it: it lists the server
 * stand-in's message parts and the signed-in user's letters; a letter opens the chat, where a sent
 * letter reaches the server; a part opens its message tabs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AccostTest {

    private UserCenterScreens screens;

    private Activity openHub() throws Exception {
        screens = new UserCenterScreens();
        Activity hub = screens.reach(new Runnable() {
            public void run() {
                screens.navigator.openAccost(screens.tapped);
            }
        }, AccostActivity.class);
        assertTrue("reached " + hub, hub instanceof AccostActivity);
        StandIns.waitFor(screens.host, 10000, () -> AppHost.texts(hub).contains("赞我的")
                && AppHost.texts(hub).contains("你好，一起追星河少年吧"));
        return hub;
    }

    /** The hub's "回复我的" part: its message tabs. */
    private Activity openMessageTabs(Activity hub) {
        clickText(hub, "回复我的");
        List<Activity> seen = screens.host.run(hub, 8000, MessageTabActivity.class, null);
        return seen.get(seen.size() - 1);
    }

    @Test
    public void hubListsPartsAndLetters() throws Exception {
        List<String> shown = AppHost.texts(openHub());
        assertTrue("shows " + shown, shown.contains("评论我的") && shown.contains("赞我的"));
        assertTrue("shows " + shown, shown.contains("你好，一起追星河少年吧"));
    }

    @Test
    public void chatFromTheHubSendsALetter() throws Exception {
        Activity hub = openHub();
        clickText(hub, "你好，一起追星河少年吧");
        List<Activity> seen = screens.host.run(hub, 8000, ChatActivity.class, null);
        Activity chat = seen.get(seen.size() - 1);
        assertTrue("reached " + chat, chat instanceof ChatActivity);
        StandIns.waitFor(screens.host, 10000, () -> AppHost.texts(chat).contains("你好，一起追星河少年吧"));
        assertTrue("shows " + AppHost.texts(chat), AppHost.texts(chat).contains("你好，一起追星河少年吧"));

        EditText box = (EditText) chat.findViewById(R.id.chat_edit);
        box.setText("好呀，周末一起看");
        Tap.tap(chat.findViewById(R.id.chat_send));
        // the answer clears the box and reloads the letters
        StandIns.waitFor(screens.host, 10000, () -> AppHost.serverData().list("letters").toJSONString().contains("好呀，周末一起看")
                && box.getText().length() == 0 && AppHost.texts(chat).contains("好呀，周末一起看"));
        JSONObject sent = null;
        for (Object item : AppHost.serverData().list("letters")) {
            if ("好呀，周末一起看".equals(((JSONObject) item).getString("content"))) {
                sent = (JSONObject) item;
            }
        }
        assertNotNull("letter not on the server", sent);
        assertTrue("sent to " + sent, sent.getIntValue("toUserId") == 10002 && sent.getIntValue("fromUserId") == 10001);
        assertTrue("shows " + AppHost.texts(chat), AppHost.texts(chat).contains("好呀，周末一起看"));
    }

    /**
     * A conversation of four letters, the other user's and the user's own in turn: each row shows
     * its letter's text on its own side (the other user's on the left, the user's own on the
     * right, the other side gone) with a small avatar, all four on the screen in order.
     */
    @Test
    public void chatShowsEachLetterOnItsSide() throws Exception {
        Activity hub = openHub();
        String[] texts = {"你好，一起追星河少年吧", "好呀，我刚看完第2话", "第3话更精彩", "那我这就去看"};
        for (int i = 1; i < texts.length; i++) {
            AppHost.serverData().list("letters").add(JSONObject.parseObject("{\"contentId\": " + (10 + i) + ", \"fromUserId\": "
                    + (i % 2 == 1 ? "10001, \"toUserId\": 10002" : "10002, \"toUserId\": 10001") + ", \"contentType\": 0, \"content\": \""
                    + texts[i] + "\", \"createTime\": " + (1496400000000L + i * 60000) + ", \"read\": true}"));
        }
        clickText(hub, texts[0]);
        List<Activity> seen = screens.host.run(hub, 8000, ChatActivity.class, null);
        Activity chat = seen.get(seen.size() - 1);
        android.widget.ListView list = (android.widget.ListView) chat.findViewById(R.id.chat_listView);
        assertTrue("shows " + AppHost.texts(chat), StandIns.waitFor(screens.host, 10000, () -> AppHost.texts(chat).containsAll(java.util.Arrays.asList(texts))));
        assertEquals("rows on the screen", texts.length, list.getChildCount());
        assertEquals(0, list.getFirstVisiblePosition());
        float density = chat.getResources().getDisplayMetrics().density;
        for (int i = 0; i < texts.length; i++) {
            View row = list.getChildAt(i);
            boolean mine = i % 2 == 1;
            assertTrue("row " + i + " side", row.findViewById(mine ? R.id.chat_sendLayout : R.id.chat_receiveLayout).isShown()
                    && !row.findViewById(mine ? R.id.chat_receiveLayout : R.id.chat_sendLayout).isShown());
            TextView text = (TextView) row.findViewById(mine ? R.id.chat_messageSend : R.id.chat_messageReceive);
            assertTrue("row " + i + " text", text.isShown() && texts[i].equals(text.getText().toString()) && text.getWidth() > 0);
            View avatar = row.findViewById(mine ? R.id.chat_avatarSend : R.id.chat_avatarReceive);
            assertTrue("row " + i + " avatar " + avatar.getWidth(), avatar.isShown() && avatar.getWidth() > 0 && avatar.getWidth() <= 60 * density);
            assertTrue("row " + i + " avatar on its side", mine ? avatar.getLeft() > row.getWidth() / 2 : avatar.getRight() < row.getWidth() / 2);
            assertTrue("row " + i + " height " + row.getHeight(), row.getHeight() > 0 && row.getHeight() <= 120 * density);
        }
        AppHost.assertNoCrash();
    }

    /**
     * The hub's parts show their unread numbers (one reply to the user's comment, one praise of
     * it); the replies part opens the message tabs on the replies, the other tabs keep their badges.
     */
    @Test
    public void partOpensItsOwnMessageTab() throws Exception {
        Activity hub = openHub();
        assertEquals("1", number(hub, "回复我的"));
        assertEquals("1", number(hub, "赞我的"));
        Activity tabs = openMessageTabs(hub);
        assertTrue("reached " + tabs, tabs instanceof MessageTabActivity);
        assertEquals(1, ((android.support.v4.view.ViewPager) tabs.findViewById(R.id.viewPager)).getCurrentItem());
        StandIns.waitFor(screens.host, 10000, () -> AppHost.texts(tabs).contains("画师阿青 回复 我：下一话更精彩"));
        List<String> shown = AppHost.texts(tabs);
        assertTrue("shows " + shown, shown.contains("画师阿青 回复 我：下一话更精彩"));
        android.support.design.widget.TabLayout tabLayout = (android.support.design.widget.TabLayout) tabs.findViewById(R.id.tabLayout);
        TextView praiseBadge = (TextView) tabLayout.getTabAt(2).getCustomView().findViewById(R.id.numValueText);
        assertTrue("praise badge", praiseBadge.isShown() && "1".equals(praiseBadge.getText().toString()));
        AppHost.assertNoCrash();
    }

    /** The unread number shown on the hub's part row named `part`; "" when none shows. */
    private static String number(Activity hub, String part) {
        View row = (View) find(hub.getWindow().getDecorView(), part).getParent();
        TextView number = (TextView) row.findViewById(R.id.accost_part_number);
        return number.isShown() ? number.getText().toString() : "";
    }

    /** The hub's note row opens the notes: the letters of users who are not friends (the official account's). */
    @Test
    public void noteRowOpensTheLettersOfNonFriends() throws Exception {
        Activity hub = openHub();
        clickText(hub, "星河少年第3话已上线，快来看看吧");
        List<Activity> seen = screens.host.run(hub, 8000, com.brinevik.cmdm.ui.my.accost.message.MessageNoteActivity.class, null);
        Activity notes = seen.get(seen.size() - 1);
        assertTrue("reached " + notes, notes instanceof com.brinevik.cmdm.ui.my.accost.message.MessageNoteActivity);
        StandIns.waitFor(screens.host, 10000, () -> AppHost.texts(notes).contains("官方小编"));
        List<String> shown = AppHost.texts(notes);
        assertTrue("shows " + shown, shown.contains("官方小编") && shown.contains("星河少年第3话已上线，快来看看吧"));
        assertTrue("friend's letter not a note " + shown, !shown.contains("你好，一起追星河少年吧"));
    }

    /**
     * A tap on a reply to the user (the message tabs' row) opens the message options; delete,
     * confirmed, deletes it at the server, and the next read of the tabs no longer lists it.
     */
    @Test
    public void messageOptionsDeleteAReplyToMe() throws Exception {
        Activity hub = openHub();
        Activity tabs = openMessageTabs(hub);
        StandIns.waitFor(screens.host, 10000, () -> find(tabs.getWindow().getDecorView(), "画师阿青 回复 我：下一话更精彩") != null);
        View row = find(tabs.getWindow().getDecorView(), "画师阿青 回复 我：下一话更精彩");
        assertNotNull("shows " + AppHost.texts(tabs), row);
        while (row.getId() != R.id.userLayout) {
            row = (View) row.getParent();
        }
        Tap.tap(row);
        android.app.Dialog tips = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue("dialog " + tips, tips instanceof com.brinevik.cmdm.ui.dialog.MessageTipsDialog && tips.isShowing());
        Tap.tap(tips.findViewById(R.id.delete));
        screens.host.settle(300);
        android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue("confirm " + confirm, confirm instanceof android.support.v7.app.AlertDialog && confirm.isShowing());
        Tap.tap(((android.support.v7.app.AlertDialog) confirm).getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        StandIns.waitFor(screens.host, 10000, () -> !AppHost.serverData().list("deletedMessages").isEmpty()
                && !AppHost.texts(tabs).contains("画师阿青 回复 我：下一话更精彩"));
        JSONObject deleted = (JSONObject) AppHost.serverData().list("deletedMessages").get(0);
        assertTrue("deleted " + deleted, "7002".equals(deleted.getString("id")) && deleted.getIntValue("userId") == 10001);
        assertTrue("shows " + AppHost.texts(tabs), !AppHost.texts(tabs).contains("画师阿青 回复 我：下一话更精彩"));

        tabs.finish();
        Activity again = openMessageTabs(hub);
        assertTrue("reached " + again, again instanceof MessageTabActivity && again != tabs);
        screens.host.settle(1000);
        assertTrue("shows " + AppHost.texts(again), !AppHost.texts(again).contains("画师阿青 回复 我：下一话更精彩"));
    }

    /** Taps the row that shows the text, as a finger on it would (the nearest clickable view holding it). */
    private static void clickText(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        assertNotNull("no view shows " + text, view);
        while (view != null && !view.isClickable()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        assertNotNull("nothing to tap around " + text, view);
        Tap.tap(view);
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
