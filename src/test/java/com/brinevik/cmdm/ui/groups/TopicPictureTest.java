package com.brinevik.cmdm.ui.groups;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.module.StandIns;
import com.brinevik.cmdm.ui.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertTrue;

/**
 * A topic's picture (circle 302's 本周画作征集), opened in the image viewer as a tap on it opens it,
 * shows in the server picture's own shape (a cover's 3:4), not as a dot.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TopicPictureTest {

    @Test
    public void topicPictureShowsInItsOwnShape() throws Exception {
        final Screens screens = new Screens();
        final String url = System.getProperty("cmdm.server.url").replaceAll("/+$", "") + "/img/topic5002.png";
        Activity viewer = screens.reach(new Runnable() {
            public void run() {
                ImagePageActivity.startWithUrls(screens.tapped, 0, new String[]{url});
            }
        }, ImagePageActivity.class);
        ImageView image = (ImageView) viewer.findViewById(com.melvenia.loginlib.R.id.image);
        // the picture shows once it has loaded from the server
        StandIns.waitFor(screens.host, 10000, () -> image.getDrawable() != null
                && image.getDrawable().getIntrinsicHeight() > image.getDrawable().getIntrinsicWidth());
        Drawable shown = image.getDrawable();
        assertTrue("picture " + shown, shown != null && shown.getIntrinsicHeight() > shown.getIntrinsicWidth()
                && Math.abs(shown.getIntrinsicWidth() * 4 - shown.getIntrinsicHeight() * 3) <= 4);
        AppHost.assertNoCrash();
    }
}
