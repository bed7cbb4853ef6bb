/*
 * Starts ChapterManagerActivity for a signed-in user with channel "2", opus id "101" and the name
 * 星海少年. It waits up to 10 seconds for the empty-download message, then checks that the opus name,
 * the start-all and pause-all controls and that message are all shown.
 */
package com.melvenia.android.controller.local;

import android.app.Activity;
import android.content.Intent;

import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.module.StandIns;
import com.melvenia.android.ScreenTexts;
import com.melvenia.android.controller.MiddleScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertTrue;

/**
 * The chapter manager (章节管理), started as the opus detail's task menu starts it (channel, opus id
 * and name): the opus and its download controls, with nothing downloading yet.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ChapterManagerActivityTest {

    @Test
    public void showsTheOpusWithNoChapterDownloading() throws Exception {
        MiddleScreens.signIn();
        AppHost host = new AppHost();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChapterManagerActivity.class);
        intent.putExtra("channelId", "2");
        // All three extras are passed as strings, channel included, under the keys the page reads.
        intent.putExtra("opusId", "101");
        intent.putExtra("opusName", "星海少年");
        Activity page = ScreenTexts.start(host, intent);
        // The wait keys on the empty message, which needs the download state to have been checked;
        // the name alone could come straight from the extra.
        StandIns.waitFor(host, 10000, () -> AppHost.texts(page).contains("这个作品没有在下载的章节"));
        List<String> shown = AppHost.texts(page);
        assertTrue("page " + shown, shown.contains("星海少年"));
        // Both bulk controls are expected even though nothing is downloading.
        assertTrue("page " + shown, shown.contains("全部开始") && shown.contains("全部暂停"));
        assertTrue("page " + shown, shown.contains("这个作品没有在下载的章节"));
        AppHost.assertNoCrash();
    }
}
