package com.melvenia.android.controller.rank;

import android.app.Activity;

import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.Tap;
import com.brinevik.cmdm.module.StandIns;
import com.melvenia.android.ScreenTexts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The rank home (排行榜, started from the manifest: the cartoon channel's ranks): the server's
 * rank kinds, the chosen kind's works, and another kind's works once it is tapped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RankActivityTest {

    @Test
    public void ranksOfTheChosenKindAreShown() throws Exception {
        AppHost host = new AppHost();
        Activity rank = ScreenTexts.start(host, RankActivity.class);
        StandIns.waitFor(host, 10000, () -> AppHost.texts(rank).contains("风之旅团"));
        List<String> shown = AppHost.texts(rank);
        assertTrue("rank home shows " + shown, shown.contains("人气榜") && shown.contains("月票榜"));
        // 人气榜 (type 1) holds 猫咪食堂 and 风之旅团, which the server's other ranks don't
        assertTrue("人气榜 lists " + shown, shown.contains("猫咪食堂") && shown.contains("风之旅团"));

        Tap.tap(ScreenTexts.find(rank, "月票榜"));
        StandIns.waitFor(host, 10000, () -> AppHost.texts(rank).contains("熊猫侦探") && !AppHost.texts(rank).contains("风之旅团"));
        shown = AppHost.texts(rank);
        assertTrue("月票榜 lists " + shown, shown.contains("熊猫侦探") && shown.contains("猫咪食堂"));
        assertFalse("月票榜 lists " + shown, shown.contains("风之旅团"));
        AppHost.assertNoCrash();
    }
}
