/*
 * Renders a recommendation block as a single list row: a header with icon, title and two "more"
 * links, a grid of works, and a switch control that loads another batch. getView builds all of
 * this only when no recycled view is supplied. The grid is backed by contentList, which the switch
 * handler empties and refills from the first RecomInfo of a getRecmd response before calling
 * notifyDataSetChanged. pageNo and each listener's clickCount are the shared state that tie a tap
 * to its request. The switch handler's counter is cleared only in the subscriber's callbacks.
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
import com.brinevik.core.utils.DensityUtils;
import com.brinevik.core.utils.ScreenUtils;

import java.util.List;

/**
 * 最新漫画 作品 适配器
 */
public class LatestComicsAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private RecomInfo recomInfo;
    /**
     * Set from recomInfo when the row is first built and passed to gridAdapter; a refresh clears
     * and refills this same list rather than assigning a new one.
     */
    List<ContentInfo> contentList;
    private final Object owner;
    /**
     * Page requested by the switch control: starts at 1, is incremented before each request, then
     * replaced by the page number the server reports back.
     */
    private int pageNo;
    /**
     * A third of the screen width after subtracting dp2px(24); for example, a 1080-pixel screen
     * with dp2px returning 72 gives (1080 - 72) / 3 = 336.
     */
    private int itemWidth;
    private RecmdApiService recmdApiService;
    /**
     * Kept in a field so the switch callback can call notifyDataSetChanged on it after refilling
     * contentList.
     */
    private CommonAdapter<ContentInfo> gridAdapter;


    public LatestComicsAdapter(Context context, RecomInfo recomInfo, RecmdApiService recmdApiService, final Object owner) {
        this.context = context;
        this.recomInfo = recomInfo;
        this.inflater = LayoutInflater.from(context);
        this.owner = owner;
        this.recmdApiService = recmdApiService;
        this.pageNo = 1;
        this.itemWidth = (ScreenUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 24)) / 3;
    }

    @Override
    public int getCount() {
        // The whole block is one row; the individual works are items of the inner grid, not of
        // this adapter.
        return 1;
    }

    @Override
    public Object getItem(int position) {
        // Any position yields the full content list, consistent with the single-row count.
        return recomInfo.getContentList();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Builds the header, grid and all listeners only when convertView is null; a recycled view is
     * returned unchanged after reading its tag.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final LatestComicsViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new LatestComicsViewHolder();

            // Inflated without a parent, so the layout params of the XML root are not applied at
            // this point.
            convertView = inflater.inflate(R.layout.adapter_remd_lastest_comics, null);
            viewHolder.titleImg = (ImageView) convertView.findViewById(R.id.title_img);
            viewHolder.titleTxt = (TextView) convertView.findViewById(R.id.title_txt);
            viewHolder.moreTxt = (TextView) convertView.findViewById(R.id.more_txt);
            viewHolder.moreTxt2 = (TextView) convertView.findViewById(R.id.more_txt2);
            viewHolder.worksGridView = (GridViewInScrollView) convertView.findViewById(R.id.works_gridView);
            viewHolder.switchGetMoreView = (SwitchGetMoreView) convertView.findViewById(R.id.switchGetMoreView);

            convertView.setTag(viewHolder);

            // A server icon URL takes precedence, with the bundled drawable as its placeholder;
            // without a URL the bundled drawable is set directly.
            if (!TextUtils.isEmpty(recomInfo.getIconUrl())) {
                ImageLoader.with(viewHolder.titleImg).load(recomInfo.getIconUrl()).placeholder(R.drawable.ic_lastest_comics)
                        .into();
            } else {
                viewHolder.titleImg.setImageResource(R.drawable.ic_lastest_comics);
            }

            if (!TextUtils.isEmpty(recomInfo.getTitle())) {
                viewHolder.titleTxt.setText(recomInfo.getTitle());
            }
            // Color.parseColor throws IllegalArgumentException for an unrecognised color string;
            // the catch keeps the layout's default text color instead of failing the whole row.
            if (!TextUtils.isEmpty(recomInfo.getTitleColor())) {
                try {
                    viewHolder.titleTxt.setTextColor(Color.parseColor(recomInfo.getTitleColor()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            contentList = recomInfo.getContentList();

            gridAdapter = new CommonAdapter<ContentInfo>(this.context, contentList, R.layout.gridview_remd_lastest_comics_works) {
                @Override
                public void convert(ViewHolder helper, ContentInfo item, int position) {

                    // An empty cover URL skips the image loader and shows the default image.
                    if (!TextUtils.isEmpty(item.getOpusUrl())) {
                        ImageLoader.with((ImageView) helper.getView(R.id.show_img)).load(item.getOpusUrl()).useMemoryCache(true).roundedCorners()
                                .into();
                    } else {
                        ((ImageView) helper.getView(R.id.show_img)).setImageResource(R.drawable.default_img);
                    }

                    helper.setText(R.id.opusName_txt, item.getOpusName());
                    // An empty latest-chapter name falls back to a fixed placeholder text, so the
                    // field is never blank.
                    if(!TextUtils.isEmpty(item.getLastItemName())){
                        helper.setText(R.id.lastItemName_txt, item.getLastItemName());
                    }else{
                        helper.setText(R.id.lastItemName_txt, "暂无");
                    }

                }
            };
            viewHolder.worksGridView.setAdapter(gridAdapter);

            viewHolder.worksGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Resolves the item through the grid's adapter, so the lookup reflects
                    // whatever the grid currently shows.
                    ContentInfo contentInfo = (ContentInfo) parent.getItemAtPosition(position);

                    //跳转到漫画详情
                    Intent intent = new Intent(context, ComicsDetailActivity.class);
                    intent.putExtra("opusId", contentInfo.getOpusId());
                    intent.putExtra("hwOpusId", contentInfo.getHwOpusId());
                    context.startActivity(intent);
                }
            });


            // When bouyType equals 99, this link opens FindCartoonActivity on tab 0 with bouyValue
            // as the condition; any other type does nothing.
            viewHolder.moreTxt.setOnClickListener(new View.OnClickListener() {

                int clickCount = 0;

                @Override
                public void onClick(View v) {
                    clickCount++;
                    // The counter is reset inside this same call, so every click reaches this
                    // branch with a value of 1.
                    if (clickCount == 1) {
                        if (recomInfo.getBouyType() == 99) {
                            Intent intent = new Intent(context, FindCartoonActivity.class);
                            intent.putExtra("TAB_NUM", 0);
                            intent.putExtra("CONDITION", recomInfo.getBouyValue());
                            context.startActivity(intent);
                        }
                        clickCount = 0;
                    }
                }
            });

            // Same behaviour as the first "more" link, attached to the second one.
            viewHolder.moreTxt2.setOnClickListener(new View.OnClickListener() {
                int clickCount = 0;

                @Override
                public void onClick(View v) {
                    clickCount++;
                    if (clickCount == 1) {
                        if (recomInfo.getBouyType() == 99) {
                            Intent intent = new Intent(context, FindCartoonActivity.class);
                            intent.putExtra("TAB_NUM", 0);
                            intent.putExtra("CONDITION", recomInfo.getBouyValue());
                            context.startActivity(intent);
                        }
                        clickCount = 0;
                    }
                }
            });

            /********** 换一批 **********/
            final SwitchGetMoreView switchGetMoreView = viewHolder.switchGetMoreView;
            // Here the counter is reset only by onError and at the end of handleRecomResult, so
            // the control stays inactive until one of those callbacks runs.
            switchGetMoreView.getContentLayout().setOnClickListener(new View.OnClickListener() {
                int clickCount = 0;

                @Override
                public void onClick(View v) {

                    //请求未返回前忽略重复点击
                    clickCount++;
                    if (clickCount == 1) {

                        // Incremented before the request so the call asks for the next page;
                        // starting from 1, the first tap requests page 2.
                        pageNo++;
                        //旋转进度条
                        switchGetMoreView.startRotate();


                        recmdApiService.getRecmd(11, pageNo)
                                .subscribe(new ProgressSubscriber() {
                                    @Override
                                    protected void onNext(Object data, int status) {
                                        // The success payload is cast to ResponseBean<Recomd>; any
                                        // other payload type would throw ClassCastException here.
                                        handleRecomResult((ResponseBean<Recomd>) data, status);
                                    }

                                    @Override
                                    protected void onError(AppException e, int status, int msgResId) {
                                        clickCount = 0;
                                        //停止旋转进度条
                                        switchGetMoreView.stopRotate();
                                    }

                                    // Only the first RecomInfo in the response is used; a null or
                                    // empty list leaves the grid untouched but still re-enables
                                    // the control.
                                    protected void handleRecomResult(ResponseBean<Recomd> result, int status) {
                                        Recomd recomd = result.getResult();

                                        if (recomd != null && recomd.getRecomList() != null && recomd.getRecomList().size() > 0) {

                                            // This local shadows the field, so the header's title,
                                            // color and icon keep their built values; only pageNo
                                            // and contentList take the new data.
                                            RecomInfo recomInfo = recomd.getRecomList().get(0);

                                            if(recomInfo != null){
                                                //重置pageNo
                                                pageNo = recomInfo.getCurrentPageNo();

                                                //更新内容列表，刷新列表
                                                if(recomInfo.getContentList() != null && recomInfo.getContentList().size() > 0){

                                                    // The list is refilled in place only when the new
                                                    // batch is non-empty, so an empty batch keeps the
                                                    // current works visible.
                                                    contentList.clear();
                                                    contentList.addAll(recomInfo.getContentList());

                                                    gridAdapter.notifyDataSetChanged();

                                                }
                                            }
                                        }

                                        // Reached on every success path, including empty results,
                                        // so the next tap can start a new request.
                                        clickCount = 0;
                                        //停止旋转进度条
                                        switchGetMoreView.stopRotate();

                                    }
                                });
                    }
                }
            });

        } else {
            // A recycled row keeps the views and listeners wired on its first build; nothing is
            // rebound here.
            viewHolder = (LatestComicsViewHolder) convertView.getTag();
        }

        return convertView;
    }

    /**
     * Caches the row's view lookups; stored as the view's tag in getView.
     */
    private class LatestComicsViewHolder {
        ImageView titleImg;
        TextView titleTxt, moreTxt,moreTxt2;
        GridViewInScrollView worksGridView;
        SwitchGetMoreView switchGetMoreView;
    }


}
