package com.melvenia.android.model.bean.magic;

import com.melvenia.android.model.bean.coloredComic.ColoredComicPreviewInfo;

/**
 * 魔法秀的预览信息
 */
public class MagicItem extends ColoredComicPreviewInfo{

}
