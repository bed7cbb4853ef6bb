/*
 * Fills and clears the three fields of a BottomViewHolder: a TextView, a SwitchGetMoreView and a
 * divider view. bind creates the unbinder first, then performs a required lookup by id in the
 * source for each field, casts where the field type needs it, and returns the unbinder. Its unbind
 * nulls the three fields and then its own target.
 */
package com.brinevik.cmdm.ui.recommend.viewHolder.common;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinevik.android.R;
import com.brinevik.cmdm.ui.recommend.view.SwitchGetMoreView;

public class BottomViewHolder$$ViewBinder<T extends BottomViewHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder,final T target,Object source) {



        Unbinder innerUnbinder = createUnbinder(target);
        View view;

        view = finder.findRequiredView(source, R.id.more_txt, "field 'more_txt'");
        target.more_txt = (TextView) finder.castView(view, R.id.more_txt, "field 'more_txt'");


        view = finder.findRequiredView(source, R.id.switchGetMoreView, "field 'switchGetMoreView'");
        target.switchGetMoreView = (SwitchGetMoreView) finder.castView(view, R.id.switchGetMoreView, "field 'switchGetMoreView'");

        // fenge_view is typed as View, so no cast is needed and any widget with this id fits.
        view = finder.findRequiredView(source, R.id.fenge_view, "field 'fenge_view'");
        target.fenge_view = view;

        return innerUnbinder;
    }

    /** Creates the unbinder for the specified target. */
    protected HolderUnbinder<T> createUnbinder(T target) {
        return new HolderUnbinder<T>(target);
    }

    protected static class HolderUnbinder<T extends BottomViewHolder> implements Unbinder {
        private T target;

        protected HolderUnbinder(T target) {
            this.target = target;
        }

        @Override
        public void unbind() {
            // A null target means unbind already ran, so the second call throws
            // IllegalStateException.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            target.more_txt = null;
            target.switchGetMoreView = null;
            target.fenge_view = null;
            target = null;
        }
    }
}
