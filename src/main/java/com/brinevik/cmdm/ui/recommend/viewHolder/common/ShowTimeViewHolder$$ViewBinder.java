/*
 * Binds the single RatioImageView field of a ShowTimeViewHolder and clears it again. bind creates
 * the unbinder, does one required lookup and cast, then returns that unbinder.
 */
package com.brinevik.cmdm.ui.recommend.viewHolder.common;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinevik.android.R;
import com.brinevik.component.uikit.widgets.ratioImageView.RatioImageView;

public class ShowTimeViewHolder$$ViewBinder<T extends ShowTimeViewHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder,final T target,Object source) {
        Unbinder innerUnbinder = createUnbinder(target);
        View view;

        // castView requires the view under this id to be a RatioImageView. A plain ImageView in
        // the layout would fail here even though it has the right id.
        view = finder.findRequiredView(source, R.id.show_time_img, "field 'show_time_img'");
        target.show_time_img = (RatioImageView) finder.castView(view,  R.id.show_time_img, "field 'show_time_img'");

        return innerUnbinder;
    }

    /** Creates the unbinder for the specified target. */
    protected HolderUnbinder<T> createUnbinder(T target) {
        return new HolderUnbinder<T>(target);
    }

    protected static class HolderUnbinder<T extends ShowTimeViewHolder> implements Unbinder {
        private T target;

        protected HolderUnbinder(T target) {
            this.target = target;
        }


        @Override
        public void unbind() {
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            target.show_time_img = null;
            target = null;
        }
    }
}
