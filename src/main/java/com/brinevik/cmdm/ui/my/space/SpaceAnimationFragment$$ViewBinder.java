/*
 * Binds the three views that SpaceAnimationFragment marks with @BindView onto its package-private
 * fields and returns an Unbinder that clears them again. bind looks up each view in the source by
 * id, casts it to the field's type and assigns it. The AnimationUnbinder it returns holds the
 * fragment until unbind releases all three references.
 */
package com.brinevik.cmdm.ui.my.space;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinevik.android.R;

public class SpaceAnimationFragment$$ViewBinder<T extends SpaceAnimationFragment>
        implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        AnimationUnbinder<T> unbinder = createUnbinder(target);
        // Each lookup fails, naming the quoted field, if the id is missing or the view has another
        // type.
        target.spaceCollection_GridView = finder.castView(finder.findRequiredView(
                source, R.id.spaceCollection_GridView, "field 'spaceCollection_GridView'"), R.id.spaceCollection_GridView, "field 'spaceCollection_GridView'");
        target.materialRefreshLayout = finder.castView(finder.findRequiredView(
                source, R.id.materialRefreshLayout, "field 'materialRefreshLayout'"), R.id.materialRefreshLayout, "field 'materialRefreshLayout'");
        target.groupLoadingView = finder.castView(finder.findRequiredView(
                source, R.id.groupLoadingView, "field 'groupLoadingView'"), R.id.groupLoadingView, "field 'groupLoadingView'");
        return unbinder;
    }

    protected AnimationUnbinder<T> createUnbinder(T target) {
        return new AnimationUnbinder<T>(target);
    }

    protected static class AnimationUnbinder<T extends SpaceAnimationFragment> implements Unbinder {
        private T target;

        protected AnimationUnbinder(T target) {
            this.target = target;
        }

        @Override
        public void unbind() {
            // A second unbind throws, because the first one sets target to null after clearing the
            // fields.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            target.spaceCollection_GridView = null;
            target.materialRefreshLayout = null;
            target.groupLoadingView = null;
            target = null;
        }
    }
}
