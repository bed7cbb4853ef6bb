/*
 * Starts ImageShowActivity twice through the show helper with an ImageEntity extra. The first
 * picture URL is served by the test server and the second path is not. The first run must fill the
 * image view and the second must finish the activity. Native graphics mode lets the picture decode
 * into a real drawable.
 */
package com.lansaNia.qbook.read;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import com.brinevik.android.R;
import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.NativeGraphics;
import com.brinevik.cmdm.module.StandIns;
import com.lansaNia.qbook.entity.ImageEntity;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The Q-book picture viewer, started with the picture in the "imageEntity" extra: it shows the big
 * picture that it loads from the server; a picture that can't be loaded closes the viewer.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Category(NativeGraphics.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ImageShowActivityTest {

    private final AppHost host = new AppHost();

    /**
     * Sets only the big-picture URL and the animation field, then waits up to 10000 ms for either
     * outcome, so the caller can assert which one happened.
     */
    private Activity show(String url) throws Exception {
        ImageEntity picture = new ImageEntity();
        picture.img_big_url = url;
        picture.animation = "ANI_ONE";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageShowActivity.class);
        intent.putExtra("imageEntity", picture);
        Activity viewer = host.start(intent);
        // Either condition ends the wait, because a failed load finishes the viewer instead of
        // setting a drawable; waiting on the drawable alone would run out the timeout for the
        // broken URL.
        StandIns.waitFor(host, 10000, () -> ((ImageView) viewer.findViewById(R.id.imageView)).getDrawable() != null || viewer.isFinishing());
        return viewer;
    }

    @Test
    public void showsTheBigPictureOrClosesWhenItCantLoad() throws Exception {
        // The server is started before the property is read; base is joined directly to relative
        // paths, so it must end with a slash.
        AppHost.startServer();
        String base = System.getProperty("cmdm.server.url");
        Activity viewer = show(base + "img/qbook/page1_big.png");
        assertNotNull(((ImageView) viewer.findViewById(R.id.imageView)).getDrawable());
        assertFalse(viewer.isFinishing());

        Activity broken = show(base + "nothing/here.png");
        assertTrue(broken.isFinishing());
        AppHost.assertNoCrash();
    }
}
