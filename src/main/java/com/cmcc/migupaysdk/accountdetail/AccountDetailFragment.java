/*
 * Shows a paged, pull-to-refresh list of account spending records, grouped under month headers,
 * inside a pager page built by createView. Callers start it through loadData, which calls
 * loadRecords. loadRecords signs a query, sends it over HTTP and passes refreshMode and
 * recordHandler to HttpUtil. recordHandler parses the JSON reply into displayRecords and marks the
 * first record of each month. SpendRecordAdapter renders displayRecords. pageNo, refreshMode and
 * displayRecords are shared between the refresh listener, loadRecords and the handler, so paging
 * stays consistent only if each request's reply is handled before the next request.
 */
package com.cmcc.migupaysdk.accountdetail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.migupaysdk.bean.AccountDetailRecord;
import com.cmcc.migupaysdk.bean.AccountDetailResponse;
import com.cmcc.migupaysdk.bean.GiveRecordsRequestParams;
import com.cmcc.migupaysdk.exception.RequestException;
import com.cmcc.migupaysdk.pullrefresh.FooterLoadingLayout;
import com.cmcc.migupaysdk.pullrefresh.PullToRefreshBase;
import com.cmcc.migupaysdk.pullrefresh.PullToRefreshListView;
import com.cmcc.util.BeanMapper;
import com.cmcc.util.HttpUtil;
import com.cmcc.util.JsonParser;
import com.cmcc.util.KeyProvider;
import com.cmcc.util.LogUtil;
import com.cmcc.util.ResourceUtil;
import com.cmcc.util.SignUtils;
import com.cmcc.util.UrlUtil;
import com.cmcc.util.XmlBuilder;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 账户信息碎片
 * 
 */
public final class AccountDetailFragment extends BasePager {

	private PullToRefreshListView pullRefreshListView;
	private ListView listView;
	private RelativeLayout noDataView;
	private ProgressBar progressBar;
	/**
	 * Last parsed reply; the handler's default branch reads its message, so it may hold an earlier
	 * reply.
	 */
	private AccountDetailResponse response;
	/**
	 * Holds only the page just received; displayRecords is the list the adapter reads and it grows
	 * across pages.
	 */
	private List<AccountDetailRecord> records;
	private List<AccountDetailRecord> displayRecords;
	private final String startPage = "1";
	/**
	 * Page index of the last page requested. A pull-up increments it before sending, a failed
	 * pull-up decrements it, and any first-page reply resets it to 1.
	 */
	private int pageNo = 1;
	private final String pageSize = "20";
	private String startTime;
	private boolean refreshing;
	/**
	 * Set by loadData and cleared by pull-down; when true, loadRecords shows the progress bar for
	 * a first-page request.
	 */
	private boolean loadPending;
	private String userPhone;
	private String signType = "MD5";
	private GiveRecordsRequestParams request;
	private int refreshMode = 1; // 1:下拉刷新， 2上拉刷新
	private String channel = "2";
	private SpendRecordAdapter adapter;
	private View rootView3;

