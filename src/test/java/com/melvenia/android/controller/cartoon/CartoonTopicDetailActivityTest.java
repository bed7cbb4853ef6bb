package com.melvenia.android.controller.cartoon;

import android.app.Activity;
import android.content.Intent;

import com.brinevik.cmdm.AppHost;
import com.melvenia.android.ScreenTexts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertTrue;

/**
 * A cartoon topic's detail: the topic's intro, its sub-topic and the works the server holds for it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CartoonTopicDetailActivityTest {

    @Test
    public void showsTheTopicAndItsWorks() {
        AppHost host = new AppHost();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CartoonTopicDetailActivity.class);
        intent.putExtra("feature_id", "s1");
        intent.putExtra("feature_introd", "冬天里的温暖故事");
        Activity page = ScreenTexts.start(host, intent);
        List<String> shown = AppHost.texts(page);
        // The works come in a second request after the topic: wait for them up to fifteen more seconds (slow under load).
        for (int i = 0; i < 30 && !shown.contains("星海少年"); i++) {
            host.settle(500);
            shown = AppHost.texts(page);
        }
        assertTrue("topic shows " + shown, shown.contains("冬天里的温暖故事"));
        assertTrue("topic shows " + shown, shown.contains("冬日暖心专题"));
        assertTrue("topic shows " + shown, shown.contains("猫咪食堂"));
        assertTrue("topic shows " + shown, shown.contains("星海少年"));
        AppHost.assertNoCrash();
    }
}
