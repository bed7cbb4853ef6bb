/*
 * Robolectric tests for the oldest three-tab opus detail screens. Each test starts
 * DetailCartoonActivity or DetailOriginalActivity with channelId, opusId and opusName, and waits
 * until the intro has loaded. It then drives the radio-button tabs, buttons and dialogs, and
 * checks the texts, toasts or started intents that follow. Some tests change the data held by
 * stubserver.OldestApi before the screen starts, so the screen loads the changed data.
 */
package com.brinevik.android.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.brinevik.android.OldScreens;
import com.brinevik.android.R;
import com.brinevik.android.EmbeddedActivityShadows;
import com.brinevik.android.RealTabHostShadow;
import com.brinevik.android.SandboxPackageManagerShadow;
import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.Tap;
import com.brinevik.cmdm.module.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The oldest generation's three-tab opus detail, started as the main screen starts it from a
 * notification (channelId, opusId, opusName): its intro shows the server's opus, its contents the
 * server's episodes, and its collect, book order and comment actions change (or, unpaid, don't
 * change) the server's data.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = { SandboxPackageManagerShadow.class, RealTabHostShadow.class,
        RealTabHostShadow.RealTabSpec.class, EmbeddedActivityShadows.Embedded.class, EmbeddedActivityShadows.Group.class,
        EmbeddedActivityShadows.Tabs.class })
public class OldestDetailTest {

    // Every cartoon detail here uses channel "2"; only the opus id and name vary.
    private static Activity detail(AppHost host, String opusId, String opusName) throws Exception {
        Intent intent = OldScreens.intent(DetailCartoonActivity.class).putExtra("channelId", "2")
                .putExtra("opusId", opusId).putExtra("opusName", opusName);
        Activity screen = OldScreens.start(host, intent, 2000);
        // the intro page shows once the server's opus has loaded
        StandIns.waitFor(host, 10000, () -> OldScreens.find(screen, R.id.lookImmed) != null
                && AppHost.texts(screen).stream().anyMatch(text -> text.startsWith("作者：")));
        return screen;
    }

    @Test
    public void introShowsServerOpusAndCollectAddsItToMyCollection() throws Exception {
        AppHost host = new AppHost();
        Activity screen = detail(host, "o1", "星海少年");
        // The status line fills in later than the author line, so it needs its own wait.
        StandIns.waitFor(host, 10000, () -> AppHost.texts(screen).contains("状态：连载中(总3话)"));
        List<String> shown = AppHost.texts(screen);
        assertTrue("shown " + shown, shown.contains("星海少年") && shown.contains("作者：林川")
                && shown.contains("状态：连载中(总3话)"));
        // The price line is built from the server's order info for this opus.
        assertEquals("2元/本，开通包月5元/月", ((android.widget.TextView) OldScreens.find(screen, R.id.txt_money)).getText().toString());

        Tap.tap(OldScreens.find(screen, R.id.collection));
        // Settling the host after the collect tap lets that request reach the server before the
        // collection screen asks for its list.
        host.settle(1500);
        // Opening MyCollectionActivity on the same host and finding the title there shows that the
        // collect changed the server's data.
        Activity collection = OldScreens.start(host, OldScreens.intent(MyCollectionActivity.class), 1500);
        StandIns.waitFor(host, 10000, () -> AppHost.texts(collection).contains("星海少年"));
        assertTrue(AppHost.texts(collection).contains("星海少年"));
    }

    /** A work whose order info the server doesn't hold opens with its intro, its chapters and no price. */
    @Test
    public void detailWithoutOrderInfoShowsIntroAndChapters() throws Exception {
        AppHost host = new AppHost();
        // Removing "o2" from getOpusOrder's values leaves the server with no order info for that
        // work, before the screen loads.
        stubserver.OldestApi.current().getData().getJSONObject("actions").getJSONObject("getOpusOrder")
                .getJSONObject("values").remove("o2");
        Activity screen = detail(host, "o2", "竹林侠影");
        assertTrue("shown " + AppHost.texts(screen), AppHost.texts(screen).contains("作者：苏白"));
        // Without order info, the price line stays an empty string instead of failing the intro.
        assertEquals("", ((android.widget.TextView) OldScreens.find(screen, R.id.txt_money)).getText().toString());
        // lookImmed switches to the contents tab, whose chapters load after the tap.
        Tap.tap(OldScreens.find(screen, R.id.lookImmed));
        StandIns.waitFor(host, 10000, () -> AppHost.texts(screen).contains("第2话 剑意"));
        assertTrue("shown " + AppHost.texts(screen), AppHost.texts(screen).contains("第1话 竹林"));
    }

