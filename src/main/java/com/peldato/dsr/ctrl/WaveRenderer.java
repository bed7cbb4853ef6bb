/*
 * Keeps a ring buffer of 128 amplitudes. Each frame, it draws them from oldest to newest as one
 * line strip across an orthographic view spanning 0..1 in x and -1..1 in y. Amplitudes are ignored
 * and frames stay blank until start is called. reset zeroes the history and phase but leaves
 * running unchanged.
 */
package com.peldato.dsr.ctrl;

import android.content.Context;
import android.opengl.GLSurfaceView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 入力音量の波形を描画する.
 * setAmplitude で受け取った振幅（0～1）を履歴として持ち、左から右へ流れる線として描く.
 * メソッドはすべて GL スレッド（queueEvent）から呼ばれる.
 */
public class WaveRenderer implements GLSurfaceView.Renderer {
	private static final int POINT_COUNT = 128;

	private final Context context;
	private final float[] amplitudes = new float[POINT_COUNT];
	private int head = 0;
	private boolean running = false;
	private final FloatBuffer vertices;
	/** 描画毎に進める位相（振幅を波として揺らす） */
	private float phase = 0f;

	public WaveRenderer(Context context) {
		this.context = context;
		// A direct buffer in native byte order, sized for 128 points of two 4-byte floats each, as
		// glVertexPointer requires.
		vertices = ByteBuffer.allocateDirect(POINT_COUNT * 2 * 4)
				.order(ByteOrder.nativeOrder()).asFloatBuffer();
	}

	/** 最新の振幅を追加する */
	final void setAmplitude(float amplitude) {
		if (!running) {
			return;
		}
		// The value is clamped to 0..1, then head moves to the next slot. After 128 values, new
		// ones overwrite the oldest.
		amplitudes[head] = Math.max(0f, Math.min(1f, amplitude));
		head = (head + 1) % POINT_COUNT;
	}

	/** 履歴を消して平らな線に戻す */
	final void reset() {
		for (int i = 0; i < POINT_COUNT; i++) {
			amplitudes[i] = 0f;
		}
		head = 0;
		phase = 0f;
	}

	/** 描画を開始する */
	final void start() {
		running = true;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		gl.glClearColor(0f, 0f, 0f, 0f);
		gl.glDisable(GL10.GL_DEPTH_TEST);
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		gl.glViewport(0, 0, width, height);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// The projection is fixed regardless of size: x runs from 0 to 1 and y from -1 to 1, so
		// the wave stretches to fill the viewport.
		gl.glOrthof(0f, 1f, -1f, 1f, -1f, 1f);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		if (!running) {
			return;
		}
		// Phase grows by 0.6 per frame, so the wave keeps moving at the frame rate even when the
		// amplitudes do not change.
		phase += 0.6f;
		vertices.clear();
		for (int i = 0; i < POINT_COUNT; i++) {
			// 古い順に並べる
			float amplitude = amplitudes[(head + i) % POINT_COUNT];
			// Spreads the points evenly; for example, i = 64 gives 64/127, about 0.504.
			float x = (float) i / (POINT_COUNT - 1);
			// The amplitude scales a sine taken over the point index, so a silent point lies on y
			// = 0.
			float y = amplitude * (float) Math.sin(phase + i * 0.8f);
			vertices.put(x);
			vertices.put(y);
		}
		// Rewinds the buffer so that GL reads from the first vertex.
		vertices.position(0);
		gl.glColor4f(0.3f, 0.7f, 1f, 1f);
		gl.glLineWidth(3f);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertices);
		gl.glDrawArrays(GL10.GL_LINE_STRIP, 0, POINT_COUNT);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
	}
}
