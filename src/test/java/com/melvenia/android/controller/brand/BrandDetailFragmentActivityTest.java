/*
 * Follows the path from the brand hall to one brand's detail. It starts the hall, waits for the
 * brand's row and taps it, then runs the host until a BrandDetailFragmentActivity is reached. Once
 * the detail has loaded both its column count and a work, it checks the detail's texts.
 */
package com.melvenia.android.controller.brand;

import android.app.Activity;
import android.widget.TextView;

import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.Tap;
import com.brinevik.cmdm.module.StandIns;
import com.melvenia.android.ScreenTexts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * A brand's detail, opened from the brand hall: the brand, its channel tabs and the works of its
 * cartoon column as the server holds them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BrandDetailFragmentActivityTest {

    @Test
    public void showsTheTappedBrandsWorks() throws Exception {
        AppHost host = new AppHost();
        Activity home = ScreenTexts.start(host, BrandHomeActivity.class);
        StandIns.waitFor(host, 10000, () -> ScreenTexts.find(home, "熊猫工作室\n专注治愈系漫画") != null);
        TextView brand = ScreenTexts.find(home, "熊猫工作室\n专注治愈系漫画");
        assertNotNull(AppHost.texts(home).toString(), brand);
        Tap.tap(brand);
        // run returns the screens seen after the tap; the last one is taken as the screen reached
        // and must be the detail.
        List<Activity> screens = host.run(home, 10000, BrandDetailFragmentActivity.class, null);
        Activity detail = screens.get(screens.size() - 1);
        assertTrue("reached " + detail, detail instanceof BrandDetailFragmentActivity);
        // Waits on two texts, the cartoon tab title with its count of two works and one work's
        // row, because either may still be loading.
        StandIns.waitFor(host, 10000, () -> AppHost.texts(detail).contains("熊猫侦探\n第5话") && AppHost.texts(detail).contains("漫画(2)"));
        List<String> shown = AppHost.texts(detail);
        assertTrue("brand detail shows " + shown, shown.contains("熊猫工作室"));
        assertTrue("brand detail shows " + shown, shown.contains("漫画(2)"));
        assertTrue("brand detail shows " + shown, shown.contains("熊猫侦探\n第5话"));
        AppHost.assertNoCrash();
    }
}
