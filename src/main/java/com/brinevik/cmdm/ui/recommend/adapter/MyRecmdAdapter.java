/*
 * Renders a recommendation block as a single list row: a header, a horizontal RecyclerView of
 * works and a switch control that fetches another batch. The header, layout manager, spacing and
 * switch listener are set up only when no recycled view is given. The RecyclerView adapter and its
 * item click listener are recreated on every getView call and stored in recyclerAdapter. A switch
 * tap bumps pageNo and calls getRecmd, then refills contentList from the first RecomInfo of the
 * response and notifies recyclerAdapter. Each work opens ComicsDetailActivity when opusType is 2
 * and CartoonDetailActivity otherwise.
 */
package com.brinevik.cmdm.ui.recommend.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.apiservice.recommend.RecmdApiService;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.recommend.Recomd;
import com.brinevik.cmdm.entity.recommend.recomList.ContentInfo;
import com.brinevik.cmdm.entity.recommend.recomList.RecomInfo;
import com.brinevik.cmdm.exception.AppException;
import com.brinevik.cmdm.ui.detail.cartoon.CartoonDetailActivity;
import com.brinevik.cmdm.ui.detail.comics.ComicsDetailActivity;
import com.brinevik.cmdm.ui.recommend.view.SwitchGetMoreView2;
import com.brinevik.cmdm.util.callback.ProgressSubscriber;
import com.brinevik.component.uikit.adapter.ComRecyclerViewAdapter;
import com.brinevik.component.uikit.adapter.RecyclerViewHolder;
import com.brinevik.component.uikit.recyclerview.SpaceItemDecoration;
import com.brinevik.core.image.ImageLoader;
import com.brinevik.core.utils.DensityUtils;
import com.brinevik.core.utils.ScreenUtils;

import java.util.List;

/**
 * 我的推荐 作品 适配器
 */
