/*
 * Shows the gift records for one passId in a pull-to-refresh list, fetching pages from the server
 * and marking rows for expiry and month headers. loadData or a pull-down fetches the first page,
 * which replaces the list, and a pull-up fetches the next page, which is appended. requestRecords
 * signs the parameters, wraps them in XML and hands them to HttpUtil with the mode (1 or 2) and
 * the handler. The handler's cases 1 and 2 parse the JSON reply, replace or extend items,
 * recompute header flags and end the refresh animations. RecordAdapter then draws items.
 */
package com.cmcc.migupaysdk.accountdetail;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.migupaysdk.exception.RequestException;
import com.cmcc.migupaysdk.bean.GiveRecordsRequestParams;
import com.cmcc.migupaysdk.bean.PresentItem;
import com.cmcc.migupaysdk.bean.PresentResponse;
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
import java.util.Map;

/**
 * 赠送记录界面
 */
public final class GiveRecordPager extends BasePager {
	
	/**
	 * Parameters of the latest request, rebuilt for modes 1 and 2 before being signed and sent.
	 */
	private GiveRecordsRequestParams request;
	
	/**
	 * Saved by loadData so that later pull-up pages reuse the same start time.
	 */
	private String startTime;
	
	private String extraInfo;
	
	private View contentView;

	private PullToRefreshListView refreshList;

	private ListView listView;
	
	private ProgressBar progressBar;
    
    private ImageView noNetIcon;
    private TextView noNetText;
    private RelativeLayout emptyView;
    
    /**存放解析后取出的当前服务器回应的消息集**/
    private List<PresentItem> serverItems;
    /**存放总的列表项数据**/
    private List<PresentItem> items;

    private final String initialPage = "1";
    /**
     * Page used by load-more. It is pre-incremented before each pull-up request and decremented
     * when that request fails. Every first-page reply resets it to 1, so the next pull-up after a
     * refresh asks for page 2.
     */
    private int pageNo = 1;
    private final String pageSize = "20";
    private String queryType = "1";
	private String signType = "MD5";
	/**
	 * True after loadData and false after a pull-down. For pull-up pages it chooses between
	 * startTime and the fixed start string.
	 */
	private boolean useStartTime;
	/**
	 * When true, later first-page requests show the progress bar even if their flag is false. It
	 * is set by loadData and cleared by a pull-down.
	 */
	private boolean pendingLoad;
    /**加载模式为下拉刷新1或上拉加载2**/
	private int loadMode = 1;
    private RecordAdapter adapter;

    public GiveRecordPager(Context context, String passId) {
        super(context, passId);
    }

