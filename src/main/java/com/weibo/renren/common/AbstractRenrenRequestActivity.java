package com.weibo.renren.common;

import android.app.Activity;
import android.os.Bundle;

import com.weibo.renren.Renren;

/**
 * Base of the screens that send Renren requests: takes the client from the "renren" extra.
 * renren stays null when the extra is missing.
 */
public abstract class AbstractRenrenRequestActivity extends Activity {
	protected Renren renren;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null && savedInstanceState.containsKey(Renren.RENREN_LABEL)) {
			renren = (Renren) savedInstanceState.getParcelable(Renren.RENREN_LABEL);
		} else if (getIntent() != null && getIntent().hasExtra(Renren.RENREN_LABEL)) {
			renren = (Renren) getIntent().getParcelableExtra(Renren.RENREN_LABEL);
		}
		if (renren != null) {
			renren.attach(this);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (renren != null) {
			outState.putParcelable(Renren.RENREN_LABEL, renren);
		}
	}
}
