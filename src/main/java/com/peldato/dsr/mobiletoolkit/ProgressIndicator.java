/*
 * Pairs the progress view with a handler that callers assign. setVisible switches between VISIBLE
 * and INVISIBLE, so the view keeps its layout space, and does nothing when the view is null.
 */
package com.peldato.dsr.mobiletoolkit;

import android.os.Handler;
import android.view.View;

/**
 * 処理中表示（プログレスバー）とその表示を切り替えるハンドラ
 */
final class ProgressIndicator {

	final View view;
	Handler handler;

	ProgressIndicator(View view) {
		this.view = view;
	}

	void setVisible(boolean visible) {
		if (view != null) {
			view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		}
	}
}
