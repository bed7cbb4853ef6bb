/*
 * Keeps the raw rect string and four floats, all set together by setRect. A null string, a missing
 * part and a non-numeric part each give 0, so "0.1,0.2,0.5" leaves bottom at 0.
 */
package com.android.zkyc.bean;

/**
 * 一个分镜框，位置为相对页宽高的比例 "left,top,right,bottom"
 */
public class Frame {

	private String rect;
	private float left;
	private float top;
	private float right;
	private float bottom;

	/**
	 * @param rect "left,top,right,bottom"，各值为 0..1 的比例
	 */
	public void setRect(String rect) {
		this.rect = rect;
		String[] parts = rect == null ? new String[0] : rect.split(",");
		left = parts.length > 0 ? parse(parts[0]) : 0f;
		top = parts.length > 1 ? parse(parts[1]) : 0f;
		right = parts.length > 2 ? parse(parts[2]) : 0f;
		bottom = parts.length > 3 ? parse(parts[3]) : 0f;
	}

	private static float parse(String value) {
		try {
			// trim allows spaces around the commas.
			return Float.parseFloat(value.trim());
		} catch (NumberFormatException e) {
			return 0f;
		}
	}

	public String getRect() {
		return rect;
	}

	public float getLeft() {
		return left;
	}

	public float getTop() {
		return top;
	}

	public float getRight() {
		return right;
	}

	public float getBottom() {
		return bottom;
	}
}
