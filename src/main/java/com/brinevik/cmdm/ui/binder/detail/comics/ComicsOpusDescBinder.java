/*
 * Binds the introduction row of a comics detail screen: an author line and an expandable
 * introduction. Each falls back to fixed text when its string is null or empty. A click anywhere
 * on the row is forwarded to the expandable text view.
 */
package com.brinevik.cmdm.ui.binder.detail.comics;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.ui.binder.constants.BinderViewType;
import com.brinevik.component.uikit.widgets.expandableTextView.ExpandableTextView;

import jp.satorufujiwara.binder.recycler.RecyclerBinder;

/**
 * 作品简介
 */
public class ComicsOpusDescBinder extends RecyclerBinder {
    private Activity activity;
    private String authorName;
    private String introduction;

    @Override
    public void onBindViewHolder(Object viewHolder, int position) {
        bindContent((RecyclerView.ViewHolder) viewHolder, position);
    }

    /**
     * The argument order puts introduction before authorName, the reverse of the field order, so
     * callers must not swap them.
     */
    public ComicsOpusDescBinder(Activity activity, String introduction, String authorName) {
        super(activity, BinderViewType.VIEW_TYPE_3);
        this.activity = activity;
        this.introduction = introduction;
        this.authorName = authorName;
    }

    @Override
    public int layoutResId() {
        return R.layout.reclycerview_item_detail_comics_opus_desc;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(View view) {
        return new ViewHolder(view);
    }

    public void bindContent(RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder viewHolder2 = (ViewHolder) viewHolder;
        // TextUtils.isEmpty treats null and "" alike, so both produce the "作者：暂无" placeholder.
        if (!TextUtils.isEmpty(authorName)) {
            viewHolder2.authorText.setText("作者：" + authorName);
        } else {
            viewHolder2.authorText.setText("作者：暂无");
        }

        if (!TextUtils.isEmpty(introduction)) {
            viewHolder2.introduceText.setText(introduction);
        } else {
            // The fallback hint is read from another module's R class, not this app's R.
            viewHolder2.introduceText.setText(activity.getResources().getString(com.melvenia.loginlib.R.string.default_hint));
        }
        // Copied into a final local so the anonymous listener can capture it. Forwarding through
        // onClick makes a tap on the row run whatever the view itself does on click.
        final ExpandableTextView introduce = viewHolder2.introduceText;
        viewHolder2.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                introduce.onClick(introduce);
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final LinearLayout itemLayout;
        public final TextView authorText;
        public final ExpandableTextView introduceText;

        public ViewHolder(View view) {
            super(view);
            itemLayout = (LinearLayout) view.findViewById(R.id.item_lilayout);
            authorText = (TextView) view.findViewById(R.id.authorName_txt);
            introduceText = (ExpandableTextView) view.findViewById(R.id.introduce_expand_text_view);
        }
    }
}
