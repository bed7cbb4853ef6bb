package com.melvenia.android.controller.hotsport;

import android.app.Activity;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.brinevik.android.R;
import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.module.StandIns;
import com.melvenia.android.ScreenTexts;
import com.melvenia.android.controller.MiddleScreens;
import com.melvenia.android.model.data.ActiveImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The 4G campaign page (4G活动): when the server's current campaign is a 4G campaign, the main
 * screen's campaign check saves it, and the page (started as the campaign popup starts it, with no
 * extras) opens the saved campaign's address under its title.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HotsportDetailActivityTest {

    @Test
    public void pageOpensTheSaved4gCampaign() throws Exception {
        JSONObject campaign = MiddleScreens.serverData().getJSONObject("actions").getJSONObject("active_info")
                .getJSONObject("data").getJSONObject("data");
        campaign.put("title", "4G流量狂欢");
        campaign.put("url_type", 5);
        campaign.put("url", "@base/event/4g.html");
        new ActiveImageLoader(RuntimeEnvironment.getApplication()).loadActiveInfo();

        AppHost host = new AppHost();
        Activity page = ScreenTexts.start(host, HotsportDetailActivity.class);
        StandIns.waitFor(host, 10000, () -> ScreenTexts.find(page, "4G流量狂欢") != null);
        assertNotNull(AppHost.texts(page).toString(), ScreenTexts.find(page, "4G流量狂欢"));
        String server = MiddleScreens.serverUrl();
        WebView web = (WebView) page.findViewById(R.id.hotsport_web);
        assertEquals(server + "event/4g.html", shadowOf(web).getLastLoadedUrl());
        AppHost.assertNoCrash();
    }
}
