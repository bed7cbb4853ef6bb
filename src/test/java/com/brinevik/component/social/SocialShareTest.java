package com.brinevik.component.social;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.brinevik.android.R;
import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.Tap;
import com.brinevik.cmdm.module.StandIns;
import com.brinevik.cmdm.ui.groups.GroupDetailActivity;
import com.brinevik.component.social.delegate.QQDelegateActivity;
import com.brinevik.component.social.delegate.WeiboDelegateActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sharing a circle topic to QQ and Weibo from its share sheet (circle detail, "more", "share"):
 * the share action hands the topic to the platform's delegate activity, the SDK stand-in answers
 * (no client to post through), and the answer reaches the program's share callback as a toast.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SocialShareTest {
    private AppHost host;
    private Activity circle;

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
        host = new AppHost();
        GroupDetailActivity.start(RuntimeEnvironment.getApplication(), 301, true);
        // GroupDetailActivity.start only records an intent on the application; the intent is taken
        // back here and launched through host, so the activity runs under the host's control.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        circle = host.start(intent);
        // Waits up to 10000 ms until topics finds a RecyclerView whose first row carries
        // more_layout; share relies on that row 0 existing.
        StandIns.waitFor(host, 10000, () -> topics(circle.getWindow().getDecorView()) != null);
    }

    /** Opens the share sheet of the circle's first topic and taps the platform's button. */
    private void share(int button) {
        RecyclerView list = topics(circle.getWindow().getDecorView());
        Tap.tap(list.getChildAt(0).findViewById(R.id.more_layout));
        // Gives the menu dialog 300 ms to show, since the next line reads whichever dialog is
        // latest.
        host.settle(300);
        Tap.tap(ShadowDialog.getLatestDialog().findViewById(R.id.shareTextView));
        host.settle(300);
        // After the second settle the latest dialog is the share dialog; the button id passed in
        // picks the platform.
        Dialog share = ShadowDialog.getLatestDialog();
        Tap.tap(share.findViewById(button));
    }

    /**
     * Depth-first search of the view tree: it checks a view before its children and returns the
     * first RecyclerView whose row 0 contains more_layout. It returns null when none matches,
     * which setUp's wait treats as not loaded yet.
     */
    private static RecyclerView topics(View view) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getChildCount() > 0
                && ((RecyclerView) view).getChildAt(0).findViewById(R.id.more_layout) != null) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = topics(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Follows the delegate activity the share starts until the SDK's answer has closed it. */
    private Activity delegate(Class<? extends Activity> type) {
        // host.run follows the activities started from circle for up to 4000 ms, stopping at type;
        // only the last one seen is checked, so a run that stops elsewhere fails with that
        // activity's name.
        List<Activity> seen = host.run(circle, 4000, type, null);
        Activity last = seen.get(seen.size() - 1);
        assertTrue("reached " + last, type.isInstance(last));
        return last;
    }

    @Test
    public void qqShareWithoutQqInstalledSaysSoAndStartsNothing() {
        // No client package is registered in this test, so the expected outcome is a toast and no
        // started activity.
        share(R.id.share_qq);
        host.settle(500);
        assertEquals("您还没有安装QQ", ShadowToast.getTextOfLatestToast());
        // The circle intent was already taken in setUp, so null here means the share started no
        // activity at all.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void qqShareHandsTheTopicToTheSdkAndShowsItsAnswer() {
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // Registering a package under the QQ client's name with the shadow package manager is the
        // only difference from the previous test; with it the share reaches QQDelegateActivity,
        // and the toast text differs.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        share(R.id.share_qq);
        Activity delegate = delegate(QQDelegateActivity.class);
        assertTrue(delegate.isFinishing());
        assertEquals("QQ client not installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weiboShareEndsInTheDelegateWithTheSdksRefusal() {
        share(R.id.share_sina);
        Activity delegate = delegate(WeiboDelegateActivity.class);
        // Extra settling so the toast posted after the delegate finishes is in place before it is
        // read.
        host.settle(500);
        assertTrue(delegate.isFinishing());
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
    }
}
