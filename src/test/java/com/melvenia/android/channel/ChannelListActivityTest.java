/*
 * Drives the watch-record dialog of MainActivity's channel list. Each test signs in, saves a
 * record through WatchHistoryDao, starts MainActivity and taps the 观看记录 text, which opens a
 * DialogFragment tagged "dialog". The first test waits for the saved record's line, then taps the
 * same button again and expects the dialog to close. The second saves a record with plug-in type
 * 99 and signs out by clearing the user id. It then taps that row, cancels the ConfirmDialog, and
 * taps again to get a new prompt. recordRow and collectTexts walk adapter rows and visible views
 * to find texts.
 */
package com.melvenia.android.channel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.brinevik.android.OldScreens;
import com.brinevik.android.R;
import com.brinevik.android.SandboxPackageManagerShadow;
import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.Tap;
import com.brinevik.cmdm.module.StandIns;
import com.brinevik.framwork.util.ThemeManager;
import com.melvenia.android.ScreenTexts;
import com.melvenia.android.controller.MainActivity;
import com.melvenia.android.controller.MiddleScreens;
import com.melvenia.android.model.bean.table.HistoryOpusInfoTableDto;
import com.melvenia.android.model.dao.WatchHistoryDao;
import com.melvenia.app.view.ConfirmDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The channel list (频道列表) in the main page's channel module, started as the middle generation's
 * splash starts its main page: its "观看记录" button (action 660007) opens the watch-record dialog
 * over the main page, which lists the works the user watched (the local watch history a player
 * writes), and a second tap closes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = SandboxPackageManagerShadow.class)
public class ChannelListActivityTest {

    /** A chapter watched before, as a player records it (ReadRecordSaver). */
    private static HistoryOpusInfoTableDto watched(int channelId, String opusId, String opusName, String contentId,
            String contentName) {
        // Fills only the fields the dialog shows or routes by; pluginType keeps its default unless
        // the caller sets it.
        HistoryOpusInfoTableDto record = new HistoryOpusInfoTableDto();
        record.channelId = channelId;
        record.opusId = opusId;
        record.opusName = opusName;
        record.contentId = contentId;
        record.contentName = contentName;
        return record;
    }

    @Test
    public void recordButtonTogglesTheWatchRecords() throws Exception {
        MiddleScreens.signIn();
        new WatchHistoryDao().save(watched(2, "101", "星海少年", "10112", "第12话"));

        AppHost host = new AppHost();
        Activity main = OldScreens.start(host, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class), 2000);
        // The found view is kept so the second tap hits the same button; ScreenTexts.find returns
        // null when no visible text view matches exactly.
        View button = ScreenTexts.find(main, "观看记录");
        Tap.tap(button);
        StandIns.waitFor(host, 10000, () -> {
            // The fragment is looked up again on each poll, because it may not exist or have a
            // dialog yet.
            DialogFragment shownRecords = (DialogFragment) ((MainActivity) main).getSupportFragmentManager().findFragmentByTag("dialog");
            if (shownRecords == null || shownRecords.getDialog() == null) {
                return false;
            }
            List<String> texts = new ArrayList<String>();
            collectTexts(shownRecords.getDialog().getWindow().getDecorView(), texts);
            // The row line is opusName, two spaces, 看到： and then contentName, so 星海少年 with 第12话
            // gives 星海少年  看到：第12话.
            return texts.contains("星海少年  看到：第12话");
        });
        // Fetched again after the wait, because the lambda's local is not visible here.
        DialogFragment records = (DialogFragment) ((MainActivity) main).getSupportFragmentManager().findFragmentByTag("dialog");
        Dialog dialog = records.getDialog();
        assertTrue("dialog shown", dialog != null && dialog.isShowing());
        List<String> shown = new ArrayList<String>();
        collectTexts(dialog.getWindow().getDecorView(), shown);
        assertTrue("records " + shown, shown.contains("星海少年  看到：第12话"));

        // The second tap on the same button toggles the dialog: after a 300 ms settle, the very
        // dialog object found above must not be showing.
        Tap.tap(button);
        host.settle(300);
        assertFalse("dialog closed", dialog.isShowing());
        AppHost.assertNoCrash();
    }

    /** Signed out, a plug-in work's record asks to install the plug-in; cancelled, a second tap asks again. */
    @Test
    public void pluginRecordAsksAgainAfterACancel() throws Exception {
        MiddleScreens.signIn();
        // a picture book read before through its plug-in (plug-in type 99)
        HistoryOpusInfoTableDto record = watched(7, "701", "小熊绘本", "70101", "第1页");
        // Type 99 marks a plug-in record; with the user signed out below, tapping it must prompt
        // for the plug-in.
        record.pluginType = 99;
        new WatchHistoryDao().save(record);

        AppHost host = new AppHost();
        Activity main = OldScreens.start(host, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class), 2000);
        Tap.tap(ScreenTexts.find(main, "观看记录"));
        // recordRow returns -1 until a row starting with the work's name is in the adapter.
        StandIns.waitFor(host, 10000, () -> recordRow((MainActivity) main, "小熊绘本") >= 0);
        DialogFragment records = (DialogFragment) ((MainActivity) main).getSupportFragmentManager().findFragmentByTag("dialog");
        ListView list = (ListView) records.getDialog().findViewById(R.id.watchRecordList);
        // Signs out only after the dialog is open; the finally block signs in again so the
        // signed-out state does not outlast this test.
        ThemeManager.setUserId(null);
        try {
            Tap.item(list, recordRow((MainActivity) main, "小熊绘本"));
            StandIns.waitFor(host, 5000, () -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
            Dialog prompt = ShadowDialog.getLatestDialog();
            assertTrue("plug-in prompt", prompt instanceof ConfirmDialog && prompt.isShowing());
            // Cancels the prompt, so the next tap must be handled from the cancelled state.
            Tap.tap(prompt.findViewById(R.id.btn_negative));

            Tap.item(list, recordRow((MainActivity) main, "小熊绘本"));
            // The wait is on object identity: only a new ConfirmDialog replacing the cancelled one
            // passes.
            StandIns.waitFor(host, 5000, () -> ShadowDialog.getLatestDialog() != prompt);
            Dialog again = ShadowDialog.getLatestDialog();
            assertTrue("plug-in prompt again", again != prompt && again instanceof ConfirmDialog && again.isShowing());
            AppHost.assertNoCrash();
        } finally {
            MiddleScreens.signIn();
        }
    }

    /** The row of the watch-record list that shows the work, or -1. */
    private static int recordRow(MainActivity main, String opusName) {
        // Returns -1 while the fragment or its dialog is missing, so the wait loops can call it
        // before the dialog exists.
        DialogFragment records = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("dialog");
        if (records == null || records.getDialog() == null) {
            return -1;
        }
        ListView list = (ListView) records.getDialog().findViewById(R.id.watchRecordList);
        // The null check stops the loop when the dialog has no list. Each row is built with
        // getView(i, null, list), so rows off screen count too. Rows are matched by prefix, so the
        // chapter text after the name does not matter.
        for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (row instanceof TextView && ((TextView) row).getText().toString().startsWith(opusName)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Depth-first walk that adds the text of every visible TextView; an invisible or gone view
     * skips its whole subtree.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
