/*
 * Runnable that hides the given indicator's view when a handler runs it on its thread.
 */
package com.peldato.dsr.mobiletoolkit;

/**
 * 処理中表示を消す
 */
final class HideProgressTask implements Runnable {

	private final ProgressIndicator indicator;

	HideProgressTask(ProgressIndicator indicator) {
		this.indicator = indicator;
	}

	@Override
	public void run() {
		indicator.setVisible(false);
	}
}
