/*
 * Shows a paged list of recharge records inside a pull-to-refresh list. loadData or a pull-down
 * asks for the first page (refresh mode 1), and a pull-up asks for the next page (mode 2).
 * requestRecords builds and signs the request parameters, then posts them through HttpUtil with
 * resultHandler. The handler parses the JSON reply into an AccountDetailResponse: a mode 1 reply
 * replaces displayedRecords and a mode 2 reply appends to it. After either, the month-header flags
 * are worked out again and RecordAdapter redraws. pageNumber, refreshMode and displayedRecords are
 * shared by the request path, the handler and the adapter, so createView must run before loadData
 * because it creates the views and lists the others use.
 */
package com.cmcc.migupaysdk.accountdetail;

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
import com.cmcc.util.ResourceUtil;
import com.cmcc.util.XmlBuilder;
import com.cmcc.util.KeyProvider;
import com.cmcc.util.UrlUtil;
import com.cmcc.util.LogUtil;
import com.cmcc.util.HttpUtil;
import com.cmcc.util.JsonParser;
import com.cmcc.util.SignUtils;
import com.cmcc.util.BeanMapper;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class RechargeRecordFragment extends BasePager {
    /**
     * Most recent parsed reply, overwritten by each case 1 or case 2 message; the handler's
     * default branch shows its message.
     */
    private AccountDetailResponse response;
    /**
     * Request built by the latest requestRecords call, then signed and serialized to XML.
     */
    private GiveRecordsRequestParams request;

    private ListView listView;
    private RecordAdapter adapter;
    /**
     * Raw record list from the latest successful reply; each parse replaces it rather than merging
     * into it.
     */
    private List<AccountDetailRecord> allRecords;
    /**
     * Backing list of the adapter: cleared on a first-page reply and appended to on a next-page
     * reply.
     */
    private List<AccountDetailRecord> displayedRecords;

    private ProgressBar progressBar;

    private PullToRefreshListView pullListView;

    /**
     * 1 means a first-page fetch and 2 a next-page fetch; the error paths roll back pageNumber
     * only in mode 2.
     */
    private int refreshMode;

    private View rootView2;

    /**
     * Page value sent for every mode 1 request, independent of pageNumber.
     */
    private final String firstPage = "1";
    /**
     * Last page requested in mode 2. It is raised before sending, lowered again when sending or
     * the reply fails, and set back to 1 after each first-page reply.
     */
    private int pageNumber = 1;
    /**
     * Records per page, sent with every request.
     */
    private final String pageSize = "20";
    private String apiVersion = "1";
    private String signType = "MD5";

    private RelativeLayout emptyView;

    /**
     * In mode 2 this picks between sending the caller's query value (true) and the fixed start
     * timestamp (false).
     */
    private boolean useCursor;  //是否是用游标滚动加载
    /**
     * Only decides whether the central progress bar appears for a non-cursor first-page request;
     * pull-down clears it because the pull header already shows progress.
     */
    private boolean initialLoad; //是否是初次加载进入的界面
    /**
     * queryDate keeps the value given to loadData and is reused as the query value for pull-up
     * requests.
     */
    private String queryDate,queryParam;

    /**
     * Starts in first-page mode.
     */
    public RechargeRecordFragment(Context context,String passId) {
        super(context,passId);
        refreshMode = 1;
    }

    @Override
    public View createView() {
        // The layout and view ids are looked up by name through ResourceUtil, not through
        // generated R constants.
        rootView2 = View.inflate(this.context, ResourceUtil.getLayoutId(this.context,"fragment_account_detail"), null);
        pullListView = (PullToRefreshListView) rootView2.findViewById(ResourceUtil.getId(this.context,"pf_lv_account_detail"));
        progressBar = (ProgressBar) rootView2.findViewById(ResourceUtil.getId(this.context,"iv_progress_bar"));
        emptyView = (RelativeLayout) rootView2.findViewById(ResourceUtil.getId(this.context, "rl_no_data"));
        allRecords = new ArrayList<>();
        displayedRecords = new ArrayList<>();
        pullListView.reset();
        // Enables pull-up loading so onPullUpToRefresh can fetch further pages.
        pullListView.setPullLoadEnabled(true);
        listView = pullListView.getRefreshableView();
        listView.setDivider(null);
        FooterLoadingLayout footerLoadingLayout = (FooterLoadingLayout) pullListView.getFooterLoadingLayout();
        // Footer hint shown once setHasMoreData(false) is called.
        footerLoadingLayout.setNoMoreHint("无更多充值记录");
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh() {
                // Pull-down always fetches the first page with the fixed start timestamp, not the
                // value from loadData. Setting initialLoad false keeps the central progress bar
                // hidden.
                emptyView.setVisibility(View.GONE);
                refreshMode = 1;
                useCursor = false;
                initialLoad = false;
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                Date curDate = new Date(System.currentTimeMillis());
                String dateTime = sdf.format(curDate);
                requestRecords("20151201000000" , refreshMode , useCursor);
            }

            @Override
            public void onPullUpToRefresh() {
                // Pull-up keeps the current useCursor and sends queryDate; requestRecords raises
                // pageNumber before building the request.
                refreshMode = 2;
                requestRecords(queryDate , refreshMode , useCursor);
            }
        });

        adapter = new RecordAdapter();
        listView.setAdapter(adapter);
        return rootView2;
    }

    /**
     * Handles the request outcome on the main thread. Cases 1 and 2 use the same numbers as the
     * refreshMode passed to sendRequest; 9999 and 9998 show the network-failure and system-error
     * toasts.
     */
    private Handler resultHandler = new Handler() {
        private InputStream inputStream;
        // Set false when a next page reports has_next_page "F". The first-page path turns loading
        // back on with setHasMoreData(true) directly.
        private boolean hasMore;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The central progress bar is hidden for every outcome.
            progressBar.setVisibility(View.GONE);
            switch (msg.what) {
                case 1:
                    String result = msg.obj.toString();
                    JsonParser jsonParser = new JsonParser();
                    try {
                        // The body is encoded as UTF-8 bytes because the parser reads from a
                        // stream.
                        inputStream = new ByteArrayInputStream(msg.obj.toString().getBytes("UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        LogUtil.error(e.getLocalizedMessage(),e);
                    }
                    response = JsonParser.parse(inputStream,AccountDetailResponse.class);
                    // The server's code string selects the branch; "200" is the only success code.
                    switch (response.code) {
                        case "200":
                            // On success the whole list is replaced, so a first-page reply drops
                            // every row loaded earlier.
                            allRecords = response.AccountDetail;
                            displayedRecords.clear();
                            if (allRecords!=null) {
                                emptyView.setVisibility(View.GONE);
                                for (int i = 0; i < allRecords.size(); i++) {
                                    displayedRecords.add(allRecords.get(i));
                                }
                            } else {
                                emptyView.setVisibility(View.VISIBLE);
                                displayedRecords.clear();
                            }
                            for (int i = 0; i < displayedRecords.size(); i++) {
                                // A row gets a month header when it is first or when its yyyyMM
                                // prefix differs from the row above. For example, createTimes
                                // 20160315…, 20160302… and 20160228… give tags true, false, true.
                                if (i != 0 && displayedRecords.get(i).createTime.substring(0, 6).equals(displayedRecords.get(i - 1).createTime.substring(0, 6))) {
                                    displayedRecords.get(i).tag = false;
                                } else {
                                    displayedRecords.get(i).tag = true;
                                }
                            }
                            break;
                        // 9110 shows the empty view with no toast; 9108 and unknown codes also
                        // show the server message.
                        case "9110":
                            emptyView.setVisibility(View.VISIBLE);
                            displayedRecords.clear();
                            break;
                        case "9108":
                            emptyView.setVisibility(View.VISIBLE);
                            displayedRecords.clear();
                            Toast.makeText(context, response.message, Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            emptyView.setVisibility(View.VISIBLE);
                            displayedRecords.clear();
                            Toast.makeText(context, response.message, Toast.LENGTH_SHORT).show();
                            break;
                    }
                    // Reset so the next pull-up asks for page 2.
                    pageNumber = 1;
                    progressBar.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                    // Both indicators are closed because a first-page load can start from an
                    // initial load or from a pull-down, and footer loading is turned back on.
                    pullListView.onPullDownRefreshComplete();
                    pullListView.onPullUpRefreshComplete();
                    pullListView.setHasMoreData(true);
                    break;
                case 2:
                    String result2 = msg.obj.toString();
                    JsonParser jsonParser2 = new JsonParser();
                    try {
                        inputStream = new ByteArrayInputStream(msg.obj.toString().getBytes("UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        LogUtil.error(e.getLocalizedMessage(),e);
                    }
                    response = JsonParser.parse(inputStream,AccountDetailResponse.class);
                    // Only a success reply appends; new rows go after the rows already shown.
                    if ("200".equals(response.code)) {
                        allRecords = response.AccountDetail;
                        if (allRecords!=null) {
                            for (int i = 0; i < allRecords.size(); i++) {
                                displayedRecords.add(allRecords.get(i));
                            }
                        }

                        // The flags are recomputed over the whole list, so the first appended row
                        // loses its header when it continues the last month of the previous page.
                        for (int i = 0; i < displayedRecords.size(); i++) {
                            if (i != 0 && displayedRecords.get(i).createTime.substring(0, 6).equals(displayedRecords.get(i - 1).createTime.substring(0, 6))) {
                                displayedRecords.get(i).tag = false;
                            } else {
                                displayedRecords.get(i).tag = true;
                            }
                        }
                        adapter.notifyDataSetChanged();
                        pullListView.onPullUpRefreshComplete();
                        // Only the literal "F" stops further loading; any other value leaves the
                        // footer state unchanged.
                        if ("F".equals(response.has_next_page)) {
                            hasMore = false;
                            pullListView.setHasMoreData(hasMore);
                        }
                    } else {
                        // Undoes the increment made in requestRecords so the next pull-up asks for
                        // the same page again.
                        if (pageNumber > 0) {
                            pageNumber--;
                        }
                        pullListView.onPullUpRefreshComplete();
                    }
                    break;
                case 9999:
                    // The page is rolled back only for a failed next-page fetch, because
                    // first-page requests never raise pageNumber.
                    if (refreshMode == 2 && pageNumber > 0) {
                        pageNumber--;
                    }
                    pullListView.onPullDownRefreshComplete();
                    pullListView.onPullUpRefreshComplete();
                    Toast.makeText(context, "网络失败", Toast.LENGTH_SHORT).show();
                    break;
                case 9998:
                    if (refreshMode == 2 && pageNumber > 0) {
                        pageNumber--;
                    }
                    pullListView.onPullDownRefreshComplete();
                    pullListView.onPullUpRefreshComplete();
                    Toast.makeText(context, "系统错误", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    emptyView.setVisibility(View.VISIBLE);
                    displayedRecords.clear();
                    Toast.makeText(context, response.message, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * queryParam is sent as the request's query value. Mode 1 always asks for firstPage; mode 2
     * raises pageNumber first, so from a reset state it asks for page 2. Any other mode reuses the
     * previous request object. The request fields are signed with the key from KeyProvider and
     * sent as an "xml=" form body.
     */
    public void requestRecords(String queryParam, int refreshMode , boolean isUseCursor) {
        if(refreshMode == 1) {
            if(isUseCursor) {
                emptyView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
            }else{
                if (initialLoad) {
                    emptyView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

            request = new GiveRecordsRequestParams(passId, firstPage + "", pageSize + "", queryParam, null, signType + "", null, apiVersion + "");
            // Scrolls back to the top, since a first-page reply replaces the whole list.
            listView.setSelection(0);
        }else if(refreshMode == 2) {
            if(isUseCursor) {
                pageNumber++;
                request = new GiveRecordsRequestParams(passId, pageNumber + "", pageSize + "", queryParam, null, signType + "", null, apiVersion + "");
            }else {
                pageNumber++;
                // Without a cursor, the fixed start timestamp is sent in place of queryParam.
                request = new GiveRecordsRequestParams(passId, pageNumber + "", pageSize + "", "20151201000000", null, signType + "", null, apiVersion + "");
            }
        }

        String requestUrl = UrlUtil.getBaseUrl(this.context) + "/query/queryRecord.do";
        // The signature is computed over the request's fields as a map, and must exist before
        // XmlBuilder embeds it in the XML.
        String sign = SignUtils.signParams(BeanMapper.toMap(request), KeyProvider.getKey());
        String params = "xml=" + XmlBuilder.build(request, sign);
        try {
            // The reply reaches resultHandler; refreshMode is passed along so the handler can tell
            // a replace from an append.
            HttpUtil.sendRequest(params, requestUrl, refreshMode, resultHandler);
        } catch (RequestException e) {
            // A send failure gets the same rollback as the handler's error cases, but shows no
            // toast.
            LogUtil.error(e.getLocalizedMessage(), e);
            progressBar.setVisibility(View.GONE);
            if (refreshMode == 2 && pageNumber > 0) {
                pageNumber--;
            }
            pullListView.onPullDownRefreshComplete();
            pullListView.onPullUpRefreshComplete();
        }
    }

    /**
     * Device clock formatted as yyyyMMddHHmmss, the same layout that createTime is sliced by.
     */
    private static String getCurrentTimeStr() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        Date curDate = new Date(System.currentTimeMillis());
        String dateTime = sdf.format(curDate);
        return dateTime;
    }

    /**
     * Despite their names, the parameters carry the query value and an extra query parameter. This
     * call runs the first load with the central progress bar shown.
     */
    @Override
    public void loadData(String passId, String tag){
        this.queryDate =  passId;
        this.queryParam = tag;
        useCursor = false;
        initialLoad = true;
        requestRecords(passId,1,false);
    }

    /**
     * Reads displayedRecords directly, so each change to that list must be followed by
     * notifyDataSetChanged. getItem returns the position, not a record.
     */
    public final class RecordAdapter extends BaseAdapter {
        private View view;
        private RecordViewHolder holder;

        @Override
        public int getCount() {
            return displayedRecords.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row and its holder from the view tag; new rows look up their views
            // once and store the holder.
            if (convertView != null) {
                view = convertView;
                holder = (RecordViewHolder) view.getTag();
            } else {
                view = View.inflate(context, ResourceUtil.getLayoutId(context,"item_recharge_record"), null);
                holder = new RecordViewHolder();
                holder.dateText = (TextView) view.findViewById(ResourceUtil.getId(context,"tv_date"));
                holder.timeText = (TextView) view.findViewById(ResourceUtil.getId(context,"tv_time"));
                holder.countText = (TextView) view.findViewById(ResourceUtil.getId(context,"tv_recharge_count"));
                holder.sourceText = (TextView) view.findViewById(ResourceUtil.getId(context,"tv_recharge_source"));
                holder.moneyText = (TextView) view.findViewById(ResourceUtil.getId(context,"tv_money"));
                holder.statusText = (TextView) view.findViewById(ResourceUtil.getId(context,"tv_recharge_status"));
                holder.yearMonthText = (TextView) view.findViewById(ResourceUtil.getId(context,"tv_year_month"));
                holder.monthTitleLayout  = (LinearLayout) view.findViewById(ResourceUtil.getId(context,"ll_month_title"));
                view.setTag(holder);
            }
            //---------------------年月---------------------
            if (displayedRecords.get(position).tag) {
                // The header shows year and month from createTime, e.g. 201603… becomes 2016年03月.
                holder.monthTitleLayout.setVisibility(View.VISIBLE);
                holder.yearMonthText.setText(displayedRecords.get(position).createTime.substring(0, 4) + "年" + displayedRecords.get(position).createTime.substring(4, 6) + "月");
            } else {
                holder.monthTitleLayout.setVisibility(View.GONE);
            }

            //----------------日期----------------
            String todayDate = getCurrentTimeStr();
            // A record from the device's current calendar day is labeled today; any other record
            // shows MM-dd, e.g. 20160315… becomes 03-15, and the time below shows HH:mm from
            // characters 8 to 12.
            if (todayDate.substring(0, 8).equals(displayedRecords.get(position).createTime.substring(0, 8))) {
                holder.dateText.setText("今日");
            } else {
                holder.dateText.setText(displayedRecords.get(position).createTime.substring(4, 6) + "-" + displayedRecords.get(position).createTime.substring(6, 8));
            }
            //--------------时间-------------
            holder.timeText.setText(displayedRecords.get(position).createTime.substring(8, 10) + ":" + displayedRecords.get(position).createTime.substring(10, 12));

            //----------------------------------获得咪咕币数----------------------------------
            if (displayedRecords.get(position).miguPrice!=null){
                // A missing miguPrice is shown as +0.
                holder.countText.setText("+"+displayedRecords.get(position).miguPrice+"个");
            }else{
                holder.countText.setText("+"+"0"+"个");
            }
            //--------------支付渠道----------------
            if (displayedRecords.get(position).payType.equals("6")){
                // For payType "6" the channel label comes from otherType; the other payType codes
                // map directly to labels in the else branch.
                switch (displayedRecords.get(position).otherType){
                    case "0":
                        holder.sourceText.setText("未选择");
                        break;
                    case "1":
                        holder.sourceText.setText("和包充值");
                        break;
                    case "2":
                        holder.sourceText.setText("支付宝充值");
                        break;
                    case "3":
                        holder.sourceText.setText("财付通充值");
                        break;
                    case "4":
                        holder.sourceText.setText("微信充值");
                        break;
                    case "5":
                        holder.sourceText.setText("银联充值");
                        break;
                    case "6":
                        holder.sourceText.setText("银行充值");
                        break;
                }
            }else{
                switch (displayedRecords.get(position).payType){
                    case "1":
                        holder.sourceText.setText("综合充值");

                        break;
                    case "2":
                        holder.sourceText.setText("咪咕币充值");
                        break;
                    case "3":
                        holder.sourceText.setText("话费充值");
                        break;
                    case "4":
                        holder.sourceText.setText("电子支付卡充值");
                        break;
                    case "5":
                        holder.sourceText.setText("实体充值卡充值");
                        break;
                    case "7":
                        holder.sourceText.setText("未选择支付方式");
                        break;

                }
            }

            //-----------------------实际支付金额--------------
            holder.moneyText.setText("¥ "+Double.parseDouble(displayedRecords.get(position).totalPrice)/100+"元");
            // totalPrice is divided by 100 in the line above, so "1050" shows as ¥ 10.5元.
            // orderResult picks the status label and its text color.
            switch (displayedRecords.get(position).orderResult){
                case "0":
                    holder.statusText.setText("充值成功");
                    holder.statusText.setTextColor(Color.parseColor("#3a3a3a"));
                    break;
                case "1":
                    holder.statusText.setText("充值失败");
                    holder.statusText.setTextColor(Color.parseColor("#ea2525"));
                    break;
                case "2":
                    holder.statusText.setText("充值中");
                    holder.statusText.setTextColor(Color.parseColor("#3f9e00"));
                    break;
                case "3":
                    holder.statusText.setText("订单关闭");
                    holder.statusText.setTextColor(Color.parseColor("#a4a4a4"));
                    break;
            }
            return view;
        }

        /**
         * Caches a row's child views so a recycled row skips findViewById.
         */
        private final class RecordViewHolder {
            public TextView dateText;
            public TextView timeText;
            public TextView countText;
            public TextView sourceText;
            public TextView moneyText;
            public TextView statusText;
            public TextView yearMonthText;
            public LinearLayout monthTitleLayout;
        }
    }


}
