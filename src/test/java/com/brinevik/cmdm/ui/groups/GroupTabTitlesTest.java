/*
 * Starts MainActivity, taps its fourth indicator tab and takes the GroupFragment from the fragment
 * manager, then compares each title with the page the inner pager marks visible. Before any tap,
 * the hot page must show and title 1 must read 热门. The loop then taps titles 0 to 2 in order,
 * pairing each by index with its expected name and fragment class.
 */
package com.brinevik.cmdm.ui.groups;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.Tap;
import com.brinevik.cmdm.ui.Screens;
import com.brinevik.cmdm.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/** The community tab opens on its hot page under the title 热门, and each tapped title shows the page it names. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GroupTabTitlesTest {

    @Test
    public void eachTitleShowsThePageItNames() {
        Screens screens = new Screens();
        MainActivity main = (MainActivity) screens.host.start(new Intent(screens.tapped, MainActivity.class));
        screens.host.settle(1500);
        // mFixedIndicatorView is read directly from the activity; child 3 is the community tab.
        Tap.tap(main.mFixedIndicatorView.getChildAt(3));
        screens.host.settle(2000);
        // The loop keeps the last GroupFragment found among the activity's fragments.
        GroupFragment groups = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof GroupFragment) {
                groups = (GroupFragment) fragment;
            }
        }
        // The tabs view's first child holds the titles as its children 0, 1 and 2.
        ViewGroup titles = (ViewGroup) ((ViewGroup) groups.getView().findViewById(R.id.tabs)).getChildAt(0);
        assertEquals(GroupHotFragment.class, shownPage(groups));
        assertEquals("热门", ((TextView) titles.getChildAt(1)).getText().toString());
        Class<?>[] pages = {GroupRecommendFragment.class, GroupHotFragment.class, GroupAttentionFragment.class};
        String[] names = {"推荐", "热门", "关注"};
        for (int i = 0; i < pages.length; i++) {
            Tap.tap(titles.getChildAt(i));
            screens.host.settle(1000);
            assertEquals(names[i], ((TextView) titles.getChildAt(i)).getText().toString());
            // names[i] is the failure message, so a wrong page names the title that was tapped.
            assertEquals(names[i], pages[i], shownPage(groups));
        }
    }

    /** The class of the page the community tab's pager shows (the one told it is visible). */
    private static Class<?> shownPage(GroupFragment groups) {
        // The pager's shown page is the child fragment whose user-visible hint is true; the first
        // such one is returned, or null if none has it.
        for (Fragment page : groups.getChildFragmentManager().getFragments()) {
            if (page.getUserVisibleHint()) {
                return page.getClass();
            }
        }
        return null;
    }
}
