/*
 * Extends the magic detail bean with an Info object read from the JSON key "info".
 */
package com.melvenia.android.model.bean.coloredComic;

import com.melvenia.android.model.bean.magic.MagicDetailInfo;

import org.codehaus.jackson.annotate.JsonProperty;

public class ColoredComicDetailInfo extends MagicDetailInfo {
	@JsonProperty("info")
	public Info info;
}
