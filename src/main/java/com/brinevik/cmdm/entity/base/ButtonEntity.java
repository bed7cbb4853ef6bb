/*
 * A Serializable pair of a button type code and name, held in public fields.
 */
package com.brinevik.cmdm.entity.base;

import java.io.Serializable;

public class ButtonEntity implements Serializable {
	public int buttonType;	// 按钮类型
	public String buttonName; // 按钮名称
}
