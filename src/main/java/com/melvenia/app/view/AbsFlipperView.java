/*
 * Shows a row of radio-button tabs over a pager of fragments and keeps the two in step. `response`
 * builds the tabs and the pager adapter when action -10000 succeeds. Checking a tab moves the
 * pager and records the chosen fragment and its action id. It then reports them through the
 * callback once that fragment is resumed, polling every 100 ms until it is. Swiping the pager
 * checks the matching tab, which sends control back through the same check listener. The
 * poster/list toggle image follows the static `DisplayModeFlag.listMode`, and all listeners rely
 * on `findViews` having already looked up the views.
 */
package com.melvenia.app.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvenia.common.DisplayModeFlag;
import com.melvenia.android.model.bean.FirstNodeDto;
import com.melvenia.app.activity.AbsFragementBase;
import com.brinevik.android.R;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.util.FrameworkHelper;

import java.util.ArrayList;

public abstract class AbsFlipperView extends com.brinevik.framwork.BaseView {
	private ArrayList<FirstNodeDto> firstNodeDtos = null;
	protected ArrayList<AbsFragementBase> fragmentList = new ArrayList<AbsFragementBase>();
	protected ImageView mPosterList;
	protected RadioGroup channelGroup;
	public LinearLayout mTabBarLayout;
	protected RadioButton[] channelList;
	MyViewPager viewPager;
	/** 标题 */
	private RelativeLayout titleLayout;
	public TextView textTitle;
	public Button btnTitleSearch;
	public Button searchButton;
	public Button buttonBack;
	private TextView detailTitleView;
	/**
	 * Read only in `findViews`, so it must hold its final value before the views are looked up;
	 * true hides the title bar.
	 */
	protected Boolean isInMain = true;
	private LinearLayout waitProgressLayout;
	/**
	 * Created in the constructor, so it posts to the looper of the thread that builds the view;
	 * the resume polls run there.
	 */
	Handler handler=null;

	public AbsFlipperView(Context context,FragmentManager fm,ArrayList<FirstNodeDto> firstNodeDtos) {
		super(context);
		this.firstNodeDtos = firstNodeDtos;
		this.fragmentManager = fm;
		handler=new Handler();
	}
	private FragmentManager fragmentManager;

	@Override
	protected int getLayoutId() {
		return R.layout.animation_channel;
	}

	@Override
	public void onResume() {
		super.onResume();
		// `listMode` is static shared state that may change while the view is paused, so the
		// toggle image is re-read on each resume.
		if (DisplayModeFlag.listMode) {
			mPosterList.setImageResource(R.drawable.switch_poster);
		} else {
			mPosterList.setImageResource(R.drawable.switch_list);
		}

	}

	@Override
	protected void findViews() {

		mTabBarLayout = (LinearLayout) findViewById(R.id.tab_bar_layout);
		titleLayout = (RelativeLayout) findViewById(R.id.Title);
		if (isInMain) {
			titleLayout.setVisibility(View.GONE);
		} else {
			titleLayout.setVisibility(View.VISIBLE);
		}
		detailTitleView = (TextView) findViewById(R.id.detailTitle);
		waitProgressLayout = (LinearLayout) findViewById(R.id.waittingProgress);
		channelGroup = (RadioGroup) findViewById(R.id.channelGroup);

		viewPager = (MyViewPager) findViewById(R.id.pager);
		mPosterList = (ImageView) findViewById(R.id.postorList);
		if (DisplayModeFlag.listMode) {
			mPosterList.setImageResource(R.drawable.switch_poster);
		} else {
			mPosterList.setImageResource(R.drawable.switch_list);
		}
		// Subclasses override `isShowPosterList` to hide the toggle; the default keeps it visible.
		if (!isShowPosterList()) {
			mPosterList.setVisibility(View.GONE);
		}
		backButtonView=(Button)findViewById(R.id.backButton);

	}

