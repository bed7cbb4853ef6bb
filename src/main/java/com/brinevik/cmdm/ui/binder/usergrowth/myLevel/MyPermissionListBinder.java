/*
 * Renders a row under VIEW_TYPE_4 that shows the supplied PermissionInfo list as a horizontal
 * nested RecyclerView of name-and-icon cells. When the list is null or empty, a no-data layout is
 * shown instead. bindPermissions decides whether a bind is a fresh setup or a no-op using the
 * binder's bound flag together with the holder's boundBinder and spaced fields. The inner adapter
 * loads each icon through ImageLoader, with a default drawable as placeholder.
 */
package com.brinevik.cmdm.ui.binder.usergrowth.myLevel;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brinevik.android.R;
import com.brinevik.cmdm.entity.usergrowth.myLevel.PermissionInfo;
import com.brinevik.cmdm.ui.binder.constants.BinderViewType;
import com.brinevik.component.uikit.adapter.ComRecyclerViewAdapter;
import com.brinevik.component.uikit.adapter.RecyclerViewHolder;
import com.brinevik.component.uikit.recyclerview.SpaceItemDecoration;
import com.brinevik.component.uikit.widgets.CircleImageView;
import com.brinevik.core.image.ImageLoader;
import com.brinevik.core.utils.DensityUtils;

import java.util.List;

import jp.satorufujiwara.binder.recycler.RecyclerBinder;

public class MyPermissionListBinder extends RecyclerBinder {
    /**
     * Setup is skipped only when this is true and the holder's boundBinder is also this binder. A
     * holder last set up by another binder is therefore set up again.
     */
    private boolean bound = false;
    private Activity activity;
    /**
     * Kept by reference, and the same list object is handed to the inner adapter at setup.
     */
    private List<PermissionInfo> permissions;

    public MyPermissionListBinder(Activity activity, List<PermissionInfo> permissions) {
        super(activity, BinderViewType.VIEW_TYPE_4);
        this.activity = activity;
        this.permissions = permissions;
    }


    @Override
    public int layoutResId() {
        return R.layout.item_my_permissionlist;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(Object holder, int position) {
        bindPermissions((RecyclerView.ViewHolder)holder, position);
    }


    public void bindPermissions(RecyclerView.ViewHolder holder, int position){
        final ViewHolder viewHolder = (ViewHolder) holder;

        // Setup runs on the first bind to each holder, and later binds leave that holder as it is.
        // The spacing decoration is added once per holder so the gaps between items do not widen.
        if(!bound || viewHolder.boundBinder != this){
            // Null and an empty list both take the else branch, which hides recyclerView and shows
            // nodata_lilayout.
            if(permissions != null && permissions.size() > 0 ){
                viewHolder.recyclerView.setVisibility(View.VISIBLE);
                viewHolder.nodata_lilayout.setVisibility(View.GONE);

                // Horizontal and not reversed. Auto-measure lets the nested list size itself to
                // its items inside the outer row.
                LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
                layoutManager.setAutoMeasureEnabled(true);
                viewHolder.recyclerView.setLayoutManager(layoutManager);
                if(!viewHolder.spaced){
                    // The 10 dp gap is converted to pixels with DensityUtils.dp2px before
                    // SpaceItemDecoration receives it.
                    viewHolder.recyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtils.dp2px(activity, 10.0F)));
                    viewHolder.spaced = true;
                }

                // A new adapter is built on each setup. Its convert writes the permission name
                // into permName_txt and loads getPermIcon() into the CircleImageView, showing
                // bg_my_permission_default until the image arrives.
                ComRecyclerViewAdapter<PermissionInfo> viewAdapter = new ComRecyclerViewAdapter<PermissionInfo>(activity, permissions, R.layout.item_my_permission) {
                    @Override
                    public void convert(RecyclerViewHolder holder, PermissionInfo t, int position) {
                        holder.setText(R.id.permName_txt, t.getPermName());
                        ImageLoader.with(activity).load(t.getPermIcon()).placeholder(R.drawable.bg_my_permission_default).into((CircleImageView) holder.getView(R.id.permIcon_txt));
                    }
                };
                viewHolder.recyclerView.setAdapter(viewAdapter);
            } else {
                viewHolder.recyclerView.setVisibility(View.GONE);
                viewHolder.nodata_lilayout.setVisibility(View.VISIBLE);
            }

            // Both fields are recorded after either branch, so an empty-list holder is also left
            // untouched when this binder rebinds it.
            bound = true;
            viewHolder.boundBinder = this;
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.recyclerView)
        public RecyclerView recyclerView;
        @BindView(R.id.nodata_lilayout)
        public LinearLayout nodata_lilayout;

        // Binder last set up on this holder, and whether its spacing decoration is already added.
        private MyPermissionListBinder boundBinder;
        private boolean spaced;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }
}
