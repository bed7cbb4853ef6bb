// Stand-in for the DSR mobile toolkit's VoiceRecognizer: the real engine (a remote speech
// recognition gateway reached through the DSR/HTTP servers) cannot be had. This recogniser takes
// the microphone's audio, reports its start, volume and end like the engine would, and then
// answers with no recognised words, since no recognition server is available.
package com.peldato.dsr.mobiletoolkit;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.ToneGenerator;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;

/**
 * 音声認識クラス（代替）.
 * マイクの音声を取り込み、発話の終わり（無音）か停止要求まで録音する.
 * 認識サーバが無いため、結果は常に「認識語なし」（空のリスト）で返す.
 * コールバックはすべてメインスレッドで呼ばれる.
 */
public class VoiceRecognizer {
	private static final String TAG = "VoiceRecognizer";
	private static final int SAMPLE_RATE = 16000;
	/** 発話とみなす振幅 */
	private static final int SPEECH_LEVEL = 2000;
	/** 発話後この時間無音が続けば発話終了 */
	private static final long END_SILENCE_MILLIS = 800;
	/** 発話が無いまま経過するとタイムアウト */
	private static final long NO_SPEECH_TIMEOUT_MILLIS = 5000;
	/** 録音の最大時間 */
	private static final long MAX_RECORD_MILLIS = 10000;

	private final Context context;
	private final RecognizerCallback callback;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private String dsrServer;
	private String dsrServer2;
	private boolean sslConnection;
	private String httpServer;
	private String httpServer2;
	private String proxy;
	private String[] enableGrammars;
	private boolean dictationEnable = true;
	private int startedWith;
	private String profileId;
	private boolean sendFeedback;
	private String feedback;
	private String serviceId;
	private String servicePassword;
	private String languageModel;

	private volatile boolean prepared;
	private volatile boolean started;
	private volatile boolean recognizing;
	private volatile boolean released;
	/** 録音スレッドへの停止要求（true なら結果を出さずに捨てる） */
	private volatile boolean stopRequested;
	private volatile boolean discardRequested;
	private Thread recordThread;

	private String utteranceTag = "";
	private String resultTag = "";
	private String resultGrammar = "";

