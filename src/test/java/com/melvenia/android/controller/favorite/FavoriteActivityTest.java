/*
 * Drives FavoriteActivity under Robolectric against columns seeded into a FavoriteStore. One test
 * checks that the seeded columns appear, and that deleting one in edit mode removes it from both
 * the screen and the store. A second test checks the add button's request for a result and that an
 * OK answer reloads the list. A third drags a column to the bottom edge of a 90-row list and drops
 * it after the list has scrolled. Each test builds its own AppHost and store, waits with
 * StandIns.waitFor for up to 10 seconds before asserting, and ends with AppHost.assertNoCrash.
 */
package com.melvenia.android.controller.favorite;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.Tap;
import com.brinevik.cmdm.module.StandIns;
import com.melvenia.android.ScreenTexts;
import com.melvenia.android.controller.MiddleScreens;
import com.melvenia.android.model.bean.favorite.FavoriteItem;
import com.melvenia.android.model.store.FavoriteStore;
import com.melvenia.android.view.drag.DragListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My favourites (FavoriteActivity, started from the manifest): the favoured columns come from the
 * local table; deleting one in edit mode takes it out of the table; the add button opens the
 * category screen and its OK reloads the columns.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FavoriteActivityTest {

    /**
     * Builds a favourite in channel "2" with layout style 1; only the theme id and the title vary,
     * so the title is what the tests compare.
     */
    private static FavoriteItem column(String themeId, String title) {
        FavoriteItem column = new FavoriteItem();
        column.channelId = "2";
        column.themeId = themeId;
        column.title = title;
        column.layoutStyle = 1;
        return column;
    }

    /**
     * Reads the table rather than the screen, so an assertion can tell a row removed from the
     * store from one merely hidden; the titles come back in loadFavorites order.
     */
    private static List<String> titles(FavoriteStore store) {
        List<String> titles = new ArrayList<String>();
        for (FavoriteItem item : store.loadFavorites()) {
            titles.add(item.title);
        }
        return titles;
    }

    @Test
    public void showsTheColumnsAndDeletesOneFromTheTable() throws Exception {
        AppHost host = new AppHost();
        AppHost.startServer();
        // The store is filled before the activity starts, so the page's first load already holds
        // all three columns.
        FavoriteStore store = new FavoriteStore();
        store.addFavorite(column("n21", "热门推荐"));
        store.addFavorite(column("n22", "新作速递"));
        store.addFavorite(column("n23", "完结经典"));

        Activity page = ScreenTexts.start(host, FavoriteActivity.class);
        // The lambda calls titles(store) afresh on every poll, so the wait compares the screen
        // against the store's current content.
        StandIns.waitFor(host, 10000, () -> AppHost.texts(page).containsAll(titles(store)));
        List<String> shown = AppHost.texts(page);
        assertTrue("columns shown " + shown, shown.containsAll(titles(store)));

        // The delete button switches the page into edit mode; the tap that follows goes to the
        // title's parent, the cell, rather than to the text view.
        Tap.tap(page.findViewById(R.id.actionbar_delete));
        TextView hot = ScreenTexts.find(page, "热门推荐");
        Tap.tap(((View) hot.getParent()));
        // The wait covers both the screen and the table, so neither assertion below can run before
        // its own update has landed.
        StandIns.waitFor(host, 10000, () -> !AppHost.texts(page).contains("热门推荐") && !titles(store).contains("热门推荐"));

        // The two untouched columns must remain, in the order they were added.
        assertEquals("[新作速递, 完结经典]", titles(store).toString());
        assertFalse("deleted column still shown", AppHost.texts(page).contains("热门推荐"));
        AppHost.assertNoCrash();
    }

    @Test
    public void addOpensTheCategoriesAndTheirOkReloadsTheColumns() throws Exception {
        MiddleScreens.signIn();
        AppHost host = new AppHost();
        FavoriteStore store = new FavoriteStore();
        store.addFavorite(column("n21", "热门推荐"));
        Activity page = ScreenTexts.start(host, FavoriteActivity.class);

        Tap.tap(page.findViewById(R.id.actionbar_add));
        // Starting the category screen with plain startActivity would leave no IntentForResult
        // here; the request code must be 10001.
        ShadowActivity.IntentForResult request = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(MyFavoriteCategoryActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(10001, request.requestCode);

        // the column the user picked there is in the table when the category screen answers OK
        store.addFavorite(column("n22", "新作速递"));
        // receiveResult matches the answer to its request by the intent recorded above. The result
        // intent is empty, so the new column can only reach the screen through a reload from the
        // table.
        shadowOf(page).receiveResult(request.intent, Activity.RESULT_OK, new Intent());
        StandIns.waitFor(host, 10000, () -> AppHost.texts(page).contains("新作速递"));
        assertTrue("new column shown " + AppHost.texts(page), AppHost.texts(page).contains("新作速递"));
        AppHost.assertNoCrash();
    }

    /**
     * A column held down and dragged to the list's bottom edge scrolls the list on; dropped there
     * once its slot has scrolled off the screen, the page stays up.
     */
    @Test
    public void droppingAColumnAfterTheListScrolledOnKeepsThePage() throws Exception {
        AppHost host = new AppHost();
        AppHost.startServer();
        FavoriteStore store = new FavoriteStore();
        // Ninety columns, 栏目0 to 栏目89, make the list far taller than a 640dp screen, so a drag to
        // the bottom edge has room to scroll.
        for (int i = 0; i < 90; i++) {
            store.addFavorite(column("n" + (100 + i), "栏目" + i));
        }
        Activity page = ScreenTexts.start(host, FavoriteActivity.class);
        StandIns.waitFor(host, 10000, () -> AppHost.texts(page).contains("栏目0"));

        ViewGroup layer = (ViewGroup) page.findViewById(R.id.draglayer);
        DragListView list = (DragListView) page.findViewById(R.id.myfav_grid);
        // Records the last row visible on load; the scroll check later needs the first visible row
        // to be past it, which means at least a full screen has scrolled.
        int slotRow = list.getLastVisiblePosition();
        View first = (View) ScreenTexts.find(page, "栏目0").getParent();
        Rect cell = new Rect(0, 0, first.getWidth(), first.getHeight());
        // Maps the first cell's bounds into the drag layer's coordinates, because every touch is
        // dispatched to the layer, not to the list.
        layer.offsetDescendantRectToMyCoords(first, cell);
        float x = cell.centerX();
        // Five pixels above the layer's bottom edge; each move and the release use this y.
        float edge = layer.getHeight() - 5;
        long now = SystemClock.uptimeMillis();
        // The down event starts the hold, and the lift is awaited before any move is sent, so the
        // press is held rather than turned into a scroll.
        layer.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, cell.centerY(), 0));
        // held down, the column lifts off the list
        assertTrue("the column lifts off", StandIns.waitFor(host, 10000, () -> first.getVisibility() == View.GONE));
        // Moves at 1050, 1100 and 1150 ms after the down, all to the same edge point, keep the
        // finger at the bottom while the list scrolls.
        for (int i = 1; i <= 3; i++) {
            layer.dispatchTouchEvent(MotionEvent.obtain(now, now + 1000 + 50 * i, MotionEvent.ACTION_MOVE, x, edge, 0));
        }
        // the list scrolls on until the row the column was dragged to has left the screen
        assertTrue("the list scrolls on", StandIns.waitFor(host, 10000, () -> list.getFirstVisiblePosition() > slotRow));
        // Released at the edge 5000 ms after the down, once the row it was dragged to has left the
        // screen; settle lets the drop finish before the checks.
        layer.dispatchTouchEvent(MotionEvent.obtain(now, now + 5000, MotionEvent.ACTION_UP, x, edge, 0));
        host.settle(1000);

        // The page must still be up and still list the last column after the drop.
        assertFalse(page.isFinishing());
        assertTrue("columns shown " + AppHost.texts(page), AppHost.texts(page).contains("栏目89"));
        AppHost.assertNoCrash();
    }
}
