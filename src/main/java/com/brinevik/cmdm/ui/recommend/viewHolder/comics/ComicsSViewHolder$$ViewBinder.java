/*
 * Binds and clears the four view fields of a ComicsSViewHolder. bind first creates the unbinder,
 * then pairs a required lookup by id in the source with a cast to the field's type for each field,
 * and returns the unbinder. The returned HolderUnbinder nulls the same four fields, so bind and
 * unbind must list matching fields.
 */
package com.brinevik.cmdm.ui.recommend.viewHolder.comics;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinevik.android.R;
import com.brinevik.cmdm.ui.widget.WorksMarkView;

public class ComicsSViewHolder$$ViewBinder<T extends ComicsSViewHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder,final T target, Object source) {

        // Created first so the returned unbinder refers to this target. An exception from a later
        // lookup skips the return and leaves the earlier fields assigned.
        Unbinder innerUnbinder = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.left_lilayout, "field 'left_lilayout'");
        target.left_lilayout = (LinearLayout) finder.castView(view, R.id.left_lilayout, "field 'left_lilayout'");

        view = finder.findRequiredView(source, R.id.worksMarkView, "field 'worksMarkView'");
        target.worksMarkView = (WorksMarkView) finder.castView(view, R.id.worksMarkView, "field 'worksMarkView'");
        view = finder.findRequiredView(source, R.id.opusName_txt, "field 'opusName_txt'");
        target.opusName_txt = (TextView) finder.castView(view, R.id.opusName_txt, "field 'opusName_txt'");
        // attention_txt is the last field set here. A missing id or a view that is not a TextView
        // stops bind at this step.
        view = finder.findRequiredView(source, R.id.attention_txt, "field 'attention_txt'");
        target.attention_txt = (TextView) finder.castView(view, R.id.attention_txt, "field 'attention_txt'");
        return innerUnbinder;
    }

    /** Creates the unbinder for the specified target. */
    protected HolderUnbinder<T> createUnbinder(T target) {
        return new HolderUnbinder<T>(target);
    }

    protected static class HolderUnbinder<T extends ComicsSViewHolder> implements Unbinder {
        private T target;

        protected HolderUnbinder(T target) {
            this.target = target;
        }


        @Override
        public void unbind() {
            // target doubles as the "already cleared" flag: unbind sets it to null, so a repeated
            // call throws IllegalStateException.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            target.left_lilayout = null;
            target.worksMarkView = null;
            target.opusName_txt = null;
            target.attention_txt = null;
            target = null;
        }
    }
}
