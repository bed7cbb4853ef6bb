/*
 * Shows a list of campaigns fetched from the server and opens the target of a tapped campaign.
 * initContent creates the list, adapter and API service, onViewsReady fetches the campaigns into
 * the activities field, and onLoadData installs the item click handler; the reload listener
 * repeats the fetch. The adapter reads activities directly and draws each row by its validity
 * flag, while handleActivityClick picks the destination from the campaign's link type and link
 * value.
 */
package com.brinevik.cmdm.ui.find;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.apiservice.find.HotActivityApiService;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.find.activity.ActivityEntity;
import com.brinevik.cmdm.entity.find.activity.ActivityListEntity;
import com.brinevik.cmdm.exception.AppException;
import com.brinevik.cmdm.module.login.LoginCallback;
import com.brinevik.cmdm.module.login.proxy.LoginProxyAction;
import com.brinevik.cmdm.net.ApiServiceManager;
import com.brinevik.cmdm.ui.base.activity.BaseFragmentActivity;
import com.brinevik.cmdm.ui.detail.cartoon.CartoonDetailActivity;
import com.brinevik.cmdm.ui.detail.comics.ComicsDetailActivity;
import com.brinevik.cmdm.ui.groups.GroupDetailActivity;
import com.brinevik.cmdm.ui.groups.TopicDetailActivity;
import com.brinevik.cmdm.ui.inbuilt.InBuiltBrowserActivity;
import com.brinevik.cmdm.util.callback.ProgressSubscriber;
import com.brinevik.core.image.ImageLoader;
import com.brinevik.core.utils.AppUtils;
import com.brinevik.core.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import jp.wasabeef.glide.transformations.GrayscaleTransformation;

/**
 * 热门活动
 */
public class HotActivity extends BaseFragmentActivity {

    private HotActivityApiService apiService;

    private ActivityAdapter adapter;

    private ListView listView;

    /**
     * Backing list for both the adapter and the click handler; it starts empty and is replaced,
     * not merged, by each successful load.
     */
    private List<ActivityEntity> activities;

    /**
     * Toast text from the last successful load, shown when an expired campaign is tapped.
     */
    private String toastMessage;

    @Override
    protected void onPrepare(Bundle savedInstanceState) {

    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_hot;
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setTitleText("热门活动");
        setTopBarVisible(true);
        // The list must exist before the adapter is attached, since getCount reads it as soon as
        // the list view lays out.
        activities = new ArrayList<ActivityEntity>();
        listView = (ListView) findViewById(R.id.hot_listv);
        adapter = new ActivityAdapter(this);
        listView.setAdapter(adapter);
        apiService = ApiServiceManager.create(HotActivityApiService.class);
    }