	// 处理记录查询结果
	private Handler recordHandler = new Handler() {
		// Branches on msg.what: 1 replaces the list with a first page, 2 appends a next page, and
		// 9998 and 9999 report system and network failures. The new Handler() above is bound to
		// the looper of the thread that builds this fragment.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			progressBar.setVisibility(View.GONE);
			String resultStr;

			switch (msg.what) {
			case 1:
				resultStr = msg.obj.toString();
				JsonParser jsonParser = new JsonParser();
				InputStream in = null;
				// If the UTF-8 conversion failed, in would stay null and be passed to the parser
				// unchanged.
				try {
					in = new ByteArrayInputStream(msg.obj.toString()
							.getBytes("UTF-8"));
				} catch (UnsupportedEncodingException e) {
					LogUtil.error(e.getLocalizedMessage(), e);
				}

				response = (AccountDetailResponse) JsonParser.parse(in,
						AccountDetailResponse.class);
				// The server code chooses the outcome: 200 fills the list, 9108 shows a toast with
				// the code, 9110 quietly shows the empty view, and any other code shows the server
				// message.
				switch (response.code) {
				case "200":
					records = response.AccountDetail;
					// Cleared before copying, so a refresh replaces earlier pages instead of
					// appending to them.
					displayRecords.clear();
					if (records != null) {
						noDataView.setVisibility(View.GONE);
						for (int i = 0; i < records.size(); i++) {
							displayRecords.add(records.get(i));
						}
					} else {
						noDataView.setVisibility(View.VISIBLE);
						displayRecords.clear();
					}
					// Marks each record that starts a new yyyyMM group so the adapter can draw a
					// month header. For example, createTimes 20160315…, 20160310… and 20160228…
					// get tags true, false, true. This depends on the server returning records
					// sorted by time.
					for (int i = 0; i < displayRecords.size(); i++) {
						if (i == 0) {
							displayRecords.get(i).tag = true;
						} else {
							if (displayRecords
									.get(i).createTime
									.substring(0, 6)
									.equals(displayRecords
											.get(i - 1).createTime
											.substring(0, 6))) {
								displayRecords.get(i).tag = false;
							} else {
								displayRecords.get(i).tag = true;
							}
						}
					}
					break;

				case "9108":
					noDataView.setVisibility(View.VISIBLE);
					displayRecords.clear();
					Toast.makeText(context,
							"message" + response.code + "____message="
									+ response.message,
							Toast.LENGTH_SHORT).show();
					break;
				case "9110":
					noDataView.setVisibility(View.VISIBLE);
					displayRecords.clear();
					break;
				default:
					noDataView.setVisibility(View.VISIBLE);
					displayRecords.clear();
					Toast.makeText(context, response.message,
							Toast.LENGTH_SHORT).show();
					break;
				}
				// Any first-page reply, even an error, resets paging, so the next pull-up asks for
				// page 2.
				pageNo = 1;
				progressBar.setVisibility(View.GONE);
				adapter.notifyDataSetChanged();
				pullRefreshListView.onPullDownRefreshComplete();
				pullRefreshListView.onPullUpRefreshComplete();
				// Re-enables scroll loading, which an earlier reply with has_next_page "F" may
				// have switched off.
				pullRefreshListView.setHasMoreData(true);

				break;
			// Next-page reply: records are appended, and every tag is recomputed over the whole
			// list so a month that spans two pages gets only one header.
			case 2:
				resultStr = msg.obj.toString();
				JsonParser jsonParser1 = new JsonParser();
				InputStream in1 = null;
				try {
					in1 = new ByteArrayInputStream(msg.obj.toString()
							.getBytes("UTF-8"));
				} catch (UnsupportedEncodingException e) {
					LogUtil.error(e.getLocalizedMessage(), e);
				}
				response = (AccountDetailResponse) JsonParser.parse(in1,
						AccountDetailResponse.class);
				if ("200".equals(response.code)) {
					records = response.AccountDetail;
					if (records != null) {
						for (int i = 0; i < records.size(); i++) {
							displayRecords.add(records.get(i));
						}
					}
					for (int i = 0; i < displayRecords.size(); i++) {
						if (i == 0) {
							displayRecords.get(i).tag = true;
						} else {
							if (displayRecords
									.get(i).createTime
									.substring(0, 6)
									.equals(displayRecords
											.get(i - 1).createTime
											.substring(0, 6))) {
								displayRecords.get(i).tag = false;
							} else {
								displayRecords.get(i).tag = true;
							}
						}
					}
					adapter.notifyDataSetChanged();
					pullRefreshListView.onPullUpRefreshComplete();
					// "F" means no further pages; the footer then shows its no-more-data text.
					if ("F".equals(response.has_next_page)) {
						pullRefreshListView.setHasMoreData(false);
					}

				} else {
					// Undoes the increment made in loadRecords so the same page is requested again
					// on the next pull-up.
					if (pageNo > 0)
						pageNo--;
					pullRefreshListView.onPullUpRefreshComplete();
				}
				break;
			// Only a failed pull-up rolls pageNo back, because a pull-down never incremented it.
			case 9998:
				if (refreshMode == 2 && pageNo > 0)
					pageNo--;
				pullRefreshListView.onPullDownRefreshComplete();
				pullRefreshListView.onPullUpRefreshComplete();
				Toast.makeText(context, "系统错误", Toast.LENGTH_SHORT).show();
				break;
			case 9999:
				if (refreshMode == 2 && pageNo > 0)
					pageNo--;
				pullRefreshListView.onPullDownRefreshComplete();
				pullRefreshListView.onPullUpRefreshComplete();
				Toast.makeText(context, "网络失败", Toast.LENGTH_SHORT).show();
				break;
			// Any other what value also shows response.message, which is the message of the last
			// parsed reply.
			default:
				noDataView.setVisibility(View.VISIBLE);
				displayRecords.clear();
				Toast.makeText(context, response.message,
						Toast.LENGTH_SHORT).show();
				break;
			}
		}

	};

	public AccountDetailFragment(Context context, String appId) {
		super(context,appId);
	}


	/**
	 * Inflates the layout and creates both record lists. It must run before loadData or
	 * loadRecords, because those dereference the views and lists set up here.
	 */
	@Override
	public final View createView() {
		rootView3 = View.inflate(context,
				ResourceUtil.getLayoutId(context, "fragment_account_detail"), null);
		pullRefreshListView = (PullToRefreshListView) rootView3
				.findViewById(ResourceUtil.getId(context, "pf_lv_account_detail"));
		progressBar = (ProgressBar) rootView3
				.findViewById(ResourceUtil.getId(context, "iv_progress_bar"));
		noDataView = (RelativeLayout) rootView3
				.findViewById(ResourceUtil.getId(context, "rl_no_data"));
		records = new ArrayList<AccountDetailRecord>();
		displayRecords = new ArrayList<AccountDetailRecord>();

		// Pull-up gestures are turned off; scroll loading is on, so reaching the list end fires
		// onPullUpToRefresh instead.
		pullRefreshListView.disablePullLoad();
		pullRefreshListView.setScrollLoadEnabled(true);
		listView = (ListView) pullRefreshListView.getRefreshableView();
		listView.setDivider(null);
		FooterLoadingLayout footerLayout = (FooterLoadingLayout) pullRefreshListView
				.getFooterLoadingLayout();
		footerLayout.setNoMoreDataText("无更多消费记录");
		pullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh() {
				noDataView.setVisibility(View.GONE);
				refreshMode = 1;

				refreshing = false;
				loadPending = false;
				SimpleDateFormat formatter = new SimpleDateFormat(
						"yyyyMMddHHmmss");
				Date curDate = new Date(System.currentTimeMillis());
				String today = formatter.format(curDate);
				// Reloads the first page from the startTime given to loadData, falling back to the
				// fixed timestamp when none was given.
				loadRecords(startTime != null ? startTime : "20151201000000",
						refreshMode, refreshing);

			}

			@Override
			public void onPullUpToRefresh() {

				refreshMode = 2;
				loadRecords(startTime, refreshMode, refreshing);

			}

		});
		adapter = new SpendRecordAdapter();
		listView.setAdapter(adapter);

		return rootView3;
	}

	/**
	 * 获取消费记录
	 */
	public final void loadRecords(String startTime, int refreshMode,
			boolean refreshing) {

		// Builds the request for the chosen mode. Mode 1 always asks for page "1" of size "20" and
		// scrolls to the top. Mode 2 asks for ++pageNo; it falls back to the fixed timestamp only
		// when refreshing is false and startTime is null.
		if (refreshMode == 1) {
			if (refreshing) {
				noDataView.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
			}
			if (loadPending) {
				noDataView.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
			}
			request = new GiveRecordsRequestParams(passId, "1", "20", startTime,
					null, signType, null, channel);
			listView.setSelection(0);
		} else if (refreshMode == 2) {
			if (refreshing) {
				request = new GiveRecordsRequestParams(passId, ++pageNo + "",
						pageSize, startTime, null, signType, null, channel);
			} else {
				request = new GiveRecordsRequestParams(passId, ++pageNo + "",
						pageSize, startTime != null ? startTime
								: "20151201000000", null, signType, null,
						channel);
			}
		}

		// 记录查询url
		String recordUrl = UrlUtil.getBaseUrl(context)
				+ "/query/queryRecord.do";

		// 构造请求参数
		String sign = SignUtils.signParams(BeanMapper.toParamString(request),
				KeyProvider.getSignKey());

		new StringBuilder("xml=").append(XmlBuilder.toXml(request, sign));
		try {
			// The body is "xml=" followed by the signed request XML. The reply arrives on
			// recordHandler, which handles what 1 as a first-page result and 2 as a next-page
			// result, matching the two refresh modes.
			HttpUtil.sendRequest("xml="
					+ XmlBuilder.toXml(request, sign), recordUrl, refreshMode,
					recordHandler);
		} catch (RequestException e) {
			// On this exception no pull-to-refresh state is reset here.
			LogUtil.error(e.getLocalizedMessage(), e);
		}

	}

	// 外界传进来的数据

	@Override
	public final void loadData(String startTime, String userPhone) {
		// The request is sent before startTime and loadPending are stored, so this call reads the
		// previous loadPending value. Later pull-downs reuse the stored startTime.
		loadRecords(startTime, 1, false);
		this.startTime = startTime;
		this.userPhone = userPhone;
		refreshing = false;
		loadPending = true;
	}


	/**
	 * 消费记录列表适配器
	 * 
	 */
	public final class SpendRecordAdapter extends BaseAdapter {

		private ViewHolder holder;
		private View convertView;

		@Override
		public final int getCount() {
			// The count follows displayRecords, so notifyDataSetChanged must follow every change
			// the handler makes to that list.
			return displayRecords.size();
		}

		@Override
		public final Object getItem(int position) {
			// Returns the position rather than the record.
			return position;
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}

		/**
		 * Binds one record to a row, reusing the ViewHolder stored in the row's tag when a
		 * recycled view is passed. Example: createTime 20160315093000 gives header "2016年03月",
		 * date "03-15" (or "今日" if it is today) and time "09:30".
		 */
		@SuppressLint("SimpleDateFormat")
		@Override
		public final View getView(int position, View convertView,
				ViewGroup parent) {

			// 若convertView不为空，重用之，若为空则初始化
			if (convertView != null) {
				this.convertView = convertView;
				holder = (ViewHolder) this.convertView.getTag();
			} else {
				this.convertView = View.inflate(context,
						ResourceUtil.getLayoutId(context, "item_spend_record"), null);
				holder = new ViewHolder();
				holder.dateText = (TextView) this.convertView.findViewById(ResourceUtil
						.getId(context, "tv_date"));
				holder.timeText = (TextView) this.convertView
						.findViewById(ResourceUtil.getId(context, "tv_time"));
				holder.amountText = (TextView) this.convertView
						.findViewById(ResourceUtil.getId(context, "tv_spend_count"));
				holder.sourceText = (TextView) this.convertView
						.findViewById(ResourceUtil.getId(context, "tv_spend_source"));
				holder.statusText = (TextView) this.convertView
						.findViewById(ResourceUtil.getId(context, "tv_pay_condition"));
				holder.monthText = (TextView) this.convertView.findViewById(ResourceUtil
						.getId(context, "tv_year_month"));
				holder.monthTitleLayout = (LinearLayout) this.convertView
						.findViewById(ResourceUtil
								.getId(context, "ll_month_title"));

				this.convertView.setTag(holder);
			}

			// The header shows only on rows tagged by the handler as the first of their month.
			// Rows without the tag hide it, so a recycled row does not keep an old header.
			if (displayRecords.get(position).tag) {
				holder.monthTitleLayout.setVisibility(View.VISIBLE);
				holder.monthText.setText(displayRecords.get(position)
						.createTime.substring(0, 4)
						+ "年"
						+ displayRecords.get(position).createTime
								.substring(4, 6) + "月");
			} else {
				holder.monthTitleLayout.setVisibility(View.GONE);
			}

			SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
			Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
			String today = formatter.format(curDate);

			String date;
			// The first eight characters, yyyyMMdd, are compared with the current date formatted
			// the same way.
			if (today.substring(0, 8).equals(
					displayRecords.get(position).createTime.substring(0, 8))) {
				date = "今日";
			} else {
				date = displayRecords.get(position)
						.createTime.substring(4, 6)
						+ "-"
						+ displayRecords.get(position).createTime.substring(6,
								8);
			}

			holder.dateText.setText(date);
			holder.timeText.setText(displayRecords.get(position)
					.createTime.substring(8, 10)
					+ ":"
					+ displayRecords.get(position).createTime
							.substring(10, 12));
			// Shown as a negative count, since every row is a spending record.
			holder.amountText.setText("-"
					+ displayRecords.get(position).miguPrice + "个");
			holder.sourceText.setText(displayRecords.get(position)
					.producatInfo);

			/** 订单状态（ 0：支付成功 1：支付失败 2:支付中 3:订单关闭） */
			switch (displayRecords.get(position).orderResult) {
			case "0":
				holder.statusText.setText("支付成功");
				holder.statusText.setTextColor(Color.parseColor("#3a3a3a"));
				break;
			case "1":
				holder.statusText.setText("支付失败");
				holder.statusText.setTextColor(Color.parseColor("#ea2525"));
				break;
			case "2":
				holder.statusText.setText("支付中");
				holder.statusText.setTextColor(Color.parseColor("#3f9e00"));
				break;
			case "3":
				holder.statusText.setText("订单关闭");
				holder.statusText.setTextColor(Color.parseColor("#a4a4a4"));
				break;

			// Any other status sets no text or color, so a recycled row keeps the status of the
			// record it showed before.
			default:
				break;
			}

			return this.convertView;
		}

		/**
		 * Caches the row's child views so findViewById runs only when a row is first inflated.
		 */
		private final class ViewHolder {
			public TextView dateText;
			public TextView timeText;
			public TextView amountText;
			public TextView sourceText;
			public TextView statusText;
			public TextView monthText;
			public LinearLayout monthTitleLayout;
		}


	}
}
