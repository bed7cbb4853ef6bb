package com.melvenia.android.controller.local;

import com.melvenia.android.action.base.ActionEvent;
import com.melvenia.android.action.support.ActionFactory;
import com.melvenia.android.view.LocalManView;
import com.brinevik.framwork.BaseAsyncTask;
import com.brinevik.framwork.BasePresenter;
import com.brinevik.framwork.BaseTabFragmentActivity;

public class LocalManActivity extends BaseTabFragmentActivity {

    @Override
    protected BasePresenter createPresenter() {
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
        registerAction(ActionFactory.create(getHostContext(),this,new TitleUpdateAction(10015)));
    }

    public class TitleUpdateAction extends BaseAsyncTask{

        public TitleUpdateAction(int actionType) {
            super(actionType);
        }

        @Override
        public void action(Object object) {
            ActionEvent event = (ActionEvent)object;
            showTitle(event);
        }

        public void showTitle(ActionEvent event) {
            String title = (String)event.getData();
            ((LocalManView)presenter).setTitle(title);
        }
    }
}
