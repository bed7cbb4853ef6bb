/*
 * Shows one watch-history entry as a row and handles two taps on it. Tapping the content area
 * opens the entry, and tapping the delete icon notifies an outside listener. The layout is
 * inflated once in the constructor and its child views are cached in fields. setWatchHistoryData
 * stores the entry and writes its label. The content click handler reads that stored entry only
 * when tapped, so a tap before any data is set does nothing.
 */
package com.brinevik.cmdm.ui.recommend.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.MgdmApplication;
import com.brinevik.cmdm.entity.history.OpusContentInfo;
import com.brinevik.cmdm.module.play.StartPlayerManager;
import com.brinevik.cmdm.ui.detail.cartoon.CartoonDetailActivity;

public class WatchHistoryView extends LinearLayout {

    private Context context;

    private TextView historyTxt;

    private ImageView delImg;

    private LinearLayout contentLayout;

    private OnDeleteListener listener;

    private OpusContentInfo opusInfo;

    /**
     * No code-only constructor exists, so creating this view needs an AttributeSet, as during
     * layout inflation; this form passes default style 0.
     */
    public WatchHistoryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WatchHistoryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    private void initView(){
        // Inflating with this view as root attaches the layout's children directly under it; that
        // must happen before the findViewById calls below, or they would find nothing.
        LayoutInflater.from(context).inflate(R.layout.view_watch_history, this);

        delImg = ((ImageView)findViewById(R.id.del_Img));
        historyTxt = ((TextView)findViewById(R.id.histroy_txt));
        contentLayout = (LinearLayout)findViewById(R.id.content_lilayout);

        contentLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // The entry is read at tap time, so it always reflects the latest
                // setWatchHistoryData call; with no entry or an empty opusId the tap is ignored.
                if (opusInfo != null && !TextUtils.isEmpty(opusInfo.opusId)){

                    if(opusInfo.channelId == 2){ // 漫画
                        // The player is started from the application's main activity rather than
                        // from this view's context, and it gets both id pairs of the entry.
                        StartPlayerManager.startComicPlayer(MgdmApplication.getInstance().getMainActivity(),
                                2, opusInfo.opusId, opusInfo.hwOpusId, opusInfo.itemId, opusInfo.hwItemId);
                    }else {

                        // Every channel other than 2 opens the detail screen instead, with the
                        // isFromHistroy extra set to true.
                        Intent intent = new Intent(context, CartoonDetailActivity.class);
                        intent.putExtra("opusId", opusInfo.opusId);
                        intent.putExtra("hwOpusId", opusInfo.hwOpusId);
                        intent.putExtra("isFromHistroy", true);
                        context.startActivity(intent);
                    }
                }
            }
        });
        delImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set the delete tap does nothing; this view never removes
                // itself, so the listener has to do that.
                if (listener != null){
                    listener.onDelete();
                }
            }
        });
    }

    /**
     * Stores the entry for later taps and writes its label; opusInfo must not be null, since
     * channelId is read right away. channelId 4 gets the 集 suffix and any other value gets 话, so
     * opusName "A", indexId 3 and channelId 4 give "A 第3集".
     */
    public void setWatchHistoryData(OpusContentInfo opusInfo){
        this.opusInfo = opusInfo;
        if (this.opusInfo.channelId == 4){
            historyTxt.setText(this.opusInfo.opusName + " 第" + this.opusInfo.indexId + "集");
        }else {
            historyTxt.setText(this.opusInfo.opusName + " 第" + this.opusInfo.indexId + "话");
        }

    }

    /**
     * Replaces any earlier listener; passing null turns delete callbacks off.
     */
    public void setListenner(OnDeleteListener listener){
        this.listener = listener;
    }

    /**
     * Fired on a delete tap with no arguments, so the receiver has to know which entry this view
     * holds.
     */
    public interface OnDeleteListener{
        void onDelete();
    }

}
