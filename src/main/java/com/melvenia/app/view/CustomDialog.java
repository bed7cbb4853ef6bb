/*
 * A dialog whose setters only record title, icon, message, input, checkbox, list, button and
 * header settings in fields; no view is touched until show(). Each show() calls _create, which
 * inflates a fresh layout, finds its panels, and fills or hides each one from those fields. It
 * then installs the layout as the window content and applies the window animation and size.
 * Methods that read or change views, such as getInputText, getChecked, setTitleText and
 * getChoicePosition, rely on the views bound by an earlier show(). Button and list clicks are
 * passed to OnDialogButtonClick callbacks and may then dismiss the dialog.
 */
package com.melvenia.app.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melvenia.common.util.ActivityUtil;
import com.brinevik.android.R;

public class CustomDialog extends Dialog {
	protected LinearLayout mHeaderPanel;
	protected LinearLayout mHeaderFillPanel;
	protected LinearLayout mTitlePanel;

	protected ImageView mIconImageView;

	protected TextView mTitleTextView;
	protected View mFillHeaderView;
	protected Drawable mIcon;
	protected CharSequence mTitleText;
	/**
	 * Starts at 80% of the display width in pixels; for example, a 1080-pixel-wide display gives
	 * (int) 864.0 = 864. Only applyWindowLayout reads it, so a change takes effect at the next
	 * show().
	 */
	protected int mLayoutWidth;
	protected int mLayoutHeight;
	protected int mTheme;
	protected View mHeaderView;
	/**
	 * The three button handlers read this flag after running their callback. When it is false they
	 * skip one dismissal and set it back to true, so setDismissOnBtnClick(false) keeps the dialog
	 * open for one click only.
	 */
	protected boolean mDismissOnBtnClick = true;
	/**
	 * Once setAnimStyle sets this, applyWindowLayout stops overwriting the chosen animation with
	 * mTheme on each show().
	 */
	private boolean mAnimStyleSet;

	/** 中部内容面板 */
	protected LinearLayout mContentPanel;
	protected View mContentPanelDivider;

	protected EditText mInputEditText;
	/**
	 * Only bindContentViews reads this, to show or hide the input field, so changing it after
	 * show() has no effect until the next show().
	 */
	protected boolean mInputEnable;
	/** 消息内容TextView */
	protected TextView mMessageTextView;
	/** 消息面板，底部要求自动换行的TextView，需要用ScrollView包裹 */
	protected ScrollView mMessagePanel;
	/** 消息CharSequence */
	protected CharSequence mMessageText;

	protected CheckBox mCheckBox;
	/** checkbox上的文字 */
	protected CharSequence mCheckText;
	/** 原先设置的点击checkbox的监听 */
	protected CompoundButton.OnCheckedChangeListener mCheckListener;

	/** 确定按钮的点击监听 */
	protected OnDialogButtonClick mPositiveButtonListener;
	/** 否定按钮的点击监听 */
	protected OnDialogButtonClick mNegativeButtonListener;
	/** 中立按钮的点击监听 */
	protected OnDialogButtonClick mNeutralButtonListener;
	/** 确定按钮的文字 */
	protected CharSequence mPositiveText;
	/** 否定按钮的文字 */
	protected CharSequence mNegativeText;
	/** 中立按钮的文字 */
	protected CharSequence mNeutralText;

	/**
	 * bindListView builds its own adapter from these texts only when the array is non-null and
	 * non-empty. mIsSingleChoice then decides between a plain list and a radio list.
	 */
	protected CharSequence[] mItems;

	/** 主Adapter */
	protected ListAdapter mAdapter;
	/** 每个Item的布局 */
	protected int mItemResourceId = -1;
	/** 每个Item中的TextView的id */
	protected int mItemTextViewId = -1;
	/** 每个checkItem中的radioId的id */
	protected int mItemRadioId = -1;

	/** 是否是单选 */
	protected boolean mIsSingleChoice;
	/** 单选列表 */
	protected ListAdapter mSingleChoiceAdapter;
	/** 单选List的点击监听 */
	protected OnDialogButtonClick mItemListener;
	/** 选中的位置 */
	protected int mCheckedItemIndex;

	/** 单选时：true 为 点击Item时立即关闭Dialog <br/> false：需要手动关闭*/
	protected boolean mDismissOnClick;
	/** 底部按钮面板 */
	protected LinearLayout mButtonPanel;
	/** 对话框内的ListView */
	protected ListView mListView;
	/** 自定义view */
	protected View mCustomView;
	/** 底部3个按钮 */
	protected Button mPositiveButton, mNegativeButton, mNeutralButton;
	/** 底部2条分割线 */
	protected View mDividerLeftView, mDividerRightView;

