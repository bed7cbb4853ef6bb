/*
 * Tabbed activity for local content whose presenter is a LocalManView, and whose title is set from
 * the string carried by action 10015.
 */
package com.melvenia.android.controller.local;

import com.melvenia.android.logic.action.ActionParam;
import com.melvenia.app.LoginActionProxyFactory;
import com.melvenia.android.view.LocalManView;
import com.brinevik.framwork.BaseAsyncTask;
import com.brinevik.framwork.BasePresenter;
import com.brinevik.framwork.BaseTabFragmentActivity;

public class LocalManActivity extends BaseTabFragmentActivity {

    @Override
    protected BasePresenter createPresenter() {
        // Delegates to initPresenter, so the presenter is always the LocalManView built there.
        return initPresenter();
    }

    @Override
    protected String getPageName() {
        return null;
    }

    @Override
    protected BaseTabFragmentView initPresenter() {
        return new LocalManView(this,this);
    }

    @Override
    protected void initListeners() {
        // TitleUpdateAction passes through LoginActionProxyFactory.createLoginAction before it is
        // registered under 10015.
        registerAction(LoginActionProxyFactory.createLoginAction(getHostContext(),this,new TitleUpdateAction(10015)));
    }

    public class TitleUpdateAction extends BaseAsyncTask{

        public TitleUpdateAction(int actionType) {
            super(actionType);
        }

        @Override
        public void action(Object object) {
            ActionParam event = (ActionParam)object;
            showTitle(event);
        }

        public void showTitle(ActionParam event) {
            // The ActionParam data must be a String, and the presenter is cast to LocalManView to
            // set it as the title.
            String title = (String)event.getData();
            ((LocalManView)presenter).setTitle(title);
        }
    }
}