	@Override
	protected void setListensers() {
		viewPager.addChildId(0, R.id.fgFillGallery);

		mPosterList.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The image is chosen from the flag before it changes, and it matches what
				// `onResume` shows once the flag is flipped. This handler does not flip
				// `DisplayModeFlag.listMode` itself.
				if (!DisplayModeFlag.listMode) {
					mPosterList.setImageResource(R.drawable.switch_poster);
				} else {
					mPosterList.setImageResource(R.drawable.switch_list);
				}
				// 切换
				iCallBack.viewAction(-100002, null);
			}
		});
		
		backButtonView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				iCallBack.viewAction(R.id.backButton, null);		
			}
		});

	}

	@Override
	public void response(int actionId, ActionResult result) {
		switch (actionId) {
		case -10000:// 初始化频道的tab
			// A non-zero code leaves the tab bar empty. On success `result.data` must be the
			// fragment list, one fragment per node and in the same order.
			if (result.code == 0) {
				fragmentList = (ArrayList<AbsFragementBase>) result.data;
				// The loop runs over `firstNodeDtos` but indexes `channelList` and `fragmentList`
				// with the same `i`. So `fragmentList` needs at least as many entries as there are
				// nodes.
				channelList = new RadioButton[fragmentList.size()];
				DisplayMetrics dm = FrameworkHelper.getDisplayMetrics();

				CommonFragementPagerAdapter adapter = new CommonFragementPagerAdapter(
						this.fragmentManager, fragmentList);
				this.viewPager.setAdapter(adapter);
				viewPager.setOnPageChangeListener(pageChangeListener);

				for (int i = 0; i < firstNodeDtos.size(); i++) {
					FirstNodeDto mFirstNodeDto = firstNodeDtos.get(i);
					LinearLayout t = (LinearLayout) inflate(mContext,
							R.layout.my_radiobutton, null);
					RadioButton b = (RadioButton) t
							.findViewById(R.id.radiobutton);
					// Detaches the radio button from its inflated wrapper, because a view that
					// still has a parent cannot be added to `channelGroup`.
					t.removeAllViews();
					channelList[i] = b;
					// The node's action id becomes the button id, which `RadioGroup` uses to keep
					// only one button checked.
					channelList[i].setId(mFirstNodeDto.getActionId());
					channelList[i].setTag(mFirstNodeDto);
					channelList[i].setText(mFirstNodeDto.getName());
					channelList[i].setTextSize(16);
					// Example with `widthPixels` 1080 and 3 nodes: the button width is 1080/4 =
					// 270, while the layout width below is 1080/3 = 360.
					channelList[i].setWidth(dm.widthPixels
							/ (firstNodeDtos.size() + 1));
					channelList[i].setGravity(Gravity.CENTER);

					RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(
							dm.widthPixels / (firstNodeDtos.size()),
							RadioGroup.LayoutParams.WRAP_CONTENT);
					channelGroup.addView(channelList[i], layoutParams);
					// `onPageSelected` maps page index `i` to `channelGroup.getChildAt(i)`, so
					// child `i` must be the tab for page `i`.
					channelGroup.getChildAt(i).bringToFront();
					// Stores the pager index on the node used as the button tag; the check
					// listener reads it back to find the page and fragment.
					mFirstNodeDto.setPosition(i);
					// The listener is attached before `setChecked`, so checking the default tab
					// also moves the pager and fires the callback.
					channelList[i].setOnCheckedChangeListener(checkedChangeListener);
					if (fragmentList.get(i).isDefaultShow()) {
						channelList[i].setChecked(true);
						viewPager.setCurrentItem(i);
					}
				}

			}
			break;
		}
	}
	
	int currentActionId;
	private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener(){

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isChecked) {
				// The hook runs before the pager moves and the new fragment is recorded.
				changeFragement();
				FirstNodeDto mFirstNodeDto = (FirstNodeDto) buttonView.getTag();
				viewPager.setCurrentItem(mFirstNodeDto.getPosition());
				mAbsFragementBase=fragmentList.get(mFirstNodeDto.getPosition());
				currentActionId=mFirstNodeDto.getActionId();
				String message = "mAbsFragementBase isResumed:"+mAbsFragementBase.isResumed();
				handler.removeCallbacks(resumeCheckTask);
				if(mAbsFragementBase.isResumed()) {
					iCallBack.viewAction(currentActionId, mAbsFragementBase);
				}else{
					// Rather than reporting a fragment that is not yet resumed, the callback is
					// deferred to `resumeCheckTask`.
					handler.postDelayed(resumeCheckTask, 100);
				}
				
				
			}
		}
		
	};
	// 等待目标页面进入resumed状态后再通知回调
	Runnable resumeCheckTask=new Runnable(){

		@Override
		public void run() {
			// This reads the current fields; a new selection removes the earlier poll. It retries
			// with no limit until the fragment is resumed.
			if(mAbsFragementBase.isResumed()) {
				iCallBack.viewAction(currentActionId, mAbsFragementBase);
			}else{
				handler.postDelayed(resumeCheckTask, 100);
			}
		}};
		
	AbsFragementBase mAbsFragementBase = null;
	ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int position) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			String message = "onPageSelected:" + arg0;
			if (channelGroup != null) {
				RadioButton b = (RadioButton) channelGroup.getChildAt(arg0);
				// `setChecked(true)` on a button that is already checked does not notify
				// listeners. This stops the loop between the check listener moving the pager and
				// the pager checking the tab.
				b.setChecked(true);
			}

		}

	};

	/**
	 * An empty hook that subclasses override; it runs on every newly checked tab.
	 */
	protected void changeFragement() {
	};

	/**
	 * 是否显示海报列表切换按钮
	 * 
	 * @return
	 */
	protected Boolean isShowPosterList() {
		return true;
	}

	/**
	 * 显示等待框
	 */
	public final void showWaitDiaolog() {
		// Requires `findViews` to have run, or `waitProgressLayout` is still null.
		waitProgressLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏等待框
	 */
	public final void hideWaitDiaolog() {
		waitProgressLayout.setVisibility(View.GONE);
	}

	public MyViewPager getViewPager() {
		return viewPager;
	}

	/**
	 * 设置标题名称
	 * @param title
	 */
	public void setTitleName(String title) {
		// Does nothing until `findViews` has found the detail title view.
		if (detailTitleView != null) {
			detailTitleView.setText(title);
		}

	}
	private Button backButtonView;

}
