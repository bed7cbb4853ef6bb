/*
 * Shows the hot comics recommendation section as a single list row: a header with icon, title and
 * two "more" links, a grid of works, and a switch control that loads another batch. getView builds
 * and wires everything only when it gets no view to reuse. The grid's data sits in items and
 * gridAdapter, which the switch handler later refills from apiService's response. pageNo starts at
 * 1, is advanced on every refresh, and is then replaced by the page number the server reports.
 */
package com.brinevik.cmdm.ui.recommend.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.apiservice.recommend.RecmdApiService;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.recommend.Recomd;
import com.brinevik.cmdm.entity.recommend.recomList.ContentInfo;
import com.brinevik.cmdm.entity.recommend.recomList.RecomInfo;
import com.brinevik.cmdm.exception.AppException;
import com.brinevik.cmdm.ui.detail.comics.ComicsDetailActivity;
import com.brinevik.cmdm.ui.find.FindCartoonActivity;
import com.brinevik.cmdm.ui.recommend.view.SwitchGetMoreView;
import com.brinevik.cmdm.util.callback.ProgressSubscriber;
import com.brinevik.component.uikit.adapter.CommonAdapter;
import com.brinevik.component.uikit.adapter.ViewHolder;
import com.brinevik.component.uikit.widgets.GridViewInScrollView;
import com.brinevik.core.image.ImageLoader;
import com.brinevik.core.log.PrintLog;
import com.brinevik.core.utils.DensityUtils;
import com.brinevik.core.utils.NumberUtil;
import com.brinevik.core.utils.ScreenUtils;

import java.util.List;

/**
 * 热门漫画的Adapter
 */
