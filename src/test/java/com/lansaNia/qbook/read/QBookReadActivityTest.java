package com.lansaNia.qbook.read;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.NativeGraphics;
import com.brinevik.cmdm.module.StandIns;
import com.melvenia.business.plugin.PluginPlayer;
import com.melvenia.common.enums.PlayMode;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Q-book reader, started by PluginPlayer as the watch history starts it: it asks the
 * server for the chapter (content_auth), loads the chapter file and shows its pages, pictures
 * decoded in the start command's graphics mode, and opens its picture page in the picture viewer;
 * a chapter the user has not bought closes the reader.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Category(NativeGraphics.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class QBookReadActivityTest {

    private final AppHost host = new AppHost();

    /** Opens the chapter as the watch history opens a Q-book record (plugin type 52). */
    private Activity read(String opusId, String contentId) throws Exception {
        new PluginPlayer(RuntimeEnvironment.getApplication(), 0, "", 7, opusId, "星海少年", "", "", "", 0,
                contentId, "", "", "", 1, 52, PlayMode.OFFLINE, 1, "", null, null);
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (!PluginPlayer.QBOOK_READER.equals(intent.getComponent().getClassName()));
        Activity reader = host.start(intent);
        StandIns.waitFor(host, 10000, () -> reader.isFinishing() || showsPicture(reader.findViewById(R.id.listview)));
        return reader;
    }

    /** Whether the view, or a shown child of it, is a picture drawn from a decoded bitmap, with a size. */
    private static boolean showsPicture(View view) {
        if (!view.isShown() || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return false;
        }
        if (view instanceof ImageView && ((ImageView) view).getDrawable() instanceof BitmapDrawable) {
            return ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap().getWidth() > 0;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsPicture(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void showsTheFreeChapterAndClosesOnAnUnboughtOne() throws Exception {
        AppHost.startServer();
        Activity reader = read("101", "c101-1");
        assertFalse(reader.isFinishing());
        assertEquals("星海少年", ((TextView) reader.findViewById(R.id.txt_title)).getText().toString());
        ListView pages = (ListView) reader.findViewById(R.id.listview);
        assertTrue(pages.getAdapter() != null && pages.getAdapter().getCount() > 0);
        assertTrue("the chapter's page shows its picture", showsPicture(pages));
        // the chapter opens on its picture page, which the reader shows in the picture viewer
        Intent viewer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ImageShowActivity.class.getName(), viewer.getComponent().getClassName());
        Activity picture = host.start(viewer);
        StandIns.waitFor(host, 10000, () -> showsPicture(picture.findViewById(R.id.imageView)));
        assertTrue("the viewer shows the page's picture", showsPicture(picture.findViewById(R.id.imageView)));

        Activity unbought = read("101", "c101-3");
        assertTrue(unbought.isFinishing());
        AppHost.assertNoCrash();
    }
}
