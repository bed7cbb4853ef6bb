package com.melvenia.android.channel.cartoon;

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
 * The channel's category works (分类作品), which nothing in the app starts: started from the
 * manifest with the extras it reads (channelId, queryCondition), it lists the server's works of
 * that category (action 20002, class_opus_list).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CartoonCategoryActivityTest {

    @Test
    public void categoryListsTheServersWorks() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CartoonCategoryActivity.class);
        intent.putExtra("channelId", "2");
        intent.putExtra("queryCondition", "theme=1");
        AppHost host = new AppHost();
        Activity page = ScreenTexts.start(host, intent);
        StandIns.waitFor(host, 10000, () -> AppHost.texts(page).contains("猫咪食堂"));
        List<String> shown = AppHost.texts(page);
        // the server's class works: opuses 101, 104 and 105
        assertTrue("works " + shown, shown.contains("星海少年") && shown.contains("风之旅团") && shown.contains("猫咪食堂"));
        AppHost.assertNoCrash();
    }
}
