/*
 * Drives the cartoon detail screen's player view with taps and synthetic touch events, and reads
 * the results through Robolectric shadows: the VideoView's address, popups, dialogs and toasts,
 * plus the server's lists of ads, barrages, orders and purchases. Playback never starts on its
 * own: prepared() plays the decoder's part by setting a one-minute duration and firing the
 * prepared listener, so tests call it after each new address. waitUntil polls for asynchronous
 * work such as server replies. openDetail sets detail, player and video, and every helper reads
 * them, so a test must open a screen before using any helper.
 */
package com.brinevik.cmdm.ui.player.cartoon;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.alibaba.fastjson.JSONObject;
import com.brinevik.android.R;
import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.Tap;
import com.brinevik.cmdm.ui.detail.cartoon.CartoonDetailActivity;
import com.brinevik.cmdm.ui.inbuilt.InBuiltBrowserActivity;
import com.brinevik.cmdm.ui.my.SignIn;
import com.brinevik.cmdm.ui.pay.ChoosePayTypeDialog;
import com.brinevik.cmdm.ui.player.wimo.WimoCastingTest;
import com.brinevik.cmdm.ui.player.wimo.WimoControlHelper;
import com.brinevik.core.utils.DeviceHelp;
import com.cmcc.migusso.sdk.activity.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import wimo.tx.device.CastingDeviceStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The animation player of the cartoon detail screen, on the server stand-in's 樱花恋曲 (hw2002: two
 * episodes, the first in a standard and a high quality, with two danmaku), on a phone held
 * sideways on wifi, as a user works it: a pre-roll ad of the server plays first; a tap on the
 * picture shows the menus; the menus choose the quality, lock the screen, send a danmaku, play the
 * next episode and cast to a device; a slide on the left half sets the brightness; a tap on the
 * pause ad opens its link. On 机甲学园 (hw2001), whose second episode must be bought, "next" shows a
 * signed-out user the order tips, whose 购买本集 signs in and offers the episode to billing (which
 * answers unpaid), or plays it when the user has bought it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land-xhdpi")
public class AnimationPlayerTest {
    private AppHost host;
    private Application app;
    /**
     * Null until openDetail runs.
     */
    private Activity detail;
    private View player;
    private VideoView video;

    @Before
    public void setUp() {
        // The server starts before any screen opens, so the player's requests for episode
        // addresses and ads get answers.
        AppHost.startServer();
        host = new AppHost();
        app = RuntimeEnvironment.getApplication();
        // Every test runs on wifi, set up through the casting test's helper.
        WimoCastingTest.connectWifi(app);
    }

    /** Opens the opus's detail screen; its player asks for episode 1 and plays it when prepared. */
    private void openDetail() {
        // The opus id "2002" is also turned into the hw id "hw2002" by the overload below.
        openDetail("2002");
        // the preferred (high) quality of episode 1
        assertTrue(address(), address().endsWith("/media/hw200201.mp4"));
    }

