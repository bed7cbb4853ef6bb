/*
 * Colored-comic detail page. Each resume reads the opus id from the intent and, if non-empty, asks
 * the view to load it with action 5. Six detail actions are registered with logging, and the
 * fourth also requires login. Contacts chosen on the contact page come back through
 * onActivityResult and are handed to the view.
 */
package com.melvenia.android.controller.coloredcomic;

import android.content.Intent;
import android.os.Bundle;

import com.melvenia.android.model.bean.coloredComic.PeopleSimple;
import com.melvenia.android.model.logic.ColoredComicLogic;
import com.melvenia.android.view.ColoredComicDetailView;
import com.melvenia.app.LoginActionProxyFactory;
import com.melvenia.log.OperatorLogActionFactory;
import com.brinevik.framwork.Action;
import com.brinevik.framwork.BaseActivity;
import com.brinevik.framwork.BaseView;
import com.brinevik.framwork.LogicBase;

import java.util.ArrayList;

/**
 * 彩漫详情页
 * 
 * 
 */
public class ColoredComicDetailActivity extends BaseActivity {

    /**
     * Static, so it holds the last id read. It is reassigned from the intent on every resume.
     */
    public static String opusId;

    /**
     * Replaced by the list returned from the contact page.
     */
    ArrayList<PeopleSimple> selectedPeople = new ArrayList<PeopleSimple>();

    @Override
    protected final BaseView createBaseView() {
        return new ColoredComicDetailView(mContext, this).setCallBack(this);
    }

    @Override
    protected final LogicBase createLogic() {
        return new ColoredComicLogic(this, this);
    }

    @Override
    protected final void onBaseInit(Bundle savedInstanceState) {
        super.onBaseInit(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        opusId = this.getIntent().getStringExtra("opusId");
        // A null or empty id skips loading, leaving whatever the view already shows.
        if (null != opusId && !"".equals(opusId)) {
            viewAction(5, opusId);
        }
        String pageId = System.currentTimeMillis() + "";

    }

    @Override
    protected final void setUpActions() {
        super.setUpActions();

        registerAction(OperatorLogActionFactory.createAction(new ColoredComicDetailAction1(this), this.getClass()));
        registerAction(OperatorLogActionFactory.createAction(new ColoredComicDetailAction2(this), this.getClass()));
        registerAction(OperatorLogActionFactory.createAction(new ColoredComicDetailAction3(this), this.getClass()));
        // The cast hands the log-wrapped action to the login proxy. This action therefore has both
        // a login check and logging.
        Action loginAction = (Action) OperatorLogActionFactory.createAction(new ColoredComicDetailAction4(this), this.getClass());
        registerAction(LoginActionProxyFactory.createLoginAction(mContext, this, loginAction));
        registerAction(OperatorLogActionFactory.createAction(new ColoredComicDetailAction5(this), this.getClass()));
        registerAction(OperatorLogActionFactory.createAction(new ColoredComicDetailAction6(this), this.getClass()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the view's detail data after base teardown.
        if (baseView != null) {
            ((ColoredComicDetailView) baseView).detailData = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Branches on resultCode, not requestCode. Only 1, the contact selection result, is
        // handled.
        switch (resultCode) {
        case 1:
            // Empties the old list before the reference is swapped for the one read from
            // "checkItemsSimple".
            if (null != selectedPeople && selectedPeople.size() > 0) {
                selectedPeople.clear();
            }
            selectedPeople = data.getParcelableArrayListExtra("checkItemsSimple");
            ((ColoredComicDetailView) baseView).setSelectedPeople(selectedPeople);
            break;
        }
    }

}
