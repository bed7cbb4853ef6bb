package com.melvenia.android.controller.active;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import com.brinevik.android.OldScreens;
import com.brinevik.android.R;
import com.brinevik.android.SandboxPackageManagerShadow;
import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.module.StandIns;
import com.melvenia.android.controller.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The campaign popup (活动弹出框), opened by the middle generation's main page on each fresh start
 * with the server's campaign (active_info): the first time it has no pictures yet, closes and
 * fetches them; from the next start on it shows them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = SandboxPackageManagerShadow.class)
public class ActiveActivityTest {

    @Test
    public void popupShowsTheServersCampaignFromTheSecondStart() throws Exception {
        AppHost host = new AppHost();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        Activity popup = popupOf(host, OldScreens.start(host, start, 1000));
        StandIns.waitFor(host, 10000, () -> popup.isFinishing());
        assertTrue("first popup closes without pictures", popup.isFinishing());
        // meanwhile the campaign's pictures are fetched for the next start
        com.melvenia.android.model.data.ActiveImageLoader pictures = new com.melvenia.android.model.data.ActiveImageLoader(popup);
        StandIns.waitFor(host, 10000, () -> pictures.getBackgroundBitmap() != null && pictures.getButtonBitmap() != null);

        Activity second = popupOf(host, OldScreens.start(host, start, 1000));
        StandIns.waitFor(host, 10000, () -> ((ImageView) second.findViewById(R.id.dandan_btn)).getDrawable() != null);
        assertFalse("second popup stays", second.isFinishing());
        assertNotNull(((ImageView) second.findViewById(R.id.dandan_btn)).getDrawable());
        assertNotNull(second.findViewById(R.id.dandan_bg).getBackground());
        AppHost.assertNoCrash();
    }

    private static Activity popupOf(AppHost host, Activity main) {
        List<Activity> seen = host.run(main, 10000, ActiveActivity.class, null);
        Activity last = seen.get(seen.size() - 1);
        assertTrue("popup " + seen, last instanceof ActiveActivity);
        return last;
    }
}