    private void openDetail(String opusId) {
        // launch needs an activity to start from, so a bare activity built by Robolectric serves.
        // The detail screen is then started from the intent the application recorded.
        CartoonDetailActivity.launch(Robolectric.buildActivity(Activity.class).setup().get(), opusId, "hw" + opusId);
        detail = host.start(shadowOf(app).getNextStartedActivity());
        player = detail.findViewById(R.id.animationPlyaerView);
        video = (VideoView) player.findViewById(R.id.animation_video_view);
        // Waits only until the player has set an address. The video is not prepared yet, so
        // nothing plays.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return address() != null;
            }
        });
    }

    /** The episode plays once the device has prepared it. */
    private void openAndPlay() {
        openDetail();
        // prepared() must come before playing, since the shadow VideoView never prepares by
        // itself.
        prepared();
        assertTrue(video.isPlaying());
    }

    @Test
    public void preRollAdPlaysBeforeTheEpisode() {
        // A video pre-roll (type 03) of 2 seconds.
        addPreRollAd("ad301", "@base/media/ad301.mp4", 2, "03");
        // the device's decoder knows the ad: two seconds long
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            public ShadowMediaPlayer.MediaInfo get(DataSource dataSource) {
                return new ShadowMediaPlayer.MediaInfo(2000, 0);
            }
        });
        openDetail();
        // Preparing the episode's view does not start it: the ad layer covers it and the episode
        // waits.
        prepared();
        assertTrue(shown(R.id.animation_ad_layout));
        assertFalse(video.isPlaying());
        // no failure box over the loading ad
        assertFalse(player.findViewById(R.id.animation_ad_layout).findViewById(R.id.reloadLayout).isShown());
        // waitUntil allows about 10 s of settled time, well past the 2 s ad.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return video.isPlaying();
            }
        });
        assertFalse(shown(R.id.animation_ad_layout));
    }

    /** A pre-roll of a picture ad, then a video ad the picture overlay can't show: the episode follows. */
    @Test
    public void preRollOfAPictureAndAVideoAdGoesOnToTheEpisode() {
        // The picture ad comes first for 1 s, then the video ad.
        addPreRollAd("ad302", "/img/ad_pause.png", 1, "02");
        addPreRollAd("ad303", "@base/media/ad301.mp4", 2, "03");
        openDetail();
        prepared();
        assertTrue(shown(R.id.animation_ad_picture_view));
        assertFalse(video.isPlaying());
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return video.isPlaying();
            }
        });
        assertFalse(shown(R.id.animation_ad_picture_view));
    }

    @Test
    public void tapOnThePauseAdOpensItsLink() {
        // An ordered fastjson object, so the fields are stored in the order put.
        JSONObject ad = new JSONObject(true);
        ad.put("adIndex", "950_01");
        ad.put("adId", "ad950");
        ad.put("adLinkType", "1");
        ad.put("adMaterialUrl", "/img/ad_pause.png");
        ad.put("adUrl", "@base/event/pause.html");
        // Adding to the server's ads list before the screen opens lets the player fetch this ad.
        AppHost.serverData().list("ads").add(ad);
        openAndPlay();
        // The first tap shows the menus, so the pause button is reachable.
        Tap.tap(player);
        Tap.tap(player.findViewById(R.id.pauseImageView));
        final ImageView picture = (ImageView) player.findViewById(R.id.adImageView);
        // The picture loads after the pause, so the wait needs both the view shown and a drawable
        // set.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return picture.isShown() && picture.getDrawable() != null;
            }
        });
        assertFalse(video.isPlaying());
        Tap.tap(picture);
        // getNextStartedActivity gives the next recorded start intent, or null when there is none.
        Intent link = shadowOf(app).getNextStartedActivity();
        assertNotNull("the tap opened nothing", link);
        assertEquals(InBuiltBrowserActivity.class.getName(), link.getComponent().getClassName());
        // Only the end of the link is checked, so the host part the app builds does not matter.
        assertTrue(link.getStringExtra("url"), link.getStringExtra("url").endsWith("/event/pause.html"));
        assertFalse(shown(R.id.animation_ad_image_layout));
    }

    @Test
    public void tapShowsMenusAndTheQualityChoiceChangesTheAddress() {
        openAndPlay();
        assertFalse(shown(R.id.animation_bottom_menu));
        Tap.tap(player);
        assertTrue(shown(R.id.animation_top_menu));
        assertTrue(shown(R.id.animation_bottom_menu));

        // The quality button is tapped after switching to full screen, where the horizontal top
        // menu shows.
        fullScreen();
        Tap.tap(player.findViewById(R.id.qualityImageView));
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        List<Button> rows = buttons(popup.getContentView());
        // The two rows match episode 1's standard and high qualities, standard first.
        assertEquals(2, rows.size());
        assertEquals(detail.getString(R.string.cartoon_standard_quality_button), rows.get(0).getText().toString());
        assertEquals(detail.getString(R.string.cartoon_high_quality_button), rows.get(1).getText().toString());

        Tap.tap(rows.get(0));
        assertFalse(popup.isShowing());
        // Choosing standard changes the address to the _standard file, which needs its own
        // prepared() before it plays.
        assertTrue(address(), address().endsWith("/media/hw200201_standard.mp4"));
        prepared();
        assertTrue(video.isPlaying());
    }

    @Test
    public void lockHidesTheMenusUntilUnlocked() {
        openAndPlay();
        Tap.tap(player);
        fullScreen();
        Tap.tap(player.findViewById(R.id.lockModeButton));
        // 500 ms of settling lets the menus finish hiding before they are checked.
        host.settle(500);
        assertFalse(shown(R.id.animation_top_menu));
        assertFalse(shown(R.id.animation_bottom_menu));
        View lock = player.findViewById(R.id.lockLayout);
        assertTrue(lock.isShown());

        Tap.tap(player.findViewById(R.id.lockButtonLeft));
        assertFalse(lock.isShown());
        assertTrue(shown(R.id.animation_top_menu));
        assertTrue(shown(R.id.animation_bottom_menu));
    }

    @Test
    public void danmakuOfTheEpisodeShowAndASentOneReachesTheServer() {
        openAndPlay();
        // Both of the episode's two danmaku from the server must be drawn before sending one.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return danmaku().contains("樱花好美") && danmaku().contains("追番打卡");
            }
        });

        Tap.tap(player);
        fullScreen();
        Tap.tap(player.findViewById(R.id.danmuInputButton));
        Dialog input = ShadowDialog.getLatestDialog();
        assertTrue(input.isShowing());
        ((EditText) input.findViewById(R.id.danmaku_edit)).setText("第一次看");
        Tap.tap(input.findViewById(R.id.danmaku_send));
        assertFalse(input.isShowing());
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return danmaku().contains("第一次看");
            }
        });
        // The newly sent danmaku is the last entry of the server's barrages list. Its hwItemId is
        // episode 1 of hw2002.
        JSONObject sent = AppHost.serverData().list("barrages").getJSONObject(AppHost.serverData().list("barrages").size() - 1);
        assertEquals("第一次看", sent.getString("content"));
        assertEquals("hw200201", sent.getString("hwItemId"));
    }

    @Test
    public void nextPlaysEpisodeTwo() {
        openAndPlay();
        Tap.tap(player);
        fullScreen();
        Tap.tap(player.findViewById(R.id.nextImageView));
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return address() != null && address().endsWith("/media/hw200202.mp4");
            }
        });
        // In full screen, the back button's text names the episode now playing.
        assertEquals("第2集", ((TextView) player.findViewById(R.id.backButtonFullScreen)).getText().toString());
        prepared();
        assertTrue(video.isPlaying());
    }

    @Test
    public void castingListsTheDeviceAndPlaysTheEpisodeOnIt() {
        openAndPlay();
        // The device is attached after play starts; the tests search its row only after the device
        // dialog has opened.
        final CastingDeviceStandIn device = CastingDeviceStandIn.attach(app, "卧室电视");
        Tap.tap(player);
        Tap.tap(player.findViewById(R.id.vertical_wimo_imgv));
        final Dialog devices = ShadowDialog.getLatestDialog();
        final RecyclerView list = (RecyclerView) devices.findViewById(R.id.devices_rcyv);
        // row() returns null until the list has laid out a row for the device.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return row(list, "卧室电视") != null;
            }
        });
        // Tapping the row closes the dialog and hands the current address to the device.
        Tap.tap(row(list, "卧室电视"));
        assertFalse(devices.isShowing());
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "PLAYING".equals(device.getTransportState());
            }
        });
        // The device plays the same address as the phone, while the phone's own video pauses.
        assertEquals(address(), device.getCurrentUri());
        assertFalse(video.isPlaying());
        assertTrue(((TextView) player.findViewById(R.id.wimo_device_name_tv)).getText().toString().contains("卧室电视"));

        // Stopping the cast stops the device and resumes play on the phone.
        Tap.tap(player.findViewById(R.id.stop_wimo_tv));
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "STOPPED".equals(device.getTransportState());
            }
        });
        assertTrue(video.isPlaying());
    }

    /** While cast, a drag of the seek bar to 36 s moves the device there, and it plays on from there. */
    @Test
    public void seekWhileCastMovesTheDevicesPosition() {
        openAndPlay();
        final CastingDeviceStandIn device = CastingDeviceStandIn.attach(app, "书房电视");
        Tap.tap(player);
        Tap.tap(player.findViewById(R.id.vertical_wimo_imgv));
        final RecyclerView list = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.devices_rcyv);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return row(list, "书房电视") != null;
            }
        });
        Tap.tap(row(list, "书房电视"));
        // Captured at the start of casting to show that a seek keeps the same media.
        final String uri = address();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // playing there, and the phone follows the device's position
                return "PLAYING".equals(device.getTransportState()) && WimoControlHelper.getInstance().getCurrentProgress() > 0;
            }
        });

        Tap.tap(player);
        dragSeekBarTo(36000);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return WimoControlHelper.getInstance().getCurrentProgress() >= 35000;
            }
        });
        // The 35000 to 45000 range allows for the pixel rounding of the drag and for the time
        // played since it.
        assertTrue("at " + WimoControlHelper.getInstance().getCurrentProgress(), WimoControlHelper.getInstance().getCurrentProgress() < 45000);
        assertEquals("PLAYING", device.getTransportState());
        assertEquals(uri, device.getCurrentUri());
    }

    /** Paused, a drag of the seek bar to 36 s is where play goes on from. */
    @Test
    public void playAfterASeekWhilePausedGoesOnFromTheNewPosition() {
        openAndPlay();
        Tap.tap(player);
        // The menus are shown by the tap above, so the seek bar is found while the seek happens
        // before the pause.
        dragSeekBarTo(20000);
        Tap.tap(player.findViewById(R.id.pauseImageView));
        assertFalse(video.isPlaying());
        dragSeekBarTo(36000);
        Tap.tap(player.findViewById(R.id.playImageView));
        assertTrue(video.isPlaying());
        // The position must be near 36 s, not near the 20 s seek made before the pause.
        assertTrue("at " + video.getCurrentPosition(), video.getCurrentPosition() >= 35000 && video.getCurrentPosition() < 45000);
    }

    /** Lists a pre-roll ad (index 3, opening the in-app browser): its material, seconds and type, 02 a picture, 03 a video. */
    private static void addPreRollAd(String id, String material, int seconds, String type) {
        JSONObject ad = new JSONObject(true);
        // Index "3" is the pre-roll slot; the link type "1" opens the in-app browser.
        ad.put("adIndex", "3");
        ad.put("adId", id);
        ad.put("adLinkType", "1");
        ad.put("adMaterialUrl", material);
        ad.put("adTime", seconds);
        ad.put("adInfoType", type);
        AppHost.serverData().list("ads").add(ad);
    }

    /**
     * Drags the shown seek bar to a position: down, move and up at one x, 100 ms apart, then a 300
     * ms settle so the player acts on the release.
     */
    private void dragSeekBarTo(int position) {
        SeekBar bar = shownSeekBar(player);
        // x is found inside the track's padding, for example with padding 16 and 16, width 532,
        // max 60000 and position 36000: the track is 500 px and x = 16 + 500 × 0.6 = 316. The
        // float cast keeps position / max from dividing as integers to 0.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * (float) position / bar.getMax();
        float y = bar.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, x, y, 0));
        host.settle(300);
    }

    /** The player's seek bar that shows now (the bottom menu of the current screen mode). */
    private static SeekBar shownSeekBar(View view) {
        // A depth-first search keeps the first SeekBar with the id seekBar that shows. It returns
        // null when none shows, so callers tap the player first to show the menus.
        if (view instanceof SeekBar && view.isShown() && view.getId() == R.id.seekBar) {
            return (SeekBar) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SeekBar found = shownSeekBar(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void nextToAnEpisodeToBuyShowsTheOrderTipsWithItsPrice() {
        orderTips();
        // The order tips stop play: the address stays on episode 1 and nothing plays.
        assertFalse(video.isPlaying());
        assertTrue(address(), address().endsWith("/media/hw200101.mp4"));
    }

    @Test
    public void purchaseAfterSignInOffersTheEpisodeAndBillingAnswersUnpaid() {
        View tips = orderTips();
        Tap.tap(tips.findViewById(R.id.purchaseButton));
        // The purchase opens the sign-in page first. The pay types sheet is looked for only after
        // the user signs in.
        signIn();
        // the pay types of the episode at its price; the first goes to billing, which answers unpaid
        Dialog payTypes = payTypes();
        final ListView types = (ListView) payTypes.findViewById(R.id.list_view);
        // The sheet shows the episode's price, 0.30, as in the order tips.
        assertEquals("0.30", ((TextView) payTypes.findViewById(R.id.pay_count_textview)).getText().toString());
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return types.getChildCount() > 0;
            }
        });
        Tap.tap(types.getChildAt(0));
        // Gives billing up to 8 s to start its screens and return its unpaid answer.
        host.run(detail, 8000, null, null);
        // After the unpaid answer, the order tips show again.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return tips.isShown();
            }
        });
        // The newest order is the episode's: kind "opus", with status 1 meaning unpaid.
        JSONObject order = AppHost.serverData().list("orders").getJSONObject(AppHost.serverData().list("orders").size() - 1);
        assertEquals("opus", order.getString("kind"));
        assertEquals("unpaid", 1, order.getIntValue("status"));
        assertFalse(payTypes.isShowing());
        assertEquals("支付服务未开通，订单未支付", ShadowToast.getTextOfLatestToast());
        assertFalse(video.isPlaying());
    }

    @Test
    public void purchaseOfAnEpisodeTheUserHasBoughtPlaysIt() {
        View tips = orderTips();
        // A purchase record of user 10001 for episode hw200102 makes the purchase play the episode
        // instead of offering it to billing.
        AppHost.serverData().list("purchases").add(new JSONObject(true).fluentPut("userId", 10001).fluentPut("hwItemId", "hw200102"));
        Tap.tap(tips.findViewById(R.id.purchaseButton));
        signIn();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return address().endsWith("/media/hw200102.mp4");
            }
        });
        prepared();
        assertTrue(video.isPlaying());
    }

    /** On 机甲学园 (hw2001), signed out: "next" to episode 2, which must be bought (0.30), shows the order tips. */
    private View orderTips() {
        // These run before the detail screen opens, so the player starts with a signed-out user
        // and the sign-in page that the purchase opens can sign in.
        SignIn.freshProcess();
        AppHost.signPackage();
        SignIn.bindSsoService();
        openDetail("2001");
        assertTrue(address(), address().endsWith("/media/hw200101.mp4"));
        prepared();
        assertTrue(video.isPlaying());
        final View tips = player.findViewById(R.id.animation_order_tips_layout);
        final TextView price = (TextView) tips.findViewById(R.id.moneyTips);
        Tap.tap(player);
        fullScreen();
        Tap.tap(player.findViewById(R.id.nextImageView));
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The tips may show before the price text is filled in, so the wait needs both.
                return tips.isShown() && price.getText().toString().equals("资费：0.30");
            }
        });
        return tips;
    }

    /** The sign-in page the purchase opens: the stand-in's user signs in. */
    private void signIn() {
        // Follows the activities started from the detail screen until the sign-in page is on top,
        // then signs in there.
        List<Activity> seen = host.run(detail, 10000, LoginActivity.class, null);
        assertTrue(SignIn.login(host, (LoginActivity) seen.get(seen.size() - 1), SignIn.USER, SignIn.PASSWORD));
    }

    /** The pay type sheet, once shown (a progress dialog may have shown after it). */
    private Dialog payTypes() {
        // A one-slot array lets the anonymous Callable hand its result back, since captured locals
        // must be final.
        final Dialog[] shown = new Dialog[1];
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Every shown dialog is scanned, not just the latest one, because a progress
                // dialog may be the latest. The last showing pay sheet wins.
                for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                    if (dialog instanceof ChoosePayTypeDialog && dialog.isShowing()) {
                        shown[0] = dialog;
                    }
                }
                return shown[0] != null;
            }
        });
        return shown[0];
    }

    @Test
    public void slideOnTheLeftHalfMovesTheBrightnessBar() {
        openAndPlay();
        ProgressBar bar = (ProgressBar) player.findViewById(R.id.brightnessProgressBar);
        int before = DeviceHelp.getScreenBrightness(detail);
        // A quarter of the width is in the left half, where a vertical slide sets the brightness.
        float x = player.getWidth() / 4f;
        long now = SystemClock.uptimeMillis();
        // The finger moves up from 70 % to 30 % of the height, which raises the brightness.
        player.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, player.getHeight() * 0.7f, 0));
        player.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, x, player.getHeight() * 0.5f, 0));
        player.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_MOVE, x, player.getHeight() * 0.3f, 0));
        assertTrue(bar.isShown());
        // screenBrightness runs from 0 to 1, and the bar uses 0 to 255. For example, 0.5 × 255 =
        // 127.5, which rounds to 128.
        int brightness = Math.round(detail.getWindow().getAttributes().screenBrightness * 255);
        assertTrue(before + " -> " + brightness, brightness > before);
        assertEquals(brightness, bar.getProgress());
        // Lifting the finger hides the brightness bar again.
        player.dispatchTouchEvent(MotionEvent.obtain(now, now + 300, MotionEvent.ACTION_UP, x, player.getHeight() * 0.3f, 0));
        assertFalse(bar.isShown());
    }

    /** The address the player's video view plays. */
    private String address() {
        // Null until the player sets an address.
        return ((ShadowVideoView) shadowOf(video)).getVideoURIString();
    }

    /** The device's decoder has the video ready: a minute long. */
    private void prepared() {
        ShadowVideoView shadow = shadowOf(video);
        // A 60 s duration, so the seek targets of 20 s and 36 s fall inside the episode.
        shadow.setDuration(60000);
        // The listener gets no MediaPlayer.
        shadow.getOnPreparedListener().onPrepared(null);
        host.settle(300);
    }

    private void fullScreen() {
        // The menus must already show, so callers tap the player first.
        Tap.tap(player.findViewById(R.id.screenModeButton));
        host.settle(300);
        // The horizontal top menu is the sign of full-screen mode that the other steps rely on.
        assertTrue(player.findViewById(R.id.animation_top_menu_horizontal_layout).isShown());
    }

    private boolean shown(int id) {
        // isShown is true only when the view and all its ancestors are visible and attached.
        return player.findViewById(id).isShown();
    }

    /** The texts the danmaku layer draws now. */
    private List<String> danmaku() {
        final List<String> drawn = new ArrayList<>();
        View layer = player.findViewById(R.id.danmakuView);
        // Math.max(1, …) keeps the bitmap at least 1 × 1, because createBitmap rejects a zero size
        // when the layer has not been laid out. Only this drawText overload records text.
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, layer.getWidth()), Math.max(1, layer.getHeight()), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(text);
            }
        };
        layer.draw(canvas);
        return drawn;
    }

    /**
     * Searches only the rows the RecyclerView has laid out. It returns the row's item_layout, the
     * part that takes the tap.
     */
    private static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = (TextView) list.getChildAt(i).findViewById(R.id.device_name_tv);
            if (text != null && name.equals(text.getText().toString())) {
                return list.getChildAt(i).findViewById(R.id.item_layout);
            }
        }
        return null;
    }

    /**
     * Collects buttons depth-first, so popup rows come out in their top-down order.
     */
    private static List<Button> buttons(View view) {
        List<Button> out = new ArrayList<>();
        if (view instanceof Button) {
            out.add((Button) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(buttons(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    private void waitUntil(Callable<Boolean> condition) {
        try {
            // Allows 100 tries of 100 ms, about 10 s of settled time.
            for (int wait = 0; !condition.call(); wait++) {
                assertTrue("timed out", wait < 100);
                host.settle(100);
            }
        } catch (Exception e) {
            // Checked exceptions from the condition become test failures. The timeout
            // AssertionError is an Error, so it passes through as it is.
            throw new AssertionError(e);
        }
    }
}