    @Override
    public final View createView() {
        contentView = View.inflate(context,
                ResourceUtil.getLayoutId(context,"fragment_account_detail"), null);
        refreshList = (PullToRefreshListView) contentView
                .findViewById(ResourceUtil.getId(context,"pf_lv_account_detail"));
        progressBar = (ProgressBar) contentView.findViewById(ResourceUtil.getId(context,"iv_progress_bar"));
        emptyView = (RelativeLayout) contentView.findViewById(ResourceUtil.getId(context,"rl_no_data"));
        noNetIcon = (ImageView) contentView.findViewById(ResourceUtil.getId(context,"iv_nodata_nonet"));
        noNetText = (TextView) contentView.findViewById(ResourceUtil.getId(context,"tv_nodata_nonet"));
        serverItems = new ArrayList<PresentItem>();
        items = new ArrayList<PresentItem>();
        refreshList.init();
        // 设置下拉的时候可以用
        refreshList.setPullRefreshEnabled(true);
        listView = (ListView) refreshList.getRefreshableView();
        listView.setDivider(null);
        FooterLoadingLayout footerLayout =(FooterLoadingLayout) refreshList.getFooterLoadingLayout();
        footerLayout.setNoMoreDataText("无更多赠送记录");
        refreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh() {
				emptyView.setVisibility(View.GONE);
				// 刷新模式
				loadMode = 1;
				String time = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis()));
				// A pull-down always starts from the fixed time. Clearing both flags makes later
				// pull-up pages use that fixed time too and stops the progress bar on later
				// first-page requests.
				useStartTime = false;
				pendingLoad = false;
				requestRecords("20151201000000", loadMode, useStartTime);
			}

			@Override
			public void onPullUpToRefresh() {
				// 加载更多模式
				loadMode = 2;
				// useStartTime is true after loadData and false after a pull-down refresh, so later
				// pages use the same start time as the first page.
				requestRecords(startTime, loadMode, useStartTime);
			}
		});
        adapter = new RecordAdapter();
        listView.setAdapter(adapter);
        return contentView;
    }
    
    /**
     * pageIndex is the load mode, not a page number. Mode 1 asks for page 1 and scrolls to the
     * top; mode 2 pre-increments pageNo and asks for that page. flag shows the progress bar in
     * mode 1 and picks startTime over the fixed start in mode 2. Any other value leaves the
     * previous request in place.
     */
    public final void requestRecords(String startTime, int pageIndex, boolean flag) {

		if(pageIndex == 1) {
			if(flag) {
				emptyView.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
			}
	        // pendingLoad, left by an earlier loadData, also brings up the progress bar.
	        if(pendingLoad) {
	        	emptyView.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
	        }
			request = new GiveRecordsRequestParams(passId, initialPage, pageSize, startTime, null, signType, "0", null);
			listView.setSelection(0);
		} 
		
		else if(pageIndex == 2) {
			if(flag == true) {
				// Example: after a first-page reply pageNo is 1, so this asks for page 2 and
				// leaves pageNo at 2.
				request = new GiveRecordsRequestParams(passId, (++pageNo)+"", pageSize, startTime, null, signType, "0", null);
			} else {
				request = new GiveRecordsRequestParams(passId,(++pageNo)+"", pageSize, "20151201"+"000000", null, signType, "0", null);
			}
			
		}
		
		String url = UrlUtil.getBaseUrl(context) + "/query/queryPresentRecordDevelop.do";
        // The request fields are signed with the key from KeyProvider, and the XML body carries
        // both the fields and that sign.
        Map<String, String> dataMap = BeanMapper.toMap(request);
        String keyPath = KeyProvider.getKey();
        String sign = SignUtils.signParams(dataMap, keyPath);
		
        String xmlString = XmlBuilder.build(request, sign);
        
		try {
			// The mode goes out as pageIndex, matching handler case 1 (replace list) and case 2
			// (append).
			HttpUtil.sendRequest("xml="+xmlString, url, pageIndex, handler);
		} catch (RequestException e) {
			// A send failure is logged and reported as a network failure.
			LogUtil.e(e.getLocalizedMessage(), e);
			handler.sendEmptyMessage(9999);
		}
	}
    
    @Override
    public final void loadData(String startTime, String extraInfo) {
        // The fields below are set only after this request, so this call shows the progress bar
        // only if pendingLoad is already true from an earlier loadData.
        boolean onDemand = false;
		requestRecords(startTime, 1, onDemand);
		this.startTime = startTime;
		this.extraInfo = extraInfo;
		// From here on, pull-up pages use this startTime and first-page requests show the progress
		// bar, until a pull-down clears both flags.
		useStartTime = true;
		pendingLoad = true;
    }
    
    /**
     * Bound to the Looper of the thread that builds the pager. It shares items, pageNo, loadMode
     * and the views with requestRecords and the adapter.
     */
    private Handler handler = new Handler() {
    	// Holds the last parsed reply between messages; the default branch reads its message.
    	private PresentResponse response;
    	private InputStream stream;
    	private boolean more;
		public final void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The spinner is hidden for every message, whatever its code.
			progressBar.setVisibility(View.GONE);
			switch (msg.what) {
			case 1:
				
				msg.obj.toString();
				JsonParser parser = new JsonParser();
				
				try {
					// The reply text becomes a UTF-8 byte stream so JsonParser can read it.
					stream = new ByteArrayInputStream(msg.obj.toString().getBytes("UTF-8"));
				} catch (UnsupportedEncodingException e) {
					LogUtil.e(e.getLocalizedMessage(), e);
				}
				
				response = (PresentResponse) JsonParser.parse(stream, PresentResponse.class);
				
				/**根据响应编码处理数据**/
				switch (response.code) {
				
				case "200":

					// A 200 reply for the first page replaces the whole list. A null PresentDetail
					// leaves the list empty and shows the empty view.
					serverItems = response.PresentDetail;
					items.clear();
					
					if (null != serverItems) {
						emptyView.setVisibility(View.GONE);
						
						for (int i = 0; i < serverItems.size(); i++) {
							items.add(serverItems.get(i));
						}
					} else {
						emptyView.setVisibility(View.VISIBLE);
						items.clear();
					}
				/**标记即将过期项及是否显示月份标题(参考月份规则)**/

					for (int i = 0; i < items.size(); i++) {
						// Rows with an empty orderResult are flagged as expiring. tag marks rows
						// that start a header: an expiring row only at index 0, and a non-expiring
						// row at index 0, after a month change or after an expiring row. Example:
						// two non-expiring rows from one month, then one from an earlier month,
						// give tags true, false, true.
						if (TextUtils.isEmpty(items.get(i).orderResult)) {
							items.get(i).isExpireItem = true;
						}
						else {
							items.get(i).isExpireItem = false;
						}
						if (items.get(i).isExpireItem) {
							if (i != 0) {
								items.get(i).tag = false;
								continue;
							} 
						} else {
							if (i != 0 && items.get(i).presentTime.substring(0, 6).equals(items.get(i-1).presentTime.substring(0, 6))) {
								if (!items.get(i-1).isExpireItem) {
									items.get(i).tag = false;
									continue;
								}
							} 
							
						}
						
						items.get(i).tag = true;
						
					}
					
					break;
					
				// 9110 is treated as no records: the empty view shows, with no toast.
				case "9110":
					
					emptyView.setVisibility(View.VISIBLE);
					items.clear();
					break;
					
				case "9108":
					
					emptyView.setVisibility(View.VISIBLE);
					items.clear();
					Toast.makeText(context, "code=" + response.code + "__" + "message" + response.message, Toast.LENGTH_SHORT).show();
					break;
					
				default:
					
					emptyView.setVisibility(View.VISIBLE);
					items.clear();
					Toast.makeText(context, response.message, Toast.LENGTH_SHORT).show();
				}
				
				// Every first-page reply, whatever its code, resets paging and turns load-more
				// back on.
				pageNo = 1;
				progressBar.setVisibility(View.GONE);
				adapter.notifyDataSetChanged();
				refreshList.onPullDownRefreshComplete();
				refreshList.onPullUpRefreshComplete();
				refreshList.setHasMoreData(true);
				break;
				
			case 2:
				msg.obj.toString();
                JsonParser parser2 = new JsonParser();
				
				try {
					stream = new ByteArrayInputStream(msg.obj.toString().getBytes("UTF-8"));
				} catch (UnsupportedEncodingException e) {
					LogUtil.e(e.getLocalizedMessage(), e);
				}
				
				response = (PresentResponse) JsonParser.parse(stream, PresentResponse.class);
				
				if ("200".equals(response.code)) {
					
					serverItems = response.PresentDetail;
					if (null != serverItems) {
						int i = 0;
						while (i < serverItems.size()) {
							// Only rows whose orderResult is "0" are appended, so appended rows
							// are never expiring. The header pass below reruns over the whole list
							// so the first new row is compared with the last old one.
							if("0".equals(serverItems.get(i).orderResult)) {
								items.add(serverItems.get(i));
							}
								i++;
						}
					}
					
					/**标记即将过期项及是否显示月份标题(参考月份规则)**/
					for (int i = 0; i < items.size(); i++) {
						
						if (TextUtils.isEmpty(items.get(i).orderResult)){
							items.get(i).isExpireItem = true;
						}
						else {
							items.get(i).isExpireItem = false;
						}
						
						if (items.get(i).isExpireItem) {
							if (i != 0) {
								items.get(i).tag = false;
								continue;
							}
						} else {
							if (i != 0 && items.get(i).presentTime.substring(0, 6).equals(items.get(i-1).presentTime.substring(0, 6))) {
								if (!items.get(i-1).isExpireItem) {
									items.get(i).tag = false;
									continue;
								}
							}
						}
						
						items.get(i).tag = true;
					}
					
					refreshList.onPullUpRefreshComplete();
					adapter.notifyDataSetChanged();
					// Only an explicit "F" turns load-more off; any other value leaves it as it
					// was.
					if ("F".equals(response.has_next_page)) {
						more = false;
						refreshList.setHasMoreData(more);
					}
				} else {
					// Undoes the increment made in requestRecords so the next pull-up asks for the
					// same page again.
					pageNo--;
					refreshList.onPullUpRefreshComplete();
				}
				break;
				
			case 9999:
				// Only a failed load-more rolls pageNo back, and the guard keeps it from going
				// below zero.
				if (loadMode == 2) {
					if (pageNo > 0) {
						pageNo--;
					}
				}
				refreshList.onPullDownRefreshComplete();
				refreshList.onPullUpRefreshComplete();
				
				Toast.makeText(context, "网络失败", Toast.LENGTH_SHORT).show();
				break;
				
			case 9998:
				if (loadMode == 2) {
					if (pageNo > 0) {
						pageNo--;
					}
				}
				
				refreshList.onPullDownRefreshComplete();
				refreshList.onPullUpRefreshComplete();
				Toast.makeText(context, "系统错误", Toast.LENGTH_SHORT).show();
				break;
				
			// Any other code empties the list and shows the message of the last parsed response.
			default:
				emptyView.setVisibility(View.VISIBLE);
				items.clear();
				Toast.makeText(context, response.message, Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};
	
	/**
	 * 
	 * 内部类
	 * 作用： 自定义 Adapter
	 */
	public final class RecordAdapter extends BaseAdapter {

		/**
		 * Overwritten on every getView call; they hold the row currently being filled.
		 */
		private View convertView;
		private ViewHolder holder;
		private String endDate;
		
		@Override
		public int getCount() {
			
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			
			return position;
		}

		@Override
		public long getItemId(int position) {
			
			return position;
		}

		/**
		 * Reuses a recycled row through its ViewHolder tag or inflates a new one, then fills it
		 * from items at position. presentTime is cut at fixed offsets as yyyyMMddHHmm, so it must
		 * be at least 12 characters long.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (null != convertView) {
				this.convertView = convertView;
				holder = (ViewHolder)this.convertView.getTag();
			} else {
				this.convertView = View.inflate(context, ResourceUtil.getLayoutId(context,"item_give_record"),null);
    			
				holder = new ViewHolder();
				holder.dateView = (TextView) this.convertView.findViewById(ResourceUtil.getId(context,"tv_date"));
				holder.timeView = (TextView) this.convertView.findViewById(ResourceUtil.getId(context,"tv_time"));
				holder.countView = (TextView) this.convertView.findViewById(ResourceUtil.getId(context,"tv_count"));
				holder.sourceView = (TextView) this.convertView.findViewById(ResourceUtil.getId(context,"tv_source"));
				holder.expireLayout = (LinearLayout) this.convertView.findViewById(ResourceUtil.getId(context,"ll_iswillexpire"));
				holder.effectiveView = (TextView) this.convertView.findViewById(ResourceUtil.getId(context,"tv_effective_time"));
				holder.monthView = (TextView) this.convertView.findViewById(ResourceUtil.getId(context,"tv_year_month"));
				holder.monthTitleLayout = (LinearLayout) this.convertView.findViewById(ResourceUtil.getId(context,"ll_month_title"));
				this.convertView.setTag(holder);
			}
			
			String todayDate = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis()));
			todayDate = todayDate.substring(0, 8);
			// Rows from today's yyyyMMdd show 今日; other rows show MM-dd from characters 4 to 8,
			// and the time shows HH:mm from characters 8 to 12.
			if (todayDate.equals(items.get(position).presentTime.substring(0, 8))) {
				holder.dateView.setText("今日");
			} else {
				holder.dateView.setText(items.get(position).presentTime.substring(4,6) + "-" + items.get(position).presentTime.substring(6, 8));
			}
			holder.timeView.setText(items.get(position).presentTime.substring(8,10) + ":" + items.get(position).presentTime.substring(10, 12));
			holder.countView.setText("+" + items.get(position).count + "个");
			
			// Each listed company code maps to a source label. Any other code, for example 07,
			// shows an empty label.
			switch (items.get(position).companyID) {
			case "01":
				holder.sourceView.setText("星河音乐赠送");
				break;
				
			case "02":
				holder.sourceView.setText("星河视讯赠送");
				break;
			case "03":
				holder.sourceView.setText("星河数媒赠送");
				break;
				
			case "04":
				holder.sourceView.setText("星河互娱赠送");
				break;
				
			case "05":
				holder.sourceView.setText("星河动漫赠送");
				break;
				
			case "06":
				holder.sourceView.setText("星河文化赠送");
				break;
			case "08":
				holder.sourceView.setText("星河+赠送");
				break;
				
			default:
				holder.sourceView.setText("");
				break;
			}
			
			
			if (items.get(position).isExpireItem) {
				holder.expireLayout.setVisibility(View.VISIBLE);
			}
			else {
				// INVISIBLE rather than GONE keeps the badge's space in the layout, so rows line
				// up whether or not it shows.
				holder.expireLayout.setVisibility(View.INVISIBLE);
			}
			
			if (null != items.get(position).endTime && !items.get(position).endTime.equals("")) {
				endDate = items.get(position).endTime;
			} else {
				// With no endTime, the record is taken as valid to the end of its gift year. The
				// year from presentTime is followed by 12310000, so the text shows yyyy.12.31.
				endDate = items.get(position).presentTime.substring(0, 4) + "1231" + "0000";
			}
			
			holder.effectiveView.setText("有效期至："+endDate.substring(0, 4) + "."
								   + endDate.substring(4, 6) + "."
								   + endDate.substring(6, 8));
			// Recycled rows may carry an old header, so both branches set its visibility. The text
			// is 即将过期 for the expiring group and yyyy年MM月 for a month group.
			if (items.get(position).tag) {
				holder.monthTitleLayout.setVisibility(View.VISIBLE);
				if (items.get(position).isExpireItem) {
					holder.monthView.setText("即将过期");
				} else {
					holder.monthView.setText(items.get(position).presentTime.substring(0, 4)
							+ "年" + items.get(position).presentTime.substring(4, 6)
							+ "月");
				}
			} else {
				holder.monthTitleLayout.setVisibility(View.GONE);
			}

			return this.convertView;
		}
		
		/**
		 * 内部类
		 * 作用 ：缓存视图信息
		 */
		private final class ViewHolder {
			/**
			 * Looked up once when a row is inflated, then read back from the row's tag when the
			 * row is reused.
			 */
			public TextView dateView;
			public TextView timeView;
			public TextView countView;
			public TextView sourceView;
			public LinearLayout expireLayout;
			public TextView effectiveView;
			public TextView monthView;
			public LinearLayout monthTitleLayout;
		}
		
	}

}
