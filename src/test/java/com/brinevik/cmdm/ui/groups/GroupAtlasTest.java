/*
 * Opens circle 302 without signing in, taps the third title of its tab strip, and waits until
 * atlasTitle finds the item titled 本周画作征集 and that item's parent has a visible area on screen.
 * Tapping that parent must then lead, within the 8000 ms of host.run, to TopicDetailActivity, and
 * no crash may have been recorded.
 */
package com.brinevik.cmdm.ui.groups;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.Tap;
import com.brinevik.cmdm.module.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The circle's atlas tab: it lists the circle's topics with pictures, and a tapped picture opens its topic. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GroupAtlasTest {

    @Test
    public void atlasPictureOpensItsTopic() throws Exception {
        AppHost.startServer();
        AppHost host = new AppHost();
        // The circle is asked for through its own starter; Robolectric records the intent, and it
        // is started on the host here.
        GroupDetailActivity.start(RuntimeEnvironment.getApplication(), 302, true);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity circle = host.start(intent);
        StandIns.waitFor(host, 10000, () -> AppHost.texts(circle).contains("画师聚集地"));
        // The tab strip's first child holds the titles, and child 2 is the one tapped.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) circle.findViewById(R.id.group_detail_tabs)).getChildAt(0);
        Tap.tap(tabs.getChildAt(2));
        // A title alone is not enough: its parent must also have a visible rect, or the tap would
        // go to a view off screen.
        StandIns.waitFor(host, 10000, () -> atlasTitle(circle.getWindow().getDecorView()) != null
                && ((View) atlasTitle(circle.getWindow().getDecorView()).getParent()).getGlobalVisibleRect(new android.graphics.Rect()));
        View title = atlasTitle(circle.getWindow().getDecorView());
        assertNotNull("atlas shows " + AppHost.texts(circle), title);
        Tap.tap((View) title.getParent());
        List<Activity> seen = host.run(circle, 8000, TopicDetailActivity.class, null);
        Activity topic = seen.get(seen.size() - 1);
        assertTrue("reached " + topic, topic instanceof TopicDetailActivity);
        AppHost.assertNoCrash();
    }

    /** The atlas item's title of the circle's picture topic (5002). */
    private static View atlasTitle(View view) {
        // Checks the view itself before its children, in order, so the first match in depth-first
        // order wins; the TextView cast is reached only after the id and isShown checks pass.
        if (view.getId() == R.id.atlas_topicTitle && view.isShown() && "本周画作征集".equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = atlasTitle(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
