/*
 * Shows a banner with three states (loading, failed and content) whose text and download link come
 * from a request keyed by banner type. Results go into a static cache that every instance shares.
 * The first layout pass starts the load: a cache hit is posted back to this view, and a miss runs
 * an async task that shows loading and then hands its result to setData. The action button label
 * follows the install state from ActivityUtil and is refreshed on package add, replace and remove
 * broadcasts. Clicking the button builds a view intent in an async task and starts it.
 */
package com.melvenia.app.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melvenia.android.model.api.IntentUtil;
import com.melvenia.android.model.bean.MMBannerInfo;
import com.melvenia.app.util.ProgressDialogHelp;
import com.melvenia.common.user.UserManager;
import com.melvenia.common.util.ActivityUtil;
import com.melvenia.common.util.ToastUtil;
import com.brinevik.android.R;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.util.AsyncTaskBase;
import com.brinevik.framwork.util.Logger;

public class MMBannerView extends FrameLayout {

	public static final int TYPE_HOME = 0;
	public static final int TYPE_HEYULE = 1;
	public static final int TYPE_SEARCH = 2;

	/**
	 * Keyed by banner type and static, so a banner fetched once is reused by later instances
	 * without a new request.
	 */
	private static final SparseArray<MMBannerInfo> infoCache = new SparseArray<MMBannerInfo>();

	private final static int STATE_FAILED = -1;
	private final static int STATE_LOADING = 0;
	private final static int STATE_CONTENT = 1;

	private View loadingView;
	private View failedView;
	private View contentView;
	private TextView mainTipsView;
	private TextView subTipsView;
	private Button actionButton;

	private String downloadUrl;
	/**
	 * Set on the first layout so that loadBanner runs once per instance, not on every layout pass.
	 */
	private boolean dataRequested;

	/**
	 * Stays -1 under the one-argument constructor until setType is called. setType has to come
	 * before the first layout, because the load uses the type current at that moment.
	 */
	private int type = -1;
	private EditText searchEdt;

	private InstallRecver installReceiver;

	/**
	 * Reuses a banner already among the list's header views, or else creates one and adds it as a
	 * header. Headers are probed by asking the adapter for positions below the header count, which
	 * a header-wrapping list adapter answers with the header view itself. With a null adapter no
	 * reuse happens.
	 */
	public static MMBannerView createInstance(ListView listView) {
		int count = listView.getHeaderViewsCount();
		if (count > 0) {
			for (int i = 0; i < count; i++) {
				View view = listView.getAdapter() != null ? listView.getAdapter()
						.getView(i, null, listView) : null;
				if (view != null && view instanceof MMBannerView) {
					return (MMBannerView) view;
				}
			}
		}
		Logger.debug("listview", "addmm");
		MMBannerView result = new MMBannerView(listView.getContext());
		// The fixed id lets release find this banner with findViewById.
		result.setId(R.id.mm_banner);
		listView.addHeaderView(result);
		return result;
	}

	/**
	 * Unregisters the install receiver of the banner found under root, matching the registration
	 * each constructor makes.
	 */
	public static void release(View root) {
		if (root != null) {
			MMBannerView result = (MMBannerView) root
					.findViewById(R.id.mm_banner);
			if (result != null) {
				result.setInstallRecver(false);
			}
		}
	}

