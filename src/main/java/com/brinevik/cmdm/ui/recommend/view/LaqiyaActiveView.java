/*
 * A floating campaign bar that shows an entity's text and icon and hides itself for a null entity
 * or result code -2. Taps on the bar and on its close icon are passed to a listener. Each click
 * handler reads the listener field when clicked, so setListener may be called before or after
 * setUgSuspendBarEntity.
 */
package com.brinevik.cmdm.ui.recommend.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.entity.campaign.UgSuspendBarEntity;
import com.brinevik.core.image.ImageLoader;

/**
 * 啦奇丫活动
 *
 */
public class LaqiyaActiveView extends FrameLayout {
    private TextView messageView;
    private ImageView iconView;
    private ImageView closeView;
    private LaqiyaActiveListener listener;

    public LaqiyaActiveView(Context context) {
        this(context, null);
    }

    public LaqiyaActiveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LaqiyaActiveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_laqiya_active, this, true);
        messageView = (TextView) findViewById(R.id.message_tv);
        iconView = (ImageView) findViewById(R.id.icon_imgv);
        closeView = (ImageView) findViewById(R.id.close_imgv);
    }

    public void setListener(LaqiyaActiveListener listener) {
        this.listener = listener;
    }

    /**
     * Binds first, then sets both click handlers. The handlers capture this entity, so each call
     * replaces them with handlers for the new one.
     */
    public void setUgSuspendBarEntity(final UgSuspendBarEntity entity) {
        bindEntity(entity);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onActiveClick(entity);
                }
            }
        });
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCloseClick(entity);
                }
            }
        });
    }

    private void bindEntity(UgSuspendBarEntity entity) {
        // A null entity or code -2 hides the whole bar and skips binding, so the hidden views keep
        // their previous text and icon.
        if (entity == null || entity.resultCode == -2) {
            setVisibility(GONE);
            return;
        }
        messageView.setText(entity.barWord);
        // The default campaign icon shows until the remote icon loads.
        ImageLoader.with(iconView).load(entity.barIcon).placeholder(R.drawable.ic_laqiya).into();
        boolean isActiveDataValid = false;
        // Codes 1 and 2 hide only the message, and the bar stays visible; for example, code 1 with
        // text shows just the icon, while code 0 with text shows both.
        if (entity.resultCode == 1 || entity.resultCode == 2) {
            isActiveDataValid = true;
        }

        // 无文字或已参与时隐藏文字
        boolean isMessageGone = TextUtils.isEmpty(entity.barWord) || isActiveDataValid;
        // VISIBLE is set every time because an earlier null or -2 entity may have hidden the bar.
        setVisibility(VISIBLE);
        messageView.setVisibility(isMessageGone ? GONE : VISIBLE);
    }

    /**
     * Both callbacks receive the entity that was bound when the handlers were set.
     */
    public static interface LaqiyaActiveListener {
        void onActiveClick(UgSuspendBarEntity entity);
        void onCloseClick(UgSuspendBarEntity entity);
    }
}
