package com.brinevik.model.dto;

import java.io.Serializable;

/**
 * 分类列表中作品条目的标记类型：列表第一项是它时按作品列表显示，否则按分类显示。
 */
public class ItemInfo implements Serializable {
}
