/*
 * Runs AnimationAdLayout over an ExoplayerView in a Robolectric activity. First it fetches two
 * server ads through AdApiService and registers their lengths with ShadowMediaPlayer. Then it
 * advances the main looper in steps, checking the time-left label, the finish callback with the
 * last ad's id, and that the layout hides. Looper time is virtual and the idle calls add up, so
 * each assertion depends on the total of all earlier idle calls.
 */
package com.bellafen.exoplayerlib.playview;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.brinevik.android.R;
import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.apiservice.ad.AdApiService;
import com.brinevik.cmdm.entity.ad.AdInfo;
import com.brinevik.cmdm.entity.ad.AdResponseBean;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.net.ApiServiceManager;
import com.brinevik.cmdm.ui.player.cartoon.animation.AnimationAdLayout;
import com.brinevik.cmdm.util.callback.ProgressSubscriber;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The video view of the animation player's pre-roll ads: AnimationAdLayout plays the ads of the
 * player's ad place (adIndex 3) one after the other on the view's surface, counting down their
 * time left, and steps aside after the last.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ExoplayerViewTest {

    @Test
    public void adsPlayInTurnOnTheVideoViewWithTheirTimeLeft() {
        AppHost host = new AppHost();
        // The server's pre-roll ads of the player, two short videos (2 s and 3 s).
        AppHost.serverData().list("ads").add(ad("ad301", "@base/media/ad301.mp4", 2));
        AppHost.serverData().list("ads").add(ad("ad302", "@base/media/ad302.mp4", 3));
        // The one-element array lets the anonymous subscriber hand the parsed reply back to the
        // test.
        final AdInfo[] ads = new AdInfo[1];
        ApiServiceManager.create(AdApiService.class).adQuery("3", "02").subscribe(new ProgressSubscriber() {
            @Override
            protected void onNext(Object o, int id) {
                // The cast expects the reply to be a ResponseBean wrapping an AdResponseBean, from
                // which the ad list is taken.
                ads[0] = ((ResponseBean<AdResponseBean>) o).getResult().getAdQueryResponse();
            }
        });
        // Waits for at most 30 rounds of 100 ms of settling, stopping as soon as the reply has
        // arrived.
        for (int wait = 0; wait < 30 && ads[0] == null; wait++) {
            host.settle(100);
        }
        // The device's decoder knows the two videos the server holds, by their length.
        for (int i = 0; i < ads[0].getAdList().size(); i++) {
            // MediaInfo takes its duration in milliseconds and its preparation delay second. So 2
            // s and 3 s become 2000 and 3000 ms, and the videos prepare with no delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ads[0].getAdList().get(i).getAdMaterialUrl()),
                    new ShadowMediaPlayer.MediaInfo(1000 * ads[0].getAdList().get(i).getAdTime(), 0));
        }

        // setup runs create, start and resume, so the views added below attach to a live window.
        Activity player = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout frame = new FrameLayout(player);
        ExoplayerView videoView = new ExoplayerView(player, null);
        AnimationAdLayout adLayout = new AnimationAdLayout(player, null);
        // adLayout is added after videoView, so it is drawn above the video in the frame.
        frame.addView(videoView);
        frame.addView(adLayout);
        player.setContentView(frame);
        final String[] finished = new String[1];
        adLayout.setOnAnimationAdLayoutListener(new AnimationAdLayout.OnAnimationAdLayoutListener() {
            public void onAdStopped() {
            }

            public void onScreenModeChange(View view, boolean isFullScreen) {
            }

            public void onAdFinished(String adId) {
                finished[0] = adId;
            }
        });
        // adLayout receives the fetched ads and the view whose surface plays them.
        adLayout.setup(player, ads[0], videoView);
        TextView timeLeft = (TextView) adLayout.findViewById(R.id.adTimeRemain);
        // idle(0) runs the tasks already posted without moving the clock. The label then shows the
        // total of 2 + 3 = 5 s.
        idle(0);
        assertEquals("5S", timeLeft.getText().toString());
        // 0.6 s in, 4.4 s remain and the label reads 4S, so fractions are dropped.
        idle(600);
        assertEquals("4S", timeLeft.getText().toString());
        // 1.5 s into the second ad: the first one's 2 s are behind.
        idle(3100);
        // The clock is now 0.6 + 3.1 = 3.7 s in, so 5 − 3.7 = 1.3 s remain, shown as 1S.
        assertEquals("1S", timeLeft.getText().toString());
        // Two more seconds bring the clock to 5.7 s, past the end of both ads, so the finish
        // callback has fired with the last ad's id.
        idle(2000);
        assertEquals("ad302", finished[0]);
        // After the last ad, the layout is no longer showing.
        assertFalse(adLayout.isShowing());
        AppHost.assertNoCrash();
    }

    /**
     * idleFor advances Robolectric's main-looper clock by the span and runs every task that falls
     * due within it.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Builds one ad record as the server lists it. JSONObject(true) keeps keys in insertion order,
     * and adIndex repeats the "3" passed first to adQuery.
     */
    private static JSONObject ad(String id, String url, int seconds) {
        JSONObject ad = new JSONObject(true);
        ad.put("adIndex", "3");
        ad.put("adId", id);
        ad.put("adName", "片头广告");
        ad.put("adLinkType", "1");
        ad.put("adMaterialUrl", url);
        // adTime is in seconds; the test multiplies it by 1000 when it registers the media with
        // the decoder.
        ad.put("adTime", seconds);
        ad.put("adInfoType", "2");
        return ad;
    }
}