public class HotComicsAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;

    private final Object lock;
    private RecmdApiService apiService; //获取更多的任务
    /**
     * Incremented before each refresh request, then overwritten with the server's currentPageNo
     * when a response arrives.
     */
    private int pageNo; //页码

    private RecomInfo recomInfo; //内容对象
    /**
     * Backing list of the works grid. It is taken from recomInfo when the row is built, then
     * cleared and refilled in place on a successful refresh.
     */
    List<ContentInfo> items; //数据集合
    /**
     * Kept so the refresh callback can call notifyDataSetChanged after items changes.
     */
    private CommonAdapter<ContentInfo> gridAdapter;
    private int itemWidth;

    public HotComicsAdapter(Context context, RecomInfo recomInfo, RecmdApiService apiService, Object lock) {
        this.context = context;
        this.recomInfo = recomInfo;
        inflater = LayoutInflater.from(context);

        this.lock = lock;
        this.apiService = apiService;
        this.pageNo = 1;
        this.itemWidth = (ScreenUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 8 * 3)) / 3;
    }

    @Override
    public int getCount() {
        // The whole section is one row, so getView is only asked for position 0.
        return 1;
    }

    @Override
    public Object getItem(int i) {
        // The index is ignored; every position maps to the section's content list.
        return recomInfo.getContentList();
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        HotComicsViewHolder viewHoider;
        // Everything below runs only for a fresh view. A recycled view is returned as is, keeping
        // the data and listeners set when it was first built.
        if (view == null) {
            viewHoider = new HotComicsViewHolder();
            view = inflater.inflate(R.layout.adapter_remd_hot_comics, null);
            viewHoider.titleImg = (ImageView) view
                    .findViewById(R.id.title_img);
            viewHoider.titleTxt = (TextView) view
                    .findViewById(R.id.title_txt);
            viewHoider.moreTxt = (TextView) view
                    .findViewById(R.id.more_txt);
            viewHoider.moreTxt2 = (TextView) view
                    .findViewById(R.id.more_txt2);
            viewHoider.worksGrid = (GridViewInScrollView) view
                    .findViewById(R.id.works_gridView);
            viewHoider.switchGetMoreView = (SwitchGetMoreView) view
                    .findViewById(R.id.switchGetMoreView);
            view.setTag(viewHoider);

            //标题图标
            if (!TextUtils.isEmpty(recomInfo.getIconUrl())) {
                ImageLoader.with(viewHoider.titleImg)
                        .load(recomInfo.getIconUrl()).placeholder(R.drawable.ic_hot_comics)
                        .into();
            } else {
                viewHoider.titleImg.setImageResource(R.drawable.ic_hot_comics);
            }

            //标题文字, 文字颜色
            if (!TextUtils.isEmpty(recomInfo.getTitle())) {
                viewHoider.titleTxt.setText(recomInfo.getTitle());
            }
            if (!TextUtils.isEmpty(recomInfo.getTitleColor())) {
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse;
                // catching it keeps the layout's default text color.
                try { //颜色如果以不正确，会导致crash
                    viewHoider.titleTxt.setTextColor(Color.parseColor(recomInfo.getTitleColor()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            //作品列表
            items = recomInfo.getContentList();
            // The grid adapter is created here and stored in gridAdapter. Each cell shows the
            // cover with rounded corners, or default_img when opusUrl is empty, plus the name and
            // the attention count formatted by NumberUtil.
            viewHoider.worksGrid.setAdapter(gridAdapter = new CommonAdapter<ContentInfo>(context, items, R.layout.gridview_remd_comics_works){
                @Override
                public void convert(ViewHolder viewHolder, ContentInfo item, int position) {
                    if(!TextUtils.isEmpty(item.getOpusUrl())){
                        ImageLoader.with((ImageView)viewHolder.getView(R.id.show_img)).load(item.getOpusUrl())
                                .useMemoryCache(true).roundedCorners().into();
                    } else {
                        ((ImageView)viewHolder.getView(R.id.show_img)).setImageResource(R.drawable.default_img);
                    }
                    viewHolder.setText(R.id.opusName_txt, item.getOpusName());
                    viewHolder.setText(R.id.attention_txt, NumberUtil.formatNumber(item.getAttention()));
                }
            });

            viewHoider.worksGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The cast relies on the grid's adapter holding ContentInfo items. The detail
                    // screen receives both ids under the keys opusId and hwOpusId.
                    ContentInfo info = (ContentInfo)adapterView.getItemAtPosition(i);
                    Intent intent = new Intent(context, ComicsDetailActivity.class);
                    intent.putExtra("opusId", info.getOpusId());
                    intent.putExtra("hwOpusId", info.getHwOpusId());
                    context.startActivity(intent);
                }
            });

            //搜索更多
            viewHoider.moreTxt.setOnClickListener(new View.OnClickListener() {
                int clickCount = 0;

                @Override
                public void onClick(View view) {
                    clickCount++;
                    if(clickCount != 1) return;

                    // Only bouyType 99 leads anywhere; for any other value the click does nothing.
                    // CONDITION carries bouyValue to the search screen.
                    if(recomInfo.getBouyType() == 99){
                            /*自定义条件搜索*/
                        Intent intent = new Intent(context, FindCartoonActivity.class);
                        intent.putExtra("TAB_NUM", 0); //固定返回的tab的页号
                        intent.putExtra("CONDITION", recomInfo.getBouyValue());
                        context.startActivity(intent);
                    }

                    clickCount = 0;
                }
            });

            // Same handler as moreTxt, so both links lead to the same search.
            viewHoider.moreTxt2.setOnClickListener(new View.OnClickListener() {
                int clickCount = 0;

                @Override
                public void onClick(View view) {
                    clickCount++;
                    if(clickCount != 1) return;

                    if(recomInfo.getBouyType() == 99){
                            /*自定义条件搜索*/
                        Intent intent = new Intent(context, FindCartoonActivity.class);
                        intent.putExtra("TAB_NUM", 0); //固定返回的tab的页号
                        intent.putExtra("CONDITION", recomInfo.getBouyValue());
                        context.startActivity(intent);
                    }

                    clickCount = 0;
                }
            });

            //换一批
            final SwitchGetMoreView switchGetMoreView = viewHoider.switchGetMoreView;
            switchGetMoreView.getContentLayout().setOnClickListener(new View.OnClickListener() {
                int clickCount = 0;

                @Override
                public void onClick(View view) {
                    clickCount++;
                    // clickCount guards the refresh. While a request is in flight it stays above
                    // 0, so further taps return here. onError and handleRecmdResult set it back to
                    // 0.
                    if(clickCount != 1) return;

                    // Advanced before the request, for example from 1 to 2. If the request fails
                    // it keeps that value, so the next tap asks for page 3.
                    pageNo++;
                    switchGetMoreView.startRotate();
                    apiService.getRecmd(2, pageNo)
                            .subscribe(new ProgressSubscriber() {
                                           @Override
                                           protected void onNext(Object t, int flag) {
                                               // onNext receives an untyped object, which is cast
                                               // here to ResponseBean<Recomd>.
                                               handleRecmdResult((ResponseBean<Recomd>)t, flag);
                                           }

                                           @Override
                                           protected void onError(AppException ex, int code, int flag) {
                                               clickCount = 0;
                                               switchGetMoreView.stopRotate();
                                           }

                                           /**
                                            * 处理热门推荐返回的结果
                                            */
                                           protected void handleRecmdResult(ResponseBean<Recomd> recomds, int flag) {
                                               Recomd result = recomds.getResult();
                                               // Only the first RecomInfo of the response is used.
                                               // A null result or a missing or empty list leaves
                                               // the grid unchanged, but the spinner is still
                                               // stopped below.
                                               if (result != null && result.getRecomList() != null && result.getRecomList().size() > 0) {
                                                   RecomInfo recomInfo = result.getRecomList().get(0);
                                                   if (recomInfo != null) {
                                                       // The server's page number replaces the local one,
                                                       // even when the returned content list is empty.
                                                       pageNo = recomInfo.getCurrentPageNo();
                                                       if(recomInfo.getContentList() != null && recomInfo.getContentList().size() > 0) {
                                                           // The grid is replaced only when the new batch has
                                                           // content, so an empty batch keeps the current works
                                                           // visible.
                                                           items.clear();
                                                           items.addAll(recomInfo.getContentList());
                                                           gridAdapter.notifyDataSetChanged();
                                                       }
                                                   }
                                               }

                                               // Reached on every successful response, so the
                                               // switch is re-enabled and its rotation stopped
                                               // whatever the content.
                                               clickCount = 0;
                                               switchGetMoreView.stopRotate();
                                           }
                                       }
                            );

                }
            });

        } else {
            viewHoider = (HotComicsViewHolder) view.getTag();
        }
        // Logged on every getView call, including calls that reuse a view.
        PrintLog.e("RemdHotComicsAdapter", "RemdHotComicsAdapter进入 ");
        return view;
    }

    /**
     * 热门漫画的ViewHolder
     */
    private class HotComicsViewHolder {
        ImageView titleImg;//图标
        TextView titleTxt; //标题
        TextView moreTxt; //搜索查看更多的文本
        TextView moreTxt2; //搜索查看更多的文本
        GridViewInScrollView worksGrid; //作品列表
        SwitchGetMoreView switchGetMoreView;
    }
}
