/*
 * Builds the intent with channel 6, opus 601 and its name, starts the detail and waits until both
 * the description and the author line are on screen. It then checks those two texts and the 收藏
 * label.
 */
package com.melvenia.android.channel.theme.detail;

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
 * Theme detail (段子/主题详情), opened from a channel page with the extras the channel fragments
 * build: it shows the server's theme (author, description, counts).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ThemeDetailActivityTest {

    @Test
    public void showsTheThemeTheServerHolds() throws Exception {
        AppHost host = new AppHost();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThemeDetailActivity.class);
        // All three extras are passed as strings, as the channel fragments put them.
        intent.putExtra("channelId", "6");
        intent.putExtra("opusId", "601");
        intent.putExtra("opusName", "樱花主题");
        Activity detail = ScreenTexts.start(host, intent);
        // Waits for both server texts, not just one, before the screen's texts are read once for
        // the assertions.
        StandIns.waitFor(host, 10000, () -> AppHost.texts(detail).contains("粉色樱花的手机主题。") && AppHost.texts(detail).contains("作者：赵八"));
        List<String> shown = AppHost.texts(detail);
        assertTrue("theme detail shows " + shown, shown.contains("作者：赵八"));
        assertTrue("theme detail shows " + shown, shown.contains("粉色樱花的手机主题。"));
        assertTrue("theme detail shows " + shown, shown.contains("收藏"));
        AppHost.assertNoCrash();
    }
}
