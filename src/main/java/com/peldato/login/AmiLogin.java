/*
 * Runs a user login through a native library and turns its text reply into JSON. login stores the
 * credentials in fields and starts a new thread running a LoginThreadTask built on this instance,
 * so those fields are state shared with that thread; the listener from the constructor is kept in
 * a field. parseResponse skips lines until it has seen an x-ami-devman-status line followed by an
 * empty line, joins every later line into one string and parses it as a JSON object.
 */
package com.peldato.login;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * PeldaTo 認証クラス
 * ユーザのログイン認証を行う.
 * コンストラクタの{@link LoginResultListener}に処理結果を返す.
 */
public class AmiLogin {
	/** ユーザ名 */
	String username;
	/** パスワード */
	String password;
	String apiUrl;
	boolean saveCredentials;

	JSONObject response = null;

	static {
		// Loaded when the class is initialised, before nativeLogin can be called; if the library
		// can't be found, class initialisation fails.
		System.loadLibrary("AmiLoginImpl");
	}
	native String nativeLogin(String username, String password, String apiUrl, boolean saveCredentials);


	Context context;
	LoginResultListener listener;
	private Thread loginThread;


	/**
	 * コンストラクタ
	 * @param context Context
	 * @param listener 認証結果通知先
	 */
	public AmiLogin(Context context, LoginResultListener listener) {
		this.context = context;
		this.listener = listener;
	}

	/**
	 * ログイン処理開始.<br>
	 * 別スレッドで接続が処理される.<br>
	 * 結果は{@link LoginResultListener#onLoginResult(JSONObject, String)}に伝えられる.
	 * @param username ユーザ名
	 * @param password パスワード
	 * @param saveCredentials ネイティブログインに渡すフラグ
	 */
	final public void login(String username, String password, boolean saveCredentials) {
		// Fields are assigned before start(), which makes them visible to the new thread.
		this.username = username;
		this.password = password;
		this.saveCredentials = saveCredentials;

		loginThread = new Thread(new LoginThreadTask(this));

		loginThread.start();
	}


	/**
	 * 認証結果の文字列からJSONデータを取り出す<br>
	 * bodyが無いかパースエラーの場合はnullを返す.<br>
	 * @param result 認証結果の文字列
	 */
	static JSONObject parseResponse(String result) {
		BufferedReader reader = new BufferedReader(new StringReader(result));
		boolean begunBody = false;
		StringBuilder builder = new StringBuilder();

		try {
			String line;
			boolean detectStatus = false;
			// For "x-ami-devman-status: ok", "", "{", "\"a\":1}" the first line sets detectStatus,
			// the empty line starts the body, and the last two are joined without a newline into
			// {"a":1}; an empty line seen before the status line is treated as an ordinary line.
			while (((line = reader.readLine()) != null)) {
				if (line.startsWith("x-ami-devman-status:")) {
					String status = line.split(":")[1];
					// ステータスの値は判定に使われない
					status.trim().equalsIgnoreCase("ok");
					detectStatus = true;
					continue;
				}

				// x-ami-devman-status を検出したら
				if (detectStatus && !begunBody && line.length() == 0) {
					// ヘッダとbodyを隔てる最初の空行以降をbodyとする
					begunBody = true;
					continue;
				}

				if (begunBody) {
					builder.append(line);
				}
			}
			reader.close();

			// No status line, or nothing after the empty line, leaves builder empty and returns
			// null; text that is not valid JSON also ends in null.
			if (builder.length() > 0) {
				return new JSONObject(builder.toString());
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return null;
	}
}