    /** The similar strip names the selected work; tapping it opens that work's intro, contents and comments in its place. */
    @Test
    public void similarStripNamesAndOpensSelectedWork() throws Exception {
        AppHost.startServer();
        // A comment for "o3" is added before the host starts, so the similar work has comments of
        // its own.
        stubserver.OldestApi.current().getData().getJSONArray("comments").add(com.alibaba.fastjson.JSON.parseObject(
                "{\"opusId\":\"o3\",\"opusName\":\"机械猫日记\",\"userName\":\"海风\",\"content\":\"机械猫真可爱\"}"));
        AppHost host = new AppHost();
        Activity screen = detail(host, "o1", "星海少年");
        // the comments tab, once opened, holds the first work's comments
        Tap.tap(OldScreens.find(screen, R.id.radio_button2));
        StandIns.waitFor(host, 10000, () -> AppHost.texts(screen).contains("灯塔那段太燃了"));
        // The similar strip sits on the intro tab, so the test returns there before looking it up.
        Tap.tap(OldScreens.find(screen, R.id.radio_button0));
        android.widget.Gallery similar = (android.widget.Gallery) OldScreens.find(screen, R.id.similarProductGallery);
        android.widget.TextView name = (android.widget.TextView) OldScreens.find(screen, R.id.similarProductName);
        // The similar name fills in asynchronously, and an empty text means the strip has not
        // loaded yet.
        StandIns.waitFor(host, 10000, () -> name.getText().length() > 0);
        assertEquals("机械猫日记", name.getText().toString());
        // Tapping the selected item replaces the screen's content with that work instead of
        // starting a new activity; the waits stay on the same screen.
        Tap.item(similar, similar.getSelectedItemPosition());
        StandIns.waitFor(host, 10000, () -> AppHost.texts(screen).contains("作者：陈果"));
        List<String> shown = AppHost.texts(screen);
        assertTrue("shown " + shown, shown.contains("作者：陈果") && shown.contains("机械猫日记"));
        Tap.tap(OldScreens.find(screen, R.id.radio_button2));
        StandIns.waitFor(host, 10000, () -> AppHost.texts(screen).contains("机械猫真可爱"));
        shown = AppHost.texts(screen);
        // After the switch, the comments tab holds only the new work's comment; the first work's
        // comment must be gone.
        assertTrue("shown " + shown, shown.contains("机械猫真可爱") && !shown.contains("灯塔那段太燃了"));
    }

    /** "Watch now" opens the contents tab with the server's episodes; only its radio button stays checked. */
    @Test
    public void contentsTabShowsServerEpisodes() throws Exception {
        AppHost host = new AppHost();
        Activity screen = detail(host, "o1", "星海少年");
        Tap.tap(OldScreens.find(screen, R.id.lookImmed));
        StandIns.waitFor(host, 10000, () -> AppHost.texts(screen).contains("第3话 灯塔"));
        // After "watch now", the contents button is checked and the intro button is not.
        assertTrue(((android.widget.RadioButton) OldScreens.find(screen, R.id.radio_button1)).isChecked());
        assertTrue(!((android.widget.RadioButton) OldScreens.find(screen, R.id.radio_button0)).isChecked());
        List<String> shown = AppHost.texts(screen);
        assertTrue("shown " + shown, shown.contains("第1话 出航") && shown.contains("第3话 灯塔"));
    }

