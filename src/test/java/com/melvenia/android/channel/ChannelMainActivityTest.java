package com.melvenia.android.channel;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.brinevik.android.OldScreens;
import com.brinevik.android.SandboxPackageManagerShadow;
import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.Tap;
import com.brinevik.cmdm.module.StandIns;
import com.melvenia.android.ScreenTexts;
import com.melvenia.android.controller.MainActivity;
import com.melvenia.android.controller.MiddleScreens;
import com.melvenia.android.controller.pbs.PbsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The channel hub (频道模块) of the middle generation's main page: tapping "漫画" in its channel
 * list opens the cartoon channel (2) in the hub as a scroll-tab page, which shows the server's
 * classes of channel 2 as tabs and the first class's works.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = SandboxPackageManagerShadow.class)
public class ChannelMainActivityTest {

    /** Taps "漫画" in the main page's channel list and waits for the cartoon channel's works; returns the list. */
    private static ListView openCartoonChannel(AppHost host, Activity main) throws Exception {
        StandIns.waitFor(host, 10000, () -> ScreenTexts.find(main, "漫画") != null);
        View entry = ScreenTexts.find(main, "漫画");
        ListView list = (ListView) entry.getParent();
        Tap.item(list, list.getPositionForView(entry));
        StandIns.waitFor(host, 10000, () -> AppHost.texts(main).contains("风之旅团"));
        return list;
    }

    @Test
    public void tappedChannelOpensItsPageInTheHub() throws Exception {
        MiddleScreens.signIn();
        AppHost host = new AppHost();
        Activity main = OldScreens.start(host, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class), 2000);
        openCartoonChannel(host, main);

        List<String> shown = AppHost.texts(main);
        // channel 2's classes (class_list) as tabs, the first class's works (class_opus_list)
        assertTrue("tabs " + shown, shown.contains("冒险") && shown.contains("搞笑") && shown.contains("治愈"));
        assertTrue("works " + shown, shown.contains("星海少年") && shown.contains("风之旅团"));
        AppHost.assertNoCrash();
    }

    /** 包月, 品牌馆, 和娱乐 and 漫赏 open their web page (a nested class of PbsActivity) in the hub. */
    @Test
    public void webChannelsOpenTheirPagesInTheHub() throws Exception {
        String[] names = {"包月", "品牌馆", "和娱乐", "漫赏"};
        Class<?>[] pages = {PbsActivity.MothlyPbsActivity.class, PbsActivity.BrandhallPbsActivity.class,
                PbsActivity.HeYulePbsAcitivty.class, PbsActivity.ManShangPbsActivity.class};
        String[] tags = {"baoyue", "pbs_brandhall", "heyule", "manshang"};
        MiddleScreens.signIn();
        AppHost host = new AppHost();
        for (int i = 0; i < names.length; i++) {
            Activity main = OldScreens.start(host, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class), 2000);
            String name = names[i];
            StandIns.waitFor(host, 10000, () -> ScreenTexts.find(main, name) != null);
            View entry = ScreenTexts.find(main, name);
            ListView list = (ListView) entry.getParent();
            Tap.item(list, list.getPositionForView(entry));
            String tag = tags[i];
            StandIns.waitFor(host, 10000, () -> ChannelMainActivity.getInstance().getLocalManager().getActivity(tag) != null);

            Activity page = ChannelMainActivity.getInstance().getLocalManager().getActivity(tag);
            assertEquals(pages[i], page == null ? null : page.getClass());
            assertTrue(name + " page shown", page.getWindow().getDecorView().isShown() && !list.isShown());
            assertTrue(AppHost.texts(page).contains(name));
            main.finish();
        }
        AppHost.assertNoCrash();
    }

    /** Back from a channel's page shows the list again, whose "观看记录" still opens the watch records. */
    @Test
    public void listStillWorksAfterBackFromAChannel() throws Exception {
        MiddleScreens.signIn();
        AppHost host = new AppHost();
        Activity main = OldScreens.start(host, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class), 2000);
        ListView list = openCartoonChannel(host, main);

        ChannelMainActivity hub = ChannelMainActivity.getInstance();
        hub.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        hub.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        StandIns.waitFor(host, 10000, () -> list.isShown());
        assertTrue("list shown again", list.isShown());

        Tap.tap(ScreenTexts.find(main, "观看记录"));
        StandIns.waitFor(host, 10000, () -> {
            DialogFragment records = (DialogFragment) ((MainActivity) main).getSupportFragmentManager().findFragmentByTag("dialog");
            return records != null && records.getDialog() != null && records.getDialog().isShowing();
        });
        DialogFragment records = (DialogFragment) ((MainActivity) main).getSupportFragmentManager().findFragmentByTag("dialog");
        assertTrue("watch records shown", records != null && records.getDialog() != null && records.getDialog().isShowing());
        AppHost.assertNoCrash();
    }
}
