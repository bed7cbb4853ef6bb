package com.melvenia.android.controller.myzone.awards;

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
 * My awards (我的奖品), started as "my cartoon" starts it (no extras) for a signed-in user: the
 * award tabs and the server's prize of the user with its dates.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MyAwardsTabActivityTest {

    @Test
    public void awardsShowTheUsersPrize() throws Exception {
        MiddleScreens.signIn();
        AppHost host = new AppHost();
        Activity awards = ScreenTexts.start(host, MyAwardsTabActivity.class);
        StandIns.waitFor(host, 10000, () -> AppHost.texts(awards).contains("中奖时间：2026-12-10  有效期至：2026-12-31"));
        List<String> shown = AppHost.texts(awards);
        assertTrue("tabs " + shown, shown.contains("可领取") && shown.contains("已领取") && shown.contains("已过期"));
        assertTrue("prize " + shown, shown.contains("熊猫侦探周边抱枕") && shown.contains("签到抽奖"));
        assertTrue("prize " + shown, shown.contains("中奖时间：2026-12-10  有效期至：2026-12-31"));
        assertTrue("tips " + shown, shown.contains("奖品请在有效期内领取"));
        AppHost.assertNoCrash();
    }
}
