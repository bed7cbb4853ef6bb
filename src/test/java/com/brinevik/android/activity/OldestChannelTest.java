package com.brinevik.android.activity;

import android.app.Activity;
import android.content.Intent;

import com.brinevik.android.OldScreens;
import com.brinevik.android.EmbeddedActivityShadows;
import com.brinevik.android.RealTabHostShadow;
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
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = { SandboxPackageManagerShadow.class, RealTabHostShadow.class,
        RealTabHostShadow.RealTabSpec.class, EmbeddedActivityShadows.Embedded.class, EmbeddedActivityShadows.Group.class,
        EmbeddedActivityShadows.Tabs.class })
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
    public void cartoonChannelShowsServerTabsAndHotList() {
        List<String> shown = shown(OldScreens.intent(CartoonActivity.class));
        assertTrue("shown " + shown, shown.contains("排行") && shown.contains("星海少年 第3话上线")
                && shown.contains("星海少年") && shown.contains("竹林侠影"));
    }

    @Test
    public void animationChannelShowsServerTabsAndHotList() {
        List<String> shown = shown(OldScreens.intent(AniActivity.class));
        assertTrue("shown " + shown, shown.contains("专题") && shown.contains("星海少年") && shown.contains("竹林侠影"));
    }

    @Test
    public void themeChannelShowsServerThemes() {
        List<String> shown = shown(OldScreens.intent(ThemeActivity.class));
        assertTrue("shown " + shown, shown.contains("最新") && shown.contains("春日樱花主题"));
    }

    @Test
    public void originalChannelShowsServerOriginals() {
        List<String> shown = shown(OldScreens.intent(OriginalActivity.class));
        assertTrue("shown " + shown, shown.contains("推荐") && shown.contains("云端画师"));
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
