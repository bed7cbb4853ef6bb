/*
 * Switches the wave view's renderer into running mode.
 */
package com.peldato.dsr.ctrl;

/**
 * 波形の描画を始める（GL スレッドで実行）
 */
final class StartWaveEvent implements Runnable {
	private final WaveView view;

	StartWaveEvent(WaveView view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.renderer.start();
	}
}
