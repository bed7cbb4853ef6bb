package com.brinevik.cmdm;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brinevik.android.R;
import com.brinevik.cmdm.module.StandIns;
import com.brinevik.cmdm.ui.init.InitActivity;
import com.brinevik.cmdm.ui.init.NewerGuideActivity;
import com.brinevik.cmdm.ui.main.MainActivity;
import com.melnevo.miguqingonglib.activity.MiGuQinGongActivity;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start path. The launcher (InitActivity) stops at the activation gate, which no code passes
 * (ActivationGateTest); behind it, the first-run guide shows its four pictures (decoded in the start
 * command's graphics mode) and leads to MainActivity, whose first tab shows the opuses that the
 * server stand-in holds.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Category(NativeGraphics.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartPathTest {

    @Test
    public void guideBehindTheGateReachesMainScreenWithServerData() throws Exception {
        AppHost.startServer();
        AppHost host = new AppHost();
        assertTrue(host.start(AppHost.launcherIntent()) instanceof InitActivity);
        assertEquals("the launcher opens the activation gate", MiGuQinGongActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // Behind the gate: the guide as InitActivity starts it on a first run; the user taps through its pages.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewerGuideActivity.class);
        intent.putExtra("init", "init");
        Activity guide = host.start(intent);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_viewpager);
        List<Activity> screens;
        for (int page = 0; page < 4; page++) {
            StandIns.waitFor(host, 10000, () -> showsPicture(shownPage(pager)));
            assertTrue("guide page " + page + " shows its picture", showsPicture(shownPage(pager)));
            host.tapCenter(guide);
        }
        screens = host.run(guide, 30000, MainActivity.class, null);
        Activity last = screens.get(screens.size() - 1);
        assertTrue("reached " + last, last instanceof MainActivity);
        List<String> names = opusNames();
        StandIns.waitFor(host, 10000, () -> names.stream().anyMatch(AppHost.texts(last)::contains));

        List<String> shown = AppHost.texts(last);
        boolean found = false;
        for (String name : names) {
            found |= shown.contains(name);
        }
        assertFalse(names.isEmpty());
        assertTrue("main screen shows " + shown, found);
        AppHost.assertNoCrash();
    }

    /** The pager's page that lies on the screen. */
    private static View shownPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    /** Whether the page shows its picture with a size (not the placeholder colour it shows while loading). */
    private static boolean showsPicture(View page) {
        ImageView picture = page == null ? null : (ImageView) page.findViewById(R.id.gallery_img);
        return picture != null && picture.isShown() && picture.getWidth() > 0 && picture.getHeight() > 0
                && picture.getDrawable() != null && !(picture.getDrawable().getCurrent() instanceof ColorDrawable)
                && picture.getDrawable().getIntrinsicWidth() > 0;
    }

    /** The names of the opuses and the titles of the home sections in the server stand-in's data. */
    private static List<String> opusNames() throws Exception {
        String text = new String(Files.readAllBytes(Paths.get("stubs/stubserver/data.json")), StandardCharsets.UTF_8);
        JSONArray opuses = JSON.parseObject(text).getJSONArray("opuses");
        List<String> names = new ArrayList<>();
        for (int i = 0; i < opuses.size(); i++) {
            JSONObject opus = opuses.getJSONObject(i);
            names.add(opus.getString("opusName"));
        }
        JSONArray sections = JSON.parseObject(text).getJSONArray("sections");
        for (int i = 0; i < sections.size(); i++) {
            names.add(sections.getJSONObject(i).getString("title"));
        }
        return names;
    }
}
