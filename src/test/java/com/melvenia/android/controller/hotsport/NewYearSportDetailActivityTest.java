package com.melvenia.android.controller.hotsport;

import android.app.Activity;

import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.module.StandIns;
import com.melvenia.android.ScreenTexts;
import com.melvenia.android.controller.MiddleScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertTrue;

/**
 * The New-Year event (新春活动), started as the campaign popup, the PBS portal and the banners
 * start it (no extras), for a signed-in user: the user's area, the flow counts and the event's
 * chapters, from the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NewYearSportDetailActivityTest {

    @Test
    public void eventShowsTheUsersAreaAndTheEventsChapters() throws Exception {
        MiddleScreens.signIn();
        AppHost host = new AppHost();
        Activity event = ScreenTexts.start(host, NewYearSportDetailActivity.class);
        StandIns.waitFor(host, 10000, () -> AppHost.texts(event).contains("星海少年 第1话") && AppHost.texts(event).contains("上海赛区"));
        List<String> shown = AppHost.texts(event);
        assertTrue("event " + shown, shown.contains("北京赛区") && shown.contains("上海赛区"));
        assertTrue("event " + shown, shown.contains("可领取流量") && shown.contains("已领取流量"));
        assertTrue("event " + shown, shown.contains("分享给好友领流量"));
        assertTrue("chapters " + shown, shown.contains("星海少年 第1话"));
        AppHost.assertNoCrash();
    }
}
