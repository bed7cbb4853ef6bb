package com.brinevik.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.brinevik.android.EmbeddedActivityShadows;
import com.brinevik.android.OldScreens;
import com.brinevik.android.R;
import com.brinevik.android.RealTabHostShadow;
import com.brinevik.android.SandboxPackageManagerShadow;
import com.brinevik.android.service.DownloadService;
import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.Tap;
import com.brinevik.cmdm.module.StandIns;
import com.brinevik.constant.ChannelType;
import com.brinevik.dao.impl.ContentIdResolver;
import com.brinevik.model.dto.download.DownloadEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The oldest generation's theme screens, started from the manifest (nothing in the program starts
 * them): a topic's paged list, a theme type's "more" list and a theme's detail with its download, which
 * the main screen's theme downloads then list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = { SandboxPackageManagerShadow.class, RealTabHostShadow.class,
        RealTabHostShadow.RealTabSpec.class, EmbeddedActivityShadows.Embedded.class, EmbeddedActivityShadows.Group.class,
        EmbeddedActivityShadows.Tabs.class })
public class OldestThemeTest {

    private static Intent intent(Class<?> screen) {
        return new Intent().setClassName(RuntimeEnvironment.getApplication().getPackageName(), screen.getName());
    }

    @Test
    public void topicListShowsServerThemes() throws Exception {
        AppHost.startServer();
        AppHost host = new AppHost();
        Activity screen = host.start(intent(ThemeCategoryShowActivity.class).putExtra("nodeId", "t1")
                .putExtra("textTitle", "精选主题").putExtra("numItemDto", 3));
        StandIns.waitFor(host, 10000, () -> AppHost.texts(screen).contains("星空夜色主题"));
        List<String> shown = AppHost.texts(screen);
        assertTrue("shown " + shown, shown.contains("星空夜色主题") && shown.contains("精选主题"));
    }

