/*
 * Clears the wave view's renderer history through reset.
 */
package com.peldato.dsr.ctrl;

/**
 * 波形を平らに戻す（GL スレッドで実行）
 */
final class ResetWaveEvent implements Runnable {
	private final WaveView view;

	ResetWaveEvent(WaveView view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.renderer.reset();
	}
}
