/*
 * Runs one speech-recognition session as an activity started by another app, and returns the
 * recognised text to that app. onCreate copies server, model, grammar, prompt and result-limit
 * extras from the launching intent into a VoiceRecognizer. If the server or model is missing,
 * onResume loads saved login data and then either opens the login activity or logs in again when
 * the saved date is not today, and configures the recognizer from that data. The recognizer
 * reports back through the RecognizerCallback methods. These update the wave and prompt, post UI
 * work to the main-thread handler, or store a deferred action in pendingCallback. Results go back
 * through a caller-supplied PendingIntent, setResult or a view intent, depending on the launch
 * mode, and the finished flag lets delivery happen once.
 */
package com.peldato.dsr.mobiletoolkit;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Proxy;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldato.dsr.ctrl.WaveView;
import com.peldato.login.AmiLogin;
import com.peldato.login.AmiLoginActivity;
import com.peldato.login.AmiLoginData;
import com.peldato.login.LoginResultListener;
import com.brinevik.android.R;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.lang.Thread.UncaughtExceptionHandler;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * As a Runnable, the activity itself is posted from onRecognitionReady; run() switches the screen
 * to its in-progress state.
 */
public class RecognizerIntent extends Activity implements RecognizerCallback, LoginResultListener, Runnable {	

	/**
	 * Stays at this value when the launch action is null or matches none of the actions checked in
	 * onCreate.
	 */
	private int mode = MODE_VOICE_DICTION;
	/**
	 * This handler is created while the activity is built on the main thread, so work posted to it
	 * from recognizer callbacks runs on the UI thread.
	 */
	private Handler handler = new Handler();
	/**
	 * The error and login callbacks store their follow-up action here instead of running it at
	 * once; clearPendingCallback empties it.
	 */
	PendingCallback pendingCallback = null;
	/**
	 * Set once a result has been delivered or a result code set; every delivery path checks it
	 * first, so later calls do nothing.
	 */
	private boolean finished = false;
	/**
	 * Zero from the intent is replaced by Integer.MAX_VALUE in onCreate, which means no trimming.
	 */
	private int maxResults = 0;
	private String searchUrl = "http://search.yahoo.co.jp/search?p=";
	private String languageModel = "";
	/**
	 * Keeps showPrompt to a single run per activity.
	 */
	private boolean promptShown = false;

	// 音声認識クラス
	VoiceRecognizer recognizer;

	// 認証後に得られるデータ
	AmiLoginData loginData;

	// 前回ログインした日
	Date lastLoginDate;
	
	// 認識の準備ができているか。
	// ゲートウェイに接続するのに必要なURIが渡されなければ不可。
	// ゲートウェイやエンジンの選択にログインが必要な場合もあり。
	private boolean recognitionReady;

	TextView promptView;
	private WaveView waveView;
	Button cancelButton;
	private ProgressIndicator progressIndicator;
	private ImageView microphoneImage;
	TextView updateText;

	boolean cancelled = false;

	/**
	 * True while the login activity is open; onPause then suspends recognition instead of
	 * cancelling it, so it can resume after login.
	 */
	private boolean loginRequested;

	private BroadcastReceiver mediaReceiver;
	private IntentFilter mediaFilter;
	/**
	 * Saved in onCreate before this activity installs its own handler, and restored in onPause.
	 */
	private UncaughtExceptionHandler defaultExceptionHandler;

	// 認識中でなく開始済みなら停止し、それ以外は中止する
	static void stopOrCancelRecognition(RecognizerIntent activity) {
		if (!activity.recognizer.isRecognizing() && activity.recognizer.isStarted()) {
			activity.recognizer.stopRecognition();
		}
		else {
			activity.recognizer.cancelRecognition();
		}
	}

	/**
	 * Ends with a result code only; no recognition text is attached.
	 */
	static void finishWithResultCode(RecognizerIntent activity, int resultCode) {
		activity.finishWithResults(resultCode, null);
	}

