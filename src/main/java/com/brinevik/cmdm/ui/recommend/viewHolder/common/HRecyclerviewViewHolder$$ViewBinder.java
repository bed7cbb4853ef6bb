/*
 * Binds the single HRecyclerView field of an HRecyclerviewViewHolder and clears it on unbind. bind
 * makes the unbinder, performs one required lookup with a cast, then returns the unbinder that
 * holds the target until unbind nulls the field.
 */
package com.brinevik.cmdm.ui.recommend.viewHolder.common;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinevik.android.R;
import com.brinevik.cmdm.ui.recommend.view.HRecyclerView;

public class HRecyclerviewViewHolder$$ViewBinder<T extends HRecyclerviewViewHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder,final T target,Object source) {

        Unbinder innerUnbinder = createUnbinder(target);
        View view;

        // A layout without this id, or one where the view is not an HRecyclerView, makes bind
        // throw. In that case no unbinder is returned.
        view = finder.findRequiredView(source, R.id.hRecyclerView, "field 'hRecyclerView'");
        target.hRecyclerView = (HRecyclerView) finder.castView(view, R.id.hRecyclerView, "field 'hRecyclerView'");

        return innerUnbinder;
    }

    /** Creates the unbinder for the specified target. */
    protected HolderUnbinder<T> createUnbinder(T target) {
        return new HolderUnbinder<T>(target);
    }

    protected static class HolderUnbinder<T extends HRecyclerviewViewHolder> implements Unbinder {
        private T target;

        protected HolderUnbinder(T target) {
            this.target = target;
        }


        @Override
        public void unbind() {
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            target.hRecyclerView = null;
            target = null;
        }
    }
}
