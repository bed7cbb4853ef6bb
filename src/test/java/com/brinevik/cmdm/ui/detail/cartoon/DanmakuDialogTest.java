/*
 * Drives the danmaku input dialog on a plain Robolectric activity. A listener records each onSend
 * call as one comma-joined line and each onCancel as "cancel", so a single list holds both the
 * order and the arguments of the callbacks. The test checks that the lock overlay shows, that
 * whitespace-only text keeps the dialog open with a toast and no callback, and what a successful
 * send reports.
 */
package com.brinevik.cmdm.ui.detail.cartoon;

import android.app.Activity;
import android.widget.EditText;

import com.brinevik.android.R;
import com.brinevik.cmdm.Tap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The danmaku input of the animation player, as a guest uses it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DanmakuDialogTest {

    @Test
    public void emptyTextStaysAndAGuestSendsAPlainScrollingDanmaku() {
        Activity player = Robolectric.buildActivity(Activity.class).setup().get();
        // Callbacks are collected in the order the dialog fires them, and the final assertion
        // compares the whole list as one string.
        final List<String> sent = new ArrayList<>();
        DanmakuDialog dialog = new DanmakuDialog(player);
        dialog.setListener(new DanmakuDialog.OnDanmakuSendListener() {
            public void onSend(String text, float textSize, String textColor, int type) {
                sent.add(text + "," + textSize + "," + textColor + "," + type);
            }

            public void onCancel() {
                sent.add("cancel");
            }
        });
        dialog.show();
        // a guest is below the level of the own colours and places: they are locked
        assertTrue(dialog.findViewById(R.id.rl_danmu_lock_view).isShown());

        EditText text = (EditText) dialog.findViewById(R.id.danmaku_edit);
        // Three spaces count as empty, as the open dialog, the toast and the empty list below
        // show.
        text.setText("   ");
        Tap.tap(dialog.findViewById(R.id.danmaku_send));
        assertTrue(dialog.isShowing());
        assertEquals(player.getString(R.string.cartoon_danmu_text_empty_toast), ShadowToast.getTextOfLatestToast());
        assertTrue(sent.isEmpty());

        text.setText(" 好看 ");
        Tap.tap(dialog.findViewById(R.id.danmaku_send));
        // The expected list puts "cancel" before the send and holds the text trimmed to "好看". So a
        // send first calls onCancel, then onSend with size 25.0, colour #FFFFFF and type 1.
        assertEquals("[cancel, 好看,25.0,#FFFFFF,1]", sent.toString());
    }
}
