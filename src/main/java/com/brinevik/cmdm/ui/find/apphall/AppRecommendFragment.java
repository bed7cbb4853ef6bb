/*
 * Shows recommended apps in sections inside an expandable list and expands every section once
 * loaded. initView posts the "appRecom" request with no parameters. On success the sections go
 * into recommendList, which the adapter reads directly for the section headers and app rows. A
 * section's "more" button opens AppListActivity for that section's class id and title. Each row's
 * download button opens the app's detail or download URL, and the reload listener reruns initView.
 */
package com.brinevik.cmdm.ui.find.apphall;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.entity.base.BaseBean;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.find.apphall.AppItem;
import com.brinevik.cmdm.entity.find.apphall.AppRecommendListBean;
import com.brinevik.cmdm.net.PostRequestBuild;
import com.brinevik.cmdm.net.RequestListener;
import com.brinevik.cmdm.ui.base.fragment.BaseLazyFragment;
import com.brinevik.core.image.ImageLoader;

import java.util.List;

/**
 * 应用推荐
 */

public class AppRecommendFragment extends BaseLazyFragment {
    private ExpandableListView expandableListView;
    /**
     * Null until the first successful response, and each success replaces the whole list. The
     * adapter counts a null list as zero sections.
     */
    private List<AppRecommendListBean.RecommendList> recommendList;
    private RecommendAdapter adapter;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_app_recommend;
    }

    @Override
    public void bindContentView(View view) {
        expandableListView = (ExpandableListView) findView(R.id.appHall_expandableListView);
        // A null group indicator hides the list's default expand arrow.
        expandableListView.setGroupIndicator(null);
        // Created before initView runs, so the response callback always has an adapter to notify.
        adapter = new RecommendAdapter(getContext());
        expandableListView.setAdapter(adapter);
    }

    @Override
    public void initView() {
        showLoading();
        PostRequestBuild.create(getContext()).setApiName("appRecom")
                .setParamClass(AppRecommendListBean.class)
                .setNeedProgress(false).build(new RequestListener() {
            @Override
            public void onSuccess(ResponseBean data) {
                // The payload is wrapped twice, and both levels must be non-null. The outer bean
                // must also report isSuccess, or the API error state is shown.
                BaseBean appRecomBaseBean = (BaseBean) data.getResult();
                if (appRecomBaseBean == null) {
                    showApiError();
                    return ;
                }
                AppRecommendListBean appRecommendListBean = (AppRecommendListBean)appRecomBaseBean.getResult();
                if (appRecommendListBean == null || !appRecomBaseBean.isSuccess()) {
                    showApiError();
                    return ;
                }
                showContent();
                recommendList = appRecommendListBean.getRecomList();
                // Notifying first lets the list learn the new group count before groups are
                // expanded by index.
                adapter.notifyDataSetChanged();

                // Expands every section so all apps are visible without tapping; a null list skips
                // the loop.
                for (int i = 0; recommendList != null && i < recommendList.size(); i++) {
                    expandableListView.expandGroup(i);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                showErrorView(R.string.exception_fail_net_msg);
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    protected View.OnClickListener createReloadListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initView();
            }
        };
    }

    /**
     * Sections of recommendList are the groups and each section's app list supplies the children.
     * Like the category adapter, it keeps no copy of the data.
     */
    public class RecommendAdapter extends BaseExpandableListAdapter {
        private LayoutInflater inflater;

        public RecommendAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getGroupCount() {
            return recommendList != null ? recommendList.size() : 0;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // A section whose app list is null shows a header with no rows.
            return recommendList.get(groupPosition).getAppList() != null ? recommendList.get(groupPosition).getAppList().size() : 0;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return recommendList.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return recommendList.get(groupPosition).getAppList().get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are just positions, and hasStableIds returns false to match.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupViewHolder groupViewHolder;
            if (convertView == null) {
                groupViewHolder = new GroupViewHolder();
                convertView = inflater.inflate(R.layout.apphall_expandablelistview_group_item, null);
                groupViewHolder.title = (TextView) convertView.findViewById(R.id.appHall_expandableListViewGroupTitle);
                groupViewHolder.moreButton = (TextView) convertView.findViewById(R.id.appHall_expandableListViewGroupMore);
                // The holder is stored as the header view's tag so recycled headers can skip the
                // view lookups.
                convertView.setTag(groupViewHolder);
            } else {
                groupViewHolder = (GroupViewHolder) convertView.getTag();
            }
            groupViewHolder.title.setText(recommendList.get(groupPosition).getTitle());
            // The listener is set again on every bind, so a recycled header opens the section it
            // currently shows.
            groupViewHolder.moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), AppListActivity.class);
                    // AppListActivity reads these extras, and the section title becomes that
                    // screen's title.
                    intent.putExtra("classId", recommendList.get(groupPosition).getClassId());
                    intent.putExtra("className", recommendList.get(groupPosition).getTitle());
                    startActivity(intent);
                }
            });
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildViewHolder childViewHolder;
            if (convertView == null) {
                childViewHolder = new ChildViewHolder();
                convertView = inflater.inflate(R.layout.apphall_expandablelistview_child_item, null);
                childViewHolder.icon = (ImageView) convertView.findViewById(R.id.appHall_appIcon);
                childViewHolder.name = (TextView) convertView.findViewById(R.id.appHall_appName);
                childViewHolder.timeAndSize = (TextView) convertView.findViewById(R.id.appHall_timeAndSize);
                childViewHolder.desc = (TextView) convertView.findViewById(R.id.appHall_appDesc);
                childViewHolder.downloadButton = (TextView) convertView.findViewById(R.id.appHall_downlaod);
                convertView.setTag(childViewHolder);
            } else {
                // Recycled rows read their holder back from the tag, so each row view must carry a
                // ChildViewHolder tag.
                childViewHolder = (ChildViewHolder)convertView.getTag();
            }
            // Captured as final so the download listener uses the app bound at this moment.
            final AppItem app = recommendList.get(groupPosition).getAppList().get(childPosition);
            // A null or empty icon URL shows the default image; otherwise the icon is loaded with
            // rounded corners.
            if (TextUtils.isEmpty(app.getAppIconUrl())) {
                childViewHolder.icon.setImageResource(R.drawable.default_img);
            } else {
                ImageLoader.with(childViewHolder.icon).load(app.getAppIconUrl()).roundedCorners().into();
            }
            childViewHolder.name.setText(app.getAppName());
            childViewHolder.timeAndSize.setText(app.getAppDownloadNumAndFileSize());
            childViewHolder.desc.setText(app.getAppDesc());
            childViewHolder.downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    // The web detail page is preferred; the direct download URL is used only when
                    // the detail URL is null or empty.
                    String url = !TextUtils.isEmpty(app.getWapDetailUrl()) ? app.getWapDetailUrl() : app.getAppDownloadUrl();
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    startActivity(intent);
                }
            });
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Rows cannot be selected, so the download button is the only thing in a row that
            // responds to taps.
            return false;
        }

        private class GroupViewHolder {
            private TextView title;
            private TextView moreButton;
        }

        private class ChildViewHolder {
            public ImageView icon;
            public TextView name;
            public TextView timeAndSize;
            public TextView desc;
            public TextView downloadButton;
        }
    }
}
