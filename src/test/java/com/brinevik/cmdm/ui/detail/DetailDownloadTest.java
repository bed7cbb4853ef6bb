/*
 * A Robolectric test that walks comic 1001 from its detail to its download picker and on to the
 * download manager. It sets a connected Wi-Fi network on the shadowed ConnectivityManager, opens
 * ComicsDetailActivity and taps the download entry. It then waits for chapter cells 1 to 3, taps
 * chapter 2, and checks both the on-screen counter and one DownloadDao row for hw100102.
 * chapterCell finds a chapter's cell by its number text.
 */
package com.brinevik.cmdm.ui.detail;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.Tap;
import com.brinevik.cmdm.db.dao.DownloadDao;
import com.brinevik.cmdm.db.manager.DatabaseManager;
import com.brinevik.cmdm.module.StandIns;
import com.brinevik.cmdm.ui.Screens;
import com.brinevik.cmdm.ui.bookshelf.DownloadManagerActivity;
import com.brinevik.cmdm.ui.detail.comics.ComicsDetailActivity;
import com.brinevik.cmdm.ui.detail.common.DetailDownLoadActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Choosing episodes to download, on the server stand-in's comic 1001 (星河少年): the detail's
 * download entry opens the list of its chapters, a tapped chapter is queued for download and
 * counted on the download manager entry, which opens the opus's downloads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DetailDownloadTest {

    @Test
    public void tappedChapterIsQueuedAndManagerOpens() throws Exception {
        // Anything asking this ConnectivityManager for the active network now gets one of type
        // Wi-Fi, subtype 0, available and connected, rather than none.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        final Screens screens = new Screens();
        Activity detail = screens.reach(new Runnable() {
            public void run() {
                ComicsDetailActivity.start(screens.tapped, "1001", "hw1001");
            }
        }, ComicsDetailActivity.class);
        RecyclerView rows = (RecyclerView) detail.findViewById(R.id.recyclerView);
        // download_txt sits inside a RecyclerView row, so it is searched for on each poll until
        // the row holding it is bound.
        StandIns.waitFor(screens.host, 10000, () -> rows.findViewById(R.id.download_txt) != null);
        Tap.tap(rows.findViewById(R.id.download_txt));
        // The last activity seen after the tap is taken as the download screen.
        List<Activity> seen = screens.host.run(detail, 8000, DetailDownLoadActivity.class, null);
        Activity screen = seen.get(seen.size() - 1);
        assertTrue("reached " + screen, screen instanceof DetailDownLoadActivity);
        // one cell per chapter the server lists, numbered by its index
        StandIns.waitFor(screens.host, 10000, () -> AppHost.texts(screen).containsAll(java.util.Arrays.asList("1", "2", "3")));
        List<String> shown = AppHost.texts(screen);
        assertTrue("shown " + shown, shown.containsAll(java.util.Arrays.asList("1", "2", "3")));

        // chapterCell only looks at the grid's attached children, so chapter 2 must be laid out on
        // screen.
        Tap.tap(chapterCell(screen, "2"));
        TextView queued = (TextView) screen.findViewById(R.id.download_num_txt);
        // Counter text and database row are polled together since either may lag the tap; exactly
        // one row must match hw100102, so a duplicate insert would give a count of 2 and fail.
        StandIns.waitFor(screens.host, 10000, () -> "1".equals(queued.getText().toString()) && DatabaseManager.getInstance().getDaoSession()
                .getDownloadDao().queryBuilder().where(DownloadDao.Properties.HwItemId.eq("hw100102")).count() == 1);
        assertEquals(View.VISIBLE, queued.getVisibility());
        assertEquals("1", queued.getText().toString());
        DownloadDao dao = DatabaseManager.getInstance().getDaoSession().getDownloadDao();
        assertEquals(1, dao.queryBuilder().where(DownloadDao.Properties.HwItemId.eq("hw100102")).count());

        // Tapping download_manager_relalayout must lead to DownloadManagerActivity within the 8000
        // passed to host.run.
        Tap.tap(screen.findViewById(R.id.download_manager_relalayout));
        seen = screens.host.run(screen, 8000, DownloadManagerActivity.class, null);
        assertTrue("reached " + seen, seen.get(seen.size() - 1) instanceof DownloadManagerActivity);
        AppHost.assertNoCrash();
    }

    /** The grid cell of the chapter with the given number. */
    private static View chapterCell(Activity screen, String index) {
        // Scans only the grid's current children, expecting each to hold an index_txt TextView. It
        // returns the first whose text equals index, and if none matches it throws an
        // AssertionError naming the chapter.
        RecyclerView grid = (RecyclerView) screen.findViewById(R.id.recyclerView);
        assertNotNull("no chapter grid", grid);
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView number = (TextView) grid.getChildAt(i).findViewById(R.id.index_txt);
            if (index.equals(number.getText().toString())) {
                return grid.getChildAt(i);
            }
        }
        throw new AssertionError("no chapter " + index);
    }
}
