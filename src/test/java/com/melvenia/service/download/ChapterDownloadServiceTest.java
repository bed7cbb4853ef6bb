/*
 * The test creates DownloadService, queues a free chapter and an unpaid one through the static
 * addDownload, then polls until the free one leaves the queue and the unpaid one reaches status 4.
 * Chapters are identified by contentAutoId, which chapter() builds the same way for every DTO. A
 * second add with an already queued id is refused, even when the save path differs.
 */
package com.melvenia.service.download;

import com.brinevik.cmdm.AppHost;
import com.melvenia.android.model.bean.download.DownloadingListTableDto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The chapter download service: a queued chapter is authenticated with the server first; a free
 * chapter is then downloaded to its file and leaves the queue, a chapter the user has not paid for
 * is marked failed and nothing is saved.
 */
@RunWith(RobolectricTestRunner.class)
public class ChapterDownloadServiceTest {

    @Test
    public void freeChapterIsSavedAndUnpaidChapterFails() {
        AppHost.startServer();
        AppHost host = new AppHost();
        // The service is created before anything is queued; the static addDownload and
        // containsContent are used from then on.
        Robolectric.buildService(DownloadService.class).create();
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "download");

        DownloadingListTableDto free = chapter("c101-1", new File(dir, "c101-1.zip"));
        DownloadingListTableDto unpaid = chapter("c101-3", new File(dir, "c101-3.zip"));
        assertTrue(DownloadService.addDownload(free));
        assertTrue(DownloadService.addDownload(unpaid));
        // Only the contentAutoId matches the queued free chapter; the different save path does not
        // make it a new entry.
        assertFalse("a queued chapter is not added twice", DownloadService.addDownload(chapter("c101-1", new File(dir, "x"))));

        // Up to 50 × 200 ms = 10 s, until the free chapter has left the queue and the unpaid one
        // has status 4.
        for (int i = 0; i < 50 && (DownloadService.containsContent(free.contentAutoId) || unpaid.status != 4); i++) {
            host.settle(200);
        }

        assertTrue(new File(free.savePath).length() > 0);
        assertFalse(DownloadService.containsContent(free.contentAutoId));
        // Status 4 is the failed state the unpaid chapter must reach; every chapter starts at 1
        // (see chapter).
        assertEquals(4, unpaid.status);
        assertFalse(new File(unpaid.savePath).exists());
        AppHost.assertNoCrash();
    }

    private static DownloadingListTableDto chapter(String contentId, File file) {
        DownloadingListTableDto dto = new DownloadingListTableDto();
        // Channel, opus and content id joined with underscores, e.g. "2_101_c101-1"; this string
        // is the queue key that addDownload and containsContent match on.
        dto.contentAutoId = "2_101_" + contentId;
        dto.channelId = 2;
        dto.opusId = "101";
        dto.contentId = contentId;
        dto.contentName = contentId;
        dto.savePath = file.getAbsolutePath();
        dto.status = 1;
        return dto;
    }
}
