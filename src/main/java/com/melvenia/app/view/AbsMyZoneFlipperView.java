/*
 * Builds a "my zone" screen: a header with avatar, search and classic/picshow switches, an
 * optional title bar with back and edit buttons, and a tab row over a fragment pager. `response`
 * loads the avatar from a URL for `UPDATA_USER_IMG`. For action -10000 it builds the tabs and
 * pager on success or shows a reload overlay on failure. Tab and page changes stay in sync as in
 * `AbsFlipperView`, and each new selection is reported through the callback once its fragment is
 * resumed. The edit button's label follows the static `isEditMode` unless it reads "刷新".
 */
package com.melvenia.app.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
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

import com.melvenia.android.model.bean.FirstNodeDto;
import com.melvenia.app.activity.AbsFragementBase;
import com.melvenia.service.ImageLoader;
import com.brinevik.android.R;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseView;
import com.brinevik.framwork.util.FrameworkHelper;

import java.util.ArrayList;

public abstract class AbsMyZoneFlipperView extends BaseView {
	/**
	 * Action ids: the back button sends `ACTION_BACK`, and `response` handles `UPDATA_USER_IMG` by
	 * loading a new avatar.
	 */
	public static final int ACTION_BACK = 1011;
	public static final int UPDATA_USER_IMG = 1012;

	/**
	 * Static, so every instance shares it. It is only read here, when choosing between the cancel
	 * and editor labels.
	 */
	public static boolean isEditMode = false;

	protected ArrayList<FirstNodeDto> firstNodeDtoList = null;
	protected ArrayList<AbsFragementBase> fragmentList = new ArrayList<AbsFragementBase>();
	protected RadioGroup channelGroup;
	public LinearLayout mTabBarLayout;
	protected RadioButton[] channelList;
	MyViewPager viewPager;
	/** 标题 */
	public TextView textTitle;
	public Button buttonBack;
	public Button btnTitleEditor;
	Handler handler = null;
	private LinearLayout waitProgressLayout;
	private CustomerImageView userAvatarView = null;
	private RadioGroup switchGroup = null;
	private RadioButton classicButton = null;
	private RadioButton picShowButton = null;
	private ImageView searchImage = null;
	private RelativeLayout titleLayout = null;
	private LinearLayout pictureMainLayout = null;
	/**
	 * Overlays over the content: `response` hides both on success, shows reload on failure, and
	 * `setTitleAndEdit` can show the progress one.
	 */
	RelativeLayout progressWaitLayout, reloadLayout;
	private ImageView reloadImage;

	/**
	 * 是否显示标题栏
	 */
	protected abstract boolean isShowBackTitle();

	public AbsMyZoneFlipperView(Context context, FragmentManager fm,
			ArrayList<FirstNodeDto> firstNodeDtoList) {
		super(context);
		// The loader and default avatar are prepared up front; `setImageByURL` recreates either
		// one if it is null.
		defaultImageDrawable = context.getResources().getDrawable(
				R.drawable.avatar_150_00);
		imageTask = new ImageLoader();
		this.firstNodeDtoList = firstNodeDtoList;
		this.fragmentManager = fm;
		handler = new Handler();
	}

	private FragmentManager fragmentManager;

	@Override
	protected int getLayoutId() {
		return R.layout.abs_myzone_flipper;
	}

	@Override
	protected void findViews() {
		progressWaitLayout = (RelativeLayout) findViewById(R.id.rlProgressWait);
		reloadLayout = (RelativeLayout) findViewById(R.id.reload_layout);
		reloadImage = (ImageView) findViewById(R.id.img_reload);
		titleLayout = (RelativeLayout) findViewById(R.id.Title);

		// The title bar's children are found inside `titleLayout`, so `titleLayout` must exist in
		// the layout even when it is hidden.
		textTitle = (TextView) titleLayout.findViewById(R.id.title_name);
		textTitle.setText(mContext
				.getString(R.string.txt_mian_bottom_pop_information));
		buttonBack = (Button) titleLayout.findViewById(R.id.backButton);
		btnTitleEditor = (Button) titleLayout.findViewById(R.id.saveButton);
		if (isShowBackTitle()) {
			titleLayout.setVisibility(View.VISIBLE);
		} else {
			titleLayout.setVisibility(View.GONE);
		}

		pictureMainLayout = (LinearLayout) findViewById(R.id.picture_main);
 		userAvatarView = (CustomerImageView) pictureMainLayout
				.findViewById(R.id.user);
		switchGroup = (RadioGroup) pictureMainLayout
				.findViewById(R.id.switchLayout);
		classicButton = (RadioButton) pictureMainLayout
				.findViewById(R.id.classic);
		picShowButton = (RadioButton) pictureMainLayout
				.findViewById(R.id.picshow);
		searchImage = (ImageView) pictureMainLayout.findViewById(R.id.search);

		mTabBarLayout = (LinearLayout) findViewById(R.id.tab_bar_layout);
		waitProgressLayout = (LinearLayout) findViewById(R.id.waittingProgress);
		viewPager = (MyViewPager) findViewById(R.id.pager);
		channelGroup = (RadioGroup) findViewById(R.id.channelGroup);
		// The label starts in step with the shared edit flag: the cancel text while editing, the
		// editor text otherwise.
		if (isEditMode)
			btnTitleEditor.setText(mContext.getResources().getString(
					R.string.dialog_btn_cancel));
		else
			btnTitleEditor.setText(mContext.getResources().getString(
					R.string.btn_mycollection_editor));
	}