	public MMBannerView(Context context) {
		super(context);
		setBackgroundColor(getResources().getColor(R.color.white));
		setLayoutParams(new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, getResources()
						.getDimensionPixelSize(R.dimen.mm_banner_height)));
		inflate(context, R.layout.mm_banner, this);
		bindViews();
		setInstallRecver(true);
	}

	public MMBannerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MMBannerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.MMBannerView, defStyle, 0);
		// Reads index 0 of the styleable and falls back to TYPE_HEYULE when the XML gives no
		// value.
		type = ta.getInt(0, TYPE_HEYULE);
		ta.recycle();
		inflate(context, R.layout.mm_banner, this);
		bindViews();
		setBackgroundColor(getResources().getColor(R.color.white));
		setInstallRecver(true);
	}
	
	/**
	 * true registers a new receiver for package add, replace and remove events. false unregisters
	 * the current one, so each true call should be matched by one false call.
	 */
	public void setInstallRecver(boolean b){
		if(b){
			installReceiver = new InstallRecver();
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_PACKAGE_ADDED);
			filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
			filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
			// Package broadcasts carry a package: URI, so without this scheme the filter would
			// match none of them.
			filter.addDataScheme("package");
			ActivityUtil.getAppContext(getContext()).registerReceiver(installReceiver,filter);
		}else{
			ActivityUtil.getAppContext(getContext()).unregisterReceiver(installReceiver);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (!dataRequested) {
			dataRequested = true;
			loadBanner(type);
		}
	}

	private void bindViews() {
		loadingView = findViewById(R.id.loading);
		failedView = findViewById(R.id.load_failed);
		contentView = findViewById(R.id.content);
		mainTipsView = (TextView) findViewById(R.id.tips_main);
		subTipsView = (TextView) findViewById(R.id.tips_sub);
		actionButton = (Button) findViewById(R.id.mm_action);
		failedView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				retryLoad();
			}
		});
		actionButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startOpenTask();
			}
		});
	}

	public void setType(int type) {
		this.type = type;
	}

	private void loadBanner(int type) {
		// A cached result is applied through post, so setData runs after the current layout pass
		// instead of inside onLayout.
		final MMBannerInfo cached = infoCache.get(type);
		if (cached == null) {
			MMInfoLoadTask loadTask = new MMInfoLoadTask(type);
			loadTask.execute();
		} else {
			post(new Runnable() {

				@Override
				public void run() {
					setData(cached);
				}
			});
		}
	}

	private void retryLoad() {
		loadBanner(type);
	}

	/**
	 * Any non-null info is cached under its own type even when that type is not this banner's, so
	 * one response can fill the cache for another type. Content is shown only when the types
	 * match. Null (for example a failed request) shows the failed view, whose click retries. A
	 * mismatched type leaves the current state unchanged.
	 */
	public void setData(MMBannerInfo info) {
		if (info != null) {
			infoCache.put(info.type, info);
		}
		if (info != null && info.type == type) {
			setState(STATE_CONTENT);
			downloadUrl = info.downloadUrl;
			// Tips are parsed as HTML, so markup in the server text becomes styled spans.
			mainTipsView.setText(Html.fromHtml(info.mainTips));
			subTipsView.setText(Html.fromHtml(info.subTips));
			refreshActionButton();
		} else if (info == null) {
			setState(STATE_FAILED);
		}
	}

	/**
	 * Any status outside the three handled codes leaves the previous label in place.
	 */
	private void refreshActionButton() {
		// -2: 需要更新，-1: 未安装，0: 已安装
		int status = ActivityUtil.getMMInstallState(getContext());
		switch (status) {
		case -2:
			actionButton.setText(R.string.update);
			break;
		case -1:
			actionButton.setText(R.string.download);
			break;
		case 0:
			actionButton.setText(R.string.open);
			break;
		}
	}

	public void setSearchEdt(EditText edit) {
		this.searchEdt = edit;
	}

	private void setState(int state) {
		switch (state) {
		case STATE_FAILED:
			loadingView.setVisibility(GONE);
			failedView.setVisibility(VISIBLE);
			contentView.setVisibility(GONE);
			break;
		case STATE_LOADING:
			loadingView.setVisibility(VISIBLE);
			failedView.setVisibility(GONE);
			contentView.setVisibility(GONE);
			break;
		case STATE_CONTENT:
			loadingView.setVisibility(GONE);
			failedView.setVisibility(GONE);
			contentView.setVisibility(VISIBLE);
			break;
		}
	}

	private OpenTask openTask;

	private void startOpenTask() {
		// A non-null openTask means one is already running, so repeated taps start only one task.
		// onPostExecute and onCancelled clear the field.
		if (openTask == null) {
			openTask = (OpenTask) new OpenTask().execute();
		}
	}

	private class MMInfoLoadTask extends
			AsyncTaskBase<Void, Void, ActionResult<MMBannerInfo>> {

		/**
		 * Captured at creation, so the request uses the type current at load time even if setType
		 * changes it later.
		 */
		int type;

		public MMInfoLoadTask(int type) {
			this.type = type;
		}

		@Override
		protected void onPreExecute() {
			setState(STATE_LOADING);

		}

		@Override
		protected ActionResult<MMBannerInfo> doInBackground(Void... params) {
			return new IntentUtil().loadBannerInfo(type);
		}

		@Override
		protected void onPostExecute(ActionResult<MMBannerInfo> result) {
			// A null data field makes setData switch to the failed state.
			MMBannerView.this.setData(result.data);
		}

	}

	private class OpenTask extends AsyncTaskBase<Void, Void, String> {

		private Intent intent;
		private boolean tokenRequired;

		@Override
		protected void onPreExecute() {
			// Built on the UI thread before the background step. When the client is installed, the
			// intent deep-links into it according to the banner type. Otherwise it opens the
			// banner's download URL.
			intent = new Intent(Intent.ACTION_VIEW);
			int status = ActivityUtil.getMMInstallState(getContext());
			if (status == 0) {// 已安装客户端
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("callerid", "YOUR_CALLER_ID");
				intent.putExtra("appname", "\u54aa\u5495\u52a8\u6f2b");
				switch (type) {
				case TYPE_HOME:
					intent.setData(Uri.parse("mm://index"));
					break;
				case TYPE_HEYULE:
					intent.setData(Uri
							.parse("mm://launchbrowser?url=http%3a%2f%2fodp.mmarket.com%2ft.do%3frequestid%3dlocal_zone_index%26adKeyList%3dadList_LOCAL_AD_PIC1"));
					break;
				case TYPE_SEARCH:
					intent.setData(Uri
							.parse("mm://search?q="
									+ Uri.encode(searchEdt != null ? searchEdt.getText()
											.toString() : "")));
					break;
				default:
					break;
				}
			} else {
				// downloadUrl is null until setData has shown content. Uri.parse then throws, the
				// exception is caught and logged, and the intent goes out with no data.
				try {
					Uri uri = Uri.parse(downloadUrl);
					intent.setData(uri);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		protected String doInBackground(Void... params) {
			// Fetches a token for the signed-in user's mobile number only when tokenRequired is
			// set. Otherwise it returns null without any request.
			return tokenRequired ? new IntentUtil().requestToken(UserManager.getUserInfo().mobileNum) : null;
		}

		@Override
		protected void onPostExecute(String token) {
			// When a token was required, the phone number and token are attached only if a token
			// came back. On failure a toast is shown, but the intent still starts.
			if (tokenRequired) {
				ProgressDialogHelp.dismissProgressDialog();
				if (!TextUtils.isEmpty(token)) {
					intent.putExtra("phone", UserManager
							.getUserInfo().mobileNum);
					intent.putExtra("token", token);
				} else {
					ToastUtil.show("获取token失败");
				}
			}
			getContext().startActivity(intent);
			// Clearing the field lets the next tap start a new task.
			openTask = null;
		}

		@Override
		protected void onCancelled() {
			openTask = null;
		}

	}

	private class InstallRecver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String packageName = intent != null ? intent.getDataString()
					: null;
			// Compares the whole data string, scheme prefix included, against one fixed package,
			// so installs of other packages are ignored.
			if ("package:com.aspire.mm".equals(packageName)
					&& actionButton != null) {
				refreshActionButton();
			}
		}

	}
}
