/*
 * Loads the rank entries from queryOpusRankPage when the view is set up or the reload control is
 * clicked, and shows each entry as a full-width banner image. Tapping a banner passes its rankType
 * to onRankItemClick, which opens the monthly ticket, award, popularity or rise rank screen for 0
 * to 3. Each successful load sets a new RankPageAdapter over the returned entries.
 */
package com.brinevik.cmdm.ui.rank;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.brinevik.android.R;
import com.brinevik.cmdm.apiservice.rank.RankApiService;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.rank.OpusRankPageInfo;
import com.brinevik.cmdm.entity.rank.OpusRankPageListBean;
import com.brinevik.cmdm.exception.AppException;
import com.brinevik.cmdm.net.ApiServiceManager;
import com.brinevik.cmdm.ui.base.fragment.BaseLazyFragment;
import com.brinevik.cmdm.util.callback.ProgressSubscriber;
import com.brinevik.core.image.ImageLoader;
import com.brinevik.core.utils.DensityUtils;
import com.brinevik.core.utils.ScreenUtils;

import java.util.List;

public class RankFragment extends BaseLazyFragment {

    private ListView listView;
    private RankApiService apiService;
    public static RankFragment newInstance() {
        return new RankFragment();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_rank;
    }

    @Override
    public void bindContentView(View contentView) {
        apiService = ApiServiceManager.create(RankApiService.class);
        listView = (ListView) findViewById(R.id.listView);
    }

    @Override
    public void initView() {
        loadRankPage();
    }

    @Override
    public void initData() {

    }

    @Override
    protected View.OnClickListener createReloadListener() {
        // Reload repeats the same request, which first switches back to the loading view.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadRankPage();
            }
        };
    }

    private void loadRankPage() {
        showLoading();
        apiService.queryOpusRankPage()
                .subscribe(new ProgressSubscriber(){
                    @Override
                    protected void onNext(Object o, int countTime) {
                        onResult((ResponseBean<OpusRankPageListBean>)o,countTime);
                    }

                    protected void onResult(ResponseBean<OpusRankPageListBean> result, int countTime) {
                        // An unusable response shows the API error view; a successful response
                        // with a null or empty list shows the no-data view instead.
                        if(result == null || !result.isSuccess() || result.getResult() == null) {
                            showApiError();
                            return;
                        }
                        OpusRankPageListBean data = result.getResult();
                        if(data == null || data.getRankList() == null || data.getRankList().isEmpty()) {
                            showNoData();
                            return;
                        }
                        showRankList(data.getRankList());
                    }

                    @Override
                    protected void onError(AppException e, int code, int countTime) {
                        showError(e);
                    }
                });
    }

    private void showRankList(List<OpusRankPageInfo> items) {
        showContent();
        // A new adapter on every successful load means a reload replaces the entries rather than
        // adding to them.
        RankPageAdapter adapter = new RankPageAdapter(items);
        listView.setAdapter(adapter);
    }


    private void onRankItemClick(OpusRankPageInfo item) {
        if(item == null)
            return;
        // Only types 0 to 3 open a screen; any other value does nothing.
        switch (item.getRankType()) {
            case 0:
                openMonthlyTicketRank();
                break;
            case 1:
                openAwardRank();
                break;
            case 2:
                openOpusPlayRank();
                break;
            case 3:
                openOpusRiseRank();
                break;
            default:
                break;
        }
    }


    /**
     * 月票榜入口
     */
    private void openMonthlyTicketRank() {
        startActivity(new Intent(getHostActivity(), MonthlyTicketRankActivity.class));
    }


    /**
     * 打赏榜入口
     */
    private void openAwardRank() {
        startActivity(new Intent(getHostActivity(), AwardRankActivity.class));
    }


    /**
     * 人气榜入口
     */
    private void openOpusPlayRank() {
        OpusPlayRankActivity.start(getHostActivity());
    }


    /**
     * 上升榜入口
     */
    private void openOpusRiseRank() {
        startActivity(new Intent(getHostActivity(), OpusRiseRankActivity.class));
    }


    private class RankPageAdapter extends BaseAdapter {

        @Override
        public Object getItem(int position) {
            return getItemAt(position);
        }

        private List<OpusRankPageInfo> items;
        public RankPageAdapter(List<OpusRankPageInfo> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows, so the ListView shows nothing.
            return items == null ? 0 : items.size();
        }

        public OpusRankPageInfo getItemAt(int position) {
            return items == null ? null : items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Every view in this list comes from createImageView, so a recycled convertView can be
            // cast to ImageView.
            ImageView itemView = (ImageView) convertView;
            if(itemView == null) {
                itemView = createImageView();
            }
            final OpusRankPageInfo data = getItemAt(position);
            ImageLoader.with(itemView)
                    .load(data.getRankImg())
                    .placeholder(R.drawable.default_img)
                    .into();

            // The listener is set again on each bind, so a recycled view opens the entry now at
            // its position, not the one it showed before.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRankItemClick(data);
                }
            });
            return itemView;
        }

        /**
         * 创建排行榜条目视图，宽高比 620:214
         */
        private ImageView createImageView() {
            // Width is the screen width minus 12 dp on each side, and height keeps the 620:214
            // ratio by multiplying before the integer division; example: a 1080 px screen at
            // density 3 gives 36 px padding, width 1008 and height 214 * 1008 / 620 = 347 after
            // truncation.
            int screenWidth = ScreenUtils.getScreenWidth(getHostActivity());
            int padding = DensityUtils.dp2px(getHostActivity(),12.0F);
            int contentWidth = screenWidth - padding * 2;
            int height = 214 * contentWidth / 620;
            ImageView imageView = new ImageView(getHostActivity());
            // FIT_XY stretches each image to exactly that box, so images of another ratio are
            // distorted rather than cropped.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(new AbsListView.LayoutParams(contentWidth,height));
            return imageView;
        }
    }
}
