/*
 * Exercises the space screen for the signed-in user's own account and for other users. It is
 * reached from the My tab, from the fans page, or by starting the intent that SpaceActivity.launch
 * leaves on the application. The tab views are the children of the first child of space_tabLayout
 * and are tapped by index. Each check waits through StandIns.waitFor for texts to load or for
 * AppHost.serverData() to change. The follow tests first remove any attention from user 10001 to
 * 10002, so only the follow tap can create one. The last test starts signed out and signs in on
 * the login page partway through.
 */
package com.brinevik.cmdm.ui.my.space;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.brinevik.android.R;
import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.Tap;
import com.brinevik.cmdm.module.StandIns;
import com.brinevik.cmdm.ui.my.SignIn;
import com.brinevik.cmdm.ui.my.UserCenterScreens;
import com.brinevik.cmdm.ui.my.group.MyFanFocusActivity;
import com.brinevik.cmdm.ui.my.group.MyFansFragment;
import com.cmcc.migusso.sdk.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A user's space: the signed-in user's own (the My tab's name), and another's, started as the community screens start it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SpaceScreensTest {

    /** The name on the My tab opens the user's own space; its collection tab lists the user's favourites. */
    @Test
    public void ownSpaceListsTheFavourites() throws Exception {
        UserCenterScreens screens = UserCenterScreens.onMyTab();
        // The userRightLayout area on the My tab is the entry tapped to open the user's own space.
        Activity space = screens.open(R.id.userRightLayout, SpaceActivity.class);
        StandIns.waitFor(screens.host, 10000, () -> AppHost.texts(space).contains("漫迷小明"));
        assertTrue(AppHost.texts(space).toString(), AppHost.texts(space).contains("漫迷小明"));
        ViewGroup tabs = (ViewGroup) ((ViewGroup) space.findViewById(R.id.space_tabLayout)).getChildAt(0);
        // The last tab view is tapped, whatever the tab count is.
        Tap.tap(tabs.getChildAt(tabs.getChildCount() - 1));
        StandIns.waitFor(screens.host, 10000, () -> AppHost.texts(space).contains("星河少年"));
        List<String> shown = AppHost.texts(space);
        assertTrue(shown.toString(), shown.contains("星河少年"));
    }

    /** Another user's space shows the user; its follow button makes the signed-in user a follower at the server. */
    @Test
    public void followFromAnotherUsersSpace() throws Exception {
        UserCenterScreens screens = new UserCenterScreens();
        // a user the signed-in user does not follow yet
        AppHost.serverData().list("attentions").removeIf(a -> ((JSONObject) a).getIntValue("userId") == 10001
                && ((JSONObject) a).getIntValue("targetUserId") == 10002);
        SpaceActivity.launch(screens.tapped, "10002");
        // The intent launch started is read back from the application shadow and then started on
        // the host, so the space runs there.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity space = screens.host.start(intent);
        StandIns.waitFor(screens.host, 10000, () -> AppHost.texts(space).contains("画师阿青"));
        assertTrue(AppHost.texts(space).toString(), AppHost.texts(space).contains("画师阿青"));
        Tap.tap(space.findViewById(R.id.space_attention_id));
        StandIns.waitFor(screens.host, 10000, () -> AppHost.serverData().list("attentions").stream().anyMatch(a ->
                ((JSONObject) a).getIntValue("userId") == 10001 && ((JSONObject) a).getIntValue("targetUserId") == 10002));
        boolean follows = false;
        for (Object item : AppHost.serverData().list("attentions")) {
            JSONObject attention = (JSONObject) item;
            // follows is ORed over every entry, so any one matching attention passes.
            follows |= attention.getIntValue("userId") == 10001 && attention.getIntValue("targetUserId") == 10002;
        }
        assertTrue("attentions " + AppHost.serverData().list("attentions"), follows);
    }

    /**
     * A fan's avatar on the My tab's fans page opens the fan's space; its 作品 tab lists the fan's
     * works as cards, three comics to a row, and its 话题 (rows as wide as the list) and 收藏 tabs open on
 * what the server holds.
     */
    @Test
    public void fansSpaceListsWorksAsCards() throws Exception {
        UserCenterScreens screens = UserCenterScreens.onMyTab();
        FragmentActivity fanFocus = (FragmentActivity) screens.open(R.id.fansBar, MyFanFocusActivity.class);
        // Child 2 of the fans page's tab strip is tapped, and the fragment holding the list is
        // then found by type.
        Tap.tap(((ViewGroup) ((ViewGroup) fanFocus.findViewById(R.id.my_fans_tabLayout)).getChildAt(0)).getChildAt(2));
        RecyclerView fans = null;
        // fans stays null if no MyFansFragment is attached.
        for (Fragment fragment : fanFocus.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MyFansFragment) {
                fans = (RecyclerView) fragment.getView().findViewById(R.id.my_friends_recycerview);
            }
        }
        // fans is reassigned in the loop, so this effectively final copy is what the lambdas below
        // can capture.
        RecyclerView fanList = fans;
        assertTrue("no fan listed", StandIns.waitFor(screens.host, 10000,
                () -> fanList.getChildCount() > 0 && fanList.getGlobalVisibleRect(new Rect())));
        Activity space = screens.follow(fanFocus, fanList.getChildAt(0).findViewById(R.id.avatar_view), SpaceActivity.class);
        ViewGroup tabs = (ViewGroup) ((ViewGroup) space.findViewById(R.id.space_tabLayout)).getChildAt(0);
        // The space shows four tab views once its data has loaded, and the test indexes them from
        // 0 to 3.
        assertTrue("tabs " + AppHost.texts(space), StandIns.waitFor(screens.host, 10000, () -> tabs.getChildCount() == 4));

        Tap.tap(tabs.getChildAt(1));
        assertTrue("works " + AppHost.texts(space), StandIns.waitFor(screens.host, 10000, () -> AppHost.texts(space).contains("猫咖日常")));
        RecyclerView works = (RecyclerView) space.findViewById(R.id.rcyv);
        View card = works.getChildAt(0);
        View cover = card.findViewById(R.id.imgv);
        assertEquals(3, ((GridLayoutManager) works.getLayoutManager()).getSpanCount());
        // The +3 lets three cards exceed the list width by up to one pixel each for rounding; a
        // list 720 wide admits cards up to 241 wide.
        assertTrue("card " + card.getWidth() + " of " + works.getWidth(), card.getWidth() * 3 <= works.getWidth() + 3);
        // The cover must sit in a RelativeLayout at exactly 210 by 280 pixels, and that container
        // must end above the name text.
        assertTrue(cover.getParent() instanceof RelativeLayout && cover.getWidth() == 210 && cover.getHeight() == 280);
        assertTrue(((View) cover.getParent()).getBottom() <= card.findViewById(R.id.name_tv).getTop());
        assertEquals("第2话", ((TextView) card.findViewById(R.id.update_tv)).getText().toString());

        Tap.tap(tabs.getChildAt(2));
        assertTrue("topics " + AppHost.texts(space), StandIns.waitFor(screens.host, 10000, () -> AppHost.texts(space).contains("第3话太燃了")));
        // each topic row spans its list, its comment count shown whole, once the list has laid the row out
        assertTrue("count laid out", StandIns.waitFor(screens.host, 10000, () -> {
            // The count view is looked up on each poll because the topic row may not exist yet. A
            // false isLayoutRequested means its layout pass is done.
            View count = space.findViewById(R.id.space_topic_comment_count_id);
            return count != null && !count.isLayoutRequested() && count.getWidth() > 0 && count.getGlobalVisibleRect(new Rect());
        }));
        TextView comments = (TextView) space.findViewById(R.id.space_topic_comment_count_id);
        // The row is the count's grandparent, and its width must equal that of its own parent, the
        // list.
        View row = (View) comments.getParent().getParent();
        assertEquals(((View) row.getParent()).getWidth(), row.getWidth());
        Rect shown = new Rect();
        assertTrue(comments.getGlobalVisibleRect(shown) && comments.getText().length() > 0);
        // A visible rect as wide as the view, and a width at least the measured text width, mean
        // the count is neither clipped by its row nor cut short.
        assertTrue("count " + shown.width() + " of " + comments.getWidth(), shown.width() == comments.getWidth()
                && comments.getWidth() >= comments.getPaint().measureText(comments.getText().toString()));
        Tap.tap(tabs.getChildAt(3));
        // Only the text this tab shows is checked here, not a list's rows.
        assertTrue("collection " + AppHost.texts(space), StandIns.waitFor(screens.host, 10000, () -> AppHost.texts(space).contains("该用户隐藏了收藏")));
    }

    /**
     * A signed-out user looks at another user's works, taps follow and signs in on the login page;
     * the space loads again, and its 作品 tab still lists the user's works.
     */
    @Test
    public void worksListedAfterSigningInToFollow() throws Exception {
        AppHost host = new AppHost();
        // A host of its own with the server started and no sign-in, unlike onMyTab; the attention
        // is removed as in the follow test above.
        AppHost.startServer();
        AppHost.serverData().list("attentions").removeIf(a -> ((JSONObject) a).getIntValue("userId") == 10001
                && ((JSONObject) a).getIntValue("targetUserId") == 10002);
        // A plain Activity serves only as the context from which launch starts the intent.
        Activity tapped = host.start(new Intent(RuntimeEnvironment.getApplication(), Activity.class));
        SignIn.freshProcess();
        AppHost.signPackage();
        SignIn.bindSsoService();
        SpaceActivity.launch(tapped, "10002");
        Activity space = host.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        ViewGroup tabs = (ViewGroup) ((ViewGroup) space.findViewById(R.id.space_tabLayout)).getChildAt(0);
        assertTrue("tabs " + AppHost.texts(space), StandIns.waitFor(host, 10000, () -> tabs.getChildCount() == 4));
        Tap.tap(tabs.getChildAt(1));
        assertTrue("works " + AppHost.texts(space), StandIns.waitFor(host, 10000, () -> AppHost.texts(space).contains("猫咖日常")));
        // The test returns to the first tab before following, so that after sign-in the works tab
        // is opened afresh.
        Tap.tap(tabs.getChildAt(0));
        Tap.tap(space.findViewById(R.id.space_attention_id));
        // The follow tap made while signed out leads to the login page; login reports whether
        // sign-in succeeded.
        LoginActivity page = SignIn.loginPage(host, space);
        assertTrue("not signed in", SignIn.login(host, page, SignIn.USER, SignIn.PASSWORD));
        assertTrue("not followed", StandIns.waitFor(host, 10000, () -> AppHost.serverData().list("attentions").stream().anyMatch(a ->
                ((JSONObject) a).getIntValue("userId") == 10001 && ((JSONObject) a).getIntValue("targetUserId") == 10002)));
        // The settle gives the space time to reload after sign-in, and the tab views are looked up
        // again instead of reusing tabs.
        host.settle(1000);
        ViewGroup shownTabs = (ViewGroup) ((ViewGroup) space.findViewById(R.id.space_tabLayout)).getChildAt(0);
        Tap.tap(shownTabs.getChildAt(1));
        assertTrue("works " + AppHost.texts(space), StandIns.waitFor(host, 10000, () -> AppHost.texts(space).contains("猫咖日常")));
    }
}
