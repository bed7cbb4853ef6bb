/*
 * Checks two favourites screens under Robolectric. MyFavoriteCategoryActivity for channel "2" is
 * opened after a favourite has been appended to the server data's collections list.
 * FavoriteChannelActivity is opened with a FavoriteItem column as its "favorite" extra. Each test
 * waits up to 10 seconds for the expected work-and-chapter text, then asserts it is shown and that
 * nothing crashed.
 */
package com.melvenia.android.controller.favorite;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.module.StandIns;
import com.melvenia.android.ScreenTexts;
import com.melvenia.android.controller.MiddleScreens;
import com.melvenia.android.model.bean.favorite.FavoriteItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertTrue;

/**
 * Favourites: a channel's favourites list the works the server holds as the user's favourites; a
 * favoured column lists the column's works.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FavoriteScreensTest {

    @Test
    public void listsTheFavouredWorks() throws Exception {
        // Appends to the collections array reached through MiddleScreens.serverData(); the finally
        // block removes the same object, so tests that follow don't see the extra favourite.
        JSONArray favourites = MiddleScreens.serverData().getJSONObject("lists").getJSONArray("collections");
        JSONObject favourite = new JSONObject();
        // The favourite names opus "102" under both keys. The screen is expected to show that
        // opus's title and chapter as one text joined by a newline.
        favourite.put("@opus", "102");
        favourite.put("id", "102");
        favourites.add(favourite);
        try {
            AppHost host = new AppHost();
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyFavoriteCategoryActivity.class);
            intent.putExtra("channelId", "2");
            Activity page = ScreenTexts.start(host, intent);
            StandIns.waitFor(host, 10000, () -> AppHost.texts(page).contains("熊猫侦探\n第5话"));
            List<String> shown = AppHost.texts(page);
            assertTrue("favourites show " + shown, shown.contains("熊猫侦探\n第5话"));
            AppHost.assertNoCrash();
        } finally {
            // Removal by identity: the exact object added above is taken out even if an assertion
            // failed.
            favourites.remove(favourite);
        }
    }

    @Test
    public void favouredColumnListsItsWorks() throws Exception {
        FavoriteItem column = new FavoriteItem();
        column.title = "热门推荐";
        column.channelId = "2";
        column.themeId = "n21";
        column.layoutStyle = 1;
        AppHost host = new AppHost();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FavoriteChannelActivity.class);
        // The column travels whole as the "favorite" extra; its theme id n21 and channel "2"
        // select the column whose two works the wait expects.
        intent.putExtra("favorite", column);
        Activity page = ScreenTexts.start(host, intent);
        // The wait needs both works at once, since the list may fill in stages.
        StandIns.waitFor(host, 10000, () -> AppHost.texts(page).contains("猫咪食堂\n第8话") && AppHost.texts(page).contains("星海少年\n第12话"));
        List<String> shown = AppHost.texts(page);
        assertTrue("column shows " + shown, shown.contains("热门推荐"));
        assertTrue("column shows " + shown, shown.contains("猫咪食堂\n第8话"));
        assertTrue("column shows " + shown, shown.contains("星海少年\n第12话"));
        AppHost.assertNoCrash();
    }
}
