/*
 * Fills and clears the three fields of a TitleViewHolder: one ImageView and two TextViews. bind
 * creates the unbinder, runs a required lookup and cast for each id in the source, and returns the
 * unbinder. The fields are set in declaration order.
 */
package com.brinevik.cmdm.ui.recommend.viewHolder.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinevik.android.R;

public class  TitleViewHolder$$ViewBinder<T extends TitleViewHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder,final T target,Object source) {
        Unbinder innerUnbinder = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.title_img, "field 'titleImg'");
        target.titleImg = (ImageView) finder.castView(view, R.id.title_img, "field 'titleImg'");
        view = finder.findRequiredView(source, R.id.title_txt, "field 'titleTxt'");
        target.titleTxt = (TextView) finder.castView(view, R.id.title_txt, "field 'titleTxt'");
        // more_txt is the same id the bottom row binder uses. Each binder searches only its own
        // source view, so the two do not collide.
        view = finder.findRequiredView(source, R.id.more_txt, "field 'moreTxt'");
        target.moreTxt = (TextView) finder.castView(view, R.id.more_txt, "field 'moreTxt'");
        return innerUnbinder;
    }

    /** Creates the unbinder for the specified target. */
    protected HolderUnbinder<T> createUnbinder(T target) {
        return new HolderUnbinder<T>(target);
    }

    protected static class HolderUnbinder<T extends TitleViewHolder> implements Unbinder {
        private T target;

        protected HolderUnbinder(T target) {
            this.target = target;
        }

        @Override
        public void unbind() {
            // A null target marks an already-run unbind, and a repeated call throws.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            target.titleImg = null;
            target.titleTxt = null;
            target.moreTxt = null;
            target = null;
        }
    }
}
