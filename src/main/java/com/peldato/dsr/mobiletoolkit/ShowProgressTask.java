/*
 * Runnable that shows the given indicator's view when a handler runs it on its thread.
 */
package com.peldato.dsr.mobiletoolkit;

/**
 * 処理中表示を出す
 */
final class ShowProgressTask implements Runnable {

	private final ProgressIndicator indicator;

	ShowProgressTask(ProgressIndicator indicator) {
		this.indicator = indicator;
	}

	@Override
	public void run() {
		indicator.setVisible(true);
	}
}
