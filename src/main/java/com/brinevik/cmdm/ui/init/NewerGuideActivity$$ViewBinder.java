/*
 * Binds NewerGuideActivity's indicator RadioGroup and ViewPager from the source view, and forwards
 * the pager's page selections to the activity's onPageSelected. bind looks up each required view
 * by id, casts it into the target's field, registers a page-change listener, and returns the
 * unbinder made by createUnbinder. Calling unbind on that unbinder nulls both fields and then its
 * own target reference, so a second unbind throws IllegalStateException.
 */
package com.brinevik.cmdm.ui.init;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinevik.android.R;

public class NewerGuideActivity$$ViewBinder<T extends NewerGuideActivity> implements ViewBinder<T> {
    @Override 
    public Unbinder bind(final Finder finder, final T target, Object source) { 
        ActivityUnbinder<T> unbinder = createUnbinder(target);
        target.mRadioGroup = finder.castView(finder.<View>findRequiredView(source, R.id.guide_indicator, "field 'mRadioGroup'"), R.id.guide_indicator, "field 'mRadioGroup'");
        // The description string names both the field and the method that need this view, for the
        // message given if the view is absent.
        View view = finder.<View>findRequiredView(source, R.id.guide_viewpager, "field 'mViewPager' and method 'onPageSelected'");
        target.mViewPager = finder.castView(view, R.id.guide_viewpager, "field 'mViewPager'");
        // rootView keeps the ViewPager view; unbind clears the activity fields but leaves this
        // reference alone.
        unbinder.rootView = view;
        ((ViewPager) view).setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int p1) {
                
            } 

            @Override
            public void onPageScrolled(int p1, float p2, int p3) {
                
            } 

            // Only page selection is forwarded; scroll-state and scroll-offset callbacks are left
            // empty.
            @Override
            public void onPageSelected(int p1) {
                target.onPageSelected(p1);
            } 
        }); 
        return unbinder; 
    }

    /**
     * Subclasses can override this to return a different ActivityUnbinder for the same target.
     */
    protected ActivityUnbinder<T> createUnbinder(T target) {
        return new ActivityUnbinder<T>(target);
    }

    protected static class ActivityUnbinder<T extends NewerGuideActivity> implements Unbinder {
        private T target;

        View rootView;

        protected ActivityUnbinder(T target) {
            this.target = target;
        }


        @Override
        public void unbind() {
            // A null target marks an unbinder that has already run, so a repeated unbind fails
            // here instead of clearing fields twice.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            target.mRadioGroup = null;
            target.mViewPager = null;
            target = null;
        }
    }
}
