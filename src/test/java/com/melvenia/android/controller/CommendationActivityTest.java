package com.melvenia.android.controller;

import android.app.Activity;
import android.content.Intent;

import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.module.StandIns;
import com.melvenia.android.ScreenTexts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertTrue;

/**
 * The filtered works of a channel (分类筛选结果), started from the manifest with a channel and a
 * filter: the server's works of that filter.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CommendationActivityTest {

    @Test
    public void filteredWorksComeFromTheServer() throws Exception {
        AppHost host = new AppHost();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommendationActivity.class);
        intent.putExtra("channelId", "2");
        intent.putExtra("query", "theme=1");
        Activity page = ScreenTexts.start(host, intent);
        StandIns.waitFor(host, 10000, () -> AppHost.texts(page).contains("猫咪食堂"));
        List<String> shown = AppHost.texts(page);
        // the server's class works: opuses 101, 104 and 105
        assertTrue("works " + shown, shown.contains("星海少年") && shown.contains("风之旅团") && shown.contains("猫咪食堂"));
        AppHost.assertNoCrash();
    }
}
