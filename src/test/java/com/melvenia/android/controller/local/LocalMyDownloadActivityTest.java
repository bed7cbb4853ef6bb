/*
 * Puts one waiting chapter straight into DownloadService's downloading list, opens
 * LocalMyDownloadActivity, and checks the chapter is shown under its opus with a waiting label.
 * Tapping that row must change the chapter's status from 1 to 3 and its label to the paused one.
 * The finally block takes the chapter out of the list so that no later test sees it.
 */
package com.melvenia.android.controller.local;

import android.app.Activity;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.Tap;
import com.brinevik.cmdm.module.StandIns;
import com.melvenia.android.ScreenTexts;
import com.melvenia.android.download.DownloadService;
import com.melvenia.android.model.bean.download.DownloadingListTableDto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * My downloads: the download queue grouped by opus; tapping a waiting chapter pauses it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LocalMyDownloadActivityTest {

    @Test
    public void listsTheQueueAndPausesATappedChapter() throws Exception {
        DownloadingListTableDto chapter = new DownloadingListTableDto();
        // The auto id joins the channel, the opus id, the content id and a trailing 0 with
        // underscores, matching the fields set below.
        chapter.contentAutoId = "2_101_c101-2_0";
        chapter.channelId = 2;
        chapter.opusId = "101";
        chapter.opusName = "星海少年";
        chapter.contentId = "c101-2";
        chapter.contentName = "第2话";
        chapter.indexId = 2;
        // Status 1 is shown as 等待下载; the tap is expected to make it 3, shown as 暂停下载.
        chapter.status = 1;
        DownloadService.getDownloadingList().add(chapter);
        try {
            AppHost host = new AppHost();
            Activity page = ScreenTexts.start(host, LocalMyDownloadActivity.class);
            StandIns.waitFor(host, 10000, () -> ScreenTexts.find(page, "第2话（等待下载）") != null);
            List<String> shown = AppHost.texts(page);
            assertTrue("my downloads show " + shown, shown.contains("星海少年"));
            TextView waiting = ScreenTexts.find(page, "第2话（等待下载）");
            assertNotNull("my downloads show " + shown, waiting);

            // The label's parent is taken to be the ExpandableListView, so the label's flat
            // position can be found and tapped as a list item.
            ExpandableListView list = (ExpandableListView) waiting.getParent();
            Tap.item(list, list.getPositionForView(waiting));
            // The same DTO object sits in the list, so its status field can be polled directly
            // alongside the label.
            StandIns.waitFor(host, 10000, () -> chapter.status == 3 && ScreenTexts.find(page, "第2话（暂停下载）") != null);
            assertEquals(3, chapter.status);
            assertNotNull(AppHost.texts(page).toString(), ScreenTexts.find(page, "第2话（暂停下载）"));
            AppHost.assertNoCrash();
        } finally {
            DownloadService.getDownloadingList().remove(chapter);
        }
    }
}
