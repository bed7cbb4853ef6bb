/*
 * Connects the activity's two view fields to the views with ids refresh and listView, and clears
 * them again. bind looks up each view with findRequiredView, casts it with castView, stores it on
 * the target, and returns the unbinder made by createUnbinder. That unbinder sets both fields and
 * its own target reference to null. Calling unbind a second time throws IllegalStateException,
 * because the target reference is already null.
 */
package com.brinevik.cmdm.ui.recommend.hero;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinevik.android.R;
import com.brinevik.component.uikit.widgets.materialRefreshLayout.MaterialRefreshLayout;

public class ContestZoneActivity$$ViewBinder<T extends ContestZoneActivity> implements ViewBinder<T> {

    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        ContestZoneActivity$$ViewBinder.ActivityUnbinder viewBinding = createUnbinder(target);

        View view;
        view = (View) finder.findRequiredView(source, R.id.refresh, "field \'mMateriaRefreshLayout\'");
        target.mMateriaRefreshLayout = (MaterialRefreshLayout) finder.castView(view, R.id.refresh, "field \'mMateriaRefreshLayout\'");
        view = (View) finder.findRequiredView(source, R.id.listView, "field \'listView\'");
        target.listView = (ListView) finder.castView(view, R.id.listView, "field \'listView\'");
        return viewBinding;
    }

    /**
     * Subclasses can override this hook to return their own unbinder. bind returns whatever this
     * method gives back.
     */
    protected ActivityUnbinder<T> createUnbinder(T target) {
        return new ActivityUnbinder(target);
    }

    protected static class ActivityUnbinder<T extends ContestZoneActivity> implements Unbinder {

        private T target;

        protected ActivityUnbinder(T target) {
            this.target = target;
        }

        @Override
        public void unbind() {
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            target.mMateriaRefreshLayout = null;
            target.listView = null;
            target = null;
        }
    }
}
