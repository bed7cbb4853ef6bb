/*
 * Base for tabbed channel pages. getBaseView asks the subclass for its node list, builds a
 * ChannelFlipperView and keeps its handler so subclass fragments can post to it. onBaseCreate then
 * records the nodes, grabs the view pager and fires INIT_ACTION. Static fields expose the most
 * recently created or resumed channel and its cached fragment to other code.
 */
package com.melvenia.android.controller.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.melvenia.android.model.bean.FirstNodeDto;
import com.melvenia.android.view.ChannelFlipperView;
import com.melvenia.app.activity.AbsFlipperViewBaseActivity;
import com.melvenia.app.activity.AbsFragementBase;
import com.melvenia.app.view.MyViewPager;
import com.melvenia.common.ActivityTracker;
import com.melvenia.common.Refreshable;
import com.melvenia.log.OperatorLogActionFactory;
import com.brinevik.framwork.BaseView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class BaseChannelActivity extends AbsFlipperViewBaseActivity implements Refreshable {

    /**
     * Keyed by activity class and read in onResume. Nothing in this class adds entries.
     */
    public static HashMap<Class, AbsFragementBase> fragmentCache = new HashMap<Class, AbsFragementBase>();

    /**
     * Becomes null on resume when the cache has no entry for that class.
     */
    public static AbsFragementBase currentFragment = null;

    /**
     * Set on create and resume, never cleared here.
     */
    public static Context currentContext = null;
    
    protected MyViewPager viewPager;

    @Override
    protected void onResume() {
        // Set first, because the cache lookup below is keyed by its class.
        currentContext = this;
        currentFragment = fragmentCache.get(currentContext.getClass());
        ActivityTracker.track(BaseChannelActivity.this);
        super.onResume();
    }

    /**
     * Null until getBaseView runs.
     */
    protected Handler handler = null;

    @Override
    public final void refresh() {
        // A refresh is just an ACTION_CHANGE view action with no data.
        viewAction(ACTION_CHANGE, null);
    }

    ArrayList<FirstNodeDto> firstNodes = new ArrayList<FirstNodeDto>();

    protected ChannelFlipperView flipperView = null;

    /**
     * Passed to the flipper view and also gates key forwarding in onKeyDown.
     */
    protected boolean keyToParent = true;

    /**
     * Subclasses replace both null defaults. The base class uses only the node list directly.
     */
    @Override
    protected ArrayList<AbsFragementBase> getFragements(Context context, List<FirstNodeDto> firstNodes, Object bundle) {
        return null;
    }

    @Override
    protected ArrayList<FirstNodeDto> getFirstNodeList(Object bundle) {
        return null;
    }

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        super.onBaseCreate(savedInstanceState);
        currentContext = this;
        firstNodes = getFirstNodeList(null);
        // flipperView exists only if getBaseView ran, so the pager stays null otherwise.
        if (null != flipperView){
            viewPager = flipperView.getViewPager();
        }
        viewAction(INIT_ACTION, null);
    }

    @Override
    protected void setUpViewAction() {
        super.setUpViewAction();

        // The channel log action and every ChannelAction constant go through the logging wrapper.
        // The home and refresh actions are registered bare.
        this.register(OperatorLogActionFactory.createAction(new ChannelLogAction(this), this.getClass()));
        ChannelAction[] channelActions = ChannelAction.values();
        for (ChannelAction channelAction : channelActions) {
            this.register(OperatorLogActionFactory.createAction(channelAction, this.getClass()));
        }
        this.register(new ChannelHomeAction(this));
        this.register(new ChannelRefreshAction(this));
    }

    @Override
    protected BaseView getBaseView() {
        // Each call builds a fresh list in the shown subclasses. The view and firstNodes therefore
        // hold separate lists with the same contents.
        ArrayList<FirstNodeDto> firstNodeList = getFirstNodeList(null);
        firstNodes = getFirstNodeList(null);
        flipperView = new ChannelFlipperView(mContext, getSupportFragmentManager(), firstNodeList, keyToParent).attach(this);
        handler = flipperView.getHandler();
        return flipperView;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Forwards only when the page is hosted by a parent activity and keyToParent is still
        // true. Otherwise normal handling applies.
        if (this.getParent() != null && keyToParent) {
            String error = "onKeyDown to parent " + keyCode;
            return this.getParent().onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
