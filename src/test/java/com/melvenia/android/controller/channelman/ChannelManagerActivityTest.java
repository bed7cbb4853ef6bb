/*
 * Runs one flow whose later steps depend on earlier ones. The manager lists channels by group;
 * tapping an addable channel opens its details, where adding it flips the button; and a manager
 * started later must place it in the added group. Group membership is checked by order in the
 * screen's texts: a channel belongs to the group whose heading comes just before it.
 */
package com.melvenia.android.controller.channelman;

import android.app.Activity;

import com.brinevik.android.R;
import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.Tap;
import com.brinevik.cmdm.module.StandIns;
import com.melvenia.android.ScreenTexts;
import com.melvenia.android.controller.MiddleScreens;
import com.melvenia.android.controller.setting.FeedbackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertTrue;

/**
 * Channel manager (频道管理): the server's channels in two groups, added and addable; tapping an
 * addable one opens its details, where it is added; the manager, opened again after a feedback is sent,
 * shows the saved choice.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ChannelManagerActivityTest {

    @Test
    public void addedChannelIsAmongTheAddedOnesWhenReopened() throws Exception {
        AppHost host = new AppHost();
        Activity page = ScreenTexts.start(host, ChannelManagerActivity.class);
        StandIns.waitFor(host, 10000, () -> AppHost.texts(page).contains("彩漫"));
        List<String> shown = AppHost.texts(page);
        // Positions in the text list stand for layout order: 漫画 must come after the added heading,
        // and 彩漫 after the addable heading.
        assertTrue("channel manager shows " + shown, shown.indexOf("已添加的频道") < shown.indexOf("漫画"));
        assertTrue("channel manager shows " + shown, shown.indexOf("可添加的频道") < shown.indexOf("彩漫"));
        assertTrue("channel manager shows " + shown, shown.indexOf("已添加的频道") >= 0);

        Tap.tap(ScreenTexts.find(page, "彩漫"));
        List<Activity> screens = host.run(page, 10000, ChannelManagerDetailsActivity.class, null);
        Activity details = screens.get(screens.size() - 1);
        assertTrue("reached " + details, details instanceof ChannelManagerDetailsActivity);
        StandIns.waitFor(host, 10000, () -> AppHost.texts(details).contains("添加到我的频道"));
        shown = AppHost.texts(details);
        assertTrue("details show " + shown, shown.contains("彩漫") && shown.contains("添加到我的频道"));

        // added there, it is among the added channels when the manager is opened again, a feedback sent between
        Tap.tap(ScreenTexts.find(details, "添加到我的频道"));
        // The button turning into 从我的频道移除 shows the add has gone through before the next steps
        // run.
        StandIns.waitFor(host, 10000, () -> AppHost.texts(details).contains("从我的频道移除"));
        // Signing in and sending a feedback come between the add and the reopening; the feedback
        // screen finishing marks the send as done.
        MiddleScreens.signIn();
        Activity feedback = ScreenTexts.start(host, FeedbackActivity.class);
        MiddleScreens.type(feedback, R.id.feedback_content, "希望增加夜间模式");
        MiddleScreens.tap(feedback, R.id.feedback_submit);
        StandIns.waitFor(host, 10000, () -> feedback.isFinishing());
        Activity again = ScreenTexts.start(host, ChannelManagerActivity.class);
        StandIns.waitFor(host, 10000, () -> AppHost.texts(again).contains("彩漫"));
        shown = AppHost.texts(again);
        // Reopened, the manager must list 彩漫 before the addable heading, which puts it in the
        // added group.
        assertTrue("saved choice " + shown, shown.indexOf("彩漫") < shown.indexOf("可添加的频道"));
        AppHost.assertNoCrash();
    }
}
