/*
 * Base for the "my zone" tabbed page. It builds a MyZoneView from the subclass's node list and
 * keeps its handler. On every resume it reads stored user data and pushes it to the view. It
 * tracks the current context and fragment in its own statics, separate from BaseChannelActivity's,
 * and clears them on destroy. Subclasses must implement onResultData.
 */
package com.melvenia.android.controller.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.melvenia.android.model.bean.FirstNodeDto;
import com.melvenia.android.model.data.local.UserDataStore;
import com.melvenia.android.view.MyZoneView;
import com.melvenia.app.LoginActionProxyFactory;
import com.melvenia.app.activity.AbsFlipperViewBaseActivity;
import com.melvenia.app.activity.AbsFragementBase;
import com.melvenia.log.OperatorLogActionFactory;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class BaseMyZoneChannelActivity extends AbsFlipperViewBaseActivity {

    /**
     * Assigned in onBaseCreate and always equal to this.
     */
    Activity hostActivity;

    /**
     * Package-private and static, so every subclass shares it. onDestroy empties it for all of
     * them.
     */
    static HashMap<Class, AbsFragementBase> fragmentCache = new HashMap<Class, AbsFragementBase>();

    static AbsFragementBase currentFragment = null;

    static Context currentContext = null;

    protected Handler handler = null;

    ArrayList<FirstNodeDto> firstNodes = new ArrayList<FirstNodeDto>();

    /** 子频道页面（与标签同序），由打开页面的业务建好 */
    ArrayList<AbsFragementBase> fragments = new ArrayList<AbsFragementBase>();

    /**
     * Built in getBaseView. handler is taken from it.
     */
    public MyZoneView zoneView = null;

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
        hostActivity = this;
        currentContext = this;
        firstNodes = getFirstNodeList(null);
        // INIT_ACTION runs after firstNodes is set.
        viewAction(INIT_ACTION, null);
    }

    @Override
    protected void onResume() {
        // The context is set before the cache lookup because the lookup uses its class.
        currentContext = this;
        currentFragment = fragmentCache.get(currentContext.getClass());
        super.onResume();

        // 把读取到的数据交给视图
        String resposeData = new UserDataStore().getUserData();
        // Code 1012 and status 0 tag the data for the view. Because this runs on each resume, the
        // view sees the data fresh each time.
        ActionResult<String> response = new ActionResult<String>(0, resposeData);
        baseView.response(1012, response);
    }

    @Override
    protected void onDestroy() {
        // Statics are reset before super.onDestroy. Destroying one subclass instance clears the
        // shared cache for the others too.
        currentContext = null;
        fragmentCache.clear();
        currentFragment = null;
        super.onDestroy();
    }

    @Override
    protected void setUpViewAction() {
        super.setUpViewAction();
        // The init action and each MyZoneAction constant are wrapped for operation logging.
        this.register(OperatorLogActionFactory.createAction(new MyZoneChannelInitAction(this), this.getClass()));
        MyZoneAction[] myZoneActions = MyZoneAction.values();
        for (MyZoneAction myZoneAction : myZoneActions) {
            this.register(OperatorLogActionFactory.createAction(myZoneAction, this.getClass()));
        }
        this.register(new MyZoneChannelRefreshAction(this));
        this.register(new MyZoneChannelUserDataAction(this));
        // Only MyZoneChannelOpenZoneAction goes through the login proxy. The others are registered as they are
        // or with the log wrapper.
        this.register(LoginActionProxyFactory.createLoginAction(mContext, this, new MyZoneChannelOpenZoneAction(this)));
        this.register(new MyZoneChannelHomeAction(this));
    }

    @Override
    protected BaseView getBaseView() {
        // The node list comes from the subclass. The default here returns null.
        ArrayList<FirstNodeDto> firstNodeList = getFirstNodeList(null);
        zoneView = new MyZoneView(mContext, getSupportFragmentManager(), firstNodeList).attach(this);
        handler = zoneView.getHandler();
        return zoneView;
    }

    /**
     * Subclasses must supply this. Nothing in this class calls it.
     */
    public abstract void onResultData(String type, String result);
}
