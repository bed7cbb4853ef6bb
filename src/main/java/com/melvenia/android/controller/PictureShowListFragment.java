/*
 * One category tab of the picture gallery. It lists the category's opus names in a StateListView
 * and opens the opus detail page when a row is tapped. The items are copied in only at
 * construction, so this fragment's list does not change afterwards.
 */
package com.melvenia.android.controller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.melvenia.android.model.bean.cartoon.CartoonItem;
import com.melvenia.app.activity.AbsFragementBase;
import com.brinevik.framwork.BaseView;
import com.melvenia.android.view.StateListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 图赏的一个分类：列出该分类的图片作品（随分类标签一起取到），点作品打开作品详情。position为分类的位置
 */
@SuppressLint("ValidFragment")
public class PictureShowListFragment extends AbsFragementBase {

    /**
     * The fragment's own copy of the items. Adapter row positions match the indexes here, and
     * onRowClick relies on that.
     */
    private final List<CartoonItem> items = new ArrayList<CartoonItem>();
    private final int position;

    public PictureShowListFragment(boolean defaultShow, Context context, Handler handler, List<CartoonItem> items,
                                   int position) {
        super(defaultShow, context);
        // A null list leaves the fragment empty instead of throwing.
        if (items != null) {
            this.items.addAll(items);
        }
        this.position = position;
    }

    @Override
    protected BaseView getBaseView() {
        // Falls back to getActivity() when no context was passed in.
        return new StateListView<Object>(mContext != null ? mContext : getActivity()) {
            @Override
            protected View createView() {
                View root = super.createView();
                for (CartoonItem item : items) {
                    adapter.add(item.opusName);
                }
                stateView.setText("暂无图片");
                // The "no pictures" text shows only when there are no items.
                stateView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
                return root;
            }

            @Override
            protected void onRowClick(int index) {
                Intent intent = new Intent();
                // 作品详情页按类名打开（与频道模块相同）
                intent.setClassName(context, "com.melvenia.android.controller.OpusDetailActivity");
                intent.putExtra("opusId", items.get(index).opusId);
                context.startActivity(intent);
            }
        };
    }
}
