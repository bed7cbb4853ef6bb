/*
 * Binds and clears the divider view of a LineBottomViewHolder. bind creates the unbinder, finds
 * the required view by id, stores it and returns the unbinder.
 */
package com.brinevik.cmdm.ui.recommend.viewHolder.common;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinevik.android.R;

public class LineBottomViewHolder$$ViewBinder<T extends LineBottomViewHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder,final T target,Object source) {

        Unbinder innerUnbinder = createUnbinder(target);
        View view;

        // The field is a plain View, so the found view is stored without castView. Only a missing
        // id can fail here.
        view = finder.findRequiredView(source, R.id.fenge_view, "field 'fenge_view'");
        target.fenge_view = view;
        return innerUnbinder;
    }

    /** Creates the unbinder for the specified target. */
    protected HolderUnbinder<T> createUnbinder(T target) {
        return new HolderUnbinder<T>(target);
    }

    protected static class HolderUnbinder<T extends LineBottomViewHolder> implements Unbinder {
        private T target;

        protected HolderUnbinder(T target) {
            this.target = target;
        }

        @Override
        public void unbind() {
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            target.fenge_view = null;
            target = null;
        }
    }
}