	@Override
	protected void setListensers() {
		// 顶部切换图像点击事件
		userAvatarView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The avatar and search clicks send the same action id with the clicked view, so
				// the callback can tell them apart only by that view.
				iCallBack.viewAction(-100002, v);
			}
		});
		// 点击搜索框事件
		searchImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				iCallBack.viewAction(-100002, v);
			}
		});
		classicButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Always reports once with a null view. If the edit label reads "刷新" it reports a
				// second time; otherwise it only re-syncs the label with `isEditMode`.
				iCallBack.viewAction(-100002, null);
				if ("刷新".equals(btnTitleEditor.getText())) {
					iCallBack.viewAction(-100002, null);
				} else {
					if (isEditMode)
						btnTitleEditor.setText(mContext.getResources()
								.getString(R.string.dialog_btn_cancel));
					else
						btnTitleEditor.setText(mContext.getResources()
								.getString(R.string.btn_mycollection_editor));
				}
			}
		});
		btnTitleEditor.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The label is re-read from `isEditMode` after the callback returns, so a callback
				// that toggles the flag is shown at once.
				iCallBack.viewAction(-100002, v);
				// A "刷新" label is left as it is, matching `setTitleAndEdit`, which sets it and
				// hides the button.
				if (!"刷新".equals(btnTitleEditor.getText())) {
					if (isEditMode)
						btnTitleEditor.setText(mContext.getResources()
								.getString(R.string.dialog_btn_cancel));
					else
						btnTitleEditor.setText(mContext.getResources()
								.getString(R.string.btn_mycollection_editor));
				}
			}
		});
		buttonBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				iCallBack.viewAction(ACTION_BACK, null);
			}
		});

		reloadImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 重新加载数据
				changeFragement();
			}
		});
	}

	@Override
	public void response(int actionId, ActionResult result) {
		switch (actionId) {
		case UPDATA_USER_IMG:
			// `result.data` must be a String URL here; any other non-null type fails the cast.
			if (result.isSuccess() && result.data != null) {
				String imgUrl = (String) result.data;
				setImageByURL(userAvatarView, imgUrl);
			}
			break;
		case -10000:// 初始化频道的tab
			if (result.code == 0) {
				reloadLayout.setVisibility(View.GONE);
				progressWaitLayout.setVisibility(View.GONE);
				// `result.data` must be the fragment list, with at least as many entries as
				// `firstNodeDtoList`, because both are indexed by the same `i`.
				fragmentList = (ArrayList<AbsFragementBase>) result.data;
				channelList = new RadioButton[fragmentList.size()];
				DisplayMetrics dm = FrameworkHelper.getDisplayMetrics();

				CommonFragementPagerAdapter adapter = new CommonFragementPagerAdapter(
						this.fragmentManager, fragmentList);
				this.viewPager.setAdapter(adapter);
				this.viewPager.setOnPageChangeListener(pageChangeListener);

				for (int i = 0; i < firstNodeDtoList.size(); i++) {
					FirstNodeDto mFirstNodeDto = firstNodeDtoList.get(i);
					LinearLayout t = (LinearLayout) inflate(mContext,
							R.layout.my_radiobutton, null);
					RadioButton b = (RadioButton) t
							.findViewById(R.id.radiobutton);
					// Frees the button from its inflated parent so it can be added to
					// `channelGroup`.
					t.removeAllViews();
					channelList[i] = b;
					channelList[i].setId(mFirstNodeDto.getActionId());
					channelList[i].setTag(mFirstNodeDto);
					channelList[i].setText(mFirstNodeDto.getName());
					channelList[i].setTextSize(16);
					// Example with `widthPixels` 1080 and 2 nodes: 1080*2/(2*2+1) = 2160/5 = 432
					// pixels per button. The layout params below then wrap that width.
					channelList[i].setWidth(dm.widthPixels * 2
							/ (firstNodeDtoList.size() * 2 + 1));
					channelList[i].setGravity(Gravity.CENTER);

					RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(
							RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
					channelGroup.addView(channelList[i], layoutParams);
					// Page index `i` must map to child `i`, because `onPageSelected` uses
					// `getChildAt(position)`.
					channelGroup.getChildAt(i).bringToFront();
					mFirstNodeDto.setPosition(i);
					channelList[i]
							.setOnCheckedChangeListener(checkedChangeListener);
					if (fragmentList.get(i).isDefaultShow()) {
						channelList[i].setChecked(true);
						viewPager.setCurrentItem(i);
					}
				}
			} else {
				// On failure the tabs are not built; the reload image then lets the user call
				// `changeFragement`.
				progressWaitLayout.setVisibility(View.GONE);
				reloadLayout.setVisibility(View.VISIBLE);
			}
			break;
		}
	}

	int currentActionId;

	private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			if (isChecked) {
					// The subclass hook runs before the pager moves and before the new fragment
					// and action id are recorded.
					changeFragement();
				
				FirstNodeDto mFirstNodeDto = (FirstNodeDto) buttonView.getTag();
				viewPager.setCurrentItem(mFirstNodeDto.getPosition());
				mAbsFragementBase = fragmentList.get(mFirstNodeDto
						.getPosition());
				currentActionId = mFirstNodeDto.getActionId();
				String message = "mAbsFragementBase isResumed:"
						+ mAbsFragementBase.isResumed();
				// Cancels any poll still pending from an earlier selection, so only the latest
				// selected fragment gets reported.
				handler.removeCallbacks(resumeCheckTask);
				if (mAbsFragementBase.isResumed()) {
					iCallBack.viewAction(currentActionId, mAbsFragementBase);
				} else {
					handler.postDelayed(resumeCheckTask, 100);
				}
			}
		}

	};

	// 等待目标页面进入resumed状态后再通知回调
	Runnable resumeCheckTask = new Runnable() {

		@Override
		public void run() {
			// Fields are read at run time, so each poll checks the most recently selected
			// fragment. It reposts every 100 ms for as long as that fragment is not resumed.
			if (mAbsFragementBase.isResumed()) {
				iCallBack.viewAction(currentActionId, mAbsFragementBase);
			} else {
				handler.postDelayed(resumeCheckTask, 100);
			}
		}
	};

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
				// Checking a button that is already checked fires no listener, so a page change
				// started by a tab tap does not loop back.
				RadioButton b = (RadioButton) channelGroup.getChildAt(arg0);
				b.setChecked(true);
			}

		}

	};

	protected void changeFragement() {
	};

	/**
	 * Always restores the editor label, whatever `isEditMode` holds.
	 */
	public void resetEditBtn() {
		btnTitleEditor.setText(R.string.btn_mycollection_editor);
	}

	/**
	 * 设置标题和编辑按钮的文字
	 * @param titleString
	 * @param edit
	 */
	public void setTitleAndEdit(String titleString, String edit) {
		// Null or empty arguments leave the current title and label unchanged.
		if (textTitle != null && titleString != null
				&& !titleString.equals("")) {
			textTitle.setText(titleString);
		}
		if (btnTitleEditor != null && edit != null && !edit.equals("")) {
			btnTitleEditor.setText(edit);
		}
		// The "刷新" text is set first and the button is then hidden; no code in this class shows it
		// again.
		if ("刷新".equals(edit)) {
			btnTitleEditor.setVisibility(View.GONE);
		}
		// For this title together with "刷新", the tab bar is hidden and the progress overlay shown.
		// A successful -10000 response hides the progress again but leaves the tab bar hidden.
		if (textTitle != null && titleString != null
				&& titleString.equals("图赏") && "刷新".equals(edit)) {
			mTabBarLayout.setVisibility(View.GONE);
			progressWaitLayout.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * 显示等待框
	 */
	public final void showWaitDiaolog() {
		waitProgressLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏等待框
	 */
	public final void hideWaitDiaolog() {
		waitProgressLayout.setVisibility(View.GONE);
	}

	/**
	 * Does nothing for a null view. The loader and default drawable are recreated if they are
	 * null, and the default drawable is passed to `loadImage` with the URL.
	 */
	protected void setImageByURL(ImageView imageView, String imgUrl) {
		if (imageView != null) {
			if (imageTask == null) {
				imageTask = new ImageLoader();
			}
			if (defaultImageDrawable == null) {
				defaultImageDrawable = mContext.getResources().getDrawable(
						R.drawable.avatar_150_00);
			}
			imageTask.loadImage(imgUrl, imageView, defaultImageDrawable);
		}

	}

	protected ImageLoader imageTask = null;
	protected Drawable defaultImageDrawable = null;

}