    /**
     * A topic the server doesn't hold: with no items reported nothing loads and nothing says it is
     * loading; with items reported the load fails and says so.
     */
    @Test
    public void unknownTopicShowsFailure() throws Exception {
        AppHost.startServer();
        AppHost host = new AppHost();
        Activity empty = host.start(intent(ThemeCategoryShowActivity.class).putExtra("nodeId", "t9").putExtra("textTitle", "精选主题"));
        host.settle(500);
        assertTrue("shown " + AppHost.texts(empty), !empty.findViewById(R.id.progress_waitmsg).isShown());

        Activity screen = host.start(intent(ThemeCategoryShowActivity.class).putExtra("nodeId", "t9")
                .putExtra("textTitle", "精选主题").putExtra("numItemDto", 3));
        StandIns.waitFor(host, 10000, () -> "数据加载失败".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals("数据加载失败", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue("shown " + AppHost.texts(screen), !screen.findViewById(R.id.progress_waitmsg).isShown());
    }

    /**
     * The theme's detail shows the server's data; its download button adds the theme to the downloads,
     * where the download service fetches its file from the server, and the main screen's theme
     * downloads list it.
     */
    @Test
    public void themeDetailDownloadReachesThemeDownloads() throws Exception {
        AppHost.startServer();
        AppHost host = new AppHost();
        ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class).create();
        Activity screen = host.start(intent(ThemeDatilActivity.class).putExtra("id", "th1"));
        StandIns.waitFor(host, 10000, () -> AppHost.texts(screen).contains("1208"));
        List<String> shown = AppHost.texts(screen);
        assertTrue("shown " + shown, shown.contains("春日樱花主题") && shown.contains("1208"));

        Tap.tap(screen.findViewById(R.id.buttonDownloaded));
        assertTrue(StandIns.waitFor(host, 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return new ContentIdResolver(RuntimeEnvironment.getApplication()).hasDownloaded(ChannelType.THEME.getId());
            }
        }));
        assertTrue(org.robolectric.shadows.ShadowToast.showedToast("正在加入下载…"));
        assertEquals("th1", stubserver.OldestApi.current().getData().getJSONArray("downloads").getJSONObject(0)
                .getString("opusId"));
        Activity main = OldScreens.start(host, OldScreens.intent(MainActivity.class), 2000);
        service.destroy();
        Tap.tap(shown(host, main, R.id.radio_theme));
        shown = AppHost.texts(main);
        assertTrue("shown " + shown, shown.contains("春日樱花主题"));
        DownloadEntity theme = (DownloadEntity) ((ListView) OldScreens.find(main, R.id.downLoadingList)).getItemAtPosition(0);
        assertEquals(System.getProperty("cmdm.server.url") + "media/th1.apk", theme.getDownloadUrl());
        assertTrue(new File(theme.getSavePath()).length() > 0);
    }

    /** A theme type's "more" list shows the server's themes of that type; an item opens its detail. */
    @Test
    public void themeMoreListsServerThemesAndOpensDetail() throws Exception {
        AppHost.startServer();
        AppHost host = new AppHost();
        ThemeMoreActivity screen = (ThemeMoreActivity) host.start(intent(ThemeMoreActivity.class)
                .putExtra("typeId", "t-hot").putExtra("template_type", "5").putExtra("titleName", "热门主题"));
        StandIns.waitFor(host, 10000, () -> AppHost.texts(screen).contains("星空夜色主题"));
        List<String> shown = AppHost.texts(screen);
        assertTrue("shown " + shown, shown.contains("热门主题") && shown.contains("星空夜色主题"));

        Tap.item(screen.listView, 0);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ThemeDatilActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("th1", next.getStringExtra("id"));
    }

    /** Each listed theme opens its own detail, whose download fetches its own file. */
    @Test
    public void everyListedThemeOpensItsDetailAndDownloadsItsFile() throws Exception {
        AppHost.startServer();
        AppHost host = new AppHost();
        ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class).create();
        ThemeMoreActivity screen = (ThemeMoreActivity) host.start(intent(ThemeMoreActivity.class)
                .putExtra("typeId", "t-hot").putExtra("template_type", "5").putExtra("titleName", "热门主题"));
        StandIns.waitFor(host, 10000, () -> AppHost.texts(screen).contains("熊猫宝宝主题"));
        Tap.item(screen.listView, 2);
        Activity detail = host.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        StandIns.waitFor(host, 10000, () -> AppHost.texts(detail).contains("530"));
        assertTrue("shown " + AppHost.texts(detail), AppHost.texts(detail).contains("熊猫宝宝主题"));

        Tap.tap(detail.findViewById(R.id.buttonDownloaded));
        StandIns.waitFor(host, 10000, () -> !stubserver.OldestApi.current().getData().getJSONArray("downloads").isEmpty()
                && new ContentIdResolver(RuntimeEnvironment.getApplication()).hasDownloaded(ChannelType.THEME.getId()));
        assertEquals("th3", stubserver.OldestApi.current().getData().getJSONArray("downloads").getJSONObject(0)
                .getString("opusId"));
        Activity main = OldScreens.start(host, OldScreens.intent(MainActivity.class), 2000);
        service.destroy();
        Tap.tap(shown(host, main, R.id.radio_theme));
        ListView downloads = (ListView) OldScreens.find(main, R.id.downLoadingList);
        StandIns.waitFor(host, 10000, () -> downloads.getCount() > 0);
        DownloadEntity theme = (DownloadEntity) downloads.getItemAtPosition(0);
        assertEquals(System.getProperty("cmdm.server.url") + "media/th3.apk", theme.getDownloadUrl());
    }

    /** The view with the given id once the screen shows it (the main screen embeds its tabs as it starts). */
    private static android.view.View shown(AppHost host, Activity main, int id) throws Exception {
        StandIns.waitFor(host, 10000, () -> {
            android.view.View view = OldScreens.find(main, id);
            return view != null && view.isShown() && view.getWidth() > 0;
        });
        return OldScreens.find(main, id);
    }
}
