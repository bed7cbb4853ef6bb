package com.brinevik.model.dto;

import java.io.Serializable;

/**
 * 分组列表中占位的空行（没有数据时显示一行提示）。
 */
public class EmptyItem implements Serializable {
}
