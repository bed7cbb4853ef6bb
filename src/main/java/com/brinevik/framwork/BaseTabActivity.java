/*
 * Activity base that, right after the base onCreate, finds the platform tab host by its standard
 * id and keeps it in a private field.
 */
package com.brinevik.framwork;

import android.os.Bundle;
import android.widget.TabHost;

public abstract class BaseTabActivity extends BaseActivity {
	private TabHost tabHost;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.tabHost = (TabHost) findViewById(android.R.id.tabhost);
	}
}
