/*
 * Shows a translucent OpenGL wave drawn by WaveRenderer, with an 8-bit RGBA surface and a 16-bit
 * depth buffer. Its public methods do not touch the renderer directly: each queues an event that
 * runs on the GL rendering thread.
 */
package com.peldato.dsr.ctrl;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

public class WaveView extends GLSurfaceView {
	WaveRenderer renderer;
	
	public WaveView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setEGLConfigChooser(8, 8, 8, 8, 16, 0);
		renderer = new WaveRenderer(getContext());
		setRenderer(renderer);
		// A translucent holder format lets the layout beneath show through the parts the renderer
		// leaves transparent.
		getHolder().setFormat(PixelFormat.TRANSLUCENT); 
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
	public final void setAmplitude(float amplitude) {
		queueEvent(new SetAmplitudeEvent(this, amplitude));
	}
	
	public final void resetWave() {
		queueEvent(new ResetWaveEvent(this));
	}
	
	public final void startWave() {
		queueEvent(new StartWaveEvent(this));
	}
}
