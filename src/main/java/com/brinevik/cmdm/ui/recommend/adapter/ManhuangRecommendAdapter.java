/*
 * Renders a recommendation block as a single list row: a header with icon and title, then a grid
 * in which each work shows its cover, name, author, up to three theme tags and a description.
 * getView builds the header, the grid adapter and the click listener only when no recycled view is
 * given. Tapping a grid cell opens ComicsDetailActivity with the work's opusId and hwOpusId. There
 * is no paging or refresh in this class, so the grid shows the list recomInfo held when the row
 * was built.
 */
package com.brinevik.cmdm.ui.recommend.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.entity.recommend.recomList.ContentInfo;
import com.brinevik.cmdm.entity.recommend.recomList.RecomInfo;
import com.brinevik.cmdm.entity.recommend.recomList.Theme;
import com.brinevik.cmdm.ui.detail.comics.ComicsDetailActivity;
import com.brinevik.component.uikit.adapter.CommonAdapter;
import com.brinevik.component.uikit.adapter.ViewHolder;
import com.brinevik.component.uikit.widgets.FlowLayout;
import com.brinevik.component.uikit.widgets.GridViewInScrollView;
import com.brinevik.component.uikit.widgets.ratioImageView.RatioImageView;
import com.brinevik.core.image.ImageLoader;
import com.brinevik.core.utils.DensityUtils;

import java.util.List;

/**
 * 漫荒推荐  作品 适配器
 */