    @Override
    public void onViewsReady() {
        // The progress state is shown before the request; the callbacks replace it with content,
        // no data, an API error or a failure.
        showProgress2();

        apiService.hotCampaignList().subscribe(
                new ProgressSubscriber<ResponseBean<ActivityListEntity>>() {
                    @Override
                    protected void onNext(ResponseBean<ActivityListEntity> result, int id) {
                        ActivityListEntity values = result.getResult();
                        // A null payload or a null campaign list counts as an API error and leaves
                        // the previous list in place.
                        if (values == null || values.getCampaignList() == null) {
                            showApiError();
                            return;
                        }
                        showContent();
                        activities = values.getCampaignList();
                        toastMessage = values.getToast();
                        // An empty list still switches to content first and then to the no-data
                        // state, and the adapter is refreshed either way.
                        if (activities.size() == 0) {
                            showNoData();
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    protected void onError(AppException e, int errorCode, int id) {
                        showFailure(e);
                    }
                }
        );
    }

    @Override
    public void onLoadData() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // An expired campaign shows the stored toast but is still opened by
                // handleActivityClick; clicks index activities by position because getItem returns
                // null.
                if ("0".equals(activities.get(position).getValidityFlg())) {
                    ToastUtils.showShort(toastMessage);
                }
                handleActivityClick(activities.get(position));
            }
        });
    }

    @Override
    protected View.OnClickListener createReloadListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onViewsReady();
            }
        };
    }

    private class ActivityAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public ActivityAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return activities == null ? 0 : activities.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ActivityViewHolder holder;
            // A new row is inflated and its holder stored in the view's tag; a recycled row gets
            // its holder back from that tag, so findViewById runs once per inflated row.
            if (convertView == null) {
                holder = new ActivityViewHolder();
                convertView = inflater.inflate(R.layout.hot_listview_item, null);
                holder.coverImage = (ImageView) convertView.findViewById(R.id.hot_cover_imgv);

                holder.dateView = (TextView) convertView.findViewById(R.id.date_tv);
                convertView.setTag(holder);
            }else{
                holder = (ActivityViewHolder) convertView.getTag();
            }
            final ActivityEntity activity = activities.get(i);

            if (activity != null) {
                // Any flag other than 0, 1 or 2, or a null entry, leaves the row's views
                // untouched, so a recycled row keeps what it last showed.
                if ("0".equals(activity.getValidityFlg())) {
                    //已经过期
                    ImageLoader.with(holder.coverImage).load(activity.getBannerImgUrl())
                            .transformations(new GrayscaleTransformation(HotActivity.this)).into();
                    holder.dateView.setBackgroundResource(R.drawable.late);
                    holder.dateView.setText("");
                } else if ("1".equals(activity.getValidityFlg())) {
                    //进行中
                    ImageLoader.with(holder.coverImage).load(activity.getBannerImgUrl()).into();
                    holder.dateView.setBackgroundResource(R.drawable.ongoing);
                    Calendar calendar1 = Calendar.getInstance();
                    calendar1.setTime(activity.getStartTime());
                    Calendar calendar2 = Calendar.getInstance();
                    calendar2.setTime(activity.getEndTime());
                    // Calendar.MONTH counts from 0, hence the +1; a campaign from 3 March to 15
                    // April shows "3.3-4.15".
                    int startMonth = calendar1.get(Calendar.MONTH)+1;
                    int startDate = calendar1.get(Calendar.DATE);
                    int endMonth = calendar2.get(Calendar.MONTH)+1;
                    int endDate = calendar2.get(Calendar.DATE);

                    String date = startMonth + "." + startDate + "-" + endMonth + "." + endDate;
                    holder.dateView.setText(date);
                } else if ("2".equals(activity.getValidityFlg())) {
                    //即将进行
                    ImageLoader.with(holder.coverImage).load(activity.getBannerImgUrl()).into();
                    holder.dateView.setBackgroundResource(R.drawable.predict);
                    holder.dateView.setText("");
                }
            }
            return convertView;
        }

        private class ActivityViewHolder {
            public ImageView coverImage;
            public TextView dateView;
        }
    }

    private void handleActivityClick(final ActivityEntity activity) {
        // Link types not handled below do nothing.
        switch (activity.getLinkType()) {
            case 1://外链
                // When login is required, the browser opens from the login callback, which opens
                // it whatever isLogin value it receives.
                if (activity.isNeedClientLogin()) {
                    LoginProxyAction.create(this).setLoginCall(new LoginCallback() {
                        @Override
                        public void doAction(boolean isLogin) {
                            openCampaignBrowser(activity);
                        }
                    }).execute();
                } else {
                    openCampaignBrowser(activity);
                }
                break;
            case 2://第三方浏览器打开
                if (!TextUtils.isEmpty(activity.getLinkValue())) {
                    AppUtils.openUrl(this, activity.getLinkValue());
                }
                break;
            case 3:
                // The link value must be two non-empty parts around one comma, as in "12,34"; a
                // leading comma fails indexOf > 0, "12,34,56" fails the length check, and "12,"
                // splits into one part. Non-numeric parts throw from Integer.valueOf.
                if (!TextUtils.isEmpty(activity.getLinkValue()) && activity.getLinkValue().indexOf(",") > 0) {
                    String[] ids = activity.getLinkValue().split(",");
                    if (ids.length == 2 && !TextUtils.isEmpty(ids[0]) && !TextUtils.isEmpty(ids[1])) {
                        TopicDetailActivity.start(this, Integer.valueOf(ids[0]), Integer.valueOf(ids[1]), false, false);
                    }
                }
                break;
            case 10:
                // Same two-part check as type 3, but the ids go to the cartoon detail screen as
                // strings under opusId and hwOpusId.
                if (!TextUtils.isEmpty(activity.getLinkValue()) && activity.getLinkValue().indexOf(",") > 0) {
                    String[] ids = activity.getLinkValue().split(",");
                    if (ids.length == 2 && !TextUtils.isEmpty(ids[0]) && !TextUtils.isEmpty(ids[1])) {
                        Intent intent = new Intent(this, CartoonDetailActivity.class);
                        intent.putExtra("opusId", ids[0]);
                        intent.putExtra("hwOpusId", ids[1]);
                        startActivity(intent);
                    }
                }
                break;
            case 11:
                // Same as type 10, except that the comics detail screen is opened.
                if (!TextUtils.isEmpty(activity.getLinkValue()) && activity.getLinkValue().indexOf(",") > 0) {
                    String[] ids = activity.getLinkValue().split(",");
                    if (ids.length == 2 && !TextUtils.isEmpty(ids[0]) && !TextUtils.isEmpty(ids[1])) {
                        Intent intent = new Intent(this, ComicsDetailActivity.class);
                        intent.putExtra("opusId", ids[0]);
                        intent.putExtra("hwOpusId", ids[1]);
                        startActivity(intent);
                    }
                }
                break;
            case 13://团体详情
                if (!TextUtils.isEmpty(activity.getLinkValue())) {
                    // Integer.parseInt throws for a link value that is not numeric text.
                    GroupDetailActivity.start(this, Integer.parseInt(activity.getLinkValue()));
                }
                break;
        }
    }

    private void openCampaignBrowser(ActivityEntity activity) {
        // Nothing opens without a link; the share id extra is added only when the campaign has
        // one.
        if (!TextUtils.isEmpty(activity.getLinkValue())) {
            Intent intent = new Intent(HotActivity.this, InBuiltBrowserActivity.class);
            intent.putExtra("title", activity.getCampaignName());
            intent.putExtra("url", activity.getLinkValue());
            intent.putExtra("from", 2);
            intent.putExtra("ssoLogin", activity.isSsoLogin());
            if (!TextUtils.isEmpty(activity.getShareId())) {
                intent.putExtra("shareId", activity.getShareId());
            }
            startActivity(intent);
        }
    }

}
