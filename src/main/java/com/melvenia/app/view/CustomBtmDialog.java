/*
 * Builds a bottom dialog in two phases: the fluent setters only store text, listeners, items and
 * views in fields, then createImpl inflates the layout and binds buttons, message, list, custom
 * content, title and header in that order before making the result the window content. createImpl
 * must run after the setters, and members that touch views (getChecked, setTitleText, getListView)
 * only work once it has bound them. Button clicks and list item clicks are passed to
 * OnDialogButtonClick callbacks and, by default, dismiss the dialog. The nested ItemAdapter draws
 * items with an optional radio button and reports clicks through IOnClickItemListener.
 */
package com.melvenia.app.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melvenia.common.util.ActivityUtil;
import com.brinevik.android.R;

/**
 * 自定义对话框<br>
 * 底部弹出对话框<br>
 * 
 */
public class CustomBtmDialog extends Dialog {
	protected Drawable mIcon;

	protected CharSequence mTitleText;
	protected CharSequence mMessageText;
	protected CharSequence mCheckText;
	protected CharSequence mPositiveText;
	protected CharSequence mNegativeText;
	protected CharSequence mNeutralText;
	protected CharSequence[] mItems;
	protected View mHeaderView;
	protected View mCustomView;
	protected View mDividerLeftView;
	protected View mDividerRightView;
	protected OnDialogButtonClick mPositiveButtonListener;
	protected OnDialogButtonClick mNegativeButtonListener;
	protected OnDialogButtonClick mNeutralButtonListener;
	protected OnDialogButtonClick mItemListener;
	protected CompoundButton.OnCheckedChangeListener mCheckListener;

	/**
	 * These view references stay null until createImpl binds them.
	 */
	protected LinearLayout mHeaderPanel, mTitlePanel, mContentPanel, mButtonPanel;
	protected ScrollView mMessagePanel;
	protected ImageView mIconImageView;
	protected TextView mTitleTextView;
	protected TextView mMessageTextView;
	protected CheckBox mCheckBox;
	protected Button mPositiveButton, mNegativeButton, mNeutralButton;
	protected ListView mListView;
	/**
	 * Initial selection handed to the single-choice ItemAdapter; only used when mIsSingleChoice is
	 * true.
	 */
	protected int mCheckedItemIndex;
	protected boolean mIsSingleChoice;
	/**
	 * A value of -1 means unset. bindListView accepts 0 or more in plain mode but only values
	 * above 0 in single-choice mode.
	 */
	protected int mItemResourceId = -1;
	protected int mItemTextViewId = -1;
	protected int mItemRadioId = -1;
	/**
	 * Consulted only for single-choice lists; plain lists always dismiss on an item click.
	 */
	protected boolean mDismissOnClick;
	protected ListAdapter mAdapter;
	/**
	 * Set by setItems(ListAdapter); when present it replaces any adapter that bindListView would
	 * build from mItems.
	 */
	protected ListAdapter mSingleChoiceAdapter;
	/**
	 * 点击按钮后是否关闭对话框
	 */
	protected boolean mDismissOnBtnClick = true;
	protected int mTheme;
	/**
	 * Stops initWindow from replacing an animation that was set explicitly with mTheme.
	 */
	private boolean mAnimStyleSet;

	public CustomBtmDialog(Context context, int theme) {
		super(context, theme);
		// mTheme is later also used as the window animation style, unless setAnimStyle was called
		// first.
		mTheme = theme;
	}

	public void setLayout(int width, int height) {
		getWindow().setLayout(width, height);
	}

	public void setAnimStyle(int theme) {
		mAnimStyleSet = true;
		// Before the window exists the flag still records the call, so initWindow will not apply
		// mTheme.
		if (getWindow() != null) {
			getWindow().setWindowAnimations(theme);// 设置窗口弹出动画
		}
	}

	public CustomBtmDialog(Context context) {
		super(context);

	}

	public CustomBtmDialog setIcon(int iconId) {
		// May be null if the lookup fails, in which case bindTitlePanel hides the icon.
		mIcon = getDrawable(getContext(), iconId);
		return this;
	}

	public CustomBtmDialog setIcon(Drawable icon) {
		mIcon = icon;
		return this;
	}

	@Override
	public void setTitle(int titleId) {
		// Only stores the text; once the dialog is built use setTitleText to change the visible
		// title.
		mTitleText = getTextSafe(getContext(), titleId);
	}

