package com.melvenia.android.channel.caiyin;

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
 * The caiyin topic list (彩印专题), started as a banner of type 101 starts it (BannerContainer:
 * extras topic_id and title): it shows the topic's works from the server (subject_opus_page).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CaiYinTopicActivityTest {

    @Test
    public void topicListShowsTheServersWorks() throws Exception {
        AppHost host = new AppHost();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CaiYinTopicActivity.class);
        intent.putExtra("topic_id", "7");
        intent.putExtra("title", "彩印专题");
        Activity topic = ScreenTexts.start(host, intent);
        StandIns.waitFor(host, 10000, () -> AppHost.texts(topic).contains("星海少年\n第12话"));
        List<String> shown = AppHost.texts(topic);
        // the server's topic works: opuses 105 and 101, each with its update text
        assertTrue("works " + shown, shown.contains("猫咪食堂\n第8话") && shown.contains("星海少年\n第12话"));
        AppHost.assertNoCrash();
    }
}
