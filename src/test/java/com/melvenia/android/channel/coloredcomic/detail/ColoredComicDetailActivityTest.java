package com.melvenia.android.channel.coloredcomic.detail;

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
 * The coloured-comic detail (彩漫详情), started as the channel's recommendation tab starts it
 * (BaseRecmdFragment.buildDetailIntent for channel 13): action 21005, sent with the work's id when
 * the screen opens, loads the server's detail (colored_comic_base_info).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ColoredComicDetailActivityTest {

    /** The coloured comic 1301's detail, as its list opens it. */
    static Intent detailIntent() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ColoredComicDetailActivity.class);
        intent.putExtra("channelId", "13");
        intent.putExtra("opusId", "1301");
        intent.putExtra("opusName", "新年彩漫");
        intent.putExtra("opusUrl", "/img/cc1.png");
        return intent;
    }

    @Test
    public void openingShowsTheServersDetail() throws Exception {
        AppHost host = new AppHost();
        Activity detail = ScreenTexts.start(host, detailIntent());
        StandIns.waitFor(host, 10000, () -> AppHost.texts(detail).contains("新年祝福彩漫，一条彩信送给亲友。"));
        List<String> shown = AppHost.texts(detail);
        assertTrue("detail " + shown, shown.contains("新年祝福彩漫，一条彩信送给亲友。") && shown.contains("资费：0.1元/条"));
        AppHost.assertNoCrash();
    }
}