	/**
	 * Always returns null, so a caller can clear the field and assign the return value in one
	 * expression.
	 */
	static PendingCallback clearPendingCallback(RecognizerIntent activity) {
		activity.pendingCallback = null;
		return null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getApplicationContext();
		// The previous default handler is saved first so onPause can put it back; without this,
		// the replacement would outlive the activity.
		defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));

		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = getWindowManager();
		wm.getDefaultDisplay().getMetrics(dm);
		{
			// The title-bar feature must be requested before setContentView, or the platform
			// rejects the request.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			
			setContentView(R.layout.recognizerintent);			

			promptView = (TextView) findViewById(R.id.promptTextView);

			waveView = (WaveView) findViewById(R.id.WaveView);
			
			// Puts the translucent GL surface above the window so the wave draws over the layout.
			waveView.setZOrderOnTop(true);

			cancelButton = (Button) findViewById(R.id.cancel_button);

			microphoneImage = (ImageView) findViewById(R.id.microphoneImage);

			updateText = (TextView) findViewById(R.id.updateText);
			progressIndicator = new ProgressIndicator(findViewById(R.id.progressbar));
			// The progress indicator gets its own handler; run() and onConfigurationChanged later
			// replace or carry it over.
			progressIndicator.handler = new Handler();
			progressIndicator.handler.post(new ShowProgressTask(progressIndicator));
		}

		//音声認識初期化
		recognizer = new VoiceRecognizer(this, this);
		
		Intent callerIntent = getIntent();

		String action = callerIntent.getAction();

		// The platform's standard speech action selects the mode that answers through
		// returnResults; the other two actions select dictation and the replace-key mode.
		if (action != null) {
			Log.d("RecognizerIntent",action);
			
			if (action.equals("com.peldato.dsr.mobiletoolkit.action.RECOGNIZE_SPEECH")) {
				mode = MODE_VOICE_DICTION;
			}
			else if (action.equals("com.adamrocker.android.simeji.ACTION_INTERCEPT"))
			{
				mode = MODE_SIMEJI;
			}
			else if (action.equals("android.speech.action.RECOGNIZE_SPEECH"))
			{
				mode = MODE_GOOGLE;
			}

		}

		String dsrServerName = callerIntent.getStringExtra(EXTRA_DSRSERVER_NAME);
		String dsrServerName2 = callerIntent.getStringExtra(EXTRA_DSRSERVER2_NAME);
		boolean sslConnection = callerIntent.getBooleanExtra(EXTRA_SSL_CONNECTION, false);
		String httpServerName = callerIntent.getStringExtra("com.peldato.dsr.mobiletoolkit.extra.HTTPSERVER_NAME");
		String httpServerName2 = callerIntent.getStringExtra("com.peldato.dsr.mobiletoolkit.extra.HTTPSERVER2_NAME");
		String proxyServerName = callerIntent.getStringExtra(EXTRA_PROXY_NAME);
		String languageModelName = callerIntent.getStringExtra(EXTRA_LANGUAGE_MODEL);
		String startSoundName = callerIntent.getStringExtra(EXTRA_STARTED_WITH);

		// Recognition can start from the intent alone only when both a DSR server and a language
		// model are given; otherwise onResume takes the login path.
		recognitionReady
		= !TextUtils.isEmpty(dsrServerName)
		&& !TextUtils.isEmpty(languageModelName);

		recognizer.setDsrServer(dsrServerName);
		recognizer.setDsrServer2(dsrServerName2);
		recognizer.setSslConnection(sslConnection);
		recognizer.setHttpServer(httpServerName);
		recognizer.setHttpServer2(httpServerName2);
		recognizer.setProxy(proxyServerName);			
		// The model is held until onResume, which passes it to the recognizer only when no login
		// data was loaded.
		if (languageModelName != null) {
			languageModel = languageModelName;
		}

		String[] grammars = callerIntent.getStringArrayExtra(EXTRA_ENABLE_GRAMMARS);
		boolean dictationEnabled = callerIntent.getBooleanExtra(EXTRA_DICTATION_ENABLE, true);

		recognizer.setEnableGrammars(grammars);
		recognizer.setDictationEnable(dictationEnabled);

		// Example: an extra of 0 becomes Integer.MAX_VALUE (unlimited), 3 keeps three results, and
		// any negative value ends the activity with RESULT_ERROR.
		maxResults = callerIntent.getIntExtra(EXTRA_MAX_RESULTS, 0);
		if (maxResults == 0) {
			maxResults = Integer.MAX_VALUE;
		}
		else if (!(maxResults >= 0)) {
			finishWithResults(RESULT_ERROR, null);
		}

		// The default is 1. As with maxResults, 0 means unlimited. The value goes into a static
		// field of RecognitionOptions, so it applies to every use of those options, not just this
		// activity.
		int extra_max_word_candidate = callerIntent.getIntExtra(RecognizerIntent.EXTRA_MAX_WORD_CANDIDATE, 1);
		if (extra_max_word_candidate == 0) {
			RecognitionOptions.maxWordCandidates = Integer.MAX_VALUE;
			}
		else{
			RecognitionOptions.maxWordCandidates = extra_max_word_candidate;
			}

		RecognitionOptions.detailResult = callerIntent.getBooleanExtra(RecognizerIntent.EXTRA_DETAIL_RESULT, false);

		// The recognizer receives 0 for no start signal, 1 for a beep, or 2 for a vibration;
		// unknown strings stay at 0.
		int beepMode = 0;
		if (startSoundName != null) {
			if (startSoundName.equals(STARTED_WITH_VIBRATE)) {
				beepMode = 2;
			} else if (startSoundName.equals(STARTED_WITH_BEEP)) {
				beepMode = 1;
			}
		}
		recognizer.setStartedWith(beepMode);

		String prompt = callerIntent.getStringExtra(RecognizerIntent.EXTRA_PROMPT);
		if (prompt != null && prompt.length() > 0) {
			// A prompt longer than 64 characters ends the activity with RESULT_ERROR; the text is
			// still put into the view.
			if(prompt.length() > 64)
			{
				finishWithResults(RESULT_ERROR, null);
			}

			promptView.setText(prompt);
		}

		String profileid = callerIntent.getStringExtra(RecognizerIntent.EXTRA_PROFILEID);
		recognizer.setProfileId(profileid);

		boolean isFeedback = callerIntent.getBooleanExtra(RecognizerIntent.EXTRA_FEEDBACK_SEND, false);
		recognizer.setSendFeedback(isFeedback);
		
		String feedbackstring = callerIntent.getStringExtra(RecognizerIntent.EXTRA_FEEDBACK_STRING);
		if(feedbackstring != null)
		{
			recognizer.setFeedback(feedbackstring);
		}
		
		String serviceid = callerIntent.getStringExtra(RecognizerIntent.EXTRA_SERVICEID);
		recognizer.setServiceId(serviceid);
		String servicepassword = callerIntent.getStringExtra(RecognizerIntent.EXTRA_SERVICEPASSWORD);
		recognizer.setServicePassword(servicepassword);

		// Epoch zero marks a login as never recorded. onResume treats this as needing the full
		// login activity.
		lastLoginDate = new Date();
		lastLoginDate.setTime(0);

		// One filter covers both the command broadcast from AmiMediaButtonIntentReceiver and the
		// platform's becoming-noisy action; the receiver is registered in onResume and
		// unregistered in onPause.
		mediaFilter = new IntentFilter(AmiMediaButtonIntentReceiver.ACTION_MEDIA_RECEIVER);
		mediaFilter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
		
		mediaReceiver = new MediaReceiverRegistrar(this);

		cancelButton.setOnTouchListener(new CancelTouchListener(this));

	}

	//ログイン

	@SuppressWarnings("unchecked")
	@Override
	protected void onResume() {
		Log.d("RecognizerIntentActivity","start of onResume");
		super.onResume();
		
		waveView.onResume();
		
		// Login path: read the stored login data and date, then decide whether to log in again. A
		// missing store file is silent and leaves the date at zero, which leads to startLogin
		// below.
		if(recognitionReady == false) {
			ObjectInputStream stream = null;
			try {
				stream = new ObjectInputStream(openFileInput("login.store"));
				
				// The store holds a serialized HashMap followed by a long login time, and must be
				// read in that order.
				loginData = new AmiLoginData(
						(HashMap<String,Object>) stream.readObject()
				);
				lastLoginDate.setTime(stream.readLong());
				applyLoginData();
			}
			catch(FileNotFoundException e) {
			}
			catch(IOException e) {
				e.printStackTrace();
			}
			catch(ClassNotFoundException e) {
				e.printStackTrace();
			}
			finally {
				if(stream != null) {
					try {
						stream.close();
					}
					catch(IOException e) {
					}
				}
			}

			// currentDate is today at 00:00:00.000. loginDate keeps the stored time but with
			// milliseconds cleared. resetLoginDate saves midnight, so the two are equal on the
			// same day. Example: saved at midnight of the 3rd; on the 3rd they compare equal and
			// nothing happens; on the 4th they differ and a background login runs.
			Calendar currentDate = Calendar.getInstance();
			currentDate.set(currentDate.get(Calendar.YEAR), currentDate.get(Calendar.MONTH), currentDate.get(Calendar.DATE), 0, 0, 0);
			currentDate.set(Calendar.MILLISECOND, 0);

			Calendar loginDate = Calendar.getInstance();
			loginDate.setTime(lastLoginDate);
			loginDate.set(Calendar.MILLISECOND, 0);

			if (lastLoginDate.getTime() == 0) {
				startLogin();
			}
			else if (currentDate.compareTo(loginDate) != 0) {
				// A background login with the stored credentials; its answer arrives in
				// onLoginResult.
				AmiLogin login = new AmiLogin(this, this);
				login.login(
						loginData.getUserId(), 
						loginData.getPassword(), 
						loginData.bookmarks != null 
				);
			}
		}
		else if (loginData == null) {
			recognizer.setLanguageModel(languageModel);
		}
		
		// 波形描画
		waveView.startWave();

		// Starts only when the recognizer reports itself prepared and is not already recognizing,
		// so resuming during a session does not restart it.
		if (recognizer != null && recognizer.isPrepared() && !recognizer.isRecognizing())
		{
			recognizer.startRecognition();
		}

		registerReceiver(mediaReceiver, mediaFilter);

		Log.d("RecognizerIntentActivity","end of onResume");
	}

	/**
	 * Opens the login activity with the current login data (possibly null); the answer comes back
	 * in onActivityResult under REQUEST_AUTHENTICATE.
	 */
	final void startLogin() {
		loginRequested = true;
		Intent intent = new Intent(this, AmiLoginActivity.class);
		intent.putExtra("com.peldato.login.EXTRA_BOOKMARK", false);
		intent.putExtra("com.peldato.login.EXTRA_LOGINDATA", loginData);
		startActivityForResult(intent, REQUEST_AUTHENTICATE);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onPause() {
		Log.v("RecognizerIntentActivity","onPause");
		
		// Restoring the saved handler here keeps this activity's exception handler from staying
		// installed after the activity leaves the foreground.
		Thread.setDefaultUncaughtExceptionHandler(defaultExceptionHandler);
		
		super.onPause();
		
		waveView.onPause();
		// While login is open, recognition is only suspended so it can continue afterwards; any
		// other pause cancels it.
		if(loginRequested == true) {
			recognizer.suspendRecognition();
		}
		else {
			recognizer.cancelRecognition();
		}
		
		unregisterReceiver(mediaReceiver);
		
		Log.d("RecognizerIntentActivity","end of onPause");
	}

	@Override
	protected void onDestroy() {
		Log.v("RecognizerIntentActivity","onDestroy");

		// Recognition is cancelled before the activity is torn down, and the recognizer is
		// released only after super.onDestroy.
		recognizer.cancelRecognition();
		
		super.onDestroy();
		
		recognizer.release();
		
		Log.v("RecognizerIntentActivity","end of onDestroy");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_AUTHENTICATE:
			// Cleared first, whatever the result, so a later onPause cancels instead of
			// suspending.
			loginRequested = false;
			if (resultCode == RESULT_OK) {
				loginData = ((AmiLoginData) data.getParcelableExtra("com.peldato.login.EXTRA_LOGINDATA"));
				// After a successful login, today's date is recorded, LoginThread runs on a new
				// thread, and the recognizer is reconfigured. A failed or cancelled login ends the
				// activity.
				resetLoginDate();
				new Thread(new LoginThread(this)).start();
				applyLoginData();
			}
			else {
				finish();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		CharSequence promptText = promptView.getText();
		CharSequence cancelText = cancelButton.getText();
		int microphoneVisibility = microphoneImage.getVisibility();
		Handler progressHandler = progressIndicator.handler;
		waveView.onPause();
		setContentView(R.layout.recognizerintent);
		promptView = (TextView) findViewById(R.id.promptTextView);
		promptView.setText(promptText);
		waveView = (WaveView) findViewById(R.id.WaveView);
		waveView.setZOrderOnTop(true);
		waveView.onResume();
		waveView.startWave();
		cancelButton = (Button) findViewById(R.id.cancel_button);
		cancelButton.setText(cancelText);
		cancelButton.setOnTouchListener(new CancelTouchListener(this));
		microphoneImage = (ImageView) findViewById(R.id.microphoneImage);
		microphoneImage.setVisibility(microphoneVisibility);
		updateText = (TextView) findViewById(R.id.updateText);
		progressIndicator = new ProgressIndicator(findViewById(R.id.progressbar));
		progressIndicator.handler = progressHandler;
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Used in the platform-speech-action mode. Each result is passed through
	 * RecognitionOptions.formatResult and the list is trimmed to maxResults. It is sent through
	 * the caller's PendingIntent, with the caller's extra bundle, if one was given, and otherwise
	 * set as RESULT_OK. If the PendingIntent was cancelled, finished stays false, but the activity
	 * still finishes.
	 */
	private void returnResults(ArrayList<String> results)
	{
		if (!finished) {

			String resultString;
			Intent resultIntent = new Intent();
			Intent callerIntent = getIntent();

			for (int i=0; i<results.size(); i++)
			{	
				resultString = results.get(i);
				resultString = RecognitionOptions.formatResult(resultString);
				results.set(i, resultString);
			}	

			PendingIntent pi = callerIntent.getParcelableExtra(EXTRA_RESULTS_PENDINGINTENT);
			Log.d("RecognizerIntentActivity", "PendingIntent[" + pi + "]");

			if (pi != null) {
				try {
					trimResults(results);
					Bundle extras = callerIntent.getBundleExtra(EXTRA_RESULTS_PENDINGINTENT_BUNDLE);

					if (extras != null) {
						resultIntent.putExtras(extras);
					}

					resultIntent.putStringArrayListExtra("android.speech.extra.RESULTS", results);
					pi.send(this, 0, resultIntent);
					finished = true;
				}
				catch (PendingIntent.CanceledException e) {
					e.printStackTrace();
				}
			}
			else {
				trimResults(results);
				resultIntent.putStringArrayListExtra("android.speech.extra.RESULTS", results);
				setResult(RESULT_OK, resultIntent);
				finished = true;
			}
			
			finish();
		}
	}

	/**
	 * Removes the element at index maxResults repeatedly until the list is that long. Example: 5
	 * results with maxResults 2 remove index 2 three times, leaving 2. With Integer.MAX_VALUE
	 * nothing is removed; a null list is ignored.
	 */
	private void trimResults(ArrayList<String> results) {
		if (results != null) {
			if (results.size() > maxResults) {
				for (int i = maxResults; i < results.size(); ) {
					results.remove(i);
				}
			}
		}
	}

	/**
	 * Attaches the recognizer's utterance tag, result tag and grammar to every outcome. For
	 * RESULT_OK, the results are trimmed and delivered like returnResults, without formatting. Any
	 * other code only sets the result code. The activity always finishes, unless a result was
	 * already delivered.
	 */
	private void finishWithResults(int resultCode, ArrayList<String> results) {
		if (!finished) {

			final Intent resultIntent = new Intent();
			if(recognizer != null)
			{
				resultIntent.putExtra(EXTRA_RESULTS_UTTERANCE_TAG, recognizer.getUtteranceTag());
				resultIntent.putExtra(EXTRA_RESULT_TAG, recognizer.getResultTag());
				resultIntent.putExtra(EXTRA_RESULTS_GRAMMAR, recognizer.getResultGrammar());
			}

			if (resultCode == RESULT_OK) {
				Intent callerIntent = getIntent();
				callerIntent.getFlags();
				PendingIntent pi = callerIntent.getParcelableExtra(RecognizerIntent.EXTRA_RESULTS_PENDINGINTENT);
				if (pi != null) {
					try {
						trimResults(results);
						Bundle extras = callerIntent.getBundleExtra(EXTRA_RESULTS_PENDINGINTENT_BUNDLE);
						if (extras != null) {
							resultIntent.putExtras(extras);
						}
						resultIntent.putStringArrayListExtra("android.speech.extra.RESULTS", results);
						pi.send(this, 0, resultIntent);
						finished = true;
					}
					catch (PendingIntent.CanceledException e) {
						e.printStackTrace();
					}
				}
				else {
					trimResults(results);
					resultIntent.putStringArrayListExtra("android.speech.extra.RESULTS", results);
					setResult(resultCode, resultIntent);
					finished = true;
				}
			}
			else {
				setResult(resultCode, resultIntent);
				finished = true;
			}
			
			finish();
		}
	}

	// ----------  RecognizerCallback

	@Override
	public final void onResult(ArrayList<String> results) {
		// The progress indicator is hidden through its own handler before any result handling.
		progressIndicator.handler.post(new HideProgressTask(progressIndicator));

		if (results != null && results.size() > 0) {
			String convResult;
			for (int i=0; i<results.size(); i++) {
				// Order matters: ASCII underscores become spaces first, so underscores made from
				// full-width ones in the next step stay underscores. Example: "a_b＿c%5F" becomes
				// "a b_c＿", and "x%7cy" becomes "x|y" (only lowercase %7c matches).
				convResult = results.get(i);					//_を半角空白に変換
					convResult = convResult.replaceAll("_", " ");
					convResult = convResult.replaceAll("＿", "_");
					convResult = convResult.replaceAll("%5F", "＿");
					convResult = convResult.replaceAll("%7c", "\\|");				
					results.set(i, convResult);
			}

			//声検索の時の処理
			if (mode == MODE_VOICE_BROWSER) {
				String res = results.get(0);
				if (!finished) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(
							searchUrl
							+ URLEncoder.encode(res)
							+ "&ei=UTF-8&fr=ipn-spch" + "&termid="
							+ recognizer.getUtteranceTag()
					));

					startActivity(intent);

					finished = true;
					finish();
				}
			}

			// Returns the formatted first result under "replace_key" and sets finished, which
			// again makes the later finishWithResults a no-op.
			if (mode == MODE_SIMEJI)
			{
				String res = results.get(0);
				Intent intent = new Intent();
				if (!finished)
				{
					intent.putExtra("replace_key", RecognitionOptions.formatResult(res));
					setResult(RESULT_OK, intent);
					finished = true;
					finish();
				}
			}
			
			//Googleインテント
			if (mode == MODE_GOOGLE) {
				returnResults(results);
			}
			else {
				//Googleインテント以外のすべての処理
				finishWithResults(RESULT_OK, results);
			}
		}
		else {
			// An empty or null result list does not end the activity here; a finish-on-error
			// action is stored instead.
			pendingCallback = new FinishOnErrorEvent(this);
		}
	}

	@Override
	public final void onCancel() {
		finishWithResults(RESULT_CANCELED, null);
	}

	@Override
	public final void onInterimResult(ArrayList<String> results) {
		// Only the first candidate is shown. The list must hold at least one entry, and the text
		// is posted to the UI thread.
		String text = results.get(0);
		handler.post(new ShowInterimTextEvent(this, text));
	}
	
	@Override
	public final void onRecognitionBusy() {
		progressIndicator.handler.post(new HideProgressTask(progressIndicator));
		microphoneImage.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onRecognitionReady() {
		// Both tasks go to the same handler, so run() executes before RunOnUiEvent.
		handler.post(this);
		handler.post(new RunOnUiEvent(this));
	}

	@Override
	public final void onFinish() {
		finish();
	}

	@Override
	public final void onRecognitionStart() {
		// 波形描画
		waveView.resetWave();
		
		handler.post(new ShowWaveEvent(this));
	}

	@Override
	public final void onVolumeChanged(int volume) {
		// Scales a 16-bit level into the wave's range. Example: 32767 gives 1.0, 16384 gives about
		// 0.5, and 0 gives 0.
		waveView.setAmplitude(volume / 32767.0f);
	}

	@Override
	public final void onNetworkError() {
		// Each error path below suspends recognition rather than cancelling it, and stores the
		// matching follow-up action in pendingCallback.
		recognizer.suspendRecognition();

		pendingCallback = new ShowErrorDialogEvent(this);
	}

	@Override
	public final void onServerError() {
		recognizer.suspendRecognition();

		pendingCallback = new ShowNetworkErrorEvent(this);
	}

	@Override
	public final void onTimeout() {
		recognizer.suspendRecognition();

		pendingCallback = new ShowTimeoutEvent(this);
	}

	@Override
	public final void onAuthError() {
		recognizer.suspendRecognition();

		pendingCallback = new StartLoginEvent(this);
	}

	@Override
	public final void showPrompt(int id) {
		// A new view lookup is used here. The prompt is shown once, cancelled is reset, and the
		// button gets the platform's cancel label.
		if (!promptShown) {
			progressIndicator.handler.post(new HideProgressTask(progressIndicator));
			TextView promptView = (TextView) findViewById(R.id.promptTextView);
			promptView.setVisibility(View.VISIBLE);
			promptView.setText(id);
			cancelled = false;
			cancelButton.setText(getResources().getString(android.R.string.cancel));
			promptShown = true;
		}
	}

	@Override
	public void run() {
		// A fresh Handler is created on the thread running this, which is the main thread when
		// posted from onRecognitionReady.
		progressIndicator.handler = new Handler();
		progressIndicator.handler.post(new ShowProgressTask(progressIndicator));

		microphoneImage.setVisibility(View.INVISIBLE);
		promptView.setText(R.string.recognizerintent_recognition);
	}

	// サーバーからのレスポンスを受け取る
	@Override
	public final void onServerResponse(JSONObject json, String type) {
		handler.post(new InterimResultEvent(this, json, type));
	}

	// ----------  LoginResultListener

	// 日付が変わったときの再認証の結果（ログインスレッドから呼ばれる）
	@Override
	public final void onLoginResult(JSONObject result, String deviceId) {
		// JSONObject.isNull is true when "Error" is missing or JSON null, so only a response with
		// no error counts as success. The user id and password are copied from the current
		// loginData, so loginData must be non-null here. Recognition starts only if the recognizer
		// is prepared and neither started nor recognizing.
		if (result != null && result.isNull("Error")) {
			AmiLoginData newLoginData = new AmiLoginData(result);
			newLoginData.setUserId(loginData.getUserId());
			newLoginData.setPassword(loginData.getPassword());
			newLoginData.setDeviceId(deviceId);
			loginData = newLoginData;
			resetLoginDate();
			new Thread(new LoginThread(this)).start();
			applyLoginData();
			if (recognizer.isPrepared() && !recognizer.isStarted() && !recognizer.isRecognizing()) {
				recognizer.startRecognition();
			}
		}
		else {
			// 認証を拒否された、または応答が無い: ログイン画面からやり直す
			pendingCallback = new StartLoginEvent(this);
		}
	}

	/**
	 * Sets today's date with hour, minute and second at zero. Calendar.set leaves the milliseconds
	 * from now, which is why onResume clears them before comparing.
	 */
	final void resetLoginDate() {
		Calendar currentDate = Calendar.getInstance();
		currentDate.set(currentDate.get(Calendar.YEAR), currentDate.get(Calendar.MONTH), currentDate.get(Calendar.DATE), 0, 0, 0);
		lastLoginDate = currentDate.getTime();
	}

	private void applyLoginData() {
		// Readiness stays true only when the login data names both a first DSR server and an
		// engine resource.
		recognitionReady = true;

		String engine = loginData.engineResource;

		// 接続先と認識エンジンを指定
		if(loginData.dsr1 == null || loginData.dsr1.length() == 0
				|| engine == null || engine.length() == 0)
		{
			recognitionReady = false;
		}

		recognizer.setDsrServer(loginData.dsr1);
		recognizer.setDsrServer2(loginData.dsr2);
		recognizer.setSslConnection(loginData.encryption);
		recognizer.setHttpServer(loginData.proxy1);
		recognizer.setHttpServer2(loginData.proxy2);

		// The system's default proxy, if set, overrides any proxy extra, formatted as "host:port".
		String host = Proxy.getDefaultHost();
		int port = Proxy.getDefaultPort();
		if (!TextUtils.isEmpty(host)) {
			recognizer.setProxy(host + ":" + Integer.toString(port));
		}
		
		// The profile id combines device id and user id with a colon, replacing any profile id
		// from the intent.
		recognizer.setProfileId(loginData.getDeviceId() + ":" + loginData.getUserId());

		recognizer.setLanguageModel(engine);
	}

	// ----------  static finals

	public static final String ACTION_RECOGNIZE_SPEECH = "com.peldato.dsr.mobiletoolkit.action.RECOGNIZE_SPEECH";

	/**
	 * Keys for extras read from the launching intent in onCreate.
	 */
	public static final String EXTRA_DSRSERVER_NAME = "com.peldato.dsr.mobiletoolkit.extra.DSRSERVER_NAME";
	public static final String EXTRA_DSRSERVER2_NAME = "com.peldato.dsr.mobiletoolkit.extra.DSRSERVER2_NAME";
	public static final String EXTRA_SSL_CONNECTION = "com.peldato.dsr.mobiletoolkit.extra.SSL_CONNECTION";
	public static final String EXTRA_PROXY_NAME = "com.peldato.dsr.mobiletoolkit.extra.PROXY_NAME";
	public static final String EXTRA_LANGUAGE_MODEL = "com.peldato.dsr.mobiletoolkit.extra.LANGUAGE_MODEL";
	public static final String EXTRA_ENABLE_GRAMMARS = "com.peldato.dsr.mobiletoolkit.extra.ENABLE_GRAMMARS";
	public static final String EXTRA_PROFILEID = "com.peldato.dsr.mobiletoolkit.extra.PROFILEID";
	public static final String EXTRA_DICTATION_ENABLE = "com.peldato.dsr.mobiletoolkit.extra.DICTATION_ENABLE";
	public static final String EXTRA_MAX_RESULTS = "com.peldato.dsr.mobiletoolkit.extra.MAX_RESULTS";
	public static final String EXTRA_MAX_WORD_CANDIDATE = "com.peldato.dsr.mobiletoolkit.extra.MAX_WORD_CANDIDATE";
	public static final String EXTRA_DETAIL_RESULT = "com.peldato.dsr.mobiletoolkit.extra.DETAIL_RESULT";
	public static final String EXTRA_PROMPT = "com.peldato.dsr.mobiletoolkit.extra.PROMPT";

	/**
	 * The caller may pass a PendingIntent and a bundle to be merged into the result intent; the
	 * other two keys name values returned to the caller.
	 */
	public static final String EXTRA_RESULTS_PENDINGINTENT = "com.peldato.dsr.mobiletoolkit.extra.RESULTS_PENDINGINTENT";
	public static final String EXTRA_RESULTS_PENDINGINTENT_BUNDLE = "com.peldato.dsr.mobiletoolkit.extra.RESULTS_PENDINGINTENT_BUNDLE";
	public static final String EXTRA_RESULTS_UTTERANCE_TAG = "com.peldato.dsr.mobiletoolkit.extra.RESULTS_UTTERANCE_TAG";
	public static final String EXTRA_RESULTS_GRAMMAR = "com.peldato.dsr.mobiletoolkit.extra.RESULTS_GRAMMAR";

	// 文章全体の認識結果を付加できる情報追加
	public static final String EXTRA_RESULT_TAG = "com.peldato.standalone.mobiletoolkit.extra.RESULT_TAG";

	/**
	 * Values for the mode field, chosen from the launch action in onCreate.
	 */
	private static final int MODE_VOICE_BROWSER = 2;
	private static final int MODE_VOICE_DICTION = 3;
	private static final int MODE_SIMEJI = 4;
	private static final int MODE_GOOGLE = 5;

	/**
	 * A request code for startActivityForResult; it shares the value 5 with MODE_GOOGLE, but the
	 * two are never compared with each other.
	 */
	private static final int REQUEST_AUTHENTICATE = 5;

	/**
	 * Result code set when an intent extra is invalid: a negative result limit or an over-long
	 * prompt.
	 */
	private static final int RESULT_ERROR = 16777217;

	/**
	 * Values compared against EXTRA_STARTED_WITH to choose the start signal mode.
	 */
	public static final String STARTED_WITH_BEEP = "com.peldato.dsr.mobiletoolkit.STARTED_WITH_BEEP";
	public static final String STARTED_WITH_VIBRATE = "com.peldato.dsr.mobiletoolkit.STARTED_WITH_VIBRATE";
	public static final String EXTRA_STARTED_WITH = "com.peldato.dsr.mobiletoolkit.extra.STARTED_WITH";
	
	// feedback指定のExtra
	public static final String EXTRA_FEEDBACK_SEND = "com.peldato.dsr.mobiletoolkit.extra.SEND_FEEDBACK";
	public static final String EXTRA_FEEDBACK_STRING = "com.peldato.dsr.mobiletoolkit.extra.FEEDBACK";
	
	// サービスID指定のExtra
	public static final String EXTRA_SERVICEID = "com.peldato.dsr.mobiletoolkit.extra.SERVICEID";
	public static final String EXTRA_SERVICEPASSWORD = "com.peldato.dsr.mobiletoolkit.extra.SERVICEPASSWORD";

}
