/*
 * Static helpers that turn a list item into a detail-page intent. Each reads the item's id by the
 * ID field names, gives up when that id is empty, and sends the id and the title as extras.
 */
package com.brinevik.android.activity;

import android.content.Context;
import android.content.Intent;

import com.brinevik.android.adapter.ItemFields;
import com.brinevik.constant.ChannelType;

/**
 * 从列表项打开详情页：主题打开主题详情（ThemeDatilActivity），原创作品打开原创详情（DetailOriginalActivity）。
 * 列表项是服务端按 dataType 填好的 DTO（或 Map），编号与名称按常见字段名读取。
 */
final class OpusOpener {

	/** 列表项编号的字段名 */
	static final String[] ID = { "opusId", "contentId", "id", "nodeId" };

	private OpusOpener() {
	}

	/** 打开主题详情；列表项没有编号时什么也不做 */
	static void openTheme(Context context, Object item) {
		String id = ItemFields.text(item, ID);
		if (id.length() == 0) {
			return;
		}
		Intent intent = new Intent(context, ThemeDatilActivity.class);
		// Theme details take the id under the key "id", unlike the "opusId" key of the other two
		// openers, and get no channel.
		intent.putExtra("id", id);
		intent.putExtra("opusName", ItemFields.text(item, ItemFields.TITLE));
		context.startActivity(intent);
	}

	/** 打开原创作品详情；列表项没有编号时什么也不做 */
	static void openOriginal(Context context, Object item, String channelId) {
		String id = ItemFields.text(item, ID);
		if (id.length() == 0) {
			return;
		}
		Intent intent = new Intent(context, DetailOriginalActivity.class);
		// A null or empty channelId falls back to the original channel's id, so the detail page
		// always receives a channel.
		intent.putExtra("channelId", channelId == null || channelId.length() == 0
				? String.valueOf(ChannelType.ORIGINAL.getId()) : channelId);
		intent.putExtra("opusId", id);
		intent.putExtra("opusName", ItemFields.text(item, ItemFields.TITLE));
		context.startActivity(intent);
	}

	/** 打开漫画作品详情；列表项没有编号时什么也不做 */
	static void openCartoon(Context context, Object item) {
		String id = ItemFields.text(item, ID);
		if (id.length() == 0) {
			return;
		}
		Intent intent = new Intent(context, DetailCartoonActivity.class);
		// Cartoon details always use the cartoon channel id, whatever list the item came from.
		intent.putExtra("channelId", String.valueOf(ChannelType.CARTOON.getId()));
		intent.putExtra("opusId", id);
		intent.putExtra("opusName", ItemFields.text(item, ItemFields.TITLE));
		context.startActivity(intent);
	}
}
