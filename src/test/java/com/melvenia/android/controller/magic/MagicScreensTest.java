/*
 * Walks the magic channel for a signed-in user: MagicActivity's list, then MagicDetailActivity
 * opened from a tapped row, then MagicDetailContactActivity opened from the detail's contact
 * button. Each started intent is caught from the application's shadow with next() and started
 * again through ScreenTexts.start. The contact page's result is handed back to the detail with
 * receiveResult. The send is checked both in the detail's text and in the server data's send_magic
 * records.
 */
package com.melvenia.android.controller.magic;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.Tap;
import com.brinevik.cmdm.module.StandIns;
import com.melvenia.android.ScreenTexts;
import com.melvenia.android.controller.MiddleScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The magic channel (彩绘), started from the manifest: its home lists the server's magic works; a
 * tapped work opens its detail with the server's pictures, and a work sent to a contact entered on
 * the contact page reaches the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MagicScreensTest {

    private final AppHost host = new AppHost();

    @Test
    public void homeListsWorksAndDetailSendsToAContact() throws Exception {
        MiddleScreens.signIn();
        Activity channel = ScreenTexts.start(host, MagicActivity.class);
        // Both works must be listed before the tap, since the row is found by its title.
        StandIns.waitFor(host, 10000, () -> AppHost.texts(channel).contains("新年彩绘") && AppHost.texts(channel).contains("圣诞彩绘"));
        assertTrue(AppHost.texts(channel).toString(), AppHost.texts(channel).contains("新年彩绘"));

        // tap() only yields the intent; the detail page exists once ScreenTexts.start launches it.
        Intent detailIntent = tap(channel, "圣诞彩绘", MagicDetailActivity.class);
        Activity detail = ScreenTexts.start(host, detailIntent);
        StandIns.waitFor(host, 10000, () -> AppHost.texts(detail).contains("0.1元/条"));
        String shown = AppHost.texts(detail).toString();
        assertTrue(shown, AppHost.texts(detail).contains("0.1元/条"));
        assertTrue(shown, AppHost.texts(detail).contains("圣诞彩绘"));

        Tap.tap(ScreenTexts.find(detail, "选择联系人"));
        Intent contactIntent = next(MagicDetailContactActivity.class);
        Activity contact = ScreenTexts.start(host, contactIntent);
        ((EditText) find(contact, "姓名")).setText("小李");
        ((EditText) find(contact, "手机号")).setText("13900000002");
        // Add puts the entered contact in the page; done finishes with result code 1, which is not
        // RESULT_OK (-1).
        Tap.tap(ScreenTexts.find(contact, "添加"));
        Tap.tap(ScreenTexts.find(contact, "完成"));
        ShadowActivity contactShadow = shadowOf(contact);
        assertEquals(1, contactShadow.getResultCode());
        // The result is passed back by hand under the intent that started the contact page; settle
        // gives the detail time to update its recipient line before the check.
        shadowOf(detail).receiveResult(contactIntent, contactShadow.getResultCode(), contactShadow.getResultIntent());
        host.settle(300);
        assertTrue(AppHost.texts(detail).toString(), AppHost.texts(detail).contains("发送给：小李 13900000002"));

        Tap.tap(ScreenTexts.find(detail, "发送"));
        StandIns.waitFor(host, 10000, () -> AppHost.texts(detail).contains("已发送"));
        // The send counts as reaching the server if the number appears anywhere in the send_magic
        // records; a null array fails with "null" in the message.
        JSONArray sent = MiddleScreens.serverData().getJSONObject("records").getJSONArray("send_magic");
        assertTrue(String.valueOf(sent), sent != null && sent.toJSONString().contains("13900000002"));
        assertTrue(AppHost.texts(detail).toString(), AppHost.texts(detail).contains("已发送"));
        AppHost.assertNoCrash();
    }

    /**
     * Finds the row by its text, taps it at its position in the list and returns the intent it
     * started; the row's parent is taken to be the ListView.
     */
    private Intent tap(Activity page, String text, Class<? extends Activity> opened) {
        TextView row = ScreenTexts.find(page, text);
        ListView list = (ListView) row.getParent();
        Tap.item(list, list.getPositionForView(row));
        return next(opened);
    }

    /**
     * Drains the application's queue of started activities, dropping entries for other classes,
     * until one for opened is found; returns null once the queue is empty.
     */
    private static Intent next(Class<? extends Activity> opened) {
        Intent started;
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (started != null && !opened.getName().equals(started.getComponent().getClassName()));
        return started;
    }

    /**
     * Searches the whole window from the decor view, so it finds fields anywhere on the page.
     */
    private static TextView find(Activity page, String hint) {
        return find(page.getWindow().getDecorView(), hint);
    }

    /**
     * Depth-first search for the EditText whose hint matches, returning the first in child order
     * or null. String.valueOf turns a missing hint into "null", which the hints used here never
     * equal.
     */
    private static TextView find(android.view.View view, String hint) {
        if (view instanceof EditText && hint.equals(String.valueOf(((EditText) view).getHint()))) {
            return (TextView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), hint);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