	public VoiceRecognizer(Context context, RecognizerCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	public void setDsrServer(String server) {
		dsrServer = server;
		updatePrepared();
	}

	public void setDsrServer2(String server) {
		dsrServer2 = server;
	}

	public void setSslConnection(boolean ssl) {
		sslConnection = ssl;
	}

	public void setHttpServer(String server) {
		httpServer = server;
	}

	public void setHttpServer2(String server) {
		httpServer2 = server;
	}

	public void setProxy(String proxyHostPort) {
		proxy = proxyHostPort;
	}

	public void setEnableGrammars(String[] grammars) {
		enableGrammars = grammars;
	}

	public void setDictationEnable(boolean enable) {
		dictationEnable = enable;
	}

	/** @param mode 0: なし、1: ビープ、2: バイブレーション */
	public void setStartedWith(int mode) {
		startedWith = mode;
	}

	public void setProfileId(String id) {
		profileId = id;
	}

	public void setSendFeedback(boolean send) {
		sendFeedback = send;
	}

	public void setFeedback(String text) {
		feedback = text;
	}

	public void setServiceId(String id) {
		serviceId = id;
	}

	public void setServicePassword(String password) {
		servicePassword = password;
	}

	/** 言語モデルを指定する. 接続先と言語モデルがそろえば認識の準備ができる */
	public void setLanguageModel(String model) {
		languageModel = model;
		updatePrepared();
	}

	private void updatePrepared() {
		prepared = !TextUtils.isEmpty(dsrServer) && !TextUtils.isEmpty(languageModel);
	}

	public boolean isPrepared() {
		return prepared && !released;
	}

	/** 録音が始まっているか */
	public boolean isStarted() {
		return started;
	}

	/** 録音を終え、結果を待っているか */
	public boolean isRecognizing() {
		return recognizing;
	}

	public String getUtteranceTag() {
		return utteranceTag;
	}

	public String getResultTag() {
		return resultTag;
	}

	public String getResultGrammar() {
		return resultGrammar;
	}

	/** 録音を開始する. 発話の終わりで自動的に認識へ進む */
	public synchronized void startRecognition() {
		if (released || started || recognizing || !isPrepared()) {
			return;
		}
		started = true;
		stopRequested = false;
		discardRequested = false;
		utteranceTag = Long.toString(System.currentTimeMillis());
		resultTag = "";
		resultGrammar = "";
		recordThread = new Thread(new Runnable() {
			@Override
			public void run() {
				record();
			}
		}, "VoiceRecognizer");
		recordThread.start();
	}

	/** 録音を止め、それまでの音声で認識へ進む */
	public void stopRecognition() {
		stopRequested = true;
	}

	/** 録音を止めて音声を捨てる. 結果は返さず onCancel を通知する */
	public void cancelRecognition() {
		boolean wasActive = started || recognizing;
		discardRequested = true;
		stopRequested = true;
		started = false;
		recognizing = false;
		if (!released && wasActive) {
			post(new Runnable() {
				@Override
				public void run() {
					callback.onCancel();
				}
			});
		}
	}

	/** 録音を中断する（通知なし）. 後で startRecognition で再開できる */
	public void suspendRecognition() {
		discardRequested = true;
		stopRequested = true;
		started = false;
		recognizing = false;
	}

	public void release() {
		released = true;
		discardRequested = true;
		stopRequested = true;
		started = false;
		recognizing = false;
	}

	private void post(Runnable runnable) {
		if (!released) {
			mainHandler.post(runnable);
		}
	}

	private void signalStart() {
		try {
			if (startedWith == 1) {
				ToneGenerator tone = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
				tone.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
			} else if (startedWith == 2) {
				Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
				if (vibrator != null) {
					vibrator.vibrate(100);
				}
			}
		} catch (RuntimeException e) {
			Log.w(TAG, "start signal failed", e);
		}
	}

	private void record() {
		int minBuffer = AudioRecord.getMinBufferSize(SAMPLE_RATE,
				AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
		AudioRecord audio = null;
		try {
			if (minBuffer > 0) {
				audio = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
						AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, minBuffer * 4);
			}
		} catch (RuntimeException e) {
			Log.w(TAG, "microphone unavailable", e);
			audio = null;
		}
		if (audio == null || audio.getState() != AudioRecord.STATE_INITIALIZED) {
			if (audio != null) {
				audio.release();
			}
			started = false;
			// マイクが使えない
			post(new Runnable() {
				@Override
				public void run() {
					callback.onRecognitionBusy();
					callback.onResult(new ArrayList<String>());
				}
			});
			return;
		}

		boolean timedOut = false;
		try {
			audio.startRecording();
			signalStart();
			post(new Runnable() {
				@Override
				public void run() {
					callback.onRecognitionStart();
				}
			});
			short[] buffer = new short[minBuffer / 2];
			long begin = System.currentTimeMillis();
			long lastSpeech = 0;
			boolean speechDetected = false;
			while (!stopRequested) {
				int read = audio.read(buffer, 0, buffer.length);
				if (read < 0) {
					break;
				}
				int peak = 0;
				for (int i = 0; i < read; i++) {
					int level = Math.abs((int) buffer[i]);
					if (level > peak) {
						peak = level;
					}
				}
				final int volume = Math.min(peak, 32767);
				post(new Runnable() {
					@Override
					public void run() {
						callback.onVolumeChanged(volume);
					}
				});
				long now = System.currentTimeMillis();
				if (peak >= SPEECH_LEVEL) {
					speechDetected = true;
					lastSpeech = now;
				}
				if (speechDetected && now - lastSpeech >= END_SILENCE_MILLIS) {
					break;
				}
				if (!speechDetected && now - begin >= NO_SPEECH_TIMEOUT_MILLIS) {
					timedOut = true;
					break;
				}
				if (now - begin >= MAX_RECORD_MILLIS) {
					break;
				}
			}
		} finally {
			try {
				audio.stop();
			} catch (IllegalStateException e) {
				// 録音が始まっていない
			}
			audio.release();
		}

		if (discardRequested) {
			return;
		}
		started = false;
		if (timedOut) {
			post(new Runnable() {
				@Override
				public void run() {
					callback.onTimeout();
				}
			});
			return;
		}
		recognizing = true;
		post(new Runnable() {
			@Override
			public void run() {
				callback.onRecognitionReady();
			}
		});
		// 認識サーバが無いので認識語は得られない
		post(new Runnable() {
			@Override
			public void run() {
				if (!recognizing) {
					return;
				}
				recognizing = false;
				callback.onResult(new ArrayList<String>());
			}
		});
	}
}
