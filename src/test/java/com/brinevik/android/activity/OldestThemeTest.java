package com.brinevik.android.activity;

import android.app.Activity;
import android.content.Intent;

import com.brinevik.android.R;
import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.Tap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The oldest generation's theme screens, started from the manifest (nothing in the program starts
 * them): a topic's paged list, a theme type's "more" list and a theme's detail with its download.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OldestThemeTest {

    private static Intent intent(Class<?> screen) {
        return new Intent().setClassName(RuntimeEnvironment.getApplication().getPackageName(), screen.getName());
    }

    @Test
    public void topicListShowsServerThemes() {
        AppHost.startServer();
        AppHost host = new AppHost();
        Activity screen = host.start(intent(ThemeCategoryShowActivity.class).putExtra("nodeId", "t1")
                .putExtra("textTitle", "精选主题").putExtra("numItemDto", 3));
        host.settle(1500);
        List<String> shown = AppHost.texts(screen);
        assertTrue("shown " + shown, shown.contains("星空夜色主题") && shown.contains("精选主题"));
    }

    /** The theme's detail shows the server's data; its download button starts the download of the theme's own file. */
    @Test
    public void themeDetailShowsServerDataAndStartsDownload() {
        AppHost.startServer();
        AppHost host = new AppHost();
        Activity screen = host.start(intent(ThemeDatilActivity.class).putExtra("id", "th1"));
        host.settle(1500);
        List<String> shown = AppHost.texts(screen);
        assertTrue("shown " + shown, shown.contains("春日樱花主题") && shown.contains("1208"));

        Tap.tap(screen.findViewById(R.id.buttonDownloaded));
        host.settle(1500);
        assertEquals("正在加入下载…", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        com.alibaba.fastjson.JSONArray downloads = stubserver.OldestApi.current().getData().getJSONArray("downloads");
        assertEquals(1, downloads.size());
        assertEquals("th1", downloads.getJSONObject(0).getString("opusId"));
        assertTrue(downloads.getJSONObject(0).getString("url").endsWith("/files/th1.apk"));
    }

    /** A theme type's "more" list shows the server's themes of that type; an item opens its detail. */
    @Test
    public void themeMoreListsServerThemesAndOpensDetail() {
        AppHost.startServer();
        AppHost host = new AppHost();
        ThemeMoreActivity screen = (ThemeMoreActivity) host.start(intent(ThemeMoreActivity.class)
                .putExtra("typeId", "t-hot").putExtra("template_type", "5").putExtra("titleName", "热门主题"));
        host.settle(1500);
        List<String> shown = AppHost.texts(screen);
        assertTrue("shown " + shown, shown.contains("热门主题") && shown.contains("星空夜色主题"));

        Tap.item(screen.listView, 0);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ThemeDatilActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("th1", next.getStringExtra("id"));
    }
}
