/*
 * Collects values as strings in insertion order and joins them with '#' in toString. add returns
 * this, so calls can be chained.
 */
package com.melvenia.common.stat;

import java.util.ArrayList;
import java.util.List;

/**
 * 统计参数：若干值按顺序以"#"连接，如栏目id#页码#位置
 */
public class StatParam {

	private final List<String> values = new ArrayList<String>();

	public static StatParam of(Object... values) {
		StatParam param = new StatParam();
		if (values != null) {
			for (Object value : values) {
				param.add(value);
			}
		}
		return param;
	}

	public StatParam add(Object value) {
		// Null becomes an empty slot, so of(3, null, 5) prints "3##5".
		values.add(value == null ? "" : String.valueOf(value));
		return this;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < values.size(); i++) {
			if (i > 0) {
				builder.append('#');
			}
			builder.append(values.get(i));
		}
		return builder.toString();
	}
}
