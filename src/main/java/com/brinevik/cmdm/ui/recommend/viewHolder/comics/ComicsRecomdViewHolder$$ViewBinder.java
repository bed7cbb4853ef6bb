/*
 * Fills the six view fields of a ComicsRecomdViewHolder from its layout and clears them again
 * later. bind creates the unbinder for the target, looks up each field's view by id inside the
 * source, casts it to the field's type and assigns it, then returns that unbinder. The
 * HolderUnbinder keeps the same target, and its unbind nulls all six fields. Any field added to
 * bind must also be cleared in unbind.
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
import com.brinevik.component.uikit.widgets.FlowLayout;

public class ComicsRecomdViewHolder$$ViewBinder<T extends ComicsRecomdViewHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder,final T target,Object source) {



        // The unbinder is created before any lookup. If a lookup below throws, bind exits without
        // returning it, and the fields assigned up to that point stay set on the target.
        Unbinder innerUnbinder = createUnbinder(target);
        View view;
        // findRequiredView fails when no view with this id exists under source, and the quoted
        // field name is put into the error message. castView then fails if the view is not a
        // LinearLayout.
        view = finder.findRequiredView(source, R.id.left_lilayout, "field 'left_lilayout'");
        target.left_lilayout = (LinearLayout) finder.castView(view, R.id.left_lilayout, "field 'left_lilayout'");

        view = finder.findRequiredView(source, R.id.worksMarkView, "field 'worksMarkView'");
        target.worksMarkView = (WorksMarkView) finder.castView(view, R.id.worksMarkView, "field 'worksMarkView'");

        view = finder.findRequiredView(source, R.id.opusName_txt, "field 'opusName_txt'");
        target.opusName_txt = (TextView) finder.castView(view, R.id.opusName_txt, "field 'opusName_txt'");

        view = finder.findRequiredView(source, R.id.authorName_txt, "field 'authorName_txt'");
        target.authorName_txt = (TextView) finder.castView(view, R.id.authorName_txt, "field 'authorName_txt'");

        view = finder.findRequiredView(source, R.id.ticai_flowLayout, "field 'ticai_flowLayout'");
        target.ticai_flowLayout = (FlowLayout) finder.castView(view, R.id.ticai_flowLayout, "field 'ticai_flowLayout'");

        view = finder.findRequiredView(source, R.id.opusDesc_txt, "field 'opusDesc_txt'");
        target.opusDesc_txt = (TextView) finder.castView(view, R.id.opusDesc_txt, "field 'opusDesc_txt'");

        return innerUnbinder;
    }

    /** Creates the unbinder for the specified target. */
    protected HolderUnbinder<T> createUnbinder(T target) {
        return new HolderUnbinder<T>(target);
    }

    protected static class HolderUnbinder<T extends ComicsRecomdViewHolder> implements Unbinder {
        private T target;

        protected HolderUnbinder(T target) {
            this.target = target;
        }


        @Override
        public void unbind() {
            // A second unbind finds target already null and throws. Each unbinder therefore clears
            // its target exactly once.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            target.left_lilayout = null;
            target.worksMarkView = null;
            target.opusName_txt = null;
            target.authorName_txt = null;
            target.ticai_flowLayout = null;
            target.opusDesc_txt = null;
            target = null;
        }
    }
}
