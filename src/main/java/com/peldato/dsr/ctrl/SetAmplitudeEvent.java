/*
 * Captures one amplitude value and passes it to the view's renderer when run. The renderer clamps
 * the value.
 */
package com.peldato.dsr.ctrl;

/**
 * 振幅を波形に追加する（GL スレッドで実行）
 */
final class SetAmplitudeEvent implements Runnable {
	private final WaveView view;
	private final float amplitude;

	SetAmplitudeEvent(WaveView view, float amplitude) {
		this.view = view;
		this.amplitude = amplitude;
	}

	@Override
	public void run() {
		view.renderer.setAmplitude(amplitude);
	}
}
