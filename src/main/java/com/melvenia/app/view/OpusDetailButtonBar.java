/*
 * Builds the row of icon-and-label buttons on a work's detail page and reports taps through a
 * listener. initButtonBar puts up to four buttons in one row. With more than four entries it shows
 * the first three plus a "more" button, and moves the rest into a second row that starts hidden.
 * That second row is padded with inert placeholders when it has fewer than four buttons. Every
 * created button is recorded in buttonInfos together with its views. The setBtn* methods and the
 * shared click listener look buttons up there by id, and the "more" button's tag links it to the
 * hidden row it toggles.
 */
package com.melvenia.app.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.framwork.util.NumberFormatter;
import com.brinevik.core.utils.DensityUtils;

import java.util.ArrayList;

/**
 * 作品详情页面的按钮栏布局
 * 
 */
public class OpusDetailButtonBar extends LinearLayout {

	/**
	 * Id given to placeholder buttons: they get no icon, no count text, and taps on them are
	 * ignored.
	 */
	public final static int BUTTON_ID_NULL = 772099;

	public final static int BUTTON_ID_FAV = 772101;

	public final static int BUTTON_ID_VOTE = 772102;

	public final static int BUTTON_ID_REWARD = 772103;

	public final static int BUTTON_ID_EBOOK = 772104;

	public final static int BUTTON_ID_SHARE = 772105;

	public final static int BUTTON_ID_GAME = 772106;

	/**
	 * Id of the toggle button that initButtonBar adds when there are more than four entries; after
	 * addHiddenButtons its layout's tag holds the hidden row.
	 */
	private final static int BUTTON_ID_MORE = 772100;

	private Context context;
	
	/**
	 * Pixel sizes converted from dp in initDimensions: 60dp row height, 24dp icon, 6dp icon and
	 * text-row top margin, 3dp gap before the count.
	 */
	private int rowHeight;
	private int iconSize;
	private int iconMargin;
	private int numMargin;

	/**
	 * Receives the id and name of the tapped button; it is never called for the "more" button or
	 * for placeholders.
	 */
	public interface onButtonClickListener {
		public void click(int btnId, String btnName);
	}

	private onButtonClickListener buttonClickListener;

	/**
	 * Describes one button for initButtonBar. A num of -1 or less means the button has no count
	 * text, while 0 is still shown.
	 */
	public class ButtonInfo {
		public int btnId = 0;
		public String btnName = "";
		public int num = 0;
	}

	/**
	 * One entry per created button in creation order, including "more" and placeholders; lookups
	 * stop at the first entry with a matching id.
	 */
	private ArrayList<ButtonInfoWithView> buttonInfos = new ArrayList<ButtonInfoWithView>();

	private class ButtonInfoWithView extends ButtonInfo {
		public LinearLayout linearLayout = null;
		public ImageView iconImageView = null;
		public TextView nameTextView = null;
		public TextView numTextView = null;
	}

