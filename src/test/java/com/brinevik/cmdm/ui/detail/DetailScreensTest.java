package com.brinevik.cmdm.ui.detail;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.brinevik.android.R;

import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.Tap;
import com.brinevik.cmdm.module.StandIns;
import com.brinevik.cmdm.ui.my.SignIn;
import com.brinevik.cmdm.ui.player.comic.ComicPlayerActivity;
import com.brinevik.cmdm.ui.detail.cartoon.CartoonDetailActivity;
import com.brinevik.cmdm.ui.detail.comics.ComicsDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The opus detail screens, opened the way their starters open them, on the server stand-in's
 * opuses: a comic (1001, 星河少年) and a cartoon (2001, 机甲学园).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DetailScreensTest {
    private AppHost host;
    private Application app;
    /** The screen the starters are called from, as the program calls them from its own screens. */
    private Activity from;

    @Before
    public void setUp() {
        AppHost.startServer();
        host = new AppHost();
        app = RuntimeEnvironment.getApplication();
        from = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Starts the activity that the app asked Android to start last. */
    private Activity startNext(String loaded) throws Exception {
        Intent next = shadowOf(app).getNextStartedActivity();
        assertTrue("nothing started", next != null);
        Activity activity = host.start(next);
        StandIns.waitFor(host, 10000, () -> AppHost.texts(activity).contains(loaded));
        return activity;
    }

    @Test
    public void comicsDetailShowsOpusAndChapters() throws Exception {
        ComicsDetailActivity.start(from, "1001", "hw1001");
        Activity detail = startNext("星河少年");
        // the comments load last, after the opus: its texts are gathered while scrolling until they show
        List<String> shown = new java.util.ArrayList<>();
        StandIns.waitFor(host, 10000, () -> {
            shown.addAll(scrolledTexts(detail));
            return shown.contains("画风很棒");
        });
        assertTrue("shown " + shown, shown.contains("星河少年"));
        // the episode grid (newest first), the description and the opus's comment
        assertTrue("shown " + shown, shown.containsAll(java.util.Arrays.asList("3", "2", "1")));
        assertTrue("shown " + shown, shown.contains("少年在星河中寻找失落的故乡。"));
        assertTrue("shown " + shown, shown.contains("画风很棒"));
    }

    @Test
    public void cartoonDetailShowsOpusAndEpisodes() throws Exception {
        CartoonDetailActivity.launch(from, "2001", "hw2001");
        Activity detail = startNext("机甲学园");
        // the episodes load after the opus: its texts are gathered while scrolling until they show
        List<String> shown = new java.util.ArrayList<>();
        StandIns.waitFor(host, 10000, () -> {
            shown.addAll(scrolledTexts(detail));
            return shown.contains("1");
        });
        assertTrue("shown " + shown, shown.contains("机甲学园"));
        assertFalse("emoji panel closed", detail.findViewById(com.brinevik.android.R.id.comment_expressionView).isShown());
        assertTrue("shown " + shown, shown.contains("1"));
    }

    @Test
    public void tappedEpisodeOpensReaderAtIt() throws Exception {
        ComicsDetailActivity.start(from, "1001", "hw1001");
        Activity detail = startNext("星河少年");
        android.support.v7.widget.RecyclerView rows = (android.support.v7.widget.RecyclerView)
                detail.findViewById(com.brinevik.android.R.id.recyclerView);
        // the episode grid's page (a RecyclerView inside the detail's list), once its episodes have loaded
        StandIns.waitFor(host, 10000, () -> cells(rows).stream().anyMatch(cell -> cell.findViewById(com.brinevik.android.R.id.index_txt) != null
                && "2".equals(((android.widget.TextView) cell.findViewById(com.brinevik.android.R.id.index_txt)).getText().toString())));
        android.view.View episode = null;
        for (android.view.View cell : cells(rows)) {
            android.widget.TextView number = (android.widget.TextView) cell.findViewById(com.brinevik.android.R.id.index_txt);
            if (number != null && "2".equals(number.getText().toString())) {
                episode = cell;
            }
        }
        assertTrue("episode 2 shown", episode != null);
        Tap.tap(episode);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertTrue("started " + next, next != null && next.getComponent().getClassName().equals(ComicPlayerActivity.class.getName()));
        assertEquals("hw100102", next.getBundleExtra("playerBundle").getString("hwItemId"));
    }

    @Test
    public void commentIsSentFromTheCommentBar() throws Exception {
        ComicsDetailActivity.start(from, "1001", "hw1001");
        Activity detail = startNext("星河少年");
        SignIn.signIn(host, detail);
        int before = AppHost.serverData().list("comments").size();
        // the comments load last, after the opus
        StandIns.waitFor(host, 10000, () -> scrolledTexts(detail).contains("画风很棒"));
        // the comment bar shows once the list is scrolled down to the comments; its emoji panel
        // stays closed
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView)
                detail.findViewById(com.brinevik.android.R.id.recyclerView);
        list.smoothScrollBy(0, list.getHeight() * 3);
        host.settle(1500);
        assertFalse(detail.findViewById(com.brinevik.android.R.id.comment_expressionView).isShown());
        android.widget.EditText text = (android.widget.EditText) detail.findViewById(com.brinevik.android.R.id.topic_detail_comment_text);
        Tap.tap(text);
        text.setText("好看");
        Tap.tap(detail.findViewById(com.brinevik.android.R.id.topic_detail_send_comment));
        // the answer clears the box and puts the comment in the list
        StandIns.waitFor(host, 10000, () -> AppHost.serverData().list("comments").size() > before
                && text.getText().length() == 0 && AppHost.texts(detail).contains("好看"));
        assertEquals(before + 1, AppHost.serverData().list("comments").size());
        // the box is cleared and the new comment heads the list
        assertEquals("", text.getText().toString());
        assertTrue("shown " + AppHost.texts(detail), AppHost.texts(detail).contains("好看"));
    }

    /** The cartoon has no comments yet; once one is posted elsewhere, a tap on 还没有评论 loads it. */
    @Test
    public void cartoonNoCommentsRowLoadsThemAgainWhenTapped() throws Exception {
        CartoonDetailActivity.launch(from, "2001", "hw2001");
        Activity detail = startNext("机甲学园");
        StandIns.waitFor(host, 10000, () -> scrolledTexts(detail).contains("还没有评论，快来抢沙发"));
        AppHost.serverData().list("comments").add(com.alibaba.fastjson.JSON.parseObject("{\"commentId\": 7101, \"topicId\": 0, "
                + "\"circleId\": 0, \"hwOpusId\": \"hw2001\", \"opusType\": 4, \"parentCommentId\": 0, \"toUserId\": 0, "
                + "\"userId\": 10002, \"content\": \"机甲好帅\", \"createTime\": \"2017-06-03 10:00:00\", \"praiseTotal\": 0, \"picList\": []}"));
        Tap.tap(detail.findViewById(com.melvenia.loginlib.R.id.no_data_ilayout));
        StandIns.waitFor(host, 10000, () -> scrolledTexts(detail).contains("机甲好帅"));
        assertTrue("shown " + AppHost.texts(detail), scrolledTexts(detail).contains("机甲好帅"));
    }

    /**
     * A cartoon in a contest shows its contest row, which opens the contest, also after the list
     * has made its header row anew on a new holder, as a RecyclerView may once the row has
     * scrolled out.
     */
    @Test
    public void cartoonContestRowOpensTheContestAfterTheHeaderIsMadeAgain() throws Exception {
        contestRowOpensTheContestAfterTheHeaderIsMadeAgain("2001",
                () -> CartoonDetailActivity.launch(from, "2001", "hw2001"), "机甲学园", "还没有评论，快来抢沙发");
    }

    /** The same for a comic, whose header row has its own binder. */
    @Test
    public void comicsContestRowOpensTheContestAfterTheHeaderIsMadeAgain() throws Exception {
        contestRowOpensTheContestAfterTheHeaderIsMadeAgain("1001",
                () -> ComicsDetailActivity.start(from, "1001", "hw1001"), "星河少年", "画风很棒");
    }

    /** Puts the work in a contest, opens its detail, makes the rows anew and taps the contest row. */
    private void contestRowOpensTheContestAfterTheHeaderIsMadeAgain(String opusId, Runnable open, String title,
                                                                    String lastRowText) throws Exception {
        com.alibaba.fastjson.JSONObject opus = null;
        for (Object o : AppHost.serverData().list("opuses")) {
            if (opusId.equals(((com.alibaba.fastjson.JSONObject) o).getString("opusId"))) {
                opus = (com.alibaba.fastjson.JSONObject) o;
            }
        }
        opus.put("isJoinContest", 1);
        opus.put("contestId", "c1");
        opus.put("contestName", "星河少年同人画大赛");
        opus.put("playerId", 1);
        try {
            open.run();
            Activity detail = startNext(title);
            android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView)
                    detail.findViewById(R.id.recyclerView);
            StandIns.waitFor(host, 10000, () -> scrolledTexts(detail).contains(lastRowText));
            // the rows are made again on new holders and bound by the same binders
            list.setAdapter(list.getAdapter());
            list.scrollToPosition(0);
            host.settle(500);
            assertTrue("shown " + AppHost.texts(detail), AppHost.texts(detail).contains("星河少年同人画大赛"));
            Tap.tap(detail.findViewById(R.id.contest_lilayout));
            Intent next = shadowOf(app).getNextStartedActivity();
            assertTrue("started " + next, next != null && next.getComponent().getClassName().equals(
                    com.brinevik.cmdm.ui.contest.ContestDetailActivity.class.getName()));
            assertEquals("c1", next.getStringExtra("contest_id"));
        } finally {
            opus.remove("isJoinContest");
            opus.remove("contestId");
            opus.remove("contestName");
            opus.remove("playerId");
        }
    }

    /** 分享 opens the sheet: its seven buttons in two rows of four as the helper fills them; 取消 closes it. */
    @Test
    public void shareSheetShowsTwoRowsAndCancelClosesIt() throws Exception {
        Dialog sheet = openShareSheet(openComic());
        assertEquals(java.util.Arrays.asList("我要代言", "朋友圈", "微信好友", "新浪微博"), shownTexts(sheet.findViewById(R.id.share_line1)));
        assertEquals(java.util.Arrays.asList("QQ好友", "QQ空间", "更多"), shownTexts(sheet.findViewById(R.id.share_line2)));
        // side by side: 新浪微博 ends the first row on the right of 我要代言
        assertTrue(sheet.findViewById(R.id.share_line1_tv4).getLeft() > sheet.findViewById(R.id.share_line1_tv1).getRight());
        Tap.tap(sheet.findViewById(R.id.tvCancle));
        assertFalse(sheet.isShowing());
    }

    @Test
    public void weChatShareWithoutWeChatSaysSo() throws Exception {
        Activity detail = openComic();
        Tap.tap(openShareSheet(detail).findViewById(R.id.share_line1_tv3));
        host.settle(500);
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    /**
     * 朋友圈 with WeChat installed: the request reaches WeChat (its stand-in) with the work's text,
     * link and picture, WeChat's answer comes back through WXEntryActivity, and the share is reported.
     */
    @Test
    public void momentsShareGoesThroughWeChatAndItsAnswerIsReported() throws Exception {
        android.content.pm.PackageInfo weChat = new android.content.pm.PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // WeChat's signature, as its SDK checks it
        weChat.signatures = new android.content.pm.Signature[]{new android.content.pm.Signature((String) org.robolectric.util.ReflectionHelpers
                .getStaticField(Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm"), "WX_APP_SIGNATURE"))};
        shadowOf(app.getPackageManager()).installPackage(weChat);
        SignIn.signIn(host, from);
        Activity detail = openComic();
        int sent = com.tencent.mm.plugin.base.stub.WXEntryActivity.sent().size();
        Tap.tap(openShareSheet(detail).findViewById(R.id.share_line1_tv2));
        List<Activity> seen = host.run(detail, 10000, com.brinevik.android.wxapi.WXEntryActivity.class, null);
        assertTrue("reached " + seen, seen.get(seen.size() - 1) instanceof com.brinevik.android.wxapi.WXEntryActivity);
        StandIns.waitFor(host, 10000, () -> !AppHost.serverData().list("shares").isEmpty());

        com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Req request = com.tencent.mm.plugin.base.stub.WXEntryActivity.sent().get(sent);
        assertEquals(com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Req.WXSceneTimeline, request.scene);
        assertEquals("少年在星河中寻找失落的故乡。", request.message.title);
        assertTrue(request.message.thumbData != null && request.message.thumbData.length > 0);
        assertTrue(((com.tencent.mm.opensdk.modelmsg.WXWebpageObject) request.message.mediaObject).webpageUrl.endsWith("/help/opus1001.html"));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertTrue(seen.get(seen.size() - 2).isFinishing());
        com.alibaba.fastjson.JSONObject share = (com.alibaba.fastjson.JSONObject) AppHost.serverData().list("shares").get(0);
        assertEquals("hw1001", share.getString("shareId"));
        assertEquals("8", share.getString("sharePlace"));
    }

    /** 我要代言 on a work not yet endorsed opens the endorse dialog; 代言 stores it, and the sheet then reads 已代言. */
    @Test
    public void endorseOpensTheDialogAndStoresTheEndorsement() throws Exception {
        SignIn.signIn(host, from);
        Activity detail = openComic();
        Tap.tap(openShareSheet(detail).findViewById(R.id.share_line1_tv1));
        StandIns.waitFor(host, 10000, () -> ShadowDialog.getLatestDialog().findViewById(R.id.tvEndorse) != null);
        Dialog endorse = ShadowDialog.getLatestDialog();
        assertEquals("为《星河少年》代言", ((android.widget.TextView) endorse.findViewById(R.id.endorseContent)).getText().toString());
        Tap.tap(endorse.findViewById(R.id.tvEndorse));
        StandIns.waitFor(host, 10000, () -> AppHost.serverData().list("endorsements").toJSONString().contains("\"hw1001\""));
        assertTrue(AppHost.serverData().list("endorsements").toJSONString().contains("\"hw1001\""));

        android.widget.TextView slot = (android.widget.TextView) openShareSheet(detail).findViewById(R.id.share_line1_tv1);
        StandIns.waitFor(host, 10000, () -> "已代言".equals(slot.getText().toString()));
        assertEquals("已代言", slot.getText().toString());
        assertFalse(slot.isEnabled());
    }

    private Activity openComic() throws Exception {
        ComicsDetailActivity.start(from, "1001", "hw1001");
        return startNext("星河少年");
    }

    /** Taps the detail's shown 分享 button (the top bar's, or the one of the bar that replaces it on scrolling). */
    private Dialog openShareSheet(Activity detail) throws Exception {
        View share = detail.findViewById(R.id.share_img);
        Tap.tap(share.isShown() ? share : detail.findViewById(R.id.share_img2));
        // the sheet has shown once its first row is laid out
        StandIns.waitFor(host, 10000, () -> shownShareSheet() != null);
        return shownShareSheet();
    }

    /** The newest shown share sheet, also when a later dialog (a loading one, say) came up over it. */
    private static Dialog shownShareSheet() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog sheet = shown.get(i);
            View row = sheet.findViewById(R.id.share_line1);
            if (row != null && sheet.isShowing() && row.isShown() && row.getWidth() > 0) {
                return sheet;
            }
        }
        return null;
    }

    /** The texts of a row's shown buttons, in order. */
    private static List<String> shownTexts(View row) {
        List<String> out = new java.util.ArrayList<>();
        for (int i = 0; i < ((android.view.ViewGroup) row).getChildCount(); i++) {
            View child = ((android.view.ViewGroup) row).getChildAt(i);
            if (child.isShown() && child.getWidth() > 0 && child instanceof android.widget.TextView) {
                out.add(((android.widget.TextView) child).getText().toString());
            }
        }
        return out;
    }

    /** The cells of the grids inside the list: the children of each RecyclerView nested in it. */
    private static List<android.view.View> cells(android.view.ViewGroup group) {
        List<android.view.View> out = new java.util.ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            android.view.View child = group.getChildAt(i);
            if (child instanceof android.support.v7.widget.RecyclerView && child != group) {
                android.view.ViewGroup grid = (android.view.ViewGroup) child;
                for (int j = 0; j < grid.getChildCount(); j++) {
                    out.add(grid.getChildAt(j));
                }
            } else if (child instanceof android.view.ViewGroup) {
                out.addAll(cells((android.view.ViewGroup) child));
            }
        }
        return out;
    }

    /** The texts shown while the user scrolls the screen's list from top to bottom. */
    private List<String> scrolledTexts(Activity activity) {
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView)
                activity.findViewById(com.brinevik.android.R.id.recyclerView);
        list.scrollBy(0, -list.computeVerticalScrollOffset());
        List<String> shown = new java.util.ArrayList<>(AppHost.texts(activity));
        for (int i = 0; i < 12 && list.canScrollVertically(1); i++) {
            list.scrollBy(0, list.getHeight() * 2 / 3);
            host.settle(300);
            shown.addAll(AppHost.texts(activity));
        }
        return shown;
    }
}
