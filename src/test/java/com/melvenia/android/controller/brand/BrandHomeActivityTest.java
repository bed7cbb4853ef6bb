/*
 * Starts the brand hall with a fresh host, waits up to 10000 for the server's brand to show, then
 * asserts on the hall's texts.
 */
package com.melvenia.android.controller.brand;

import android.app.Activity;

import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.module.StandIns;
import com.melvenia.android.ScreenTexts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertTrue;

/**
 * Brand hall (品牌馆): the page lists the server's brands.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BrandHomeActivityTest {

    @Test
    public void listsTheServersBrands() throws Exception {
        AppHost host = new AppHost();
        Activity page = ScreenTexts.start(host, BrandHomeActivity.class);
        // Each brand row is one text: the name, a newline, then the tagline.
        StandIns.waitFor(host, 10000, () -> AppHost.texts(page).contains("熊猫工作室\n专注治愈系漫画"));
        List<String> shown = AppHost.texts(page);
        assertTrue("brand hall shows " + shown, shown.contains("熊猫工作室\n专注治愈系漫画"));
        AppHost.assertNoCrash();
    }
}
