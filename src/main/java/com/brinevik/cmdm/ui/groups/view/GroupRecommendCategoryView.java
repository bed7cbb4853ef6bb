/*
 * Shows one group category as a header and a horizontal strip of its groups. setGroupCategoryInfo
 * loads the background image, sets the name and hands the category's group list to a RecyclerView
 * adapter. Taps on the header and on each group are forwarded to one CategoryListener. That
 * listener is looked up when the tap happens, so it can be set before or after binding.
 */
package com.brinevik.cmdm.ui.groups.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.entity.groups.GroupCategoryInfo;
import com.brinevik.cmdm.entity.groups.GroupInfo;
import com.brinevik.cmdm.ui.groups.adapter.GroupRecommendRecyclerViewAdapter;
import com.brinevik.core.image.ImageLoader;

public class GroupRecommendCategoryView extends LinearLayout {
    private GroupCategoryInfo categoryInfo;
    private View categoryLayout;
    private ImageView categoryImage;
    private TextView categoryNameText;

    private GroupRecommendRecyclerViewAdapter adapter;

    private CategoryListener listener;

    public GroupRecommendCategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public GroupRecommendCategoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews(){
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_group_recommend_category,this,true);
        categoryLayout = view.findViewById(R.id.category_layout);
        categoryImage = (ImageView) view.findViewById(R.id.category_imgv);

        categoryNameText = (TextView)view.findViewById(R.id.category_name_tv);

        RecyclerView recyclerView = (RecyclerView)view.findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false);
        // Auto-measure lets the horizontal RecyclerView size its height to its items when placed
        // in a wrap-content layout.
        linearLayoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new GroupRecommendRecyclerViewAdapter(getContext());
        // Tells RecyclerView that adapter changes do not alter its own size. This fits the
        // fixed-height horizontal strip.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    public void setListener(CategoryListener listener) {
        this.listener = listener;
    }

    /**
     * The argument must be non-null, since its fields are read straight away. Each call replaces
     * the adapter's click listener and the header's click listener, and refreshes the whole
     * adapter.
     */
    public void setGroupCategoryInfo(GroupCategoryInfo groupCategoryInfo) {
        this.categoryInfo = groupCategoryInfo;
        ImageLoader.with(categoryImage).load(groupCategoryInfo.categoryBgPic).into();
        categoryNameText.setText(this.categoryInfo.categoryName);
        adapter.setListener(new GroupRecommendRecyclerViewAdapter.OnRecommendClickListener() {
            @Override
            public void onGroupClick(GroupInfo groupInfo) {
                // The listener field is read when the click happens, not when binding.
                if (listener!=null){
                    listener.onGroupClick(groupInfo);
                }
            }
        });
        adapter.setGroupList(this.categoryInfo.circleList);
        adapter.notifyDataSetChanged();

        categoryLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCategoryClick(categoryInfo);
                }
            }
        });
    }

    public interface CategoryListener{
        void onCategoryClick(GroupCategoryInfo info);
        void onGroupClick(GroupInfo info);
    }
}
