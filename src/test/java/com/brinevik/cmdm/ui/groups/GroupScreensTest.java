/*
 * Reaches screens in two ways. groupsTab and recommendPage go through the main screen's fourth
 * indicator tab as a user taps it, while started and asked take an intent that a starter or a tap
 * recorded with Robolectric and start it on the shared host. shown, texts and hasImage walk a view
 * tree recursively to find visible views, their text, or a loaded image. setUp builds new Screens
 * before each test and takes its host.
 */
package com.brinevik.cmdm.ui.groups;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.Tap;
import com.brinevik.cmdm.module.StandIns;
import com.brinevik.cmdm.ui.Screens;
import com.brinevik.cmdm.ui.main.MainActivity;
import com.brinevik.cmdm.util.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The community screens that need no signed-in user, reached as a user reaches them (the main
 * screen's community tab) or started as the program starts them, on the server stand-in's data
 * (stubs/stubserver/data.json).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GroupScreensTest {
    /**
     * Supplies the host and the context, tapped, from which screens are started.
     */
    private Screens screens;
    private AppHost host;

    @Before
    public void setUp() {
        screens = new Screens();
        host = screens.host;
    }

    /** Starts the activity that the program's own starter just asked Android for. */
    private Activity started() throws Exception {
        // Takes the next recorded start and waits until some ImageView in its window has a
        // drawable; here only the image pager test uses it.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity activity = host.start(intent);
        StandIns.waitFor(host, 10000, () -> hasImage(activity.getWindow().getDecorView()));
        return activity;
    }

    /** The screen of the given class that the last tap asked Android for, started as Android does. */
    private Intent asked(Class<? extends Activity> screen) {
        // Drains recorded intents in order, skipping ones with no component or another class, and
        // returns the first that names the given class; skipped intents are consumed. Fails once
        // the queue is empty.
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        throw new AssertionError("nothing asked for " + screen.getSimpleName());
    }

    /** Opens the main screen's community tab as a user taps it; returns the tab's page. */
    private View groupsTab() throws Exception {
        AppPreferences.setHasNewerLead(true);
        Activity main = host.start(new Intent(screens.tapped, MainActivity.class));
        host.settle(1500);
        // Child 3 of the indicator is the community tab; waiting for the hot topic title shows its
        // first page has its data.
        Tap.tap(((ViewGroup) main.findViewById(R.id.fixedIndicatorView)).getChildAt(3));
        StandIns.waitFor(host, 10000, () -> AppHost.texts(main).contains("第3话太燃了"));
        // The page is found among the activity's fragments by type; its view is the tree the
        // helpers search.
        for (android.support.v4.app.Fragment page : ((android.support.v4.app.FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (page instanceof GroupFragment) {
                return page.getView();
            }
        }
        throw new AssertionError("no community tab");
    }

    /** Taps the community tab's recommend title; returns the tab's page. */
    private View recommendPage() throws Exception {
        View tab = groupsTab();
        // The first child of the tabs view's first child is the recommend title; its page counts
        // as shown once 星河少年同好会 is visible.
        Tap.tap(((ViewGroup) ((ViewGroup) tab.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(0));
        StandIns.waitFor(host, 10000, () -> shown(tab, R.id.name_tv, "星河少年同好会") != null);
        return tab;
    }

    /** The shown view of the given id on the page whose text is `text` (or any text when null). */
    private static View shown(View view, int id, String text) {
        android.graphics.Rect rect = new android.graphics.Rect();
        // A view matches on id, isShown and a visible rect, so hidden or off-screen views are
        // skipped; with a null text any text matches and the TextView cast is never reached.
        if (view.getId() == id && view.isShown() && view.getGlobalVisibleRect(rect)
                && (text == null || text.equals(String.valueOf(((TextView) view).getText())))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), id, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Collects the text of every shown TextView in tree order, used as failure messages.
     */
    private static List<String> texts(View view) {
        List<String> out = new java.util.ArrayList<>();
        if (view.isShown() && view instanceof TextView) {
            out.add(String.valueOf(((TextView) view).getText()));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    @Test
    public void groupsTabOpensOnHotTopicsAndItsRecommendedCircleOpens() throws Exception {
        View tab = groupsTab();
        // The tab opens on the hot page, whose topic title 第3话太燃了 must be visible.
        assertTrue(texts(tab).toString(), shown(tab, R.id.topic_title_tv, "第3话太燃了") != null);

        tab = recommendPage();
        View circle = shown(tab, R.id.name_tv, "星河少年同好会");
        assertTrue(texts(tab).toString(), circle != null);
        // The tap goes to the name's grandparent, the circle's row; the asked-for intent must
        // carry circleId 301, read as 0 if absent.
        Tap.tap((View) circle.getParent().getParent());
        assertTrue(asked(GroupDetailActivity.class).getIntExtra("circleId", 0) == 301);
    }

    @Test
    public void famousScreenShowsRecommendedUsers() throws Exception {
        // more_tv on the recommend page asks for FamousActivity, which is then started from that
        // recorded intent.
        Tap.tap(shown(recommendPage(), R.id.more_tv, null));
        Activity famous = host.start(asked(FamousActivity.class));
        StandIns.waitFor(host, 10000, () -> AppHost.texts(famous).contains("画师阿青"));
        List<String> shown = AppHost.texts(famous);
        assertTrue(shown.toString(), shown.contains("画师阿青"));
    }

    @Test
    public void imagePagerShowsTheServersImages() throws Exception {
        // Trailing slashes are stripped from the property so each joined path has one slash: a
        // base ending in "/" still gives base + "/img/circle301.png".
        String base = System.getProperty("cmdm.server.url").replaceAll("/+$", "");
        // Opens at position 1 of the two URLs, which the pager is expected to show as 2/2.
        ImagePageActivity.startWithUrls(screens.tapped, 1,
                new String[]{base + "/img/circle301.png", base + "/img/circle302.png"});
        Activity pager = started();
        List<String> shown = AppHost.texts(pager);
        assertTrue(shown.toString(), shown.contains("2/2"));
        assertTrue("no image shown", hasImage(pager.getWindow().getDecorView()));
    }

    @Test
    public void circleCategoriesShowEachCategorysCircles() throws Exception {
        // find_group_tv opens the category screen, whose first category lists 星河少年同好会 but not
        // 画师聚集地.
        Tap.tap(shown(recommendPage(), R.id.find_group_tv, null));
        Activity categories = host.start(asked(GroupCategoryActivity.class));
        StandIns.waitFor(host, 10000, () -> AppHost.texts(categories).contains("星河少年同好会"));
        List<String> shown = AppHost.texts(categories);
        assertTrue(shown.toString(), shown.contains("同人") && shown.contains("画师"));
        assertTrue(shown.toString(), shown.contains("星河少年同好会") && !shown.contains("画师聚集地"));

        // Tapping the second category row swaps the list: 画师聚集地 appears and 星河少年同好会 is gone.
        Tap.tap(((ListView) categories.findViewById(R.id.group_category_listview)).getChildAt(1));
        StandIns.waitFor(host, 10000, () -> AppHost.texts(categories).contains("画师聚集地"));
        shown = AppHost.texts(categories);
        assertTrue(shown.toString(), shown.contains("画师聚集地") && !shown.contains("星河少年同好会"));
    }

    /**
     * True at the first ImageView with a drawable anywhere in the tree, depth first; visibility is
     * not checked.
     */
    private static boolean hasImage(View view) {
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasImage(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}
