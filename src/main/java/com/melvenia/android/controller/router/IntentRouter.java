/*
 * Routes the intent that started the main page. route first looks in the extras for a channel id
 * and selects that channel. It then reads the data URI, whose o_t parameter picks a jump: stay,
 * open a channel, open work detail, show recommendations, open live video, or open the address in
 * the web page. Every page launch goes through startPage, which sets leftMain only after a
 * successful start. route resets the flag on each call, so hasRoute reports whether the latest
 * intent kept the user on the main page.
 */
package com.melvenia.android.controller.router;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.melvenia.android.controller.MainActivity;
import com.melvenia.android.view.ChannelController;

/**
 * 主页启动Intent的路由：
 * <ul>
 * <li>extras中的频道（channel_id/channelId，可带tab_id/classId）：在主页打开该频道；</li>
 * <li>data中的跳转地址（二维码、WAP push）：o_t为跳转类型（0留在应用，1频道o_c/chann_id，
 * 2/3/5作品详情或播放o_id，10推荐页，11视频直播），其他类型和不带o_t的网址在网页页面打开。</li>
 * </ul>
 * 打开了主页之外的页面时，主页不再有自己的路由（hasRoute为false），也就不弹活动页。
 */
public class IntentRouter {

    /**
     * Values of the o_t query parameter; types 2, 3 and 5 all open the same detail page.
     */
    private static final int JUMP_APP = 0;
    private static final int JUMP_CHANNEL = 1;
    private static final int JUMP_DETAIL = 2;
    private static final int JUMP_PLAY = 3;
    private static final int JUMP_PLAY_NEW = 5;
    private static final int JUMP_MAIN_RECOMMEND = 10;
    private static final int JUMP_LIVE_VIDEO = 11;

    /**
     * Target pages are named by class-name strings and started with setClassName, so a missing
     * class shows up as ActivityNotFoundException in startPage.
     */
    private static final String OPUS_DETAIL_ACTIVITY = "com.melvenia.android.controller.OpusDetailActivity";
    private static final String PBS_ACTIVITY = "com.melvenia.android.controller.pbs.PbsActivity";
    private static final String LIVE_VIDEO_ACTIVITY = "com.melvenia.android.controller.LiveVideoActivity";

    private final Activity activity;
    /** 是否打开了主页之外的页面 */
    private boolean leftMain = false;

    public IntentRouter(Activity activity) {
        this.activity = activity;
    }

    /**
     * 主页自己处理这次启动（没有转到其他页面）时为true
     */
    public boolean hasRoute() {
        return !leftMain;
    }

    public void route(Intent intent) {
        // Reset first so hasRoute describes only this intent, including when the intent is null.
        leftMain = false;
        if (intent == null) {
            return;
        }
        // channel_id wins, channelId is the fallback, and -1 means neither is present.
        int channelId = intent.getIntExtra("channel_id", intent.getIntExtra("channelId", -1));
        if (channelId != -1) {
            // Likewise tab_id wins over classId, and the default is 0.
            int classId = intent.getIntExtra("tab_id", intent.getIntExtra("classId", 0));
            openChannel(channelId, classId);
        }
        // An intent may carry both a channel extra and a data URI; both are acted on, extras
        // first.
        Uri data = intent.getData();
        if (data != null) {
            routeUri(data);
        }
    }

    private void routeUri(Uri uri) {
        String type = getParam(uri, "o_t");
        // Without o_t, only http or https addresses open in the web page; any other scheme is
        // ignored.
        if (TextUtils.isEmpty(type)) {
            String scheme = uri.getScheme();
            if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                openWeb(uri.toString());
            }
            return;
        }
        int jumpType;
        try {
            // trim accepts values like " 2 ". A non-numeric o_t such as "x" stops routing without
            // opening anything.
            jumpType = Integer.parseInt(type.trim());
        } catch (NumberFormatException e) {
            return;
        }
        // o_c is preferred and chann_id is the fallback; channelId may remain null.
        String channelId = getParam(uri, "o_c");
        if (TextUtils.isEmpty(channelId)) {
            channelId = getParam(uri, "chann_id");
        }
        switch (jumpType) {
            case JUMP_APP:
                break;
            case JUMP_CHANNEL:
                try {
                    // For example, o_t=1&o_c=3&tab_id=abc selects channel 3 at class 0. A missing
                    // channel id throws NullPointerException from trim, which is caught below.
                    openChannel(Integer.parseInt(channelId.trim()), parseInt(getParam(uri, "tab_id")));
                } catch (RuntimeException e) {
                    // 没有或不是数字的频道id：留在主页
                }
                break;
            case JUMP_DETAIL:
            case JUMP_PLAY:
            case JUMP_PLAY_NEW:
                openDetail(getParam(uri, "o_id"), channelId);
                break;
            case JUMP_MAIN_RECOMMEND:
                // This only changes the main page's view, so leftMain stays false.
                ChannelController controller = MainActivity.getChannelController();
                if (controller != null) {
                    controller.showRecommendView();
                }
                break;
            case JUMP_LIVE_VIDEO:
                startPage(new Intent().setClassName(activity, LIVE_VIDEO_ACTIVITY));
                break;
            // Unknown jump types, such as 7, open the whole URI in the web page.
            default:
                openWeb(uri.toString());
                break;
        }
    }

    private void openChannel(int channelId, int classId) {
        ChannelController controller = MainActivity.getChannelController();
        if (controller != null) {
            controller.selectChannel(channelId, classId, false);
        }
    }

    private void openDetail(String opusId, String channelId) {
        // With no work id no page starts, so the user stays on the main page.
        if (TextUtils.isEmpty(opusId)) {
            return;
        }
        Intent intent = new Intent().setClassName(activity, OPUS_DETAIL_ACTIVITY);
        intent.putExtra("opusId", opusId);
        intent.putExtra("channelId", channelId);
        startPage(intent);
    }

    private void openWeb(String url) {
        Intent intent = new Intent().setClassName(activity, PBS_ACTIVITY);
        intent.putExtra("url", url);
        intent.putExtra("title", "");
        startPage(intent);
    }

    private void startPage(Intent intent) {
        try {
            activity.startActivity(intent);
            // Set only after the start succeeds, so a failed launch still counts as staying on the
            // main page.
            leftMain = true;
        } catch (ActivityNotFoundException e) {
            // 页面不在本应用中时留在主页
        }
    }

    private static String getParam(Uri uri, String name) {
        try {
            // getQueryParameter throws on opaque URIs such as "mailto:x", so they are checked for
            // and the exception is also caught.
            return uri.isHierarchical() ? uri.getQueryParameter(name) : null;
        } catch (UnsupportedOperationException e) {
            return null;
        }
    }

    private static int parseInt(String value) {
        // Missing, empty or non-numeric values all fall back to 0.
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
