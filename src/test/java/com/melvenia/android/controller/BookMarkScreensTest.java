package com.melvenia.android.controller;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.brinevik.android.R;
import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.Tap;
import com.brinevik.cmdm.module.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Bookmarks (书签): the bookmark page lists the signed-in user's marks that the server holds,
 * grouped by opus, each with the chapter and the time marked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BookMarkScreensTest {

    private final AppHost host = new AppHost();

    @Test
    public void bookmarkPageListsTheUsersMarks() throws Exception {
        MiddleScreens.signIn();
        // fastjson's JSONObject(true) keeps the keys in insertion order.
        JSONObject mark = new JSONObject(true);
        // "@opus" ties the mark to opus 101, whose title 星海少年 the page is expected to show above
        // the mark.
        mark.put("@opus", "101");
        mark.put("bookmark_id", "m1");
        mark.put("user_id", MiddleScreens.USER_ID);
        mark.put("content_id", "c101-2");
        mark.put("content_name", "第2话");
        // mark_value is in milliseconds and is shown as minutes and seconds: 65000 ms is 65 s,
        // shown as 01:05, just as 5000 ms is shown as 00:05 in the next test.
        mark.put("mark_value", "65000");
        // Inserting at index 0 puts the mark first in the server's list.
        MiddleScreens.serverData().getJSONObject("lists").getJSONArray("marks").add(0, mark);

        Activity page = host.start(new Intent(RuntimeEnvironment.getApplication(), MyBookMarkActivity.class));
        StandIns.waitFor(host, 10000, () -> AppHost.texts(page).contains("第2话  01:05"));

        String shown = AppHost.texts(page).toString();
        assertTrue(shown, AppHost.texts(page).contains("星海少年"));
        assertTrue(shown, AppHost.texts(page).contains("第2话  01:05"));
        AppHost.assertNoCrash();
    }

    @Test
    public void deletingWithNoMarkCheckedLeavesThePageFree() throws Exception {
        MiddleScreens.signIn();
        JSONObject mark = new JSONObject(true);
        mark.put("@opus", "101");
        mark.put("bookmark_id", "m2");
        mark.put("user_id", MiddleScreens.USER_ID);
        mark.put("content_id", "c101-3");
        mark.put("content_name", "第3话");
        mark.put("mark_value", "5000");
        MiddleScreens.serverData().getJSONObject("lists").getJSONArray("marks").add(0, mark);

        Activity page = host.start(new Intent(RuntimeEnvironment.getApplication(), MyBookMarkActivity.class));
        StandIns.waitFor(host, 10000, () -> AppHost.texts(page).contains("第3话  00:05"));

        Tap.tap(page.findViewById(R.id.channel_filter));
        // Searches the whole window for a btn_del that is currently shown, so a hidden view with
        // the same id is never tapped.
        Tap.tap(shown(page.getWindow().getDecorView(), R.id.btn_del));
        // Gives any dialog 500 ms to open or close before the check.
        host.settle(500);

        // Every dialog shown during the test must be closed by now; a test that shows none passes
        // too.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse("a dialog stays over the page", dialog.isShowing());
        }
        assertTrue(AppHost.texts(page).contains("第3话  00:05"));
        AppHost.assertNoCrash();
    }

    /**
     * Depth-first search that stops at the first shown view with the given id, in child order. A
     * view that is not shown ends its branch, because its children cannot be shown either. Returns
     * null when nothing matches.
     */
    private static View shown(View view, int id) {
        if (!view.isShown()) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
