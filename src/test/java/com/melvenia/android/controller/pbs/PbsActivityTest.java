package com.melvenia.android.controller.pbs;

import android.app.Activity;
import android.content.Intent;

import com.brinevik.cmdm.AppHost;
import com.melvenia.android.ScreenTexts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The web portal page (PbsActivity), started as the channel menu starts 次元英雄 (no "from": the
 * title bar is set up by TitleBarHelper; its back/forward/refresh items are read by position).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PbsActivityTest {

    @Test
    public void portalOpensWithItsTitle() {
        AppHost host = new AppHost();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PbsActivity.class);
        intent.putExtra("title", "次元英雄");
        intent.putExtra("url", "http://wap.portal.example/waph5/hero/index.html?clientflag=1");
        intent.putExtra("activity_name", "pbs_xingjihua");
        Activity portal = ScreenTexts.start(host, intent);
        assertFalse("portal closed", portal.isFinishing());
        assertEquals("次元英雄", String.valueOf(portal.getTitle()));
        AppHost.assertNoCrash();
    }
}
