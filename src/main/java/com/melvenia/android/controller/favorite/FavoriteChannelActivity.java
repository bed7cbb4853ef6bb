/*
 * Shows the page for one favorite channel. initData reads the FavoriteItem that FavoriteActivity
 * puts under "favorite", createView passes it to FavoriteChannelPageContainer, and onCreateData
 * dispatches 10000 to start. registerHandlers adds a request action, two FavoriteChannelLoader
 * instances under ids 10001 and 10002, and an init action.
 */
package com.melvenia.android.controller.favorite;

import android.content.Intent;
import android.os.Bundle;

import com.melvenia.android.model.bean.favorite.FavoriteItem;
import com.brinevik.framwork.BaseActivity;
import com.brinevik.framwork.BaseModel;
import com.brinevik.framwork.BaseView;

/**
 * 我的收藏栏目Activity
 */
public class FavoriteChannelActivity extends BaseActivity {

    /** 当前频道 */
    FavoriteItem favoriteItem;

    @Override
    protected final void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Intent intent = getIntent();
        // Null when the Intent has no "favorite" extra; that null then goes straight into the page
        // container.
        favoriteItem = (FavoriteItem) intent.getParcelableExtra("favorite");
    }

    @Override
    protected final void onCreateData(Bundle savedInstanceState) {
        super.onCreateData(savedInstanceState);
        dispatchAction(10000, null);
    }

    @Override
    protected final BaseView createView() {
        return new FavoriteChannelPageContainer(this, this, favoriteItem);
    }

    @Override
    protected final BaseModel createModel() {
        return new FavoriteChannelModel(this);
    }

    @Override
    protected final void registerHandlers() {
        super.registerHandlers();

        addAction(new FavoriteChannelRequest(this));
        // The same loader class is registered twice, separated only by the id it answers to.
        addAction(new FavoriteChannelLoader(this, 10001));
        addAction(new FavoriteChannelLoader(this, 10002));
        addAction(new FavoriteChannelInit(this));
    }
}
