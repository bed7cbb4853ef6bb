package com.brinevik.android.activity;

import android.app.Activity;
import android.content.Intent;

import com.brinevik.android.R;
import com.brinevik.api.service.ThemeDetailService;
import com.brinevik.cmdm.AppHost;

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
 * them): a topic's paged list, a theme type's "more" list and a theme's detail with its collect action.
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

    @Test
    public void themeDetailShowsServerDataAndCollects() {
        AppHost.startServer();
        AppHost host = new AppHost();
        Activity screen = host.start(intent(ThemeDatilActivity.class).putExtra("id", "th1"));
        host.settle(1500);
        List<String> shown = AppHost.texts(screen);
        assertTrue("shown " + shown, shown.contains("春日樱花主题") && shown.contains("1208"));

        screen.findViewById(R.id.buttonCollection).performClick();
        host.settle(1500);
        assertTrue(new ThemeDetailService().getDetailInfo("th1").isCollected());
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

        screen.listView.performItemClick(null, 0, 0);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ThemeDatilActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("th1", next.getStringExtra("id"));
    }
}
