/*
 * Builds the More screen in code rather than from a layout: an account line at the top and a list
 * of ITEMS filling the rest. Clicks are reported through iCallBack, and they are dropped while no
 * callback is set. The account line sends ACTION_ACCOUNT, the last item sends ACTION_BIND, and
 * every other item sends ACTION_ITEM with its position. response only reacts to RESPONSE_ACCOUNT,
 * and it rewrites the account line.
 */
package com.melvenia.android.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melvenia.android.model.bean.space.MyZone;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseView;

/**
 * "更多"页面：上面是当前用户（昵称、积分和漫币，未登录时为登录入口，点击交给ACTION_ACCOUNT），
 * 下面是功能入口（ITEMS；点击以位置交给ACTION_ITEM，"绑定手机"交给ACTION_BIND）
 */
public class MoreView extends BaseView {

    /** 用户信息（业务结果） */
    public static final int RESPONSE_ACCOUNT = -10000;
    public static final int ACTION_ITEM = -10002;
    public static final int ACTION_ACCOUNT = -10003;
    public static final int ACTION_BIND = -10004;

    /** 功能入口，最后一项为绑定手机 */
    public static final String[] ITEMS = {"我的订阅", "我的书签", "本地", "图赏", "意见反馈", "关于", "绑定手机"};

    private TextView accountView;

    public MoreView(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        accountView = new TextView(context);
        // setPadding takes pixels, so this padding does not scale with screen density.
        accountView.setPadding(24, 24, 24, 24);
        accountView.setText("正在加载…");
        accountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iCallBack != null) {
                    iCallBack.viewAction(ACTION_ACCOUNT, null);
                }
            }
        });
        root.addView(accountView);
        ListView list = new ListView(context);
        list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, ITEMS));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (iCallBack == null) {
                    return;
                }
                // The last entry has its own action, so the bind item must stay last in ITEMS;
                // positions 0 to 5 go out as ACTION_ITEM with the index as an Integer.
                if (position == ITEMS.length - 1) {
                    iCallBack.viewAction(ACTION_BIND, null);
                } else {
                    iCallBack.viewAction(ACTION_ITEM, Integer.valueOf(position));
                }
            }
        });
        // Height 0 with weight 1 lets the list take all the space left under the account line.
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        return root;
    }

    @Override
    public void response(int action, ActionResult result) {
        // Also ignores responses that arrive before createView has built the account line.
        if (action != RESPONSE_ACCOUNT || accountView == null) {
            return;
        }
        if (result == null || !result.isSuccess()) {
            // A failed or null result shows its message when non-empty, otherwise the fallback
            // text.
            accountView.setText(result != null && result.message != null && result.message.length() > 0
                    ? result.message : "加载失败");
        } else if (result.getData() instanceof MyZone) {
            MyZone zone = (MyZone) result.getData();
            accountView.setText(zone.nickName + "\n积分 " + zone.jifen + "    漫币 " + zone.manbi);
        } else {
            accountView.setText("未登录，点击登录");
        }
    }
}
