package com.melvenia.android.controller;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.brinevik.cmdm.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertTrue;

/**
 * My favourites (我的收藏, channel 97): the page lists the opuses the server holds in the user's
 * collection, each with its newest chapter.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FavoritesScreensTest {

    private final AppHost host = new AppHost();

    @Test
    public void favouritesPageListsTheCollectedOpuses() throws Exception {
        MiddleScreens.signIn();
        JSONObject item = new JSONObject(true);
        item.put("@opus", "101");
        item.put("id", "101");
        item.put("favor_id", "101");
        item.put("favor_time", "2026-12-01 10:00:00");
        MiddleScreens.serverData().getJSONObject("lists").getJSONArray("collections").add(0, item);

        // as the settings' "my favourites" entry (MyFavoriteAction) opens it
        Activity page = host.start(new Intent(RuntimeEnvironment.getApplication(), MyFavoritesActivity.class));
        host.settle(2500);

        assertTrue(AppHost.texts(page).toString(), AppHost.texts(page).contains("星海少年  第12话"));
        AppHost.assertNoCrash();
    }
}