public class ManhuangRecommendAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private RecomInfo recomInfo;
    /**
     * Set from recomInfo on the first build and handed to the grid adapter; nothing in this class
     * reassigns or changes it afterwards.
     */
    List<ContentInfo> contentList;
    private final Object owner;


    public ManhuangRecommendAdapter(Context context, RecomInfo recomInfo, final Object owner) {
        this.context = context;
        this.recomInfo = recomInfo;
        this.inflater = LayoutInflater.from(context);
        this.owner = owner;
    }

    @Override
    public int getCount() {
        // The block is always exactly one row; the individual works are the inner grid's items.
        return 1;
    }

    @Override
    public Object getItem(int position) {
        // Any position yields the full content list, matching the single-row count.
        return recomInfo.getContentList();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * All setup happens only when convertView is null; a reused view just has its holder read back
     * from the tag.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ManhuangViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new ManhuangViewHolder();

            // Inflated without a parent, so the layout params of the XML root are not applied
            // here.
            convertView = inflater.inflate(R.layout.adapter_remd_manhuang, null);
            viewHolder.titleImg = (ImageView) convertView.findViewById(R.id.title_img);
            viewHolder.titleTxt = (TextView) convertView.findViewById(R.id.title_txt);
            viewHolder.worksGridView = (GridViewInScrollView) convertView.findViewById(R.id.works_gridView);
            viewHolder.showTimeImg = (RatioImageView) convertView.findViewById(R.id.show_time_img);
            convertView.setTag(viewHolder);

            // A server icon URL is loaded with the bundled drawable as its placeholder; without a
            // URL the bundled drawable is set directly.
            if (!TextUtils.isEmpty(recomInfo.getIconUrl())) {
                ImageLoader.with(viewHolder.titleImg).load(recomInfo.getIconUrl()).placeholder(R.drawable.ic_manhuang).into();
            } else {
                viewHolder.titleImg.setImageResource(R.drawable.ic_manhuang);
            }

            if (!TextUtils.isEmpty(recomInfo.getTitle())) {
                viewHolder.titleTxt.setText(recomInfo.getTitle());
            }

            // An unparseable color string makes Color.parseColor throw IllegalArgumentException;
            // the catch keeps the default text color.
            if (!TextUtils.isEmpty(recomInfo.getTitleColor())) {
                try {
                    viewHolder.titleTxt.setTextColor(Color.parseColor(recomInfo.getTitleColor()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            contentList = recomInfo.getContentList();

            CommonAdapter<ContentInfo> gridAdapter = new CommonAdapter<ContentInfo>(context, contentList, R.layout.gridview_remd_manhuang_works) {
                @Override
                public void convert(ViewHolder helper, ContentInfo item, int position) {

                    // An empty cover URL skips the loader and shows the default image.
                    if (!TextUtils.isEmpty(item.getOpusUrl())) {
                        ImageLoader.with((ImageView) helper.getView(R.id.show_img)).load(item.getOpusUrl()).useMemoryCache(true).roundedCorners().into();
                    } else {
                        ((ImageView) helper.getView(R.id.show_img)).setImageResource(R.drawable.default_img);
                    }

                    helper.setText(R.id.opusName_txt, item.getOpusName());
                    // The author name is shown after a fixed label prefix.
                    helper.setText(R.id.authorName_txt, "作者：" + item.getAuthorName());
                    FlowLayout flowLayout = (FlowLayout)helper.getView(R.id.ticai_flowLayout);
                    // Cleared before tags are added, so binding the same cell again starts from an
                    // empty layout instead of appending a second set of tags.
                    flowLayout.removeAllViews();
                    // Shows at most three tags: five themes give three tags, two themes give two,
                    // and a null or empty theme list leaves the layout empty.
                    if(item.getThemeList() != null && item.getThemeList().size() > 0){
                        int themeSize;
                        if(item.getThemeList().size() > 3){
                            themeSize = 3;
                        }else{
                            themeSize = item.getThemeList().size();
                        }

                        for(int i=0;i<themeSize;i++){
                            Theme theme = item.getThemeList().get(i);
                            TextView tv = new TextView(context);
                            ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
                            // A right margin of dp2px(6) separates adjacent tags in the flow
                            // layout.
                            layoutParams.setMargins(0, 0, DensityUtils.dp2px(context, 6), 0);
                            tv.setLayoutParams(layoutParams);
                            tv.setText(theme.getThemeName());
                            tv.setTextSize(10);
                            // The first tag gets a leading icon with dp2px(5) padding, its own
                            // text color and the first box background; later tags share a second
                            // color and background.
                            if(i == 0){
                                tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_label_type, 0, 0, 0);
                                tv.setCompoundDrawablePadding(DensityUtils.dp2px(context, 5));
                                tv.setTextColor(context.getResources().getColor(com.melvenia.loginlib.R.color.frame_color_d064c3));
                                tv.setBackgroundResource(R.drawable.ic_label_box_1);
                            }else{
                                tv.setTextColor(context.getResources().getColor(com.melvenia.loginlib.R.color.frame_color_66c1f0));
                                tv.setBackgroundResource(R.drawable.ic_label_box_2);
                            }
                            // Horizontal padding of dp2px(16) and vertical padding of dp2px(4)
                            // size each tag around its text, which is centred.
                            tv.setPadding(DensityUtils.dp2px(context, 16), DensityUtils.dp2px(context, 4), DensityUtils.dp2px(context, 16), DensityUtils.dp2px(context, 4));
                            tv.setGravity(Gravity.CENTER);
                            flowLayout.addView(tv);
                        }
                    }
                    helper.setText(R.id.opusDesc_txt, item.getOpusDesc());
                }
            };
            viewHolder.worksGridView.setAdapter(gridAdapter);

            viewHolder.worksGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Resolves the tapped item through the grid's adapter rather than a captured
                    // reference.
                    ContentInfo contentInfo = (ContentInfo) parent.getItemAtPosition(position);

                    //跳转到漫画详情
                    Intent intent = new Intent(context, ComicsDetailActivity.class);
                    intent.putExtra("opusId", contentInfo.getOpusId());
                    intent.putExtra("hwOpusId", contentInfo.getHwOpusId());
                    context.startActivity(intent);
                }
            });

        } else {
            // A reused row keeps the grid, adapter and listener set up on its first build.
            viewHolder = (ManhuangViewHolder) convertView.getTag();
        }

        return convertView;
    }

    /**
     * Holds the row's view references; stored as the view's tag when the row is first built.
     */
    private class ManhuangViewHolder {
        ImageView titleImg;
        TextView titleTxt;
        GridViewInScrollView worksGridView;
        RatioImageView showTimeImg;
    }


}
