/*
 * Binds and clears the single ImageView field of a SpaceZoneViewHolder. bind makes the unbinder,
 * finds and casts the required view, and returns the unbinder. Its unbind nulls the field and then
 * its target.
 */
package com.brinevik.cmdm.ui.recommend.viewHolder.common;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinevik.android.R;

public class SpaceZoneViewHolder$$ViewBinder<T extends SpaceZoneViewHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder,final T target,Object source) {

        Unbinder innerUnbinder = createUnbinder(target);
        View view;

        // The id is show_img but the field is showImg. The quoted description uses the field name,
        // so an error names showImg.
        view = finder.findRequiredView(source, R.id.show_img, "field 'showImg'");
        target.showImg = (ImageView) finder.castView(view, R.id.show_img, "field 'showImg'");
        return innerUnbinder;
    }

    /** Creates the unbinder for the specified target. */
    protected HolderUnbinder<T> createUnbinder(T target) {
        return new HolderUnbinder<T>(target);
    }

    protected static class HolderUnbinder<T extends SpaceZoneViewHolder> implements Unbinder {
        private T target;

        protected HolderUnbinder(T target) {
            this.target = target;
        }

        @Override
        public void unbind() {
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            target.showImg = null;
            target = null;
        }
    }
}
