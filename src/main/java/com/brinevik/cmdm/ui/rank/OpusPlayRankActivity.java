/*
 * Play-count ranking screen with comic and animation tabs that support switching the stat period.
 * It can be opened on a given tab through start. It shows the period icon after the base setup,
 * and it registers each fragment it creates so that period switches reach that fragment.
 */
package com.brinevik.cmdm.ui.rank;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.brinevik.android.R;

public class OpusPlayRankActivity extends BaseRankDetailActivity {
  /**
   * Periods offered, in the icon's cycle order; the first, 2, is the default for new tabs.
   */
  private static int[] statPeriodTypes = {2, 3, 1};

  public static void start(Context context){
    // Opens on the first tab.
    start(context,0);
  }

  public static void start(Context context, int screen){
    Intent it = new Intent(context, OpusPlayRankActivity.class);
    it.putExtra("TAB_NUM", screen);
    context.startActivity(it);
  }

  @Override
  public void initContent(Bundle savedInstanceState) {
    super.initContent(savedInstanceState);
    setTitleText(getString(R.string.opus_play_rank));
    showStatPeriodIcon();
  }

  @Override
  protected FragmentPagerAdapter createPagerAdapter() {
    return new OpusPlayPagerAdapter(getSupportFragmentManager());
  }

  private class OpusPlayPagerAdapter extends FragmentPagerAdapter {

    private String[] titles = new String[]{
        getString(R.string.comic_rank),
        getString(R.string.animation_rank),
    };

    public OpusPlayPagerAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override
    public Fragment getItem(int position) {
      int tabType = getTabType(position);
      int defaultStatPeriod = getStatPeriodTypes()[0];
      OpusPlayRankFragment fragment = OpusPlayRankFragment.newInstance(tabType);
      // Set before the fragment's views exist, so the period is stored as already requested and no
      // extra reload happens on first showing.
      fragment.setStatPeriod(defaultStatPeriod);
      // Registers the tab with the base activity so that notifyFragmentsStatPeriod reaches it.
      fragments.append(position, fragment);
      return fragment;
    }

    @Override
    public int getCount() {
      return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
      return titles[position % titles.length];
    }
  }

  @Override
  public int[] getStatPeriodTypes() {
    return statPeriodTypes;
  }
}
