package com.melvenia.android.model.bean.magic;

import com.melvenia.android.model.bean.coloredComic.ColoredComicAndMagicBaseIndex;
import com.melvenia.android.model.bean.favorite.BannerInfo;

/**
 * 描述：彩绘首页（推荐位banner和作品列表）
 */
public class MagicIndex extends ColoredComicAndMagicBaseIndex<BannerInfo, MagicBaseItem> {
}
