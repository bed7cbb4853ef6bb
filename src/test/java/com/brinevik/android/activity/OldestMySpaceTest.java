package com.brinevik.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.brinevik.android.OldScreens;
import com.brinevik.android.R;
import com.brinevik.android.EmbeddedActivityShadows;
import com.brinevik.android.RealTabHostShadow;
import com.brinevik.android.SandboxPackageManagerShadow;
import com.brinevik.android.core.DownloadManager;
import com.brinevik.android.service.DownloadService;
import com.brinevik.cmdm.AppHost;
import com.brinevik.model.dto.CategoryItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The oldest generation's "my" screens, started as "More" (AtyMainGroup with tabNo), the space list,
 * the notification path and the detail screen start them: each shows what the server stand-in holds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = { SandboxPackageManagerShadow.class, RealTabHostShadow.class,
        RealTabHostShadow.RealTabSpec.class, EmbeddedActivityShadows.Embedded.class, EmbeddedActivityShadows.Group.class,
        EmbeddedActivityShadows.Tabs.class })
public class OldestMySpaceTest {

    private static Intent group(int tabNo) {
        return OldScreens.intent(AtyMainGroup.class).putExtra("tabNo", tabNo)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    @Test
    public void mySpaceShowsServerSectionsAndOpensMyComments() {
        AppHost host = new AppHost();
        Activity space = OldScreens.start(host, group(4), 1500);
        List<String> shown = AppHost.texts(space);
        assertTrue("shown " + shown, shown.contains("我的收藏") && shown.contains("我的评论"));

        ListView list = firstList(space.getWindow().getDecorView());
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof CategoryItem && "3".equals(((CategoryItem) item).getType())) {
                list.performItemClick(null, i, i);
            }
        }
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MyCommentActivity.class.getName(), next.getComponent().getClassName());
        Activity comments = OldScreens.start(host, next, 1500);
        assertTrue(AppHost.texts(comments).contains("画风很美，期待下一话！"));
    }

    @Test
    public void recentlyViewedShowsServerHistory() {
        AppHost host = new AppHost();
        Activity screen = OldScreens.start(host, group(5), 1500);
        List<String> shown = AppHost.texts(screen);
        assertTrue("shown " + shown, shown.contains("机械猫日记") && shown.contains("第2话 星海"));
    }

    @Test
    public void myOrdersShowServerOrders() {
        AppHost host = new AppHost();
        Activity screen = OldScreens.start(host, OldScreens.intent(MyOrderActivity.class), 1500);
        List<String> shown = AppHost.texts(screen);
        assertTrue("shown " + shown, shown.contains("竹林侠影") && shown.contains("2元/本"));
    }

    @Test
    public void myMarksShowServerBookmarks() {
        AppHost host = new AppHost();
        Activity screen = OldScreens.start(host, OldScreens.intent(MyMarkActivity.class), 1500);
        List<String> shown = AppHost.texts(screen);
        assertTrue("shown " + shown, shown.contains("星海少年") && shown.contains("第2话 星海"));
    }

    /** An unpaid user has no combo ordered: every combo of the server is offered for ordering. */
    @Test
    public void myConsumeOffersServerCombosToUnpaidUser() {
        AppHost host = new AppHost();
        Activity screen = OldScreens.start(host, OldScreens.intent(MyConsumeActivity.class), 1500);
        List<String> shown = AppHost.texts(screen);
        int unordered = shown.indexOf("未订购套餐");
        assertTrue("shown " + shown, unordered > 0 && shown.indexOf("动漫包月 5元/月") > unordered
                && shown.contains("本月消费 0 元"));
        assertTrue("shown " + shown, shown.indexOf("暂无订购") < unordered);
    }

    /** An episode downloaded from the detail page is listed in the main screen's "my downloads" tab. */
    @Test
    public void myDownloadsShowDownloadedOpus() {
        AppHost.startServer();
        AppHost host = new AppHost();
        org.robolectric.android.controller.ServiceController<DownloadService> service =
                org.robolectric.Robolectric.buildService(DownloadService.class).create();
        new DownloadManager(RuntimeEnvironment.getApplication()).addDownload(2, "o2", "竹林侠影", "苏白", "", "",
                "武侠", "0", "o2c1", "第1话 竹林", "", 1, 0);
        host.settle(3000);
        Activity main = OldScreens.start(host, OldScreens.intent(MainActivity.class), 2000);
        service.destroy();
        assertTrue("shown " + AppHost.texts(main), AppHost.texts(main).contains("竹林侠影"));
    }

    private static ListView firstList(android.view.View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ListView found = firstList(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