	public OpusDetailButtonBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initDimensions(context);
	}

	public OpusDetailButtonBar(Context context) {
		super(context);
		this.context = context;
		initDimensions(context);
	}

	private void initDimensions(Context context) {
		rowHeight = DensityUtils.dp2px(context, 60);
		iconSize = DensityUtils.dp2px(context, 24);
		iconMargin = DensityUtils.dp2px(context, 6);
		numMargin = DensityUtils.dp2px(context, 3);
	}

	public void setOnButtonClickListener(onButtonClickListener listener) {
		this.buttonClickListener = listener;
	}

	/**
	 * 初始化按钮栏，超过4个时显示前3个加“更多”按钮，其余放入隐藏行
	 * 
	 * @param list
	 *            按钮信息列表
	 */
	public void initButtonBar(ArrayList<ButtonInfo> list) {
		// Example: with six entries the visible row gets entries 0-2 plus "more", and the hidden
		// row gets the other three plus one placeholder; with exactly four entries all four share
		// a single row and no "more" button exists.
		if (list.size() > 4) {
			LinearLayout linearLayout = getAncestryLinearLayout();
			for (int i = 0; i < 3; i++) {
				// i != 0 places a divider before every button except the first in the row.
				addButton(linearLayout, list.get(i).btnId, list.get(i).btnName,
						list.get(i).num, i != 0);
			}
			// Removing index 0 three times drops the three entries already shown, so the caller's
			// list is changed and only the overflow is left for addHiddenButtons.
			list.remove(0);
			list.remove(0);
			list.remove(0);
			// 添加更多按钮
			addButton(linearLayout, BUTTON_ID_MORE, "更多", -1, true);
			// The visible row is added to the bar before addHiddenButtons adds the hidden one, so
			// it comes first.
			addView(linearLayout);
			// 隐藏列表添加对应按钮
			addHiddenButtons(list);
		} else {
			LinearLayout linearLayout = getAncestryLinearLayout();
			// 创建按钮
			for (int i = 0; i < list.size(); i++) {
				addButton(linearLayout, list.get(i).btnId, list.get(i).btnName,
						list.get(i).num, i != 0);
			}
			addView(linearLayout);
		}
	}

	/**
	 * 设置button使能
	 */
	public void setBtnEnable(int btnId, boolean flag) {
		// Both the container and its icon are toggled so the icon's state drawable follows;
		// unknown ids and placeholders, which have no icon view, are left unchanged.
		ButtonInfoWithView info = findButtonView(btnId);
		if (info != null && info.linearLayout != null && info.iconImageView != null) {
			info.linearLayout.setEnabled(flag);
			info.iconImageView.setEnabled(flag);
		}
	}

	public void setBtnImage(int btnId, int drawId) {
		ButtonInfoWithView info = findButtonView(btnId);
		if (info != null && info.iconImageView != null) {
			info.iconImageView.setImageDrawable(context.getResources().getDrawable(
					drawId));
		}
	}

	public void setBtnName(int btnId, String name) {
		ButtonInfoWithView info = findButtonView(btnId);
		if (info != null && info.nameTextView != null) {
			info.nameTextView.setText(name);
		}
	}

	/**
	 * Only buttons created with num > -1 have a count view; for others this does nothing, and it
	 * cannot add a count later.
	 */
	public void setBtnNum(int btnId, int num) {
		ButtonInfoWithView info = findButtonView(btnId);
		if (info != null && info.numTextView != null) {
			info.numTextView.setText(context.getString(R.string.detail_fav_num,
					NumberFormatter.format(num)));		
		}
	}

	private ButtonInfoWithView findButtonView(int btnId) {
		for (int i = 0; i < buttonInfos.size(); i++) {
			if (btnId == buttonInfos.get(i).btnId) {
				return buttonInfos.get(i);
			}
		}
		return null;
	}

	/**
	 * 创建LinearLayout
	 */
	private LinearLayout getAncestryLinearLayout() {
		// Each row spans the full width at the fixed row height and shares the same background.
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, rowHeight));
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.bg_detail_actions));
		return linearLayout;
	}

	/**
	 * 添加button
	 */

	private void addButton(ViewGroup mainLinearLayout, int btnId,
			String btnName, int num, boolean isShowDiv) {
		// A vertical cell holding the icon on top and an inner horizontal row with the name and
		// optional count; the cell is recorded before being added to the parent row.
		LinearLayout linearLayout = createButtonLayout(btnId);

		ImageView imageView = null;
		if(btnId != BUTTON_ID_NULL) {
			imageView = addIcon(linearLayout, getButtonDrawable(btnId));
		}
		
		LinearLayout innerLinearLayout = createInnerRow(linearLayout);

		TextView nameTv = addNameText(innerLinearLayout, btnName);

		TextView numTv = null;
		if (num > -1) {
			numTv = addNumText(innerLinearLayout, num);
		}

		registerButton(linearLayout, imageView, nameTv, numTv, btnId, btnName,
				num);

		if (isShowDiv) {
			mainLinearLayout.addView(createDivider());
		}
		mainLinearLayout.addView(linearLayout);
	}

	/**
	 * Zero width with weight 1 gives every cell an equal share of the row. The cell's view id is
	 * set to btnId so the click listener can match it back to its entry.
	 */
	private LinearLayout createButtonLayout(int btnId) {
		LinearLayout vertcalLinearLayout = new LinearLayout(context);
		LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT);
		params.weight = 1.0f;
		vertcalLinearLayout.setLayoutParams(params);
		vertcalLinearLayout.setClickable(true);
		vertcalLinearLayout.setBackgroundDrawable(context.getResources()
				.getDrawable(R.drawable.btn_bg_enable_selector));
		vertcalLinearLayout.setOnClickListener(clickListener);
		vertcalLinearLayout.setId(btnId);
		vertcalLinearLayout.setOrientation(LinearLayout.VERTICAL);
		vertcalLinearLayout.setGravity(Gravity.CENTER);

		return vertcalLinearLayout;
	}

	private ImageView addIcon(LinearLayout container, Drawable drawable) {
		ImageView imageView = new ImageView(context);
		LayoutParams params = new LayoutParams(iconSize, iconSize);
		params.setMargins(0, iconMargin, 0, 0);
		imageView.setImageDrawable(drawable);
		container.addView(imageView, params);
		return imageView;
	}

	private LinearLayout createInnerRow(LinearLayout container) {
		LinearLayout linearLayout = new LinearLayout(context);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.setMargins(0, iconMargin, 0, 0);
		linearLayout.setLayoutParams(params);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout.setGravity(Gravity.CENTER);
		container.addView(linearLayout, params);
		return linearLayout;
	}

	private TextView addNameText(LinearLayout container, String name) {
		TextView textView = new TextView(context);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;

		textView.setSingleLine();
		textView.setText(name);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		textView.setTextColor(context.getResources().getColorStateList(
				R.color.text_primary_selector));
		container.addView(textView, params);
		return textView;
	}

	private TextView addNumText(LinearLayout container, int num) {
		TextView textView = new TextView(context);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		params.setMargins(numMargin, 0, 0, 0);
		textView.setText(context.getString(R.string.detail_fav_num,
				NumberFormatter.format(num)));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		textView.setTextColor(context.getResources().getColorStateList(
				R.color.text_primary_selector));
		container.addView(textView, params);
		return textView;
	}

	private View createDivider() {
		View view = new View(context);
		view.setLayoutParams(new LayoutParams(1, LayoutParams.MATCH_PARENT));
		view.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.divider_detail_actions));
		return view;
	}

	/**
	 * 添加隐藏行，不足4个时用占位按钮补齐
	 */
	private void addHiddenButtons(ArrayList<ButtonInfo> list) {
		// diff is negative when more than four entries remain, in which case no placeholders are
		// added.
		int diff = (4 - list.size());
		LinearLayout linearLayout = getAncestryLinearLayout();
		// 创建按钮
		for (int i = 0; i < list.size(); i++) {
			addButton(linearLayout, list.get(i).btnId, list.get(i).btnName,
					list.get(i).num, i != 0);
		}
		// Every placeholder passes true for the divider, so with no remaining entries the first
		// placeholder also gets a leading divider.
		for (int i = 0; i < diff; i++) {
			addButton(linearLayout, BUTTON_ID_NULL, "", -1, true);
		}
		addView(linearLayout);
		// GONE so the row takes no space until the "more" button shows it.
		linearLayout.setVisibility(View.GONE);

		// The "more" button was registered in initButtonBar before this call, so it is found here
		// and given the hidden row as its tag.
		ButtonInfoWithView infoWithView = findButtonView(BUTTON_ID_MORE);
		if (infoWithView != null) {
			infoWithView.linearLayout.setTag(linearLayout);
		}
	}

	/**
	 * Matches the tapped view's id against every entry. "More" toggles the hidden row's visibility
	 * and swaps its icon, a placeholder ends the handler, and any other button is forwarded to the
	 * listener if one is set.
	 */
	private OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			for (int i = 0; i < buttonInfos.size(); i++) {
				if (v.getId() == buttonInfos.get(i).btnId) {
					if (buttonInfos.get(i).btnId == BUTTON_ID_MORE) {
						LinearLayout layout = (LinearLayout) buttonInfos.get(i).linearLayout
								.getTag();
						if (isLayoutShow(layout)) {
							dismissLayout(layout);
							buttonInfos.get(i).iconImageView
									.setImageDrawable(context.getResources()
											.getDrawable(
													R.drawable.ic_more_detail));
						} else {
							showLayout(layout);
							buttonInfos
									.get(i)
									.iconImageView
									.setImageDrawable(
											context.getResources()
													.getDrawable(
															R.drawable.ic_more_detail_expand));
						}
					}
					// 占位符，不能点
					else if (buttonInfos.get(i).btnId == BUTTON_ID_NULL){
					   return ; 
					}	
					else {
						if (buttonClickListener != null) {
							buttonClickListener.click(buttonInfos.get(i).btnId,
									buttonInfos.get(i).btnName);
						}
					}
				}
			}
		}
	};

	public void showLayout(LinearLayout hidden) {
		hidden.setVisibility(View.VISIBLE);
	}

	public void dismissLayout(LinearLayout hidden) {
		hidden.setVisibility(View.GONE);
	}

	public boolean isLayoutShow(LinearLayout hidden) {
		return hidden.getVisibility() == View.VISIBLE;
	}

	/**
	 * 资源代换
	 */
	private Drawable getButtonDrawable(int btnId) {
		// Ids not listed below, including placeholders if they were ever passed here, fall back to
		// this drawable.
		int resId = R.drawable.img_bg_200;
		switch (btnId) {
		case BUTTON_ID_FAV:
			resId = R.drawable.ic_fav_detail;
			break;
		case BUTTON_ID_MORE:
			resId = R.drawable.ic_more_detail;
			break;
		case BUTTON_ID_VOTE:
			resId = R.drawable.ic_vote_detail;
			break;
		case BUTTON_ID_REWARD:
			resId = R.drawable.btn_reward_selector;
			break;
		case BUTTON_ID_EBOOK:
			resId = R.drawable.btn_ebook_selector;
			break;
		case BUTTON_ID_SHARE:
			resId = R.drawable.ic_share_detail;
			break;	
		case BUTTON_ID_GAME:
			resId = R.drawable.ic_game;
			break;
		}
		return context.getResources().getDrawable(resId);
	}

	private void registerButton(LinearLayout linearLayout,
			ImageView iconImageView, TextView nameTextView, TextView numTextView,
			int btnId, String btnName, int num) {

		ButtonInfoWithView info = new ButtonInfoWithView();

		info.linearLayout = linearLayout;
		info.iconImageView = iconImageView;
		info.numTextView = numTextView;
		info.btnId = btnId;
		info.btnName = btnName;
		info.nameTextView = nameTextView;
		info.num = num;

		buttonInfos.add(info);
	}

	/**
	 * ButtonInfo is an inner class, so callers need a bar instance to create one; this builds an
	 * entry for initButtonBar.
	 */
	public ButtonInfo getButtonInfo(int btnId, String btnName, int num) {
		ButtonInfo info = new ButtonInfo();

		info.btnId = btnId;
		info.btnName = btnName;
		info.num = num;

		return info;
	}

}
