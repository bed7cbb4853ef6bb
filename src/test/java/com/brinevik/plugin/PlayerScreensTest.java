/*
 * Opens player screens the way OpusNavigator does and checks what they show. open calls
 * OpusNavigator.open, takes the intent it started from the application, launches it through the
 * shared host and waits until neither loading text is shown. Each test signs in first, then opens
 * a free chapter and a paid one. The list or state text on each screen is compared with values
 * read from the server data, so the expected figures follow that data.
 */
package com.brinevik.plugin;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.module.StandIns;
import com.brinevik.framwork.util.OpusNavigator;
import com.melvenia.android.controller.MiddleScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The plugin players, opened the way OpusNavigator opens a chapter: the comic reader lists the
 * chapter's pages that the server gives (content_page_list), the video player asks for the play
 * address (content_play_url); a paid chapter shows the server's unpaid answer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PlayerScreensTest {

    /**
     * One host for the whole test, so a test's free and paid screens are started on it in turn.
     */
    private final AppHost host = new AppHost();

    private Activity open(int channelId, String opusId, String contentId) throws Exception {
        // assertTrue makes a refused open fail here, before the intent below is read.
        assertTrue(OpusNavigator.open(RuntimeEnvironment.getApplication(), channelId, opusId, contentId, 1, 0));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity page = host.start(started);
        // the player asks the server for the chapter's pages or the play address
        StandIns.waitFor(host, 10000, () -> !AppHost.texts(page).contains("正在加载…") && !AppHost.texts(page).contains("正在获取播放地址…"));
        return page;
    }

    /**
     * Read from the server data on each call, so the expectation matches whatever message that
     * data holds.
     */
    private static String unpaid() throws Exception {
        return MiddleScreens.serverData().getString("unpaidMessage");
    }

    @Test
    public void comicReaderShowsTheChaptersPages() throws Exception {
        MiddleScreens.signIn();
        Activity reader = open(2, "101", "c101-1");
        assertEquals(ComicPlayerActivity.class, reader.getClass());
        ListView pages = (ListView) reader.findViewById(R.id.comicPlayerPages);
        // The expected row count is the server data's pagesPerContent, one list row per page.
        assertEquals(MiddleScreens.serverData().getIntValue("pagesPerContent"), pages.getAdapter().getCount());

        Activity paid = open(2, "101", "c101-3");
        // A paid chapter lists no pages and shows the unpaid message in its state view instead.
        assertEquals(0, ((ListView) paid.findViewById(R.id.comicPlayerPages)).getAdapter().getCount());
        assertEquals(unpaid(), ((TextView) paid.findViewById(R.id.comicPlayerState)).getText().toString());
        AppHost.assertNoCrash();
    }

    @Test
    public void videoPlayerGetsThePlayAddress() throws Exception {
        MiddleScreens.signIn();
        Activity player = open(OpusNavigator.CHANNEL_ANIMATION, "103", "c103-1");
        assertEquals(CartoonPlayerActivity.class, player.getClass());
        String state = ((TextView) player.findViewById(R.id.cartoonPlayerState)).getText().toString();
        // Passes only if the state is not the unpaid message, not the failure text, and not a text
        // still starting with the fetching prefix.
        assertTrue(state, !state.equals(unpaid()) && !state.equals("播放地址获取失败") && !state.startsWith("正在获取"));

        Activity paid = open(OpusNavigator.CHANNEL_ANIMATION, "103", "c103-3");
        assertEquals(unpaid(), ((TextView) paid.findViewById(R.id.cartoonPlayerState)).getText().toString());
        AppHost.assertNoCrash();
    }
}
