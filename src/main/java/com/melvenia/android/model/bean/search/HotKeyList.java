/*
 * Wraps the list of hot search keys held under the JSON key all.
 */
package com.melvenia.android.model.bean.search;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

import java.util.ArrayList;

public class HotKeyList extends BaseBean {
	public ArrayList<HotKey> all;
}
