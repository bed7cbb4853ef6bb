package com.brinevik.android.activity;

import android.app.Activity;
import android.content.Intent;

import com.brinevik.android.OldScreens;
import com.brinevik.android.SandboxPackageManagerShadow;
import com.brinevik.cmdm.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertTrue;

/**
 * The oldest generation's channels, started as the main screen's tabs (cartoon, animation, theme,
 * original) and "More" (information, brand: AtyMainGroup with tabNo) start them: each shows the
 * server's sub-tabs and, in its default tab, the server's lists.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = SandboxPackageManagerShadow.class)
public class OldestChannelTest {

    private static List<String> shown(Intent intent) {
        AppHost host = new AppHost();
        Activity screen = OldScreens.start(host, intent, 2000);
        return AppHost.texts(screen);
    }

    private static Intent group(int tabNo) {
        return OldScreens.intent(AtyMainGroup.class).putExtra("tabNo", tabNo)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    @Test
    public void informationFromMoreShowsServerNews() {
        List<String> shown = shown(group(3));
        assertTrue("shown " + shown, shown.contains("新闻") && shown.contains("《星海少年》动画化决定"));
    }

    @Test
    public void brandFromMoreShowsServerBrands() {
        List<String> shown = shown(group(1));
        assertTrue("shown " + shown, shown.contains("星海工作室") && shown.contains("竹林动画"));
    }
}
