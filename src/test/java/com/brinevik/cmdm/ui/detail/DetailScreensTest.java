package com.brinevik.cmdm.ui.detail;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.Tap;
import com.brinevik.cmdm.module.StandIns;
import com.brinevik.cmdm.ui.my.SignIn;
import com.brinevik.cmdm.ui.player.comic.ComicPlayerActivity;
import com.brinevik.cmdm.ui.detail.cartoon.CartoonDetailActivity;
import com.brinevik.cmdm.ui.detail.comics.ComicsDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The opus detail screens, opened the way their starters open them, on the server stand-in's
 * opuses: a comic (1001, 星河少年) and a cartoon (2001, 机甲学园).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DetailScreensTest {
    private AppHost host;
    private Application app;
    /** The screen the starters are called from, as the program calls them from its own screens. */
    private Activity from;

    @Before
    public void setUp() {
        AppHost.startServer();
        host = new AppHost();
        app = RuntimeEnvironment.getApplication();
        from = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Starts the activity that the app asked Android to start last. */
    private Activity startNext(String loaded) throws Exception {
        Intent next = shadowOf(app).getNextStartedActivity();
        assertTrue("nothing started", next != null);
        Activity activity = host.start(next);
        StandIns.waitFor(host, 10000, () -> AppHost.texts(activity).contains(loaded));
        return activity;
    }

    @Test
    public void comicsDetailShowsOpusAndChapters() throws Exception {
        ComicsDetailActivity.start(from, "1001", "hw1001");
        Activity detail = startNext("星河少年");
        // the comments load last, after the opus: its texts are gathered while scrolling until they show
        List<String> shown = new java.util.ArrayList<>();
        StandIns.waitFor(host, 10000, () -> {
            shown.addAll(scrolledTexts(detail));
            return shown.contains("画风很棒");
        });
        assertTrue("shown " + shown, shown.contains("星河少年"));
        // the episode grid (newest first), the description and the opus's comment
        assertTrue("shown " + shown, shown.containsAll(java.util.Arrays.asList("3", "2", "1")));
        assertTrue("shown " + shown, shown.contains("少年在星河中寻找失落的故乡。"));
        assertTrue("shown " + shown, shown.contains("画风很棒"));
    }

    @Test
    public void cartoonDetailShowsOpusAndEpisodes() throws Exception {
        CartoonDetailActivity.launch(from, "2001", "hw2001");
        Activity detail = startNext("机甲学园");
        // the episodes load after the opus: its texts are gathered while scrolling until they show
        List<String> shown = new java.util.ArrayList<>();
        StandIns.waitFor(host, 10000, () -> {
            shown.addAll(scrolledTexts(detail));
            return shown.contains("1");
        });
        assertTrue("shown " + shown, shown.contains("机甲学园"));
        assertFalse("emoji panel closed", detail.findViewById(com.brinevik.android.R.id.comment_expressionView).isShown());
        assertTrue("shown " + shown, shown.contains("1"));
    }

    @Test
    public void tappedEpisodeOpensReaderAtIt() throws Exception {
        ComicsDetailActivity.start(from, "1001", "hw1001");
        Activity detail = startNext("星河少年");
        android.support.v7.widget.RecyclerView rows = (android.support.v7.widget.RecyclerView)
                detail.findViewById(com.brinevik.android.R.id.recyclerView);
        // the episode grid's page (a RecyclerView inside the detail's list), once its episodes have loaded
        StandIns.waitFor(host, 10000, () -> cells(rows).stream().anyMatch(cell -> cell.findViewById(com.brinevik.android.R.id.index_txt) != null
                && "2".equals(((android.widget.TextView) cell.findViewById(com.brinevik.android.R.id.index_txt)).getText().toString())));
        android.view.View episode = null;
        for (android.view.View cell : cells(rows)) {
            android.widget.TextView number = (android.widget.TextView) cell.findViewById(com.brinevik.android.R.id.index_txt);
            if (number != null && "2".equals(number.getText().toString())) {
                episode = cell;
            }
        }
        assertTrue("episode 2 shown", episode != null);
        Tap.tap(episode);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertTrue("started " + next, next != null && next.getComponent().getClassName().equals(ComicPlayerActivity.class.getName()));
        assertEquals("hw100102", next.getBundleExtra("playerBundle").getString("hwItemId"));
    }

    @Test
    public void commentIsSentFromTheCommentBar() throws Exception {
        ComicsDetailActivity.start(from, "1001", "hw1001");
        Activity detail = startNext("星河少年");
        SignIn.signIn(host, detail);
        int before = AppHost.serverData().list("comments").size();
        // the comments load last, after the opus
        StandIns.waitFor(host, 10000, () -> scrolledTexts(detail).contains("画风很棒"));
        // the comment bar shows once the list is scrolled down to the comments; its emoji panel
        // stays closed
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView)
                detail.findViewById(com.brinevik.android.R.id.recyclerView);
        list.smoothScrollBy(0, list.getHeight() * 3);
        host.settle(1500);
        assertFalse(detail.findViewById(com.brinevik.android.R.id.comment_expressionView).isShown());
        android.widget.EditText text = (android.widget.EditText) detail.findViewById(com.brinevik.android.R.id.topic_detail_comment_text);
        Tap.tap(text);
        text.setText("好看");
        Tap.tap(detail.findViewById(com.brinevik.android.R.id.topic_detail_send_comment));
        // the answer clears the box and puts the comment in the list
        StandIns.waitFor(host, 10000, () -> AppHost.serverData().list("comments").size() > before
                && text.getText().length() == 0 && AppHost.texts(detail).contains("好看"));
        assertEquals(before + 1, AppHost.serverData().list("comments").size());
        // the box is cleared and the new comment heads the list
        assertEquals("", text.getText().toString());
        assertTrue("shown " + AppHost.texts(detail), AppHost.texts(detail).contains("好看"));
    }

    /** The cells of the grids inside the list: the children of each RecyclerView nested in it. */
    private static List<android.view.View> cells(android.view.ViewGroup group) {
        List<android.view.View> out = new java.util.ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            android.view.View child = group.getChildAt(i);
            if (child instanceof android.support.v7.widget.RecyclerView && child != group) {
                android.view.ViewGroup grid = (android.view.ViewGroup) child;
                for (int j = 0; j < grid.getChildCount(); j++) {
                    out.add(grid.getChildAt(j));
                }
            } else if (child instanceof android.view.ViewGroup) {
                out.addAll(cells((android.view.ViewGroup) child));
            }
        }
        return out;
    }

    /** The texts shown while the user scrolls the screen's list from top to bottom. */
    private List<String> scrolledTexts(Activity activity) {
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView)
                activity.findViewById(com.brinevik.android.R.id.recyclerView);
        list.scrollBy(0, -list.computeVerticalScrollOffset());
        List<String> shown = new java.util.ArrayList<>(AppHost.texts(activity));
        for (int i = 0; i < 12 && list.canScrollVertically(1); i++) {
            list.scrollBy(0, list.getHeight() * 2 / 3);
            host.settle(300);
            shown.addAll(AppHost.texts(activity));
        }
        return shown;
    }
}
