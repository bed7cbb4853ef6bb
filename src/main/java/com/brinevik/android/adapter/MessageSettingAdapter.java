/*
 * Single-choice list of message push settings: select marks exactly the item at one position as
 * selected and refreshes, getSelected returns the first selected item, and each row's radio button
 * only mirrors the selected flag.
 */
package com.brinevik.android.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;

import com.brinevik.model.dto.setting.MessageSetting;

import java.util.List;

/**
 * 消息推送设置：每行一种推送频率（名称和推送时间），单选，当前选中的一项打点；
 * 点选某行（MessageSettingActivity 的 item click 调 select）就只有它被选中。
 */
public class MessageSettingAdapter extends CheckRowAdapter {

	public MessageSettingAdapter(Context context, List settings) {
		super(context, settings);
	}

	/** 选中第 position 项，其余取消 */
	public void select(int position) {
		// A position outside the list clears every selection; items that are not MessageSetting
		// are skipped.
		for (int i = 0; i < items.size(); i++) {
			Object item = items.get(i);
			if (item instanceof MessageSetting) {
				((MessageSetting) item).setSelected(i == position);
			}
		}
		notifyDataSetChanged();
	}

	/** 选中的那一项，没有时为 null */
	public MessageSetting getSelected() {
		for (Object item : items) {
			// If several items are selected, the first one in list order wins.
			if (item instanceof MessageSetting && ((MessageSetting) item).isSelected()) {
				return (MessageSetting) item;
			}
		}
		return null;
	}

	@Override
	protected String subtitleOf(Object item) {
		return ItemFields.text(item, "timing");
	}

	/** 标记只显示选中与否：点选整行（列表的 item click）才选中 */
	@Override
	protected void bindMark(RadioButton mark, Object item, final int position) {
		mark.setVisibility(View.VISIBLE);
		// The radio button takes no clicks or focus, so the row click reaches the list and select
		// stays the only way to change the choice.
		mark.setClickable(false);
		mark.setFocusable(false);
		mark.setChecked(ItemFields.flag(item, "selected"));
	}
}