	public CustomDialog(Context context) {
		// Dialog's constructor has already set up the window, and initLayoutSize needs
		// getWindow(), so it runs after super.
		super(context);
		initLayoutSize();
	}

	public CustomDialog(Context context, int themeResId) {
		super(context, themeResId);
		mTheme = themeResId;
		initLayoutSize();
	}

	/**
	 * The default height, WRAP_CONTENT, lets the window fit its content; only the width is a fixed
	 * share of the display.
	 */
	private void initLayoutSize() {
		Display display = getWindow().getWindowManager().getDefaultDisplay();
		mLayoutWidth = (int) (display.getWidth() * 0.8);
		mLayoutHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
	}

	@Override
	public void show() {
		// _create runs before super.show so that the content view and window size are in place
		// before the window appears. A second show() inflates new views from the current fields
		// and replaces every view reference held in the fields.
		_create();
		super.show();
	}

	@Override
	public void dismiss() {
		// Any exception from super.dismiss is printed and not rethrown, so callers, including the
		// click handlers below, never see it.
		try {
			super.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置Dialog大小
	 * 
	 * @param width
	 * @param height
	 */
	public void setLayout(int width, int height) {
		// Both values reach the window only in applyWindowLayout at the next show().
		// Window.setLayout accepts pixel sizes or the LayoutParams constants such as MATCH_PARENT
		// and WRAP_CONTENT.
		mLayoutWidth = width;
		mLayoutHeight = height;
	}

	/**
	 * 设置动画
	 * 
	 * @param animStyle
	 *            dialog的动画效果
	 */
	public void setAnimStyle(int animStyle) {
		// The flag is set even when there is no window, so the theme id never replaces a style the
		// caller asked for.
		mAnimStyleSet = true;
		if (getWindow() != null) {
			getWindow().setWindowAnimations(animStyle);
		}
	}

	/**
	 * 按钮点击dismiss
	 * 
	 * @param dismissOnBtnClick
	 *            true:点击按钮Dismiss,false:点击按钮不Dismiss
	 */
	public void setDismissOnBtnClick(boolean dismissOnBtnClick) {
		mDismissOnBtnClick = dismissOnBtnClick;
	}

	/** 设置左侧图标 */
	public CustomDialog setIcon(int resId) {
		// If the lookup fails, mIcon becomes null and bindTitleViews hides the icon view.
		mIcon = getDrawable(getContext(), resId);
		return this;
	}

	/** 设置左侧图标，{@link #setIcon(int)} */
	public CustomDialog setIcon(Drawable icon) {
		mIcon = icon;
		return this;
	}

	/** 设置标题 */
	@Override
	public void setTitle(int resId) {
		// Unlike Dialog's own setTitle, this only stores the text; it reaches the screen through
		// bindTitleViews or setTitleText. A failed lookup stores null, which hides the title
		// panel.
		mTitleText = getTextSafe(getContext(), resId);
	}

	/** 设置标题，{@link #setTitle(int)} */
	@Override
	public void setTitle(CharSequence title) {
		mTitleText = title;
	}

	/** 设置标题，{@link #setTitle(int)} */
	public CustomDialog setTitle(String title) {
		// A String argument selects this overload, which returns the dialog for chaining; the
		// CharSequence override returns void.
		mTitleText = title;
		return this;
	}

	/** 设置提示内容 */
	public CustomDialog setMessage(int resId) {
		mMessageText = getTextSafe(getContext(), resId);
		return this;
	}

	/** 设置提示内容，{@link #setMessage(int)} */
	public CustomDialog setMessage(CharSequence message) {
		mMessageText = message;
		return this;
	}
	
	/** 设置输入框可用 */
	public CustomDialog setInputEnable(boolean inputEnable) {
		mInputEnable = inputEnable;
		return this;
	}
	
	public boolean isInputEnable() {
		return mInputEnable == true;
	}
	
	public String getInputText() {
		// mInputEditText is bound only by show(), so calling this earlier throws a
		// NullPointerException.
		return mInputEditText.getText().toString();
	}
	
	/**
	 * 设置单选
	 * 
	 * @param singleChoice
	 *            true:单选模式 false:普通模式
	 */
	public void setSingleChoice(boolean singleChoice) {
		// This changes both which adapter bindListView builds and whether an item click dismisses
		// the dialog.
		mIsSingleChoice = singleChoice;
	}

	/** 设置左下位置的checkbox的文字，设置后自动显示 */
	public CustomDialog setCheckText(int resId) {
		// A failed lookup stores null text, and bindContentViews then hides the checkbox.
		return setCheckText(getTextSafe(getContext(), resId));
	}

	/** 设置左下位置的checkbox的文字，{@link #setCheckText(int)} */
	public CustomDialog setCheckText(CharSequence text) {
		mCheckText = text;
		return this;
	}

	/** 设置左下位置的checkbox的监听 */
	public CustomDialog setCheckListener(CompoundButton.OnCheckedChangeListener listener) {
		// The listener is attached only if checkbox text is also set, because bindContentViews
		// skips it for a hidden checkbox.
		mCheckListener = listener;
		return this;
	}

	/** 获取左下checkbox的状态 */
	public boolean getChecked() {
		// Like getInputText, this needs the checkbox bound by show().
		return mCheckBox.isChecked();
	}

	/** 设置头部自定义view，位于title的上方 */
	public CustomDialog setHeaderView(View view) {
		mHeaderView = view;
		return this;
	}

	/**
	 * 设置全屏时，头部view，位于title的位置
	 * 
	 * @param view
	 */
	public CustomDialog setFillHeaderView(View view) {
		// When both header views are set, bindFillHeaderView runs after bindHeaderView, so the
		// fill panel ends up visible and the normal header panel hidden.
		mFillHeaderView = view;
		return this;
	}

	/** 设置底部自定义view */
	@Override
	public void setContentView(View view) {
		// This only stores the view; _create passes its own inflated layout to
		// Dialog.setContentView, and setupCustomView later places this view inside the content
		// panel.
		mCustomView = view;
	}

	/** 设置底部自定义view */
	@Override
	public void setContentView(int layoutResID) {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// Inflating with a null parent ignores the layout attributes of the XML root, so
		// getLayoutParams returns null and setupCustomView falls back to MATCH_PARENT by
		// WRAP_CONTENT.
		View view = inflater.inflate(layoutResID, null);
		setContentView(view);
	}

	/** 已弃用 */
	@Override
	@Deprecated
	public void setContentView(View view, ViewGroup.LayoutParams params) {
	};

	/** 设置确定按钮 */
	public CustomDialog setPositiveButton(int resId, OnDialogButtonClick listener) {
		// A failed lookup leaves the text null, and bindButtons then hides the button even though
		// the listener is stored.
		mPositiveText = getTextSafe(getContext(), resId);
		mPositiveButtonListener = listener;
		return this;
	}

	/** 设置确定按钮，{@link #setPositiveButton(int, OnDialogButtonClick)} */
	public CustomDialog setPositiveButton(CharSequence text, OnDialogButtonClick listener) {
		mPositiveText = text;
		mPositiveButtonListener = listener;
		return this;
	}

	/** 设置否定按钮 */
	public CustomDialog setNegativeButton(int resId, OnDialogButtonClick listener) {
		mNegativeText = getTextSafe(getContext(), resId);
		mNegativeButtonListener = listener;
		return this;
	}

	/** 设置否定按钮，{@link #setNegativeButton(int, OnDialogButtonClick)} */
	public CustomDialog setNegativeButton(CharSequence text, OnDialogButtonClick listener) {
		mNegativeText = text;
		mNegativeButtonListener = listener;
		return this;
	}

	/** 设置中立按钮 */
	public CustomDialog setNeutralButton(int resId, OnDialogButtonClick listener) {
		mNeutralText = getTextSafe(getContext(), resId);
		mNeutralButtonListener = listener;
		return this;
	}

	/** 设置中立按钮，{@link #setNeutralButton(int, OnDialogButtonClick)} */
	public CustomDialog setNeutralButton(CharSequence text, OnDialogButtonClick listener) {
		mNeutralText = text;
		mNeutralButtonListener = listener;
		return this;
	}

	/** 设置位于底部的列表 */
	public CustomDialog setItems(int arrayResId, OnDialogButtonClick listener) {
		// getTextArraySafe returns null on failure, and bindListView then builds no adapter from
		// items.
		CharSequence[] items = getTextArraySafe(getContext(), arrayResId);
		return setItems(items, listener);
	}

	/** 设置位于底部的列表，{@link #setItems(int, OnDialogButtonClick)} */
	public CustomDialog setItems(CharSequence[] items, OnDialogButtonClick listener) {
		mItems = items;
		mItemListener = listener;
		return this;
	}

	/** 设置位于底部的列表 */
	public CustomDialog setItems(int arrayResId, int viewResId, int textViewId, OnDialogButtonClick listener) {
		// ItemAdapter.getView calls setText on the view found by textViewId without a null check,
		// so that id must name a TextView inside the viewResId layout.
		mItems = getTextArraySafe(getContext(), arrayResId);
		mItemListener = listener;
		mItemResourceId = viewResId;
		mItemTextViewId = textViewId;
		return this;
	}

	/** 设置位于底部的列表，{@link #setItems(int, int, int, OnDialogButtonClick)} */
	public CustomDialog setItems(CharSequence[] items, int viewResId, int textViewId,
			OnDialogButtonClick listener) {
		mItems = items;
		mItemListener = listener;
		mItemResourceId = viewResId;
		mItemTextViewId = textViewId;
		return this;
	}

	/** 设置单选的列表 */
	public CustomDialog setSingleChoiceItems(int arrayResId, int checkedItem, OnDialogButtonClick listener) {
		// This overload calls getTextArray directly, so a missing resource throws instead of
		// yielding null. It also leaves mDismissOnClick unchanged, which is false by default.
		mItems = getContext().getResources().getTextArray(arrayResId);
		mItemListener = listener;
		mCheckedItemIndex = checkedItem;
		mIsSingleChoice = true;
		return this;
	}

	/** 设置单选的列表 */
	public CustomDialog setSingleChoiceItems(CharSequence[] items, int checkedItem,
			OnDialogButtonClick listener) {
		// Passing false means an item click only moves the radio selection and leaves the dialog
		// open.
		setSingleChoiceItems(items, checkedItem, false, listener);
		return this;
	}

	/** 设置单选的列表，{@link #setSingleChoiceItems(CharSequence[], int, boolean, OnDialogButtonClick)} */
	public CustomDialog setSingleChoiceItems(CharSequence[] items, int checkedItem,
			boolean dismissOnClick, OnDialogButtonClick listener) {
		mItems = items;
		mItemListener = listener;
		mCheckedItemIndex = checkedItem;
		mIsSingleChoice = true;
		mDismissOnClick = dismissOnClick;
		return this;
	}

	/**
	 * 设置底部列表每个View的id
	 * 
	 * @param itemResourceId
	 *            每个ListItem的布局文件id， 默认使用dialog_list_item.xml
	 * @param textViewId
	 *            每个ListItem中TextView的id：列表默认使用该TextView设置相对应的文字
	 * @param radioId
	 *            每个ListItem中radio的id，单选列表使用： 默认使用dialog_list_item.xml中的radiobutton
	 */
	public CustomDialog setItemsId(int itemResourceId, int textViewId, int radioId) {
		// The three ids apply to whichever built-in adapter bindListView creates from mItems.
		mItemResourceId = itemResourceId;
		mItemTextViewId = textViewId;
		mItemRadioId = radioId;
		return this;
	}

	/** 设置底部列表的Adapter */
	public CustomDialog setItems(ListAdapter adapter) {
		// The adapter is stored as mSingleChoiceAdapter whatever its mode. In bindListView it
		// replaces any adapter built from mItems, and without a listener no item click handler is
		// attached.
		mSingleChoiceAdapter = adapter;
		return this;
	}

	/** 设置底部列表的Adapter，{@link #setItems(ListAdapter)} */
	public CustomDialog setItems(ListAdapter adapter, OnDialogButtonClick listener) {
		mSingleChoiceAdapter = adapter;
		mItemListener = listener;
		return this;
	}

	protected CustomDialog _create() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// The decor view is passed only so the root's XML layout attributes are applied.
		// attachToRoot is false, and the layout is attached later by super.setContentView.
		DialogViewContainer dialogViewContainer = (DialogViewContainer) inflater.inflate(R.layout.dialog,
				(ViewGroup) getWindow().getDecorView(), false);
		// When ActivityUtil.shouldUseLongAnimation returns true, the platform's long animation
		// time is used; otherwise the duration is 100 ms.
		long duration = ActivityUtil.shouldUseLongAnimation(getContext()) ? getContext().getResources().getInteger(
				android.R.integer.config_longAnimTime) : 100L;
		dialogViewContainer.setEnterAnimationDuration(duration);
		View diag = dialogViewContainer;

		// The order matters. bindTitleViews finds the two header panels that bindHeaderView and
		// bindFillHeaderView use, and bindContentViews finds mContentPanel for setupCustomView.
		// Fill-header binding comes second so it takes precedence.
		bindTitleViews(diag);
		bindContentViews(diag);
		bindListView(diag);
		bindButtons(diag);
		bindHeaderView(diag);
		bindFillHeaderView(diag);
		setupCustomView(diag);
		// Dialog's own method is called because this class's setContentView overrides only store a
		// custom view.
		super.setContentView(diag);
		applyWindowLayout();
		return this;
	}

	private void applyWindowLayout() {
		// Unless setAnimStyle was called, the theme id given to the constructor is also used as the
		// window animation style. With the one-argument constructor it is 0.
		if (!mAnimStyleSet) {
			getWindow().setWindowAnimations(mTheme);
		}
		// This runs on every show() after the content is set, so setLayout values recorded since
		// the last show() take effect here.
		getWindow().setLayout(mLayoutWidth, mLayoutHeight);
	}

	private void bindTitleViews(View diag) {
		mHeaderPanel = (LinearLayout) diag.findViewById(R.id.header_panel);
		mHeaderFillPanel = (LinearLayout) diag.findViewById(R.id.header_fill_panel);
		mTitlePanel = (LinearLayout) diag.findViewById(R.id.title_panel);

		// 左侧图标
		mIconImageView = (ImageView) diag.findViewById(R.id.icon);

		// 标题TextView
		mTitleTextView = (TextView) diag.findViewById(R.id.title);

		// The icon and the title panel are hidden independently; TextUtils.isEmpty treats both
		// null and "" as empty.
		if (mIcon != null) {
			mIconImageView.setImageDrawable(mIcon);
		} else {
			mIconImageView.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(mTitleText)) {
			mTitleTextView.setText(mTitleText);
		} else {
			mTitlePanel.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置标题内容，如果dialog已经创建，可以通过该方法直接设置dialog的title内容
	 * 
	 * @param title
	 */
	public void setTitleText(String title) {
		// Null or empty text is ignored, so this cannot clear a title. It needs the views bound by
		// show(), otherwise mTitleTextView is null.
		if (!TextUtils.isEmpty(title)) {
			mTitleText = title;
			mTitleTextView.setText(mTitleText);
			mTitlePanel.setVisibility(View.VISIBLE);
		}
	}

	private void bindContentViews(View diag) {
		// 中部内容面板
		mContentPanel = (LinearLayout) diag.findViewById(R.id.content_panel);
		mMessageTextView = (TextView) diag.findViewById(R.id.message);
		mMessagePanel = (ScrollView) diag.findViewById(R.id.message_panel);

		if (!TextUtils.isEmpty(mMessageText)) {
			mMessageTextView.setText(mMessageText);
		} else {
			mMessagePanel.setVisibility(View.GONE);
		}
		
		mInputEditText = (EditText) diag.findViewById(R.id.dialog_edit);
		mInputEditText.setVisibility(mInputEnable ? View.VISIBLE : View.GONE);
		
		mCheckBox = (CheckBox) diag.findViewById(R.id.checkbox);
		// The listener is only attached together with visible text; a checkbox with no text stays
		// hidden and gets no listener.
		if (!TextUtils.isEmpty(mCheckText)) {
			mCheckBox.setText(mCheckText);
			mCheckBox.setOnCheckedChangeListener(mCheckListener);
		} else {
			mCheckBox.setVisibility(View.GONE);
		}

		// Kept for setContentPanelDividerVisibility, which can be used after show().
		mContentPanelDivider = diag.findViewById(R.id.content_panel_divider);
	}

	private void bindListView(View diag) {
		mListView = (ListView) diag.findViewById(R.id.lv);
		// Left null when no item listener is set; ItemAdapter then still updates its checked row
		// on click but calls nothing.
		IOnClickItemListener listener = null;
		if (mItemListener != null) {
			listener = new IOnClickItemListener() {
				@Override
				public void onClickItem(View view, int position) {
					mItemListener.onClick(CustomDialog.this, view, position);
					// A plain list always dismisses after the callback, while a single-choice list
					// dismisses only when mDismissOnClick is true. For example,
					// setSingleChoiceItems(items, 2, listener) keeps the dialog open and only
					// moves the radio.
					if (!mIsSingleChoice || mDismissOnClick) {
						dismiss();
					}
				}
			};
		}

		if (mItems != null && mItems.length > 0) {
			if (!mIsSingleChoice) {
				// With both ids left at -1, the else branch uses the adapter's default row layout
				// and text id.
				if (mItemResourceId >= 0 && mItemTextViewId >= 0) {
					ItemAdapter<CharSequence> itemAdapter = new ItemAdapter<CharSequence>(getContext(), mItems,
							mItemResourceId, mItemTextViewId, listener);
					if (mItemRadioId > 0) {
						itemAdapter.radioId = mItemRadioId;
					}
					mAdapter = itemAdapter;
				} else {
					mAdapter = new ItemAdapter<CharSequence>(getContext(), mItems, listener);
				}
			} else if (mSingleChoiceAdapter == null) {
				ItemAdapter<CharSequence> itemAdapter = new ItemAdapter<CharSequence>(getContext(), mItems,
						mCheckedItemIndex, true, listener);

				if (mItemResourceId > 0) {
					itemAdapter.itemResourceId = mItemResourceId;
				}
				if (mItemTextViewId > 0) {
					itemAdapter.textViewId = mItemTextViewId;
				}
				if (mItemRadioId > 0) {
					itemAdapter.radioId = mItemRadioId;
				}
				mAdapter = itemAdapter;
			}
		}

		// A caller-supplied adapter replaces whatever was built above. Its clicks come from the
		// ListView item listener rather than from ItemAdapter's row views, and this path never
		// dismisses the dialog.
		if (mSingleChoiceAdapter != null) {
			// 使用自定义的adapter进行初始化
			mAdapter = mSingleChoiceAdapter;
			if (mItemListener != null) {
				mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						mItemListener.onClick(CustomDialog.this, view, position);
					}
				});
			}
		}
		mListView.setAdapter(mAdapter);
		// With no adapter from either source, the list is hidden.
		if (mAdapter == null) {
			mListView.setVisibility(View.GONE);
		}
	}

