/*
 * Shows two recommendation grids for one opus, works by the same author and general
 * recommendations, loaded in the background for the channelId and opusId read from the hosting
 * Activity's intent. A load may be requested before inflation finishes; loadRecommendations then
 * only sets loadPending, and onFinishInflate starts it once the child views exist. At most one
 * LoadTask runs at a time, and its result switches the view between loading, reload and content
 * states and fills the grids. Tapping an item opens the matching detail screen with the same
 * intent extras this view reads.
 */
package com.melvenia.android.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.melvenia.android.channel.coloredcomic.detail.ColoredComicDetailActivity;
import com.melvenia.android.channel.theme.detail.ThemeDetailActivity;
import com.melvenia.android.controller.OpusDetailActivity;
import com.melvenia.android.model.data.OpusRecmdGuessModel;
import com.melvenia.android.model.util.NumberUtil;
import com.melvenia.android.model.bean.OpusRecmdGuessList;
import com.melvenia.android.model.bean.cartoon.CartoonItem;
import com.melvenia.android.view.adapter.RecmdGridAdapter;
import com.melvenia.common.ChannelType;
import com.melvenia.common.util.ListUtils;
import com.brinevik.android.R;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.util.AsyncTaskBase;
import com.brinevik.framwork.util.ConfigHolder;
import com.brinevik.framwork.util.NumberFormatter;
import com.brinevik.core.utils.DensityUtils;

public class OpusRecmdGuessView extends RelativeLayout implements View.OnClickListener, AdapterView.OnItemClickListener {
    private GridView sameAuthorGrid;
    private GridView recmdGrid;
    /**
     * Recreated by each setLists call that has the matching list; the more buttons' handlers use
     * whichever adapter is current.
     */
    private RecmdGridAdapter sameAuthorAdapter;
    private RecmdGridAdapter recmdAdapter;
    /**
     * Non-null while a load is in flight; loadRecommendations starts nothing new until
     * onRequestDone clears it.
     */
    private LoadTask loadTask;
    private int channelId;
    private String opusId;
    /**
     * viewsReady and loadPending together defer a load requested before onFinishInflate has looked
     * up the child views.
     */
    private boolean viewsReady = false;
    private boolean loadPending = false;
    private View loadingView, reloadView, contentView;

