/*
 * Base screen for the rank detail pages: a tab strip bound to a view pager whose adapter each
 * subclass supplies, plus a title, a back button and an optional stat-period icon. initContent
 * looks up the views and builds the pager, so subclasses must call it before setTitleText or
 * showStatPeriodIcon. Subclasses that return period types from getStatPeriodTypes get an icon that
 * steps through those types on each tap. Every switch is pushed to the fragments registered in the
 * fragments array, and each fragment decides whether to reload now or when it is next shown.
 */
package com.brinevik.cmdm.ui.rank;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.ui.base.activity.BaseFragmentActivity;
import com.brinevik.component.uikit.viewpagerindicator.viewpager.SViewPager;
import com.brinevik.core.log.PrintLog;

public abstract class BaseRankDetailActivity extends BaseFragmentActivity {
  private ImageView backImageView;
  private TextView titleTextView;
  private ImageView statPeriodImageView;
  protected SViewPager viewPager;

  /**
   * Maps pager position to fragment. Subclass adapters fill it when they want period changes, and
   * only notifyFragmentsStatPeriod reads it.
   */
  protected SparseArray<BaseRankDetailFragment> fragments = new SparseArray<>();
  /**
   * Index into getStatPeriodTypes() of the period the icon shows; showStatPeriodIcon resets it to
   * 0.
   */
  private int currentStatPeriodIndex;

  @Override
  protected void onPrepare(Bundle savedInstanceState) {
  }

  @Override
  protected int getContentLayoutId() {
    return R.layout.activity_rank_detail;
  }

  @Override
  public void setTitleText(String titleText) {
    titleTextView.setText(titleText);
  }

  @Override
  public void initContent(Bundle savedInstanceState) {
    backImageView = (ImageView) findViewById(R.id.backImageView);
    titleTextView = (TextView) findViewById(com.melvenia.loginlib.R.id.titleTextView);
    statPeriodImageView = (ImageView) findViewById(R.id.statPeriodTypeImageView);

    setTopBarVisible(false);
    TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
    viewPager = (SViewPager) findViewById(R.id.viewPager);
    viewPager.setCanScroll(true);
    viewPager.setOffscreenPageLimit(3);

    tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
    tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);

    viewPager.setAdapter(createPagerAdapter());
    tabLayout.setupWithViewPager(viewPager);

    // Opening tab comes from the TAB_NUM extra, or 0 when the extra is absent.
    int tabNumber = getIntent().getIntExtra("TAB_NUM", 0);
    viewPager.setCurrentItem(tabNumber);
  }

  @Override
  public void onViewsReady() {
  }

  @Override
  public void onLoadData() {
    statPeriodImageView.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        switchToNextStatPeriod();
      }
    });

    backImageView.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        closeWithTransition();
      }
    });
  }

  /**
   * Position 1 maps to type 4; position 0 and every other position map to 2. Subclasses may extend
   * this mapping.
   */
  protected int getTabType(int position) {
    int tabType = 2;
    switch (position) {
      case 1:
        tabType = 4;
        break;
      default:
        break;
    }
    return tabType;
  }

  protected abstract FragmentPagerAdapter createPagerAdapter();

  /**
   * Returning null by default keeps the period icon hidden and makes taps on it do nothing.
   */
  protected int[] getStatPeriodTypes() {
    return null;
  }

  protected void showStatPeriodIcon() {
    int[] type = getStatPeriodTypes();
    if (type != null && type.length != 0) {
      statPeriodImageView.setVisibility(View.VISIBLE);
      currentStatPeriodIndex = 0;
      updateStatPeriodIcon(type[currentStatPeriodIndex]);
    }
  }

  private void switchToNextStatPeriod() {
    int[] type = getStatPeriodTypes();
    if (type != null && type.length != 0) {
      // Wraps around: with types {2, 3, 1} the index goes 0, 1, 2, 0, so the period cycles 2, 3,
      // 1, 2.
      currentStatPeriodIndex = (currentStatPeriodIndex + 1) % type.length;
      PrintLog.i("BaseRankDetailActivity", "currentStatPeriodTypeIndex:" + currentStatPeriodIndex + "; type:" + type[currentStatPeriodIndex]);
      int statPeriodType = type[currentStatPeriodIndex];
      updateStatPeriodIcon(statPeriodType);
      notifyFragmentsStatPeriod(statPeriodType);
    }
  }

  private void updateStatPeriodIcon(int statPeriodType) {
    // Types other than 2, 3 and 1 leave 0 as the resource id passed to the image view.
    int drawableResId = 0;
    switch (statPeriodType) {
      case 2:
        drawableResId = R.drawable.ic_stat_period_type_weekly;
        break;
      case 3:
        drawableResId = R.drawable.ic_stat_period_type_monthly;
        break;
      case 1:
        drawableResId = R.drawable.ic_stat_period_type_total;
        break;
      default:
        break;
    }

    statPeriodImageView.setImageResource(drawableResId);
  }

  protected void notifyFragmentsStatPeriod(int period) {
    for (int i = 0; i < fragments.size(); i++) {
      int key = fragments.keyAt(i);
      // Each registered fragment decides for itself whether the new period triggers an immediate
      // reload.
      fragments.get(key).setStatPeriod(period);
    }
  }
}