public class MyRecmdAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private RecomInfo recomInfo;
    /**
     * Set from recomInfo on the first build; the switch callback clears and refills this list in
     * place.
     */
    List<ContentInfo> contentList;
    private final Object owner;
    /**
     * Starts at 1, is incremented before each switch request, then replaced by the page number the
     * response reports.
     */
    private int pageNo;
    /**
     * Card width: screen width minus dp2px(24), divided by 3. With a 1080-pixel screen and dp2px
     * returning 72 this is 336, and the cover height becomes 336 * 4 / 3 = 448.
     */
    private int itemWidth;
    private RecmdApiService recmdApiService;
    /**
     * Reassigned on every getView call; the switch callback notifies whichever instance was
     * assigned most recently.
     */
    private ComRecyclerViewAdapter<ContentInfo> recyclerAdapter;


    public MyRecmdAdapter(Context context, RecomInfo recomInfo, RecmdApiService recmdApiService, final Object owner) {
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
        // The block is always one row; the works are the RecyclerView's items.
        return 1;
    }

    @Override
    public Object getItem(int position) {
        // Any position yields the full content list.
        return recomInfo.getContentList();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * The upper branch runs only for a new view, but the adapter creation and click wiring after
     * it run on every call, including for recycled views.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MyRecmdViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new MyRecmdViewHolder();

            // Inflated without a parent, so the layout params of the XML root are not applied
            // here.
            convertView = inflater.inflate(R.layout.adapter_remd_my_remd, null);
            viewHolder.titleImg = (ImageView) convertView.findViewById(R.id.title_img);
            viewHolder.titleTxt = (TextView) convertView.findViewById(R.id.title_txt);

            viewHolder.switchGetMoreLayout = (LinearLayout) convertView.findViewById(R.id.switchGetMore_lilayout);
            viewHolder.switchGetMoreView = (SwitchGetMoreView2) convertView.findViewById(R.id.switchGetMoreView);
            viewHolder.recyclerView = (RecyclerView) convertView.findViewById(R.id.recyclerView);
            convertView.setTag(viewHolder);

            // A server icon URL is loaded with the bundled drawable as its placeholder; without a
            // URL the bundled drawable is set directly.
            if (!TextUtils.isEmpty(recomInfo.getIconUrl())) {
                ImageLoader.with(viewHolder.titleImg).load(recomInfo.getIconUrl()).placeholder(R.drawable.ic_tuijian).into();
            } else {
                viewHolder.titleImg.setImageResource(R.drawable.ic_tuijian);
            }

            if (!TextUtils.isEmpty(recomInfo.getTitle())) {
                viewHolder.titleTxt.setText(recomInfo.getTitle());
            }

            // Color.parseColor throws IllegalArgumentException on an unrecognised string; the
            // catch leaves the default text color in place.
            if (!TextUtils.isEmpty(recomInfo.getTitleColor())) {
                try {
                    viewHolder.titleTxt.setTextColor(Color.parseColor(recomInfo.getTitleColor()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            contentList = recomInfo.getContentList();

            LinearLayoutManager layoutManager = new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false);
            // Lets the layout manager take part in measuring, so the RecyclerView can size itself
            // from its children inside the list row.
            layoutManager.setAutoMeasureEnabled(true);
            viewHolder.recyclerView.setLayoutManager(layoutManager);
            // Added only on the first build: RecyclerView keeps every decoration it is given, so
            // adding one on each bind would stack the spacing.
            viewHolder.recyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtils.dp2px(this.context,6)));

            /********** 换一批 **********/
            final RecyclerView recyclerView =  viewHolder.recyclerView;
            LinearLayout switchLilayout = viewHolder.switchGetMoreLayout;
            final SwitchGetMoreView2 switchGetMoreView = viewHolder.switchGetMoreView;
            // The switch image starts hidden and is shown only while a request is in flight.
            switchGetMoreView.setSwitchImag(R.drawable.ic_remd_switch2);
            switchGetMoreView.setSwitchImgVisibility(View.GONE);
            // The counter goes back to 0 only in onError and at the end of handleRecomResult, so
            // the layout ignores taps until a request finishes.
            switchLilayout.setOnClickListener(new View.OnClickListener() {
                int clickCount = 0;

                @Override
                public void onClick(View v) {

                    //请求未返回前忽略重复点击
                    clickCount++;
                    if (clickCount == 1) {

                        // The label is swapped for the spinning image while the request is
                        // pending.
                        switchGetMoreView.setSwitchTxtVisibility(View.GONE);

                        //旋转进度条
                        switchGetMoreView.startRotate();

                        //显示 进度条
                        switchGetMoreView.setSwitchImgVisibility(View.VISIBLE);

                        // Incremented before the call; starting from 1, the first tap requests
                        // page 2.
                        pageNo++;
                        recmdApiService.getRecmd(0, pageNo)
                                .subscribe(new ProgressSubscriber() {
                                    @Override
                                    protected void onNext(Object data, int status) {
                                        // The success payload is cast to ResponseBean<Recomd>; any
                                        // other type would throw ClassCastException here.
                                        handleRecomResult((ResponseBean<Recomd>) data, status);
                                    }

                                    @Override
                                    protected void onError(AppException e, int status, int msgResId) {
                                        // Restores the counter, the label and the hidden, stopped
                                        // image; pageNo keeps its incremented value.
                                        clickCount = 0;
                                        switchGetMoreView.setSwitchTxtVisibility(View.VISIBLE);
                                        //隐藏 进度条
                                        switchGetMoreView.setSwitchImgVisibility(View.GONE);
                                        //停止旋转进度条
                                        switchGetMoreView.stopRotate();
                                    }

                                    // Only the first RecomInfo is used; a null or empty result
                                    // leaves the list unchanged but still restores the control.
                                    protected void handleRecomResult(ResponseBean<Recomd> result, int status) {
                                        Recomd recomd = result.getResult();

                                        if (recomd != null && recomd.getRecomList() != null && recomd.getRecomList().size() > 0) {

                                            // This local shadows the field, so the header keeps
                                            // its built values and only pageNo and contentList
                                            // change.
                                            RecomInfo recomInfo = recomd.getRecomList().get(0);

                                            if(recomInfo != null){
                                                //重置pageNo
                                                pageNo = recomInfo.getCurrentPageNo();

                                                //更新内容列表，刷新列表
                                                if(recomInfo.getContentList() != null && recomInfo.getContentList().size() > 0){

                                                    // The list is replaced in place only when the new
                                                    // batch is non-empty, so an empty batch keeps the
                                                    // current works on screen.
                                                    contentList.clear();
                                                    contentList.addAll(recomInfo.getContentList());

                                                    // recyclerAdapter is assigned later in the same
                                                    // getView call that registered this listener, so it
                                                    // is already set by the time any response arrives.
                                                    recyclerAdapter.notifyDataSetChanged();

                                                    // Jumps the horizontal list back to its start so the
                                                    // new batch is shown from its first item.
                                                    recyclerView.scrollToPosition(0);

                                                }
                                            }
                                        }

                                        // Reached on every success path, empty or not, so the next
                                        // tap can start a new request.
                                        clickCount = 0;
                                        switchGetMoreView.setSwitchTxtVisibility(View.VISIBLE);
                                        //隐藏 进度条
                                        switchGetMoreView.setSwitchImgVisibility(View.GONE);
                                        //停止旋转进度条
                                        switchGetMoreView.stopRotate();

                                    }
                                });
                    }
                }
            });

        } else {
            // A recycled row skips the setup above but still falls through to the adapter creation
            // below.
            viewHolder = (MyRecmdViewHolder) convertView.getTag();
        }

        // A fresh adapter over recomInfo's current content list is built on each call and becomes
        // the one the switch callback notifies.
        viewHolder.recyclerView.setAdapter(recyclerAdapter = new ComRecyclerViewAdapter<ContentInfo>(this.context,this.recomInfo.getContentList(),R.layout.reclycerview_item_remd_my_remd_item){
            @Override
            public void convert(RecyclerViewHolder helper, ContentInfo item, int position) {

                // Card and cover widths come from itemWidth, so three cards fill the screen minus
                // the dp2px(24) allowance.
                helper.getView(R.id.item_relalayout).getLayoutParams().width=itemWidth;
                helper.getView(R.id.show_img).getLayoutParams().width=itemWidth;
                // The cover height is four thirds of the width; for example, an itemWidth of 336
                // gives 448.
                helper.getView(R.id.show_img).getLayoutParams().height=itemWidth*4/3;

                if (!TextUtils.isEmpty(item.getOpusUrl())) {
                    ImageLoader.with(helper.getView(R.id.show_img)).load(item.getOpusUrl()).roundedCorners().into();
                } else {
                    ((ImageView) helper.getView(R.id.show_img)).setImageResource(R.drawable.default_img);
                }

                // opusType 2 shows the comics block and writes the name to opusName_txt; any other
                // type shows the cartoon block and uses opusName_txt2.
                if (item.getOpusType() == 2) {
                    //漫画
                    helper.getView(R.id.comics_lilayout).setVisibility(View.VISIBLE);
                    helper.getView(R.id.carton_lilayout).setVisibility(View.GONE);
                    helper.setText(R.id.opusName_txt, item.getOpusName());
                }else{
                    //动漫
                    helper.getView(R.id.comics_lilayout).setVisibility(View.GONE);
                    helper.getView(R.id.carton_lilayout).setVisibility(View.VISIBLE);
                    helper.setText(R.id.opusName_txt2, item.getOpusName());
                }
            }
        });

        // Reattached each time because a new adapter instance replaces the previous one on every
        // getView call.
        recyclerAdapter.setOnItemClickListener(new ComRecyclerViewAdapter.OnItemClickListener<ContentInfo>() {
            @Override
            public void onItemLongClick(View view, ContentInfo data, int position) {
            }

            @Override
            public void onItemClick(View view, ContentInfo contentInfo, int status) {
                Intent intent;
                // Both branches pass opusId and hwOpusId; only the non-2 branch also passes
                // opusUrl to CartoonDetailActivity.
                if (contentInfo.getOpusType() == 2) {
                    //漫画
                    intent = new Intent(context, ComicsDetailActivity.class);
                    intent.putExtra("opusId", contentInfo.getOpusId());
                    intent.putExtra("hwOpusId", contentInfo.getHwOpusId());
                    context.startActivity(intent);
                } else {
                    //动漫
                    intent = new Intent(context, CartoonDetailActivity.class);
                    intent.putExtra("opusId", contentInfo.getOpusId());
                    intent.putExtra("hwOpusId", contentInfo.getHwOpusId());
                    intent.putExtra("opusUrl", contentInfo.getOpusUrl());
                    context.startActivity(intent);
                }
            }
        });

        return convertView;
    }

    /**
     * Holds the row's view references; stored as the view's tag when the row is first built.
     */
    private class MyRecmdViewHolder {
        ImageView titleImg;
        TextView titleTxt;
        RecyclerView recyclerView;
        LinearLayout switchGetMoreLayout;
        SwitchGetMoreView2 switchGetMoreView;
    }


}