    /** A work of twelve chapters: the contents' page bar counts pages of ten, and "next" stops at the last page. */
    @Test
    public void contentsPageBarCountsPages() throws Exception {
        AppHost.startServer();
        // o1's chapter list as held by the server; it starts with three chapters.
        com.alibaba.fastjson.JSONArray chapters = stubserver.OldestApi.current().getData().getJSONObject("actions")
                .getJSONObject("getContentList").getJSONObject("values").getJSONObject("o1").getJSONObject("data")
                .getJSONArray("items");
        // Adds chapters 4 through 12 for twelve in all. With ten per page, that gives two pages:
        // chapters 1-10 on "1/2" and 11-12 on "2/2".
        for (int i = 4; i <= 12; i++) {
            chapters.add(com.alibaba.fastjson.JSON.parseObject("{\"dataType\":\"CartoonItem\",\"contentId\":\"o1c" + i
                    + "\",\"name\":\"第" + i + "话\"}"));
        }
        AppHost host = new AppHost();
        Activity screen = detail(host, "o1", "星海少年");
        Tap.tap(OldScreens.find(screen, R.id.lookImmed));
        StandIns.waitFor(host, 10000, () -> AppHost.texts(screen).contains("第10话"));
        assertTrue("shown " + AppHost.texts(screen), AppHost.texts(screen).contains("1/2"));

        Tap.tap(OldScreens.find(screen, R.id.nextPage));
        StandIns.waitFor(host, 10000, () -> AppHost.texts(screen).contains("第12话"));
        assertTrue("shown " + AppHost.texts(screen), AppHost.texts(screen).contains("2/2"));
        Tap.tap(OldScreens.find(screen, R.id.nextPage));
        // A second "next" on the last page only shows the toast; the page and its chapters stay as
        // they were.
        assertEquals("已经是最后一集了", ShadowToast.getTextOfLatestToast());
        assertTrue("shown " + AppHost.texts(screen), AppHost.texts(screen).contains("第12话"));
    }

    /** Billing answers an unpaid user: the book order is refused with the server's reason; the combo button opens the combos. */
    @Test
    public void bookOrderIsRefusedForUnpaidUser() throws Exception {
        AppHost host = new AppHost();
        Activity screen = detail(host, "o1", "星海少年");
        Tap.tap(OldScreens.find(screen, R.id.btn_book));
        // The book button first asks for confirmation; the order is sent only through the positive
        // button.
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        Tap.tap(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        // The refusal arrives as a toast carrying the server's reason, which the wait compares
        // exactly.
        StandIns.waitFor(host, 10000, () -> "您的话费账户未开通支付，订购未成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("您的话费账户未开通支付，订购未成功", ShadowToast.getTextOfLatestToast());
        // The book button stays enabled after the refusal.
        assertTrue(OldScreens.find(screen, R.id.btn_book).isEnabled());

        Tap.tap(OldScreens.find(screen, R.id.btn_combo));
        // The combo button starts MyConsumeActivity; only the recorded intent is checked.
        assertEquals(MyConsumeActivity.class.getName(), org.robolectric.Shadows.shadowOf(
                org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void writtenCommentIsShownInCommentTab() throws Exception {
        AppHost host = new AppHost();
        Activity screen = detail(host, "o2", "竹林侠影");
        Tap.tap(OldScreens.find(screen, R.id.radio_button2));
        // The write button exists only once the comments tab has loaded, so the wait checks for
        // null before isShown.
        StandIns.waitFor(host, 10000, () -> OldScreens.find(screen, R.id.writeCommentButton) != null
                && OldScreens.find(screen, R.id.writeCommentButton).isShown());
        Tap.tap(OldScreens.find(screen, R.id.writeCommentButton));
        AlertDialog write = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) write.findViewById(R.id.writeCommentContent)).setText("剑法画得真帅");
        // The positive button posts the comment, and the tab then shows it among the server's
        // comments.
        Tap.tap(write.getButton(DialogInterface.BUTTON_POSITIVE));
        StandIns.waitFor(host, 10000, () -> AppHost.texts(screen).contains("剑法画得真帅"));
        assertTrue("shown " + AppHost.texts(screen), AppHost.texts(screen).contains("剑法画得真帅"));
    }

    /** The original-content variant of the detail screen shows the server's original opus. */
    @Test
    public void originalDetailShowsServerOpus() throws Exception {
        AppHost host = new AppHost();
        // The original variant uses channel "3" and the original opus "o4".
        Intent intent = OldScreens.intent(DetailOriginalActivity.class).putExtra("channelId", "3")
                .putExtra("opusId", "o4").putExtra("opusName", "云端画师");
        Activity screen = OldScreens.start(host, intent, 2000);
        // The author label is matched against the joined list's string, so it may be part of a
        // longer text in the view.
        StandIns.waitFor(host, 10000, () -> AppHost.texts(screen).toString().contains("原创·叶子"));
        List<String> shown = AppHost.texts(screen);
        assertTrue("shown " + shown, shown.toString().contains("原创·叶子") && shown.contains("云端画师"));
    }
}
