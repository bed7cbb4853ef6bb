/*
 * An item in the magic list; it adds nothing to ColoredComicBaseItem except its own serial
 * version.
 */
package com.melvenia.android.model.bean.magic;

import com.melvenia.android.model.bean.coloredComic.ColoredComicBaseItem;

/**
 * 描述：彩绘列表里的一个作品（与彩漫作品字段相同）
 */
public class MagicBaseItem extends ColoredComicBaseItem {

    private static final long serialVersionUID = 2930219430468208765L;
}
