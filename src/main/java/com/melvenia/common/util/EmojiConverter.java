/*
 * Turns emoji codes in text into emoji images through EmojiUtils.replaceEmoji, and passes null
 * through as null.
 */
package com.melvenia.common.util;

import android.content.Context;

import com.brinevik.cmdm.util.EmojiUtils;

/**
 * 把文字中的表情代码换成表情图（表情表与评论表情面板相同，见 {@link EmojiUtils}）
 */
public class EmojiConverter {

	private final Context context;

	public EmojiConverter(Context context) {
		this.context = context;
	}

	public CharSequence convertToEmoji(CharSequence text) {
		return text == null ? null : EmojiUtils.replaceEmoji(text);
	}
}