	@Override
	public void setTitle(CharSequence title) {
		mTitleText = title;
	}

	public CustomBtmDialog setTitle(String title) {
		mTitleText = title;
		return this;
	}

	public CustomBtmDialog setMessage(int messageId) {
		mMessageText = getTextSafe(getContext(), messageId);
		return this;
	}

	public CustomBtmDialog setMessage(CharSequence message) {
		mMessageText = message;
		return this;
	}

	public CustomBtmDialog setCheckText(int checkTextId) {
		return setCheckText(getTextSafe(getContext(), checkTextId));
	}

	public CustomBtmDialog setCheckText(CharSequence checkText) {
		mCheckText = checkText;
		return this;
	}

	public CustomBtmDialog setCheckListener(CompoundButton.OnCheckedChangeListener listener) {
		mCheckListener = listener;
		return this;
	}

	public boolean getChecked() {
		// mCheckBox is assigned in bindMessagePanel, so this needs createImpl to have run.
		return mCheckBox.isChecked();
	}

	public CustomBtmDialog setHeaderView(View view) {
		mHeaderView = view;
		return this;
	}

	@Override
	public void setContentView(View view) {
		// Keeps the view for bindContentPanel instead of making it the window content; createImpl
		// calls the superclass method with the full container.
		mCustomView = view;
	}

	@Override
	public void setContentView(int layoutResID) {
		setContentView(LayoutInflater.from(getContext()).inflate(layoutResID, null));
	}

