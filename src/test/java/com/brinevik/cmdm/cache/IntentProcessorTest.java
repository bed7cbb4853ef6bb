package com.brinevik.cmdm.cache;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.module.StandIns;
import com.brinevik.cmdm.ui.bookshelf.DownloadManagerActivity;
import com.brinevik.cmdm.ui.detail.comics.ComicsDetailActivity;
import com.brinevik.cmdm.ui.groups.GroupDetailActivity;
import com.brinevik.cmdm.ui.init.InitActivity;
import com.brinevik.cmdm.ui.main.MainActivity;
import com.melnevo.miguqingonglib.activity.MiGuQinGongActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen hands its start intent to IntentProcessor: a tap on a download notification
 * (the intent that DownloadNotificationClickReceiver builds) opens that opus's downloads; a link
 * from a browser opens the screen it names.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class IntentProcessorTest {

    @Test
    public void downloadNoticeOpensOpusDownloads() throws Exception {
        AppHost.startServer();
        AppHost host = new AppHost();
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = new Intent();
        intent.putExtra("from_download_notice", true);
        intent.putExtra("channel_id", 2);
        intent.putExtra("opus_id", "1001");
        intent.putExtra("opus_name", "星河少年");
        new IntentProcessor(main).process(intent);

        Intent[] started = new Intent[1];
        assertTrue(StandIns.waitFor(host, 5000, () -> (started[0] = shadowOf(main).getNextStartedActivity()) != null));
        assertEquals(DownloadManagerActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals("1001", started[0].getStringExtra("opus_id"));
        assertEquals(2, started[0].getIntExtra("channel_id", -1));
    }

    /** A link to a group opens that group; one that names no group opens nothing, and the app goes on. */
    @Test
    public void groupLinkOpensTheGroupItNames() throws Exception {
        AppHost.startServer();
        AppHost host = new AppHost();
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        new IntentProcessor(main).process(new Intent(Intent.ACTION_VIEW, Uri.parse("comic://wap.comicportal.example/comic?o_t=18")));
        new IntentProcessor(main).process(new Intent(Intent.ACTION_VIEW, Uri.parse("comic://wap.comicportal.example/comic?o_t=18&cir_id=7")));

        Intent[] started = new Intent[1];
        assertTrue(StandIns.waitFor(host, 5000, () -> (started[0] = shadowOf(main).getNextStartedActivity()) != null));
        assertEquals(GroupDetailActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals(7, started[0].getIntExtra("circleId", -1));
        AppHost.assertNoCrash();
    }

    /**
     * A browser's link (VIEW, BROWSABLE) of the schemes and hosts that IntentProcessor reads starts
     * the launcher, InitActivity, which stops at the activation gate; behind it InitActivity hands
     * the link to MainActivity (enterMain), whose IntentProcessor opens the comic that it names.
     */
    @Test
    public void browserLinkStartsTheAppAndOpensTheComic() {
        AppHost.startServer();
        AppHost host = new AppHost();
        Application app = RuntimeEnvironment.getApplication();
        for (String link : new String[] {"http://wap.comicportal.example/comic?o_t=2", "comic://wap.comicportal.example/x",
                "http://m.comicsite.example/comic", "comic://m.comicsite.example/comic?o_t=4"}) {
            assertEquals(link, InitActivity.class.getName(), resolve(app, link).activityInfo.name);
        }
        assertNull("another site's link", resolve(app, "http://www.example.org/comic?o_t=2"));

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("comic://wap.comicportal.example/comic?o_t=2&o_id=1002&hw_o_id=hw1002"));
        link.addCategory(Intent.CATEGORY_BROWSABLE);
        link.setClassName(app, resolve(app, link.getDataString()).activityInfo.name);
        host.start(link);
        assertEquals("the launcher opens the activation gate", MiGuQinGongActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Behind the gate: MainActivity with the link, as InitActivity.enterMain hands it on.
        Intent main = new Intent(app, MainActivity.class).setData(link.getData());
        List<Activity> seen = host.run(host.start(main), 15000, ComicsDetailActivity.class, null);
        Activity last = seen.get(seen.size() - 1);
        assertTrue("reached " + seen, last instanceof ComicsDetailActivity);
        assertEquals("1002", last.getIntent().getStringExtra("opusId"));
        AppHost.assertNoCrash();
    }

    private static ResolveInfo resolve(Application app, String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        return app.getPackageManager().resolveActivity(intent, 0);
    }
}
