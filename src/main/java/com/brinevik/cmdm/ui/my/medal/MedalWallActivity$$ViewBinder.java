/*
 * Binds the medal wall's grid view into MedalWallActivity's medalWallGridView field and returns an
 * Unbinder that clears it. The unbinder drops its target after clearing, so a second unbind call
 * throws.
 */
package com.brinevik.cmdm.ui.my.medal;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinevik.android.R;

public class MedalWallActivity$$ViewBinder<T extends MedalWallActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        MedalWallUnbinder<T> unbinder = createUnbinder(target);

        // findRequiredView fails if the source lacks medalWall_gridView, and the string names the
        // field in that error.
        target.medalWallGridView = finder.castView(finder.findRequiredView(source, R.id.medalWall_gridView, "field 'medalWallGridView'"), R.id.medalWall_gridView, "field 'medalWallGridView'");
        return unbinder;
    }

    /**
     * Protected so that subclasses can return their own unbinder.
     */
    protected MedalWallUnbinder<T> createUnbinder(T target) {
        return new MedalWallUnbinder(target);
    }

    protected static class MedalWallUnbinder<T extends MedalWallActivity> implements Unbinder {
        private T target;

        protected MedalWallUnbinder(T target) {
            this.target = target;
        }

        @Override
        public void unbind() {
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            target.medalWallGridView = null;
            target = null;
        }
    }
}
