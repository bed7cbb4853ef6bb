/*
 * Tab page container that builds a row of text tabs from FragmentNode entries and finds a pager in
 * the layout, keeping tab highlight and pager position in step. Tapping a tab moves the pager.
 * Each page selection highlights the matching tab and passes that node's action id and position to
 * the page controller through callBack. The pager gets its adapter only when a successful action
 * 10000 result carrying a list arrives through response.
 */
package com.brinevik.framwork;

import android.content.Context;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvenia.android.model.bean.FragmentNode;
import com.brinevik.android.R;

import java.util.ArrayList;

/**
 * 分页菜单页面的容器：布局（layoutId）中的R.id.tabs放每个节点的标签，R.id.pager放各页；
 * 点击标签或滑动翻页时把该页节点的actionId交给页面（TabType记日志）；
 * 10000的结果（ArrayList<BaseFragement>）作为各页
 */
public class TabFragmentAdapter extends TabPageContainer implements ViewPager.OnPageChangeListener {

	private final FragmentManager fragmentManager;
	private final ArrayList<FragmentNode> nodes;
	private final int layoutId;
	private final Handler handler = new Handler();
	private BaseViewPager viewPager;
	private ViewGroup tabs;

	public TabFragmentAdapter(Context context, PageController controller, FragmentManager fragmentManager,
			ArrayList<FragmentNode> nodes, int layoutId) {
		super(context, controller);
		this.fragmentManager = fragmentManager;
		// A null node list becomes empty, so the loops and bounds checks below need no null test.
		this.nodes = nodes == null ? new ArrayList<FragmentNode>() : nodes;
		this.layoutId = layoutId;
		// 页面在onCreate后立即取viewPager，所以这里先建好视图
		init();
	}

	@Override
	protected int getLayoutId() {
		return layoutId;
	}

	@Override
	protected void findViews() {
		View pager = findViewById(R.id.pager);
		// Views with these ids that are not of the expected type are ignored, leaving viewPager or
		// tabs null and the matching features inactive.
		if (pager instanceof BaseViewPager) {
			viewPager = (BaseViewPager) pager;
			viewPager.setOnPageChangeListener(this);
		}
		View tabView = findViewById(R.id.tabs);
		if (tabView instanceof ViewGroup) {
			tabs = (ViewGroup) tabView;
			for (int i = 0; i < nodes.size(); i++) {
				final int index = i;
				TextView tab = new TextView(mContext);
				tab.setText(nodes.get(i).getName());
				tab.setGravity(android.view.Gravity.CENTER);
				// Width 0 with weight 1 shares the row equally, e.g. three tabs each get a third.
				tab.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
				tab.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (viewPager != null) {
							viewPager.setCurrentItem(index);
						}
					}
				});
				tabs.addView(tab);
			}
			selectTab(0);
		}
	}

	public BaseViewPager getViewPager() {
		return viewPager;
	}

	public Handler getHandler() {
		return handler;
	}

	public ArrayList<FragmentNode> getNodes() {
		return nodes;
	}

	private void selectTab(int position) {
		if (tabs == null) {
			return;
		}
		for (int i = 0; i < tabs.getChildCount(); i++) {
			tabs.getChildAt(i).setSelected(i == position);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void response(int action, ActionResult result) {
		if (action == 10000 && result != null && result.isSuccess() && result.getData() instanceof ArrayList
				&& viewPager != null) {
			viewPager.setAdapter(new BaseFragmentPagerAdapter(fragmentManager,
					(ArrayList<BaseFragement>) result.getData()));
			// The current page is reported explicitly after the adapter is set, so its tab is
			// highlighted and its node's action id is sent once the pages exist.
			onPageSelected(viewPager.getCurrentItem());
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		selectTab(position);
		// Positions beyond the node list, possible when the pager has more pages than nodes, only
		// update the highlight and send no action.
		if (position >= 0 && position < nodes.size()) {
			callBack(nodes.get(position).getActionId(), Integer.valueOf(position));
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
