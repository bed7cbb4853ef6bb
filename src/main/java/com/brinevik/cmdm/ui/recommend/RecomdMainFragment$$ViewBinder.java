/*
 * Wires a RecomdMainFragment to its inflated layout. bind looks up three required views by id,
 * casts them and stores them in the fragment's fields, then attaches a debounced click listener to
 * the search image that forwards to the fragment's onClick. The returned FragmentUnbinder keeps
 * the search view and the target, so unbind can detach that listener and null every bound field.
 */
package com.brinevik.cmdm.ui.recommend;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinevik.android.R;
import com.brinevik.cmdm.ui.recommend.view.LaqiyaActiveView;
import com.brinevik.component.uikit.viewpagerindicator.indicator.ScrollIndicatorView;

public class RecomdMainFragment$$ViewBinder<T extends RecomdMainFragment> implements ViewBinder<T>{
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        RecomdMainFragment$$ViewBinder.FragmentUnbinder<T> unbinder = this.createUnbinder(target);
        target.indicator = (ScrollIndicatorView)finder.castView((View)finder.findRequiredView(source, R.id.tabs, "field \'indicator\'"), R.id.tabs, "field \'indicator\'");
        target.viewPager = (ViewPager)finder.castView((View)finder.findRequiredView(source, R.id.viewPager, "field \'viewPager\'"), R.id.viewPager, "field \'viewPager\'");
        target.mLaqiyaView = (LaqiyaActiveView)finder.castView((View)finder.findRequiredView(source, R.id.laqiya_view, "field \'mLaqiyaView\'"), R.id.laqiya_view, "field \'mLaqiyaView\'");
        // The search view is held on the unbinder rather than on the fragment, so unbind can
        // remove its listener later.
        unbinder.searchView = (View)finder.findRequiredView(source, R.id.search_img, "method \'onClick\'");
        unbinder.searchView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        return unbinder;
    }

    /**
     * Being protected, this can be overridden by a subclass binder to supply a different unbinder.
     */
    protected RecomdMainFragment$$ViewBinder.FragmentUnbinder<T> createUnbinder(T target) {
        return new RecomdMainFragment$$ViewBinder.FragmentUnbinder<>(target);
    }

    protected static class FragmentUnbinder<T extends RecomdMainFragment> implements Unbinder {
        View searchView;
        private T target;

        protected FragmentUnbinder(T target) {
            this.target =target;
        }

        @Override
        public void unbind() {
            // target doubles as the bound flag: null means unbind already ran, so a second call
            // throws instead of touching cleared fields.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            searchView.setOnClickListener(null);
            searchView = null;
            target.indicator = null;
            target.viewPager = null;
            target.mLaqiyaView = null;
            target = null;
        }
    }
}
