package com.melvenia.android.controller.myzone;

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
 * The older award list (MyAwardsActivity), which nothing in the app starts: started from the
 * manifest for a signed-in user, its page content goes into the page's container under the title
 * bar and lists the user's prize from the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MyAwardsActivityTest {

    @Test
    public void awardsListTheUsersPrize() throws Exception {
        MiddleScreens.signIn();
        AppHost host = new AppHost();
        Activity awards = ScreenTexts.start(host, MyAwardsActivity.class);
        StandIns.waitFor(host, 10000, () -> AppHost.texts(awards).contains("熊猫侦探周边抱枕"));
        List<String> shown = AppHost.texts(awards);
        assertTrue("title bar " + shown, shown.contains("我的奖品") && shown.contains("地址管理"));
        assertTrue("prize " + shown, shown.contains("熊猫侦探周边抱枕"));
        AppHost.assertNoCrash();
    }
}
