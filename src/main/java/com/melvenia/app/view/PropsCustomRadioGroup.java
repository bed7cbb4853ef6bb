/*
 * A row of selectable item tiles that behave like a radio group. addPropsRadioButton builds a
 * tile, records its fee, id, name and unit in radioButtons, and adjusts the side margins of the
 * last two tiles. Each tile is a FrameLayout with a network image, a bottom label, and an overlay
 * that mirrors the tile's state. Taps go to one shared listener that selects the tapped tile,
 * deselects every other, and passes its four strings to the select listener. Tiles are matched by
 * a view id set to their hash code.
 */
package com.melvenia.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvenia.android.model.util.NumberUtil;
import com.brinevik.android.R;
import com.brinevik.framwork.image.ImageLoader;
import com.brinevik.framwork.image.NetworkImageView;
import com.brinevik.core.utils.DensityUtils;

import java.util.ArrayList;

/**
 * 道具单选布局
 * 
 */
public class PropsCustomRadioGroup extends LinearLayout {

	public interface onPropsSelectListener {
		public void select(String propsFee, String propsId, String propsName, String propsUnit);
	}

	private Context context;
	private onPropsSelectListener propsSelectListener;
	
	/**
	 * Pixel margins from 12dp and 6dp; the large one is always used top and bottom and on the
	 * outer edges.
	 */
	private int largePadding;
	private int smallPadding;

	private class RadioButtonInfo {
		public FrameLayout frameLayout;
		public String propsFee;
		public String propsId;
		public String propsName;
		public String propsUnit;
	}

	private LinearLayout container = this;
	private ArrayList<RadioButtonInfo> radioButtons = new ArrayList<RadioButtonInfo>();

	public PropsCustomRadioGroup(Context context) {
		super(context);
		this.context = context;
		initDimensions(this.context);
		
	}

