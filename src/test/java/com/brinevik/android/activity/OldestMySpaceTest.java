package com.brinevik.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.brinevik.android.OldScreens;
import com.brinevik.android.R;
import com.brinevik.android.SandboxPackageManagerShadow;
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
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = SandboxPackageManagerShadow.class)
public class OldestMySpaceTest {

    private static Intent group(int tabNo) {
        return OldScreens.intent(AtyMainGroup.class).putExtra("tabNo", tabNo)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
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
}
