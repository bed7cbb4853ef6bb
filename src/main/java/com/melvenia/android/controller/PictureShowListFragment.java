package com.melvenia.android.controller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melvenia.android.model.bean.cartoon.CartoonItem;
import com.melvenia.app.activity.AbsFragementBase;
import com.brinevik.android.R;
import com.brinevik.framwork.BaseView;

import java.util.ArrayList;
import java.util.List;

/**
 * 图赏的一个分类：列出该分类的图片作品（随分类标签一起取到），点作品打开作品详情。position为分类的位置
 */
@SuppressLint("ValidFragment")
public class PictureShowListFragment extends AbsFragementBase {

    private final List<CartoonItem> items = new ArrayList<CartoonItem>();
    private final int position;

    public PictureShowListFragment(boolean defaultShow, Context context, Handler handler, List<CartoonItem> items,
                                   int position) {
        super(defaultShow, context);
        if (items != null) {
            this.items.addAll(items);
        }
        this.position = position;
    }

    @Override
    protected BaseView getBaseView() {
        return new BaseView(mContext != null ? mContext : getActivity()) {
            @Override
            protected View createView() {
                View root = LayoutInflater.from(context).inflate(R.layout.state_list_view, null);
                root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                TextView stateView = (TextView) root.findViewById(R.id.stateText);
                ListView listView = (ListView) root.findViewById(R.id.stateList);
                List<String> names = new ArrayList<String>();
                for (CartoonItem item : items) {
                    names.add(item.opusName);
                }
                listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, names));
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                        Intent intent = new Intent();
                        // 作品详情页按类名打开（与频道模块相同）
                        intent.setClassName(context, "com.melvenia.android.controller.OpusDetailActivity");
                        intent.putExtra("opusId", items.get(index).opusId);
                        context.startActivity(intent);
                    }
                });
                stateView.setText("暂无图片");
                stateView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
                return root;
            }
        };
    }
}