	/**
	 * Ignores both arguments, so content passed this way is never shown.
	 */
	@Deprecated
	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
	}

	public CustomBtmDialog setPositiveButton(int textId, OnDialogButtonClick listener) {
		mPositiveText = getTextSafe(getContext(), textId);
		mPositiveButtonListener = listener;
		return this;
	}

	public CustomBtmDialog setPositiveButton(CharSequence positiveText, OnDialogButtonClick listener) {
		mPositiveText = positiveText;
		mPositiveButtonListener = listener;
		return this;
	}

	public CustomBtmDialog setNegativeButton(int textId, OnDialogButtonClick listener) {
		mNegativeText = getTextSafe(getContext(), textId);
		mNegativeButtonListener = listener;
		return this;
	}

	public CustomBtmDialog setNegativeButton(CharSequence negativeText, OnDialogButtonClick listener) {
		mNegativeText = negativeText;
		mNegativeButtonListener = listener;
		return this;
	}

	public CustomBtmDialog setNeutralButton(int textId, OnDialogButtonClick listener) {
		mNeutralText = getTextSafe(getContext(), textId);
		mNeutralButtonListener = listener;
		return this;
	}

	public CustomBtmDialog setNeutralButton(CharSequence neutralText, OnDialogButtonClick listener) {
		mNeutralText = neutralText;
		mNeutralButtonListener = listener;
		return this;
	}

	public CustomBtmDialog setItems(int arrayId, OnDialogButtonClick listener) {
		mItems = getTextArraySafe(getContext(), arrayId);
		mItemListener = listener;
		return this;
	}

	public CustomBtmDialog setItems(CharSequence[] items, OnDialogButtonClick listener) {
		mItems = items;
		mItemListener = listener;
		return this;
	}

	/**
	 * 设置自定义ITEM
	 */
	public CustomBtmDialog setItems(int arrayId, int itemResourceId, int textViewId, OnDialogButtonClick listener) {
		mItems = getTextArraySafe(getContext(), arrayId);
		mItemListener = listener;
		mItemResourceId = itemResourceId;
		mItemTextViewId = textViewId;
		return this;
	}

	/**
	 * 设置自定义ITEM
	 */
	public CustomBtmDialog setItems(CharSequence[] items, int itemResourceId, int textViewId, OnDialogButtonClick listener) {
		mItems = items;
		mItemListener = listener;
		mItemResourceId = itemResourceId;
		mItemTextViewId = textViewId;
		return this;
	}

	public CustomBtmDialog setSingleChoiceItems(int arrayId, int checkedItemIndex, OnDialogButtonClick listener) {
		// Unlike the other array setters this reads the resource directly, so an unknown id throws
		// instead of leaving mItems null.
		mItems = getContext().getResources().getTextArray(arrayId);
		mItemListener = listener;
		mCheckedItemIndex = checkedItemIndex;
		mIsSingleChoice = true;
		return this;
	}

	public CustomBtmDialog setSingleChoiceItems(CharSequence[] items, int checkedItemIndex, OnDialogButtonClick listener) {
		// Passing false means item clicks keep the dialog open.
		return setSingleChoiceItems(items, checkedItemIndex, false, listener);
	}

	/**
	 * 设置选择状态点击按钮后,是否关闭对话框
	 */
	public CustomBtmDialog setSingleChoiceItems(CharSequence[] items, int checkedItemIndex, boolean dismissOnClick, OnDialogButtonClick listener) {
		mItems = items;
		mItemListener = listener;
		mCheckedItemIndex = checkedItemIndex;
		mIsSingleChoice = true;
		mDismissOnClick = dismissOnClick;
		return this;
	}

	/**
	 * Overrides the row layout and view ids used by the built adapters; radioButtonId is applied
	 * only when it is above 0.
	 */
	public CustomBtmDialog setItemsId(int itemResourceId, int textViewId, int radioButtonId) {
		mItemResourceId = itemResourceId;
		mItemTextViewId = textViewId;
		mItemRadioId = radioButtonId;
		return this;
	}

	public CustomBtmDialog setItems(ListAdapter adapter) {
		mSingleChoiceAdapter = adapter;
		return this;
	}

	public CustomBtmDialog setItems(ListAdapter adapter, OnDialogButtonClick listener) {
		mSingleChoiceAdapter = adapter;
		mItemListener = listener;
		return this;
	}

	protected CustomBtmDialog createImpl() {
		// The decor view is given only so the root gets layout params; the false flag keeps it
		// from being attached here.
		BtmDialogViewContainer container = (BtmDialogViewContainer) LayoutInflater.from(getContext()).inflate(R.layout.btm_dialog,
				(ViewGroup) getWindow().getDecorView(), false);
		// Uses the platform long animation time when ActivityUtil allows it, otherwise 100 ms.
		container.setEnterAnimationDuration(ActivityUtil.useLongAnimation(getContext()) ? getContext().getResources().getInteger(android.R.integer.config_longAnimTime) : 100L);
		// Buttons are bound first because bindMessagePanel checks mButtonPanel visibility.
		// bindMessagePanel sets mContentPanel for bindContentPanel, and bindTitlePanel sets
		// mHeaderPanel for bindHeaderPanel.
		bindButtonPanel(container);
		bindMessagePanel(container);
		bindListView(container);
		bindContentPanel(container);
		bindTitlePanel(container);
		bindHeaderPanel(container);
		// Calls the superclass method because this class's override only stores the view.
		super.setContentView(container);
		initWindow();
		return this;
	}

	private void initWindow() {
		if (!mAnimStyleSet) {
			getWindow().setWindowAnimations(mTheme);
		}
		// Window width is 80% of the display width, e.g. 1080 px gives (int) 864.0 = 864; the
		// height wraps its content.
		setLayout((int) (this.getWindow().getWindowManager().getDefaultDisplay().getWidth() * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	private void bindTitlePanel(View view) {
		mHeaderPanel = (LinearLayout) view.findViewById(R.id.header_panel);
		mTitlePanel = (LinearLayout) view.findViewById(R.id.title_panel);
		mIconImageView = (ImageView) view.findViewById(R.id.icon);
		mTitleTextView = (TextView) view.findViewById(R.id.title);
		if (mIcon != null) {
			mIconImageView.setImageDrawable(mIcon);
		} else {
			mIconImageView.setVisibility(View.GONE);
		}
		// An empty or null title hides the whole title panel, icon included.
		if (!TextUtils.isEmpty(mTitleText)) {
			mTitleTextView.setText(mTitleText);
		} else {
			mTitlePanel.setVisibility(View.GONE);
		}
	}
	/**
	 * Changes the title of an already built dialog and shows the panel again; empty or null text
	 * leaves the current title unchanged.
	 */
	public void setTitleText(String message){
		if (!TextUtils.isEmpty(message)) 
		{
			this.mTitleText = message;
			mTitleTextView.setText(mTitleText);
			mTitlePanel.setVisibility(View.VISIBLE);
		}
	}

	private void bindMessagePanel(View view) {
		mContentPanel = (LinearLayout) view.findViewById(R.id.content_panel);
		mMessageTextView = (TextView) view.findViewById(R.id.message);
		mMessagePanel = (ScrollView) view.findViewById(R.id.message_panel);
		if (!TextUtils.isEmpty(mMessageText)) {
			mMessageTextView.setText(mMessageText);
		} else {
			mMessagePanel.setVisibility(View.GONE);
		}
		mCheckBox = (CheckBox) view.findViewById(R.id.checkbox);
		if (!TextUtils.isEmpty(mCheckText)) {
			mCheckBox.setText(mCheckText);
			mCheckBox.setOnCheckedChangeListener(mCheckListener);
		} else {
			mCheckBox.setVisibility(View.GONE);
		}
		// With no buttons, the content panel is pinned to the bottom of its RelativeLayout parent,
		// which this cast requires.
		if (mButtonPanel.getVisibility() == View.GONE) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mContentPanel.getLayoutParams();
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		}
	}

	/**
	 * 绑定列表item
	 */
	private void bindListView(View view) {
		mListView = (ListView) view.findViewById(R.id.lv);
		// Stays null without mItemListener; the adapter then still tracks selection but reports
		// nothing.
		IOnClickItemListener itemListener = null;
		if (mItemListener != null) {
			itemListener = new IOnClickItemListener() {

				@Override
				public void onClickItem(View v, int position) {
					mItemListener.onClick(CustomBtmDialog.this, v, position);
					// Plain lists always dismiss after the callback; single-choice lists dismiss
					// only when mDismissOnClick is true.
					if (!mIsSingleChoice || mDismissOnClick) {
						dismiss();
					}
				}
			};
		}
		if (mItems != null && mItems.length > 0) {
			if (!mIsSingleChoice) {// dialog item style
				// A custom row layout is used only when both ids were supplied; otherwise the
				// adapter's default layout and text id apply.
				if (mItemResourceId >= 0 && mItemTextViewId >= 0) {
					ItemAdapter itemAdapter = new ItemAdapter<CharSequence>(getContext(), mItems, mItemResourceId, mItemTextViewId, itemListener);
					if (mItemRadioId > 0) {
						itemAdapter.radioButtonId = mItemRadioId;
					}
					mAdapter = itemAdapter;
				} else {
					mAdapter = new ItemAdapter<CharSequence>(getContext(), mItems, itemListener);
				}
			} else {// single selection style
				// When a caller adapter was given, no single-choice adapter is built from mItems.
				if (mSingleChoiceAdapter == null) {
					ItemAdapter itemAdapter = new ItemAdapter<CharSequence>(getContext(), mItems, mCheckedItemIndex, true, itemListener);
					// Each id above 0 replaces the adapter's default; unset ids (-1) keep the
					// defaults.
					if (mItemResourceId > 0) {
						itemAdapter.itemResourceId = mItemResourceId;
					}
					if (mItemTextViewId > 0) {
						itemAdapter.textViewId = mItemTextViewId;
					}
					if (mItemRadioId > 0) {
						itemAdapter.radioButtonId = mItemRadioId;
					}
					mAdapter = itemAdapter;
				}
			}

		}
		// The caller adapter wins over any built one. Its clicks come through the ListView item
		// listener, which never dismisses the dialog.
		if (mSingleChoiceAdapter != null) {
			mAdapter = mSingleChoiceAdapter;
			if (mItemListener != null) {
				mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						mItemListener.onClick(CustomBtmDialog.this, view, position);
					}
				});
			}
		}
		mListView.setAdapter(mAdapter);
		// With no items and no caller adapter the list is hidden.
		if (mAdapter == null) {
			mListView.setVisibility(View.GONE);
		}
	}

	private void bindButtonPanel(View view) {
		boolean showPositiveBtn = false;
		boolean showNegativeBtn = false;
		boolean showNeutralBtn = false;
		mPositiveButton = (Button) view.findViewById(R.id.btn_positive);
		mNegativeButton = (Button) view.findViewById(R.id.btn_negative);
		mNeutralButton = (Button) view.findViewById(R.id.btn_neutral);
		mDividerLeftView = view.findViewById(R.id.view_divider_left);
		mDividerRightView = view.findViewById(R.id.view_divider_right);
		mButtonPanel = (LinearLayout) view.findViewById(R.id.button_panel);
		if (!TextUtils.isEmpty(mPositiveText)) {
			showPositiveBtn = true;
			mPositiveButton.setText(mPositiveText);
			mPositiveButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mPositiveButtonListener != null) {
						mPositiveButtonListener.onClick(CustomBtmDialog.this, v, Dialog.BUTTON_POSITIVE);
					}
					// A false flag keeps the dialog open for this click only, because the else
					// branch restores true.
					if (mDismissOnBtnClick) {
						dismiss();
					} else {
						mDismissOnBtnClick = true;
					}
				}
			});
		} else {
			mPositiveButton.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(mNegativeText)) {
			showNegativeBtn = true;
			mNegativeButton.setText(mNegativeText);
			mNegativeButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mNegativeButtonListener != null) {
						mNegativeButtonListener.onClick(CustomBtmDialog.this, v, Dialog.BUTTON_NEGATIVE);
					}
					if (mDismissOnBtnClick) {
						dismiss();
					} else {
						mDismissOnBtnClick = true;
					}
				}
			});
		} else {
			mNegativeButton.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(mNeutralText)) {
			showNeutralBtn = true;
			mNeutralButton.setText(mNeutralText);
			mNeutralButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mNeutralButtonListener != null) {
						mNeutralButtonListener.onClick(CustomBtmDialog.this, v, Dialog.BUTTON_NEUTRAL);
					}
					if (mDismissOnBtnClick) {
						dismiss();
					} else {
						mDismissOnBtnClick = true;
					}
				}
			});
		} else {
			mNeutralButton.setVisibility(View.GONE);
		}

		// Resulting rules: the right divider shows only when both neutral and positive are shown,
		// and the left divider only when negative and at least one other button are shown. For
		// example, negative plus positive keeps the left divider and hides the right one.
		if (!showNegativeBtn) {
			mDividerLeftView.setVisibility(View.GONE);
			if (!showNeutralBtn || !showPositiveBtn) {
				mDividerRightView.setVisibility(View.GONE);
			}
		} else {
			if (showNeutralBtn != showPositiveBtn) {
				if (!showNeutralBtn || !showPositiveBtn) {
					mDividerRightView.setVisibility(View.GONE);
				}
			}
			if (!showNeutralBtn && !showPositiveBtn) {
				mDividerRightView.setVisibility(View.GONE);
				mDividerLeftView.setVisibility(View.GONE);
			}
		}

		// bindMessagePanel reads this visibility to pin the content panel.
		if (!showPositiveBtn && !showNegativeBtn && !showNeutralBtn) {
			mButtonPanel.setVisibility(View.GONE);
		}
	}

	private void bindHeaderPanel(View view) {

		if (mHeaderView != null) {
			// Clears whatever the layout put in the header panel before adding the caller's view.
			mHeaderPanel.removeAllViews();
			mHeaderPanel.setVisibility(View.VISIBLE);
			// The header view's own layout params are kept when it has them; otherwise it fills
			// the width and wraps its height.
			ViewGroup.LayoutParams headerParams = mHeaderView.getLayoutParams();
			if (headerParams == null) {
				headerParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			}
			// A view can have only one parent, and addView throws IllegalStateException if it is
			// still attached, so it is detached from any earlier dialog.
			if (mHeaderView.getParent() instanceof ViewGroup) {
				((ViewGroup) mHeaderView.getParent()).removeView(mHeaderView);
			}
			mHeaderPanel.addView(mHeaderView, headerParams);
		}
	}

	private void bindContentPanel(View view) {

		if (mCustomView != null) {
			mContentPanel.setVisibility(View.VISIBLE);
			mContentPanel.removeAllViews();
			// Unlike the header, the custom view's own layout params are replaced with full width
			// and wrapped height.
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			if (mCustomView.getParent() instanceof ViewGroup) {
				((ViewGroup) mCustomView.getParent()).removeView(mCustomView);
			}
			mContentPanel.addView(mCustomView, params);
		}
	}

	/**
	 * Returns null when the context is null or the lookup throws; the error is only logged.
	 */
	private CharSequence getTextSafe(Context context, int messageId) {
		CharSequence text = null;
		if (context != null) {
			try {
				text = context.getText(messageId);
			} catch (Exception e) {
				Log.e("test", "getText exception: " + e.getMessage());
			}
		}
		return text;
	}

	private CharSequence[] getTextArraySafe(Context context, int messageId) {
		CharSequence[] text = null;
		if (context != null) {
			try {
				text = context.getResources().getTextArray(messageId);
			} catch (Exception e) {
				Log.e("test", "getTextArray exception: " + e.getMessage());
			}
		}
		return text;
	}

	/**
	 * Same null-on-failure handling as getTextSafe, here for a drawable resource.
	 */
	public Drawable getDrawable(Context context, int resId) {
		Drawable drawable = null;
		if (context != null) {
			try {
				drawable = context.getResources().getDrawable(resId);
			} catch (Exception e) {
				Log.e("test", "getDrawable exception: " + e.getMessage());
			}
		}
		return drawable;
	}

	public ListView getListView() {
		return mListView;
	}

	/**
	 * 对话框按钮点击接口
	 * 
	 */
	public interface OnDialogButtonClick {
		void onClick(DialogInterface dialog, View v, int which);
	}

	/**
	 * 设置点击按钮后是否关闭对话框
	 */
	public void setDismissOnBtnClick(boolean mDismissOnBtnClick) {
		// Each button handler restores true after a click that did not dismiss.
		this.mDismissOnBtnClick = mDismissOnBtnClick;
	}

	/**
	 * Adapter over an array that renders each item's toString. selectedIndex remembers the last
	 * clicked position, and one click listener is shared by the text view, the radio view and an
	 * optional root view, reading the position from the view tag.
	 */
	private static class ItemAdapter<T> extends BaseAdapter {

		private Context context;
		private T items[];
		/**
		 * -1 means no row is checked.
		 */
		private int selectedIndex = -1;
		/**
		 * These defaults apply to the showsSelection constructor; bindListView may replace them
		 * with caller ids above 0.
		 */
		private int itemResourceId = R.layout.dialog_list_item;
		private int textViewId = R.id.text1;
		private int radioButtonId = R.id.radio_button;
		private boolean showRadio;
		private IOnClickItemListener itemClickListener;
		private View.OnClickListener clickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// getView sets the tag on every bind, so recycled rows report their current
				// position.
				int position = (Integer) v.getTag();
				selectedIndex = position;
				// Redrawing the rows leaves only the clicked row's radio button checked.
				notifyDataSetChanged();
				if (null != itemClickListener) {
					itemClickListener.onClickItem(v, position);
				}
			}
		};

		public ItemAdapter(Context ctx, T[] itemArray, int itemResourceId, int textId, IOnClickItemListener listener) {
			context = ctx;
			this.itemResourceId = itemResourceId;
			textViewId = textId;
			items = itemArray;
			showRadio = false;
			itemClickListener = listener;
		}

		/**
		 * Keeps the default layout and view ids, which bindListView may override afterwards.
		 */
		public ItemAdapter(Context ctx, T[] itemArray, int checkedItem, boolean showsSelection, IOnClickItemListener listener) {
			context = ctx;
			items = itemArray;
			selectedIndex = checkedItem;
			showRadio = showsSelection;
			itemClickListener = listener;
		}

		public ItemAdapter(Context ctx, T[] itemArray, IOnClickItemListener listener) {
			this(ctx, itemArray, R.layout.dialog_list_item, R.id.text1, listener);
		}

		@Override
		public int getCount() {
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
			View v = convertView;
			if (v == null) {
				// Inflated against the parent for layout params only; the ListView attaches the
				// row itself.
				v = LayoutInflater.from(context).inflate(itemResourceId, parent, false);
			}
			TextView tv = (TextView) v.findViewById(textViewId);
			tv.setText(items[position].toString());
			View radioButton = null;
			// A row layout without the radio id skips this block, so no radio is shown or bound.
			if ((radioButton = v.findViewById(radioButtonId)) != null) {
				if (!showRadio) {
					radioButton.setVisibility(View.GONE);
				} else {
					radioButton.setVisibility(View.VISIBLE);
					if (radioButton instanceof RadioButton) {
						if (selectedIndex == position) {
							((RadioButton) radioButton).setChecked(true);
						} else {
							((RadioButton) radioButton).setChecked(false);
						}
					}
				}
				radioButton.setTag(position);
				radioButton.setOnClickListener(clickListener);
			}
			View rootView = null;
			// If the layout has a root view with this id, the whole row becomes clickable.
			if ((rootView = v.findViewById(R.id.root)) != null) {
				rootView.setTag(position);
				rootView.setOnClickListener(clickListener);
			}
			// The text view is always clickable, so rows without a radio or root view still report
			// clicks.
			tv.setTag(position);
			tv.setOnClickListener(clickListener);
			return v;
		}

	}

	public interface IOnClickItemListener {
		void onClickItem(View v, int position);
	}

}