	public PropsCustomRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initDimensions(this.context);
	}
	
	private void initDimensions(Context context) {
		largePadding = DensityUtils.dp2px(context, 12);
		smallPadding = DensityUtils.dp2px(context, 6);
	}

	/**
	 * 添加item
	 * 
	 * @param propsFee
	 * @param propsId
	 * @param propsName
	 * @param propsUnit
	 * @param imageUrl
	 */
	public void addPropsRadioButton(String propsFee, String propsId, String propsName, 
			String propsUnit, String imageUrl) {
		
		// createItem also records the tile in radioButtons, which adjustMargins reads next.
		FrameLayout layout = createItem(propsFee, propsId, propsName, propsUnit);
		addIconImage(layout, imageUrl, propsFee);
		addLabel(layout, propsName);
		addOverlay(layout);
		
		// 完成添加到容器
		container.addView(layout);
		
		// 设置左右边距
		adjustMargins(radioButtons);
	}
	
	
	/**
	 * Maps a fee of 1, 10, 100 or 1000 to its default image for the loader; any other value gets
	 * img_bg_200.
	 */
	private int getPropsDrawable (int moneyCount) {
		int drawable = R.drawable.img_bg_200;
		switch (moneyCount) {
		case 1000:
			drawable = R.drawable.ic_reward_props_one_thousand;
			break;

		case 100:
			drawable = R.drawable.ic_reward_props_one_hundred;
			break;

		case 10:
			drawable = R.drawable.ic_reward_props_ten;
			break;
		case 1:
			drawable = R.drawable.ic_reward_props_one;
			break;
		}
		return drawable;
	}

	/**
	 * 默认选择的radioidButton
	 * 
	 * @param index
	 * @return true 或者 false
	 */
	public boolean selectRadioButton(int index) {
		// The index must lie within the added tiles, since ArrayList.get throws otherwise. This
		// marks the tile selected without clearing others or notifying the listener.
		if (radioButtons.get(index) != null) {
			radioButtons.get(index).frameLayout.setSelected(true);
			return true;
		}
		return false;
	}

	public void setOnPropsSelectListener(onPropsSelectListener lis) {
		this.propsSelectListener = lis;
	}

	/**
	 * Example: the first tile starts with 12dp on both sides from createItem. Adding a second sets
	 * them to 12/6 and 6/12. Adding a third changes the second to 6/6 and the third to 6/12, so
	 * inner gaps total 12dp like the outer edges.
	 */
	private void adjustMargins(ArrayList<RadioButtonInfo> list) {
		// 两个或者三个item
		if (list.size() == 2) {
			setItemMargins(list.get(0).frameLayout, largePadding, smallPadding);
			setItemMargins(list.get(1).frameLayout, smallPadding, largePadding);
		} else if (list.size() > 2) {
			setItemMargins(list.get(list.size() - 2).frameLayout, smallPadding,
					smallPadding);
			setItemMargins(list.get(list.size() - 1).frameLayout, smallPadding, 
					largePadding);
		}
	}
	
	private void setItemMargins(FrameLayout item, int left, int right) {
	    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) item.getLayoutParams();
	    params.setMargins(left, largePadding, right, largePadding);
	    item.setLayoutParams(params);
	}
	
	private FrameLayout createItem(String propsFee, String propsId, String propsName, 
			String propsUnit) {
		FrameLayout frameLayout = new FrameLayout(context);
		// Zero width with weight 1 gives every tile an equal share of the row.
		LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT);
		params.weight = 1.0f;
		params.setMargins(largePadding, largePadding, largePadding, largePadding);
		frameLayout.setLayoutParams(params);
		frameLayout.setClickable(true);
		frameLayout.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.listview_item_box));
		frameLayout.setOnClickListener(clickListener);
		// The click listener compares the tapped view's id with each tile's hash code, so this id
		// is how a tap is matched to its info.
		frameLayout.setId(frameLayout.hashCode());
		
		// 记录按钮对应的道具信息
		RadioButtonInfo info = new RadioButtonInfo();
		info.frameLayout = frameLayout;
		info.propsFee = propsFee;
		info.propsId = propsId;
		info.propsName = propsName;
		info.propsUnit = propsUnit;
		radioButtons.add(info);
		
		return frameLayout;
	}
	
	private void addIconImage(FrameLayout item, String url, String propsFee) {
		NetworkImageView blockUrl = new NetworkImageView(context);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		// The fee string is converted to an int only to choose the default drawable passed to the
		// loader.
		ImageLoader.loadImage(url, blockUrl,
				getPropsDrawable(NumberUtil.toInt(propsFee)));
		item.addView(blockUrl, params);
	}
	
	private void addLabel(FrameLayout item, String name) {
		// 显示道具名称
		TextView textView = new TextView(context);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER|Gravity.BOTTOM;
		params.setMargins(0, 0, 0, smallPadding);
		textView.setText(name);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
		textView.setTextColor(context.getResources().getColor(R.color.text_primary));
		item.addView(textView, params);	
	}
	
	private void addOverlay(FrameLayout item) {
		// 使radiobutton具有selector背景
		View view = new View(context);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		view.setBackgroundResource(R.drawable.btn_pay_transparent_selector);
		// Mirroring the parent's state lets the overlay's selector follow the tile's pressed and
		// selected state.
		view.setDuplicateParentStateEnabled(true);
		item.addView(view, params);	
	}

	/**
	 * Selecting the tapped tile and deselecting all others keeps at most one tile selected through
	 * taps.
	 */
	private OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			for (int i = 0; i < radioButtons.size(); i++) {
				// 根据id判断
				if (v.getId() == radioButtons.get(i).frameLayout.hashCode()) {
					radioButtons.get(i).frameLayout.setSelected(true);
					// Called on every tap, including a tap on the tile that is already selected.
					if (propsSelectListener != null) {
						propsSelectListener.select(radioButtons.get(i).propsFee, radioButtons
								.get(i).propsId, radioButtons.get(i).propsName, radioButtons.get(i).propsUnit);	
					}
				}
				else {
					radioButtons.get(i).frameLayout.setSelected(false);
				}
			}
		}
	};

}
