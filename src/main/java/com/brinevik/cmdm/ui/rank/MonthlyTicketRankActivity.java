/*
 * Monthly ticket ranking screen with three tabs of MonthlyTicketRankFragment and its own title. It
 * adds a third tab to the base type mapping. It does not override getStatPeriodTypes, so the
 * period icon stays hidden.
 */
package com.brinevik.cmdm.ui.rank;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.brinevik.android.R;

public class MonthlyTicketRankActivity extends BaseRankDetailActivity {

  @Override
  public void initContent(Bundle savedInstanceState) {
    super.initContent(savedInstanceState);
    setTitleText(getString(R.string.monthly_ticket_rank));
  }

  @Override
  protected FragmentPagerAdapter createPagerAdapter() {
    return new MonthlyTicketPagerAdapter(getSupportFragmentManager());
  }

  @Override
  protected int getTabType(int position) {
    int tabType;
    if (position == 2) {
      tabType = 1;
    } else {
      tabType = super.getTabType(position);
    }
    return tabType;
  }

  private class MonthlyTicketPagerAdapter extends FragmentPagerAdapter {

    private String[] titles = new String[]{
            getString(R.string.comic_rank),
            getString(R.string.animation_rank),
            getString(R.string.total_rank)
    };

    public MonthlyTicketPagerAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override
    public Fragment getItem(int position) {
      return MonthlyTicketRankFragment.newInstance(getTabType(position));
    }

    @Override
    public int getCount() {
      return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
      // The modulo keeps any non-negative position inside the three titles.
      return titles[position % titles.length];
    }
  }
}
