package com.brinevik.cmdm.ui.my.accost.message;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinevik.android.R;

/**
 * Fills the back button, tab layout and pager fields by view id. A missing id or wrong view type
 * fails at bind time, and the message names the field.
 */
public class MessageTabActivity$$ViewBinder<T extends MessageTabActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.backButton, "field 'mBackButton'");
        target.mBackButton = finder.castView(view, R.id.backButton, "field 'mBackButton'");

        view = finder.findRequiredView(source, R.id.tabLayout, "field 'mTabLayout'");
        target.mTabLayout = finder.castView(view, R.id.tabLayout, "field 'mTabLayout'");

        view = finder.findRequiredView(source, R.id.viewPager, "field 'mSViewPager'");
        target.mSViewPager = finder.castView(view, R.id.viewPager, "field 'mSViewPager'");
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target){
        return new InnerUnbinder<T>(target);
    }

    /**
     * Only keeps a reference to the bound activity.
     */
    protected static class InnerUnbinder<T extends MessageTabActivity> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }


        @Override
        public void unbind() {
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            target.mBackButton = null;
            target.mTabLayout = null;
            target.mSViewPager = null;
            target = null;
        }
    }
}
