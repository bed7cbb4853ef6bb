package com.brinevik.android.activity;

import android.app.Activity;
import android.widget.ExpandableListView;

import com.brinevik.android.OldScreens;
import com.brinevik.android.EmbeddedActivityShadows;
import com.brinevik.android.RealTabHostShadow;
import com.brinevik.android.SandboxPackageManagerShadow;
import com.brinevik.android.R;
import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.Tap;
import com.brinevik.cmdm.module.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The oldest generation's brand chain, which nothing in the program reaches (started from the
 * manifest, or as the screen before it starts it): the brand home with its tabs, the brand list's
 * paged view, and a brand's detail (its groups and its paged opus list), each from the server's data.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = { SandboxPackageManagerShadow.class, RealTabHostShadow.class,
        RealTabHostShadow.RealTabSpec.class, EmbeddedActivityShadows.Embedded.class, EmbeddedActivityShadows.Group.class,
        EmbeddedActivityShadows.Tabs.class })
public class OldestBrandTest {

    /** The brand channel's tabs come from the server; its default tab shows the server's brands. */
    @Test
    public void brandHomeShowsServerTabWithBrands() throws Exception {
        AppHost host = new AppHost();
        Activity screen = OldScreens.start(host, OldScreens.intent(BrandHomeActivity.class), 2000);
        StandIns.waitFor(host, 10000, () -> AppHost.texts(screen).contains("竹林动画"));
        List<String> shown = AppHost.texts(screen);
        assertTrue("shown " + shown, shown.contains("品牌馆") && shown.contains("星海工作室") && shown.contains("竹林动画"));
    }

    /** "View more" of the brand list opens the paged view, with the key the list sends ("channdlId"). */
    @Test
    public void brandPagingShowsServerBrands() throws Exception {
        AppHost host = new AppHost();
        Activity screen = OldScreens.start(host, OldScreens.intent(BrandPagingActivity.class)
                .putExtra("nodeName", "品牌馆").putExtra("channdlId", "5"), 1500);
        StandIns.waitFor(host, 10000, () -> AppHost.texts(screen).contains("竹林动画"));
        List<String> shown = AppHost.texts(screen);
        assertTrue("shown " + shown, shown.contains("品牌馆") && shown.contains("竹林动画"));
    }

    /** Twenty-five brands page by ten: each page of the bar lists its own brands. */
    @Test
    public void brandPagesListTheirOwnBrands() throws Exception {
        AppHost.startServer();
        com.alibaba.fastjson.JSONArray brands = stubserver.OldestApi.current().getData().getJSONObject("actions")
                .getJSONObject("getChannel").getJSONObject("values").getJSONObject("5").getJSONObject("data")
                .getJSONArray("itemList");
        for (int i = 3; i <= 25; i++) {
            brands.add(com.alibaba.fastjson.JSON.parseObject("{\"dataType\":\"BrandItem\",\"id\":\"b" + i
                    + "\",\"name\":\"品牌" + i + "\",\"template\":\"brand\"}"));
        }
        AppHost host = new AppHost();
        Activity screen = OldScreens.start(host, OldScreens.intent(BrandPagingActivity.class)
                .putExtra("nodeName", "品牌馆").putExtra("channdlId", "5"), 1500);
        StandIns.waitFor(host, 10000, () -> AppHost.texts(screen).contains("1/3"));
        assertTrue("shown " + AppHost.texts(screen), AppHost.texts(screen).contains("竹林动画"));

        Tap.tap(screen.findViewById(R.id.nextPage));
        StandIns.waitFor(host, 10000, () -> AppHost.texts(screen).contains("2/3"));
        List<String> shown = AppHost.texts(screen);
        assertTrue("shown " + shown, shown.contains("品牌11") && !shown.contains("竹林动画"));
        Tap.tap(screen.findViewById(R.id.nextPage));
        StandIns.waitFor(host, 10000, () -> AppHost.texts(screen).contains("3/3"));
        shown = AppHost.texts(screen);
        assertTrue("shown " + shown, shown.contains("品牌21") && !shown.contains("品牌11"));
    }

    @Test
    public void brandDetailMoreShowsServerBrandOpus() throws Exception {
        AppHost host = new AppHost();
        Activity screen = OldScreens.start(host, OldScreens.intent(BrandDetailMoreActivity.class)
                .putExtra("brandId", "b1").putExtra("brandName", "星海工作室").putExtra("nodeId", "bg1")
                .putExtra("nodeName", "全部作品"), 1500);
        StandIns.waitFor(host, 10000, () -> AppHost.texts(screen).contains("竹林侠影"));
        List<String> shown = AppHost.texts(screen);
        assertTrue("shown " + shown, shown.contains("星海工作室-全部作品") && shown.contains("星海少年")
                && shown.contains("竹林侠影"));
    }

    /** A brand's recommend page lists the server's groups of the brand, its default group open. */
    @Test
    public void brandDetailRecommendShowsServerGroups() throws Exception {
        AppHost host = new AppHost();
        Activity screen = OldScreens.start(host, OldScreens.intent(BrandDetailRecommendActivity.class)
                .putExtra("brandId", "b1").putExtra("brandName", "星海工作室"), 1500);
        ExpandableListView groups = ((BrandDetailRecommendActivity) screen).expandableList;
        StandIns.waitFor(host, 10000, () -> groups.getExpandableListAdapter() != null && groups.getExpandableListAdapter().getGroupCount() > 0);
        assertEquals(1, groups.getExpandableListAdapter().getGroupCount());
        assertTrue(groups.isGroupExpanded(0));
        assertTrue("shown " + AppHost.texts(screen), AppHost.texts(screen).contains("星海工作室"));
    }
}