	private void bindButtons(View diag) {
		mPositiveButton = (Button) diag.findViewById(R.id.btn_positive);
		mNegativeButton = (Button) diag.findViewById(R.id.btn_negative);
		mNeutralButton = (Button) diag.findViewById(R.id.btn_neutral);

		mDividerLeftView = diag.findViewById(R.id.view_divider_left);
		mDividerRightView = diag.findViewById(R.id.view_divider_right);

		mButtonPanel = (LinearLayout) diag.findViewById(R.id.button_panel);

		// Named by slot: right is the positive button, middle the neutral one, and left the
		// negative one.
		boolean showRight = false;
		boolean showMiddle = false;
		boolean showLeft = false;
		if (!TextUtils.isEmpty(mPositiveText)) {
			mPositiveButton.setText(mPositiveText);
			mPositiveButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The callback runs before the flag is checked, so a callback can call
					// setDismissOnBtnClick(false) to keep the dialog open for that click.
					if (mPositiveButtonListener != null) {
						mPositiveButtonListener.onClick(CustomDialog.this, v, Dialog.BUTTON_POSITIVE);
					}
					if (mDismissOnBtnClick) {
						dismiss();
					} else {
						mDismissOnBtnClick = true;
					}
				}
			});
			showRight = true;
		} else {
			mPositiveButton.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(mNegativeText)) {
			mNegativeButton.setText(mNegativeText);
			mNegativeButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mNegativeButtonListener != null) {
						mNegativeButtonListener.onClick(CustomDialog.this, v, Dialog.BUTTON_NEGATIVE);
					}
					if (mDismissOnBtnClick) {
						dismiss();
					} else {
						mDismissOnBtnClick = true;
					}
				}
			});
			showLeft = true;
		} else {
			mNegativeButton.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(mNeutralText)) {
			mNeutralButton.setText(mNeutralText);
			mNeutralButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mNeutralButtonListener != null) {
						mNeutralButtonListener.onClick(CustomDialog.this, v, Dialog.BUTTON_NEUTRAL);
					}
					if (mDismissOnBtnClick) {
						dismiss();
					} else {
						mDismissOnBtnClick = true;
					}
				}
			});
			showMiddle = true;
		} else {
			mNeutralButton.setVisibility(View.GONE);
		}
		// Tracing all eight cases: the left divider stays only when the negative button and at
		// least one other button are shown, and the right divider stays only when both neutral and
		// positive are shown. For example, negative plus positive leaves just the left divider.
		if (showLeft == false) {
			mDividerLeftView.setVisibility(View.GONE);
			if (showMiddle == false || showRight == false) {
				mDividerRightView.setVisibility(View.GONE);
			}
		} else {
			if (showMiddle != showRight) {
				if (showMiddle == false || showRight == false) {
					mDividerRightView.setVisibility(View.GONE);
				}
			}

			if (showMiddle == false && showRight == false) {
				mDividerRightView.setVisibility(View.GONE);
				mDividerLeftView.setVisibility(View.GONE);
			}
		}

		// With no button text at all, the whole bottom panel disappears.
		if (!showRight && !showLeft && !showMiddle) {
			mButtonPanel.setVisibility(View.GONE);
		}
	}

	private void bindHeaderView(View diag) {
		if (mHeaderView != null) {
			// Clears whatever the freshly inflated panel holds before adding the caller's view.
			// Showing this panel also hides the fill panel.
			mHeaderPanel.removeAllViews();
			mHeaderPanel.setVisibility(View.VISIBLE);
			mHeaderFillPanel.setVisibility(View.GONE);

			ViewGroup.LayoutParams params = mHeaderView.getLayoutParams();
			if (params == null) {
				params = new ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
						android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			}

			// The panels are inflated anew on each show(), so a header view still held by the
			// panel of an earlier show() is taken off it before it is added here.
			if (mHeaderView.getParent() instanceof ViewGroup) {
				((ViewGroup) mHeaderView.getParent()).removeView(mHeaderView);
			}
			mHeaderPanel.addView(mHeaderView, params);
		}
	}

	private void bindFillHeaderView(View diag) {
		if (mFillHeaderView != null) {
			// Because this runs after bindHeaderView, it hides the normal header panel even when a
			// header view was just added there.
			mHeaderFillPanel.removeAllViews();
			mHeaderFillPanel.setVisibility(View.VISIBLE);
			mHeaderPanel.setVisibility(View.GONE);
			ViewGroup.LayoutParams params = mFillHeaderView.getLayoutParams();
			if (params == null) {
				params = new ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
						android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			}

			// As with the normal header, the view is detached from any panel left over from an
			// earlier show(), because a view can have only one parent.
			if (mFillHeaderView.getParent() instanceof ViewGroup) {
				((ViewGroup) mFillHeaderView.getParent()).removeView(mFillHeaderView);
			}
			mHeaderFillPanel.addView(mFillHeaderView, params);
		}
	}

	/**
	 * 装载自定义的View
	 * 
	 * @param diag
	 *            装载的view
	 */
	public void setupCustomView(View diag) {
		if (mCustomView != null) {
			mContentPanel.setVisibility(View.VISIBLE);
			ViewGroup.LayoutParams params = mCustomView.getLayoutParams();
			if (params == null) {
				params = new ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
						android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			}

			if (mCustomView.getParent() instanceof ViewGroup) {
				((ViewGroup) mCustomView.getParent()).removeView(mCustomView);
			}
			mContentPanel.addView(mCustomView, params);
		}
	}

	/**
	 * Before show() the panel is null and nothing happens. Each show() inflates a new panel, so a
	 * background set earlier is not carried over.
	 */
	public void setContentPanelBackground(int backResId) {
		if (mContentPanel != null) {
			mContentPanel.setBackgroundResource(backResId);
		}
	}

	/**
	 * The same as setContentPanelBackground: this has no effect before show() and applies only to
	 * the currently bound divider.
	 */
	public void setContentPanelDividerVisibility(boolean isVisible) {
		if (mContentPanelDivider != null) {
			mContentPanelDivider.setVisibility(isVisible ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * For the buttons, which is one of Dialog.BUTTON_POSITIVE, BUTTON_NEGATIVE or BUTTON_NEUTRAL;
	 * for list clicks it is the row position.
	 */
	public static interface OnDialogButtonClick {
		void onClick(CustomDialog dialog, View view, int which);
	}

	/**
	 * Used only inside this class, to pass clicks from ItemAdapter rows to the handler built in
	 * bindListView.
	 */
	public static interface IOnClickItemListener {
		void onClickItem(View view, int position);
	}

	/**
	 * Returns null when the context is null or the lookup throws, for example for an unknown id.
	 * The error is logged, and callers treat null as "not set".
	 */
	private CharSequence getTextSafe(Context context, int resId) {
		CharSequence ret = null;
		try {
			if (context != null) {
				ret = context.getText(resId);
			}
		} catch (Exception e) {
			Log.e("test", "getText exception: " + e.getMessage());
		}

		return ret;
	}

	/**
	 * Same contract as getTextSafe, but for text array resources.
	 */
	private CharSequence[] getTextArraySafe(Context context, int resId) {
		CharSequence[] ret = null;
		try {
			if (context != null) {
				ret = context.getResources().getTextArray(resId);
			}
		} catch (Exception e) {
			Log.e("test", "getTextArray exception: " + e.getMessage());
		}

		return ret;
	}

	/**
	 * Same null-on-failure contract, but public and for drawables.
	 */
	public Drawable getDrawable(Context context, int resId) {
		Drawable ret = null;
		try {
			if (context != null) {
				ret = context.getResources().getDrawable(resId);
			}
		} catch (Exception e) {
			Log.e("test", "getDrawable exception: " + e.getMessage());
		}

		return ret;
	}

	/** Item Adapter */
	private static class ItemAdapter<T> extends BaseAdapter {
		private Context context;
		/** 获取到的Item数组 */
		private T[] items;
		/** 当前选中的Index */
		private int checkedPosition = -1;
		/**
		 * These defaults remain in effect for the single-choice constructor unless bindListView
		 * overwrites them with positive ids.
		 */
		private int itemResourceId = R.layout.dialog_list_item;
		private int textViewId = R.id.text1;
		private int radioId = R.id.radio_button;

		/** 是否有RadioButton */
		private boolean singleChoice;
		private IOnClickItemListener itemListener;

		public ItemAdapter(Context context, T[] items, int itemResourceId, int textViewId,
				IOnClickItemListener listener) {
			this.context = context;
			this.itemResourceId = itemResourceId;
			this.textViewId = textViewId;
			this.items = items;
			this.singleChoice = false;
			this.itemListener = listener;
		}

		public ItemAdapter(Context context, T[] items, int checkedPosition, boolean singleChoice,
				IOnClickItemListener listener) {
			this.context = context;
			this.items = items;
			this.checkedPosition = checkedPosition;
			this.singleChoice = singleChoice;
			this.itemListener = listener;
		}

		public ItemAdapter(Context context, T[] items, IOnClickItemListener listener) {
			// The default row layout and text id, used when no custom ids were given.
			this(context, items, R.layout.dialog_list_item, R.id.text1, listener);
		}

		@Override
		public int getCount() {
			// A null array counts as an empty list.
			return items == null ? 0 : items.length;
		}

		@Override
		public Object getItem(int position) {
			return items == null ? null : items[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled views are reused as they are; because tags and listeners are reset below on
			// every call, a recycled row reports its new position.
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(context);
				convertView = inflater.inflate(itemResourceId, parent, false);
			}
			TextView tv = (TextView) convertView.findViewById(textViewId);
			// The text view must exist in the row layout, since it is used without a null check.
			tv.setText(items[position].toString());
			View radio = convertView.findViewById(radioId);
			if (radio != null) {
				if (singleChoice == false) {
					radio.setVisibility(View.GONE);
				} else {
					radio.setVisibility(View.VISIBLE);
					if (radio instanceof RadioButton) {
						// The check state is set both ways so a recycled row does not keep the
						// previous row's check.
						if (checkedPosition == position) {
							((RadioButton) radio).setChecked(true);
						} else {
							((RadioButton) radio).setChecked(false);
						}
					}
				}
				// The radio is tagged and wired even when it is hidden in plain mode.
				radio.setTag(position);
				radio.setOnClickListener(clickListener);
			}
			// This view is optional; rows without it respond through the text view and radio only.
			View root = convertView.findViewById(R.id.root);
			if (root != null) {
				root.setTag(position);
				root.setOnClickListener(clickListener);
			}
			tv.setTag(position);
			tv.setOnClickListener(clickListener);
			return convertView;
		}

		/**
		 * The shared listener reads the Integer tag that getView set. It records the row as
		 * checked and calls notifyDataSetChanged so the rows rebind and the radios redraw, then
		 * informs itemListener. For example, clicking row 3 while row 1 is checked moves the check
		 * to row 3.
		 */
		private View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int position = (Integer) v.getTag();
				checkedPosition = position;
				notifyDataSetChanged();

				if (itemListener != null) {
					itemListener.onClickItem(v, position);
				}

			}
		};
	}

	/** 获得对话框的ListView */
	public ListView getListView() {
		// This is null before the first show() and is replaced on each later show().
		return mListView;
	}

	/** 获得对话框选中的列 */
	public int getChoicePosition() {
		// This reads the adapter's checkedPosition when the built-in adapter is used, and the
		// ListView's own choice state otherwise. It needs show() to have run.
		if (mAdapter instanceof ItemAdapter) {
			return ((ItemAdapter<?>) mAdapter).checkedPosition;
		}
		// getCheckedItemPosition returns AdapterView.INVALID_POSITION unless the ListView is in
		// single choice mode, which only a caller can set, for example through getListView().
		return mListView.getCheckedItemPosition();
	}
}
