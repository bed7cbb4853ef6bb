package com.brinevik.cmdm.ui.detail;

import android.app.Activity;
import android.content.Intent;

import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.ui.Screens;
import com.brinevik.cmdm.ui.detail.common.DetailDownLoadActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertTrue;

/** The detail screen's chapter download list, on the server stand-in's comic 1001 (星河少年). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DetailDownloadTest {

    @Test
    public void downloadListShowsTheOpusChapters() {
        final Screens screens = new Screens();
        // As DetailAnthologyBinder opens it from the detail screen's download button.
        Activity screen = screens.reach(new Runnable() {
            public void run() {
                Intent intent = new Intent(screens.tapped, DetailDownLoadActivity.class);
                intent.putExtra("opusId", "1001");
                intent.putExtra("hwOpusId", "hw1001");
                intent.putExtra("opusType", 2);
                intent.putExtra("opusUrl", "/img/opus1001.png");
                intent.putExtra("opusName", "星河少年");
                intent.putExtra("ebookUrl", (String) null);
                intent.putExtra("order", 0);
                intent.putExtra("totalCount", 3);
                screens.tapped.startActivityForResult(intent, 110);
            }
        }, DetailDownLoadActivity.class);
        screens.host.settle(2000);
        List<String> shown = AppHost.texts(screen);
        // one cell per chapter the server lists, numbered by its index
        assertTrue("shown " + shown, shown.containsAll(java.util.Arrays.asList("1", "2", "3")));
        AppHost.assertNoCrash();
    }
}
