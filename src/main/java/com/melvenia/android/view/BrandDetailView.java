/*
 * Fills the brand detail header from the launching Intent and routes tab results through
 * TabFragmentAdapter. Only the 10000 result is inspected here: on failure the state line shows the
 * result message or a default text and the base class never sees it, so no tabs are built; on
 * success the state line is hidden and the base class takes over. setTabCount relabels one tab
 * with its channel name and count, relying on tab views being in the same order as nodes.
 */
package com.melvenia.android.view;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvenia.android.model.bean.FragmentNode;
import com.brinevik.android.R;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.PageController;
import com.brinevik.framwork.TabFragmentAdapter;

import java.util.ArrayList;

/**
 * 品牌（特色馆）详情（BrandDetailFragmentActivity）的视图：品牌名称与简介（页面的 opusName、opusDesc）、
 * 每个频道一个标签（漫画、动画、主题）。10000的结果为各频道的页（ArrayList&lt;BaseFragement&gt;），
 * 失败时显示原因；选中标签时以标签节点的id交给页面，"列表/网格"以10010；setTabCount在标签上标出该频道的作品数。
 */
public class BrandDetailView extends TabFragmentAdapter {

    /** 切换列表/网格显示 */
    public static final int ACTION_MODE = 10010;

    private final ArrayList<FragmentNode> nodes;
    /**
     * Read only by setTitle for the opusName and opusDesc extras.
     */
    private Intent intent;

    public BrandDetailView(Context context, PageController controller, FragmentManager fragmentManager,
                           ArrayList<FragmentNode> nodes, Intent intent, Object host) {
        super(context, controller, fragmentManager, nodes, R.layout.detail_brand_detail);
        this.nodes = nodes;
        this.intent = intent;
    }

    @Override
    protected void setTitle() {
        // With no Intent the header views keep their layout text and the loading state text is not
        // set either.
        if (intent == null) {
            return;
        }
        ((TextView) findViewById(R.id.brand_detail_name)).setText(intent.getStringExtra("opusName"));
        ((TextView) findViewById(R.id.brand_detail_desc)).setText(intent.getStringExtra("opusDesc"));
        ((TextView) findViewById(R.id.brand_detail_state)).setText(R.string.exclusive_loading);
    }

    @Override
    protected void setListensers() {
        super.setListensers();
        findViewById(R.id.brand_detail_mode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack(ACTION_MODE, null);
            }
        });
    }

    @Override
    public void response(int action, ActionResult result) {
        if (action == 10000) {
            TextView state = (TextView) findViewById(R.id.brand_detail_state);
            // A result with a blank message falls back to the string resource, so some reason is
            // always shown.
            if (result == null || !result.isSuccess()) {
                state.setText(result != null && !TextUtils.isEmpty(result.message) ? result.message
                        : context.getString(R.string.exclusive_failed));
                return;
            }
            state.setVisibility(View.GONE);
        }
        // Every other action, and a successful 10000, goes to the base class.
        super.response(action, result);
    }

    /**
     * 在第position个标签上标出作品数
     */
    public void setTabCount(int position, int count) {
        ViewGroup tabs = (ViewGroup) findViewById(R.id.tabs);
        // Positions outside either the rendered tabs or nodes are ignored: with three nodes but
        // only two tab views, position 2 does nothing. Each tab child is assumed to be a TextView.
        if (position < 0 || position >= tabs.getChildCount() || position >= nodes.size()) {
            return;
        }
        ((TextView) tabs.getChildAt(position)).setText(
                context.getString(R.string.brand_detail_tab_count, nodes.get(position).getName(), count));
    }
}
