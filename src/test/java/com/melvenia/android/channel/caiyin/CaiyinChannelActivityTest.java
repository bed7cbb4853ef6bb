package com.melvenia.android.channel.caiyin;

import android.app.Activity;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.Tap;
import com.brinevik.cmdm.module.StandIns;
import com.brinevik.cmdm.ui.find.search.SearchActivity;
import com.melvenia.android.ScreenTexts;
import com.melvenia.android.channel.settings.SettingActivity;
import com.melvenia.android.controller.MiddleScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The caiyin channel (彩印, channel 9), started as the channel hub starts it (no extras): its two
 * tabs share the argument channelId "9", and the first tab loads that channel's index once its
 * view is built. Its title bar names the channel and holds 搜索 (the search screen), 动态 (the
 * channel navigation, for a signed-in user) and 更多 (a menu of 收藏 and 设置, the settings page).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CaiyinChannelActivityTest {

    @Test
    public void firstTabShowsTheChannelsIndex() throws Exception {
        AppHost host = new AppHost();
        Activity channel = ScreenTexts.start(host, CaiyinChannelActivity.class);
        StandIns.waitFor(host, 10000, () -> AppHost.texts(channel).contains("熊猫侦探"));
        List<String> shown = AppHost.texts(channel);
        assertTrue("tabs " + shown, shown.contains("最热") && shown.contains("最新"));
        // the index of channel 9: the server's section 推荐 with opuses 101 and 102
        assertTrue("section " + shown, shown.contains("推荐"));
        assertTrue("works " + shown, shown.contains("星海少年") && shown.contains("熊猫侦探"));
        AppHost.assertNoCrash();
    }

    @Test
    public void titleActionsOpenSearchNavigationAndSettings() throws Exception {
        MiddleScreens.signIn();
        AppHost host = new AppHost();
        final Activity channel = ScreenTexts.start(host, CaiyinChannelActivity.class);
        assertEquals("彩印", ((TextView) channel.findViewById(R.id.title)).getText().toString());

        Tap.tap(ScreenTexts.find(channel, "动态"));
        PopupWindow navigation = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(navigation.isShowing());
        ListView channels = (ListView) navigation.getContentView();
        assertEquals(14, channels.getCount());
        assertEquals("彩印", channels.getItemAtPosition(5));
        Tap.tap(ScreenTexts.find(channel, "动态"));
        assertFalse(navigation.isShowing());

        Tap.tap(ScreenTexts.find(channel, "搜索"));
        List<Activity> seen = host.run(channel, 5000, SearchActivity.class, null);
        Activity search = seen.get(seen.size() - 1);
        assertTrue("reached " + search, search instanceof SearchActivity);
        search.onBackPressed();
        assertTrue(StandIns.waitFor(host, 3000, () -> search.isFinishing()));

        Tap.tap(ScreenTexts.find(channel, "更多"));
        final PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView menu = (ListView) more.getContentView();
        assertEquals("收藏", ((TextView) menu.getChildAt(0)).getText().toString());
        Tap.item(menu, 1);
        seen = host.run(channel, 5000, SettingActivity.class, null);
        Activity settings = seen.get(seen.size() - 1);
        assertTrue("reached " + settings, settings instanceof SettingActivity);
        assertTrue("shows " + AppHost.texts(settings), AppHost.texts(settings).contains("关于"));
        AppHost.assertNoCrash();
    }
}
