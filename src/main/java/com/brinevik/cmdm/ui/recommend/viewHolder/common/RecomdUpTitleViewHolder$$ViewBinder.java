/*
 * Fills and clears the two ImageView fields of a RecomdUpTitleViewHolder. bind creates the
 * unbinder, then for each id finds the required view in the source and casts it to ImageView. It
 * returns the unbinder, whose unbind nulls both fields and its target.
 */
package com.brinevik.cmdm.ui.recommend.viewHolder.common;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinevik.android.R;

public class RecomdUpTitleViewHolder$$ViewBinder<T extends RecomdUpTitleViewHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder,final T target,Object source) {
        Unbinder innerUnbinder = createUnbinder(target);
        View view;

        view = finder.findRequiredView(source, R.id.bg_title_img, "field 'bg_title_img'");
        target.bg_title_img = (ImageView) finder.castView(view, R.id.bg_title_img, "field 'bg_title_img'");

        view = finder.findRequiredView(source, R.id.more_img, "field 'more_img'");
        target.more_img = (ImageView) finder.castView(view, R.id.more_img, "field 'more_img'");
        return innerUnbinder;
    }

    /** Creates the unbinder for the specified target. */
    protected HolderUnbinder<T> createUnbinder(T target) {
        return new HolderUnbinder<T>(target);
    }

    protected static class HolderUnbinder<T extends RecomdUpTitleViewHolder> implements Unbinder {
        private T target;

        protected HolderUnbinder(T target) {
            this.target = target;
        }


        @Override
        public void unbind() {
            // Once target is null, unbind has already cleared the fields. Calling it again throws
            // instead of touching a released holder.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            target.bg_title_img = null;
            target.more_img = null;
            target = null;
        }
    }
}
