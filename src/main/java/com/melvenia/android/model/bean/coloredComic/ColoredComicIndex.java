package com.melvenia.android.model.bean.coloredComic;

import com.melvenia.android.model.bean.favorite.BannerInfo;

/**
 * 描述：彩漫首页（推荐位banner和作品列表）
 */
public class ColoredComicIndex extends ColoredComicAndMagicBaseIndex<BannerInfo, ColoredComicBaseItem> {
}