    public OpusRecmdGuessView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readIntentExtras();
    }

    private void readIntentExtras() {
        // Only an Activity context carries an intent; otherwise channelId stays 0 and opusId null.
        if (getContext() instanceof Activity) {
            Intent intent = ((Activity) getContext()).getIntent();
            // The channel arrives as a string extra and is parsed, the same form onItemClick
            // writes.
            channelId = NumberUtil.parseChannelId(intent.getStringExtra("channelId"));
            opusId = intent.getStringExtra("opusId");
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        sameAuthorGrid = (GridView) findViewById(R.id.gallery_same);
        recmdGrid = (GridView) findViewById(R.id.gallery_recmd);
        sameAuthorGrid.setOnItemClickListener(this);
        recmdGrid.setOnItemClickListener(this);
        loadingView = findViewById(R.id.opus_recmd_loading);
        reloadView = findViewById(R.id.opus_recmd_reload);
        contentView = findViewById(R.id.opus_recmd_content);
        reloadView.setOnClickListener(this);
        findViewById(R.id.gallery_recmd_more).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                recmdAdapter.showMore();
            }
        });
        findViewById(R.id.gallery_same_more).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sameAuthorAdapter.showMore();
            }
        });
        // three columns with four 8dp gaps
        columnWidth = (int) ((NumberFormatter.getScreenWidth(getContext()) - DensityUtils.dp2px(getContext(), 8.0F) * 4) / 3.0F);
        itemHeight = (int) (columnWidth * 1.333f);
        sameAuthorGrid.setColumnWidth(columnWidth);
        recmdGrid.setColumnWidth(columnWidth);

        // Set only after the grids and state views are found, so a deferred load finds them in
        // place.
        viewsReady = true;
        if (loadPending) {
            loadPending = false;
            loadRecommendations();
        }
    }

    private int columnWidth;
    private int itemHeight;

    public void loadRecommendations() {
        // Before inflation the request is only recorded; after it, a request while a task is
        // running is dropped, so repeated reload taps never stack loads.
        if (!viewsReady) {
            loadPending = true;
            return;
        }
        if (loadTask == null) {
            loadTask = new LoadTask();
            loadTask.execute(new String[0]);
        }
    }

    /**
     * Visibility follows result.isSuccess(), but the grids are filled from result.data whenever it
     * is non-null, even on failure.
     */
    private void setLists(ActionResult<OpusRecmdGuessList> result) {
        OpusRecmdGuessList lists = (OpusRecmdGuessList) result.data;
        if (result.isSuccess()) {
            loadingView.setVisibility(View.GONE);
            reloadView.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.GONE);
            reloadView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
        }

        // With one to three same-author works the more button is hidden; when lists exist but this
        // one is empty, its title, wrapper and more button are all hidden. For example three works
        // hide more, five keep it.
        if (lists != null && !ListUtils.isEmpty(lists.sameAuthorList)) {
            sameAuthorGrid.setVisibility(VISIBLE);
            findViewById(R.id.gallery_same_more).setVisibility(View.VISIBLE);
            sameAuthorGrid.setEmptyView(findViewById(R.id.empty_recmd));
            sameAuthorAdapter = new RecmdGridAdapter(getContext(), lists.sameAuthorList, 3);
            sameAuthorAdapter.setItemSize(columnWidth, itemHeight);
            sameAuthorGrid.setAdapter(sameAuthorAdapter);
            if (ListUtils.size(lists.sameAuthorList) <= 3) {
                findViewById(R.id.gallery_same_more).setVisibility(View.GONE);
            }
        } else if (lists != null && ListUtils.isEmpty(lists.sameAuthorList)) {
            findViewById(R.id.gallery_same_title).setVisibility(View.GONE);
            findViewById(R.id.gallery_same_wrapper).setVisibility(View.GONE);
            findViewById(R.id.gallery_same_more).setVisibility(GONE);
        }

        // Any non-null recommendation list is shown, empty or not, and more stays visible only
        // above nine items, so twelve items keep it and nine hide it.
        if (lists != null && lists.recmdList != null) {
            recmdGrid.setVisibility(VISIBLE);
            findViewById(R.id.gallery_recmd_more).setVisibility(View.VISIBLE);
            recmdGrid.setEmptyView(findViewById(R.id.empty_recmd));
            recmdAdapter = new RecmdGridAdapter(getContext(), lists.recmdList, 9);
            recmdAdapter.setItemSize(columnWidth, itemHeight);
            recmdGrid.setAdapter(recmdAdapter);
            if (ListUtils.size(lists.recmdList) <= 9) {
                findViewById(R.id.gallery_recmd_more).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fetches through OpusRecmdGuessModel with the channelId and opusId captured in the
     * constructor; onPreExecute switches to the loading state before the request.
     */
    private class LoadTask extends AsyncTaskBase {
        @Override
        protected Object doInBackground(Object[] params) {
            return requestData((String[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            onRequestDone((ActionResult) o);
        }

        @Override
        protected void onPreExecute() {
            reloadView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
        }

        protected ActionResult<OpusRecmdGuessList> requestData(String... params) {
            OpusRecmdGuessModel loader = new OpusRecmdGuessModel();
            return loader.getOpusRecmdGuess(channelId, opusId);
        }

        protected void onRequestDone(ActionResult<OpusRecmdGuessList> result) {
            // Clears loadTask only if it still points at this task, so a newer task is not
            // forgotten; after that a reload tap can start a new load.
            synchronized (OpusRecmdGuessView.this) {
                if (loadTask == this) {
                    loadTask = null;
                }
            }
            setLists(result);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the reload view uses this listener; other ids fall through.
        switch (v.getId()) {
            case R.id.opus_recmd_reload:
                loadRecommendations();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        // The item comes from the cell view's tag rather than the adapter position, so each cell's
        // tag must hold its CartoonItem.
        CartoonItem ci = (CartoonItem) view.getTag();
        Intent intent = new Intent();
        // This local shadows the field, leaving the view's own channelId unchanged; a value of 0
        // falls back to the colored-comic channel.
        int channelId = ci.channelId;
        if(channelId == 0){
        	channelId = ChannelType.COLOREDCOMIC.toInt();
        }
        // Passed as a string, the same form readIntentExtras parses with
        // NumberUtil.parseChannelId.
        intent.putExtra("channelId", "" + channelId);
        intent.putExtra("opusId", ci.opusId);
        intent.putExtra("opusName", ci.opusName);
        intent.putExtra("opusUrl", ci.opusUrl);
        // Colored comics open ColoredComicDetailActivity, themes ThemeDetailActivity, and every
        // other channel, listed or not, OpusDetailActivity.
        switch(ChannelType.getChannelById(channelId)){
        case COLOREDCOMIC:
        	intent.setClass(getContext(), ColoredComicDetailActivity.class);
        	break;
        case CARTOON:
        case ANIMATION:
        case STORY:
        case QBOOK:
    		intent.setClass(getContext(), OpusDetailActivity.class);
    		break;
        case THEME:
    		intent.setClass(getContext(), ThemeDetailActivity.class);
    		break;
    	default:
    		intent.setClass(getContext(), OpusDetailActivity.class);
    		break;
        }
        getContext().startActivity(intent);
		// The click is recorded only after the activity start has been requested.
		ConfigHolder.onOpusClicked();
    }
}
