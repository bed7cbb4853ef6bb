/*
 * Shows the app categories as a grid, loaded in one request to the "appClassify" API.
 * bindContentView creates the grid and an empty adapter. initView shows the loading state, posts
 * the request and, on success, stores the categories in classifyList and notifies the adapter,
 * which reads that field directly. Tapping a cell opens AppListActivity with the category's id and
 * name, and the reload listener repeats the whole request.
 */
package com.brinevik.cmdm.ui.find.apphall;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.entity.base.BaseBean;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.find.apphall.AppClassifyListBean;
import com.brinevik.cmdm.net.PostRequestBuild;
import com.brinevik.cmdm.net.RequestListener;
import com.brinevik.cmdm.ui.base.fragment.BaseLazyFragment;
import com.brinevik.core.image.ImageLoader;

import java.util.HashMap;
import java.util.List;

/**
 * 应用分类表
 */

public class AppClassifyFragment extends BaseLazyFragment {
    private GridView gridView;
    /**
     * Null until the first successful response, and the adapter treats null as zero cells; each
     * success replaces the whole list rather than appending to it.
     */
    private List<AppClassifyListBean.AppClassify> classifyList;
    private AppClassifyAdapter adapter;
    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_app_classify;
    }

    @Override
    public void bindContentView(View view) {
        // Runs before initView, so the adapter already exists when the response callback calls
        // notifyDataSetChanged on it.
        gridView = (GridView) findView(R.id.appClassify_gridView);
        adapter = new AppClassifyAdapter();
        gridView.setAdapter(adapter);
    }

    @Override
    public void initView() {
        showLoading();
        // Only page 1 with a page size of 100 is requested and no further page is fetched, so the
        // grid shows at most 100 categories.
        HashMap<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("pageNo", 1);
        paramMap.put("pageSize", 100);
        PostRequestBuild.create(getContext()).setApiName("appClassify").setParamMap(paramMap)
                .setParamClass(AppClassifyListBean.class)
                .setNeedProgress(false).build(new RequestListener() {
            @Override
            public void onSuccess(ResponseBean data) {
                // The payload is wrapped twice: the ResponseBean result is a BaseBean, and that
                // bean's own result is the category list. A null at either level shows the API
                // error state instead of the grid.
                BaseBean appClassifyBaseBean = (BaseBean) data.getResult();
                if (appClassifyBaseBean == null) {
                    showApiError();
                    return ;
                }
                AppClassifyListBean appClassifyListBean = (AppClassifyListBean)appClassifyBaseBean.getResult();
                if (appClassifyListBean == null) {
                    showApiError();
                    return ;
                }
                showContent();
                classifyList = appClassifyListBean.getClassifyList();
                // Makes the grid call getCount again, which now reads the new classifyList.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // Any failure shows the same network-failure view, whatever the error code or
                // message.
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
                // Reruns the full load: the loading state is shown again, and the old classifyList
                // stays in place until a new success replaces it.
                initView();
            }
        };
    }

    /**
     * Keeps no copy of the data; every call reads the fragment's classifyList, so the fragment
     * must notify this adapter whenever it replaces that field.
     */
    private class AppClassifyAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        public AppClassifyAdapter() {
            inflater = LayoutInflater.from(getActivity());
        }
        @Override
        public int getCount() {
            // A null list, either before loading or when the response carries none, gives an empty
            // grid instead of an exception.
            return classifyList == null ? 0 : classifyList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ClassifyViewHolder viewHolder;
            // The first inflation stores the child views in a holder set as the view's tag, and
            // recycled views read that holder back, so each cell view must carry a
            // ClassifyViewHolder tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.appclassify_gridview_item, null);
                viewHolder = new ClassifyViewHolder();
                viewHolder.layout = (RelativeLayout) convertView.findViewById(R.id.appClassify_layout);
                viewHolder.className = (TextView) convertView.findViewById(R.id.appClassify_className);
                viewHolder.picture = (ImageView) convertView.findViewById(R.id.appClassify_picture);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ClassifyViewHolder)convertView.getTag();
            }
            // A null or empty picture URL shows the built-in icon at once. Otherwise the image
            // loader fetches the URL, shows the same icon as a placeholder and uses its memory
            // cache.
            if (TextUtils.isEmpty(classifyList.get(position).getPicUrl())) {
                viewHolder.picture.setImageResource(R.drawable.ic_app);
            } else {
                ImageLoader.with(viewHolder.picture)
                        .load(classifyList.get(position).getPicUrl())
                        .placeholder(R.drawable.ic_app).useMemoryCache(true).into();
            }
            viewHolder.className.setText(classifyList.get(position).getClassName());
            // The listener is set again on every bind, so a recycled cell opens the category at
            // its current position and not the one it was first built for.
            viewHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), AppListActivity.class);
                    // AppListActivity reads these two extras and uses -1 when classId is missing.
                    intent.putExtra("classId", classifyList.get(position).getClassId());
                    intent.putExtra("className", classifyList.get(position).getClassName());
                    startActivity(intent);
                }
            });
            return convertView;
        }

        private class ClassifyViewHolder {
            public RelativeLayout layout;
            public TextView className;
            public ImageView picture;
        }
    }

}
