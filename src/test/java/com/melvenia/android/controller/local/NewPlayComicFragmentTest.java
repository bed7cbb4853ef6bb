/*
 * Hosts NewPlayComicFragment in a bare FragmentActivity and works against the server data's
 * coloredComicSends array. One test checks both rows' text, resends the failed second row, then
 * deletes the first after accepting the confirmation. The other chooses both rows and deletes them
 * together. Rows are read through the adapter with text(), and the confirm button is found in the
 * dialog's view tree with find().
 */
package com.melvenia.android.controller.local;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brinevik.android.R;
import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.Tap;
import com.brinevik.cmdm.module.StandIns;
import com.melvenia.android.controller.MiddleScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The sent coloured comics (播放的彩漫; nothing in the program hosts the fragment, so a bare
 * activity does): the page lists the sends the server holds (colored_comic_send_list); tapping a
 * failed one sends it again (resend_colored_comic); a chosen one deleted after the confirmation is
 * gone from the server (delete_colored_comic_send).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NewPlayComicFragmentTest {

    private final AppHost host = new AppHost();

    @Test
    public void listsResendsAndDeletesTheSentComics() throws Exception {
        MiddleScreens.signIn();
        // The same array object is read after each action, so the assertions see what the resend
        // and the delete did to it.
        JSONArray sends = MiddleScreens.serverData().getJSONObject("lists").getJSONArray("coloredComicSends");

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NewPlayComicFragment fragment = new NewPlayComicFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Waits for exactly two rows, the sends the array starts with.
        StandIns.waitFor(host, 10000, () -> ((ListView) fragment.getView().findViewById(R.id.playComicList)).getCount() == 2);

        ListView list = (ListView) fragment.getView().findViewById(R.id.playComicList);
        assertEquals(2, list.getAdapter().getCount());
        // Each row joins the recipients, the date and the status with two spaces; a failed send
        // has a resend marker after its status.
        assertEquals("小明、小红  2026/12/01  发送成功", text(list, 0));
        assertEquals("推荐彩漫  2026/12/03  发送失败 重发", text(list, 1));

        // Tapping a failed row resends it: the row's text must turn to success and the second
        // send's sendStatus must become 1.
        Tap.item(list, 1);
        StandIns.waitFor(host, 10000, () -> "推荐彩漫  2026/12/03  发送成功".equals(text(list, 1)));
        assertEquals(1, ((JSONObject) sends.get(1)).getIntValue("sendStatus"));
        assertEquals("推荐彩漫  2026/12/03  发送成功", text(list, 1));

        // The long press enters choose mode and row 0 is chosen; delete only opens a confirmation,
        // and nothing is removed until it is accepted.
        list.getChildAt(0).performLongClick();
        Tap.item(list, 0);
        Tap.tap(fragment.getView().findViewById(R.id.playComicDelete));
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirm button is found by its txt_btn_confirm label inside the latest dialog's
        // decor view.
        Tap.tap(find(confirm.getWindow().getDecorView(), RuntimeEnvironment.getApplication().getString(R.string.txt_btn_confirm)));
        // Both the array and the adapter must drop to one entry; the survivor is the former second
        // row, identified by its receviceNum.
        StandIns.waitFor(host, 10000, () -> sends.size() == 1 && list.getAdapter().getCount() == 1);

        assertEquals(1, sends.size());
        assertEquals("13800000003", ((JSONObject) sends.get(0)).getString("receviceNum"));
        assertEquals(1, list.getAdapter().getCount());
        AppHost.assertNoCrash();
    }

    @Test
    public void deletingTwoChosenSendsRemovesBoth() throws Exception {
        MiddleScreens.signIn();
        JSONArray sends = MiddleScreens.serverData().getJSONObject("lists").getJSONArray("coloredComicSends");

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NewPlayComicFragment fragment = new NewPlayComicFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        StandIns.waitFor(host, 10000, () -> ((ListView) fragment.getView().findViewById(R.id.playComicList)).getCount() == 2);

        ListView list = (ListView) fragment.getView().findViewById(R.id.playComicList);
        list.getChildAt(0).performLongClick();
        Tap.item(list, 0);
        // Both rows are chosen after one long press, so a single delete and confirmation must
        // remove two sends.
        Tap.item(list, 1);
        Tap.tap(fragment.getView().findViewById(R.id.playComicDelete));
        Dialog confirm = ShadowDialog.getLatestDialog();
        Tap.tap(find(confirm.getWindow().getDecorView(), RuntimeEnvironment.getApplication().getString(R.string.txt_btn_confirm)));
        // Waits until the array and the adapter are both empty.
        StandIns.waitFor(host, 10000, () -> sends.isEmpty() && list.getAdapter().getCount() == 0);

        assertEquals(0, sends.size());
        assertEquals(0, list.getAdapter().getCount());
        AppHost.assertNoCrash();
    }

    /**
     * Builds a fresh row view from the adapter instead of reading a child of the list, so it also
     * works for rows not laid out; each row is expected to be a single TextView.
     */
    private static String text(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list)).getText().toString();
    }

    /**
     * Depth-first search of the view tree for a TextView whose text equals the given text exactly.
     * Returns the first match in child order, or null when nothing matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
