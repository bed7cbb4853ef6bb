/*
 * Binds and clears the ten view fields of a ComicsUpViewHolder, the largest holder in this
 * package. bind creates the unbinder, then fills each field in order by finding the view under its
 * id in source and casting it to the declared type. It returns the unbinder, which keeps the
 * target so unbind can set all ten fields to null. A required id missing from the layout stops
 * bind at that field, and the fields before it stay filled.
 */
package com.brinevik.cmdm.ui.recommend.viewHolder.comics;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinevik.android.R;
import com.brinevik.cmdm.ui.widget.WorksMarkView;

public class ComicsUpViewHolder$$ViewBinder<T extends ComicsUpViewHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder,final T target,Object source) {

        // The unbinder exists before the lookups, so every field it clears later belongs to the
        // target it was given here.
        Unbinder innerUnbinder = createUnbinder(target);
        View view;

        view = finder.findRequiredView(source, R.id.left_lilayout, "field 'left_lilayout'");
        target.left_lilayout = (LinearLayout) finder.castView(view, R.id.left_lilayout, "field 'left_lilayout'");

        view = finder.findRequiredView(source, R.id.worksMarkView, "field 'worksMarkView'");
        target.worksMarkView = (WorksMarkView) finder.castView(view, R.id.worksMarkView, "field 'worksMarkView'");
        // show_img and no_img are both ImageViews, and castView checks each one against its own
        // id's view. A layout that swaps either for another widget fails at its cast.
        view = finder.findRequiredView(source, R.id.show_img, "field 'show_img'");
        target.show_img = (ImageView) finder.castView(view, R.id.show_img, "field 'show_img'");
        view = finder.findRequiredView(source, R.id.opusName_txt, "field 'opusName_txt'");
        target.opusName_txt = (TextView) finder.castView(view, R.id.opusName_txt, "field 'opusName_txt'");
        view = finder.findRequiredView(source, R.id.ticai_txt, "field 'ticai_txt'");
        target.ticai_txt = (TextView) finder.castView(view, R.id.ticai_txt, "field 'ticai_txt'");
        view = finder.findRequiredView(source, R.id.attention_txt, "field 'attention_txt'");
        target.attention_txt = (TextView) finder.castView(view, R.id.attention_txt, "field 'attention_txt'");
        view = finder.findRequiredView(source, R.id.fav_txt, "field 'fav_txt'");
        target.fav_txt = (TextView) finder.castView(view, R.id.fav_txt, "field 'fav_txt'");
        view = finder.findRequiredView(source, R.id.score_txt, "field 'score_txt'");
        target.score_txt = (TextView) finder.castView(view, R.id.score_txt, "field 'score_txt'");
        view = finder.findRequiredView(source, R.id.no_img, "field 'no_img'");
        target.no_img = (ImageView) finder.castView(view, R.id.no_img, "field 'no_img'");
        // bottomFengeView is declared as a plain View, so the found view is assigned without
        // castView. Any view type with this id is accepted. Note that the error text uses the
        // camel-case field name, not the id name.
        view = finder.findRequiredView(source, R.id.bottom_fenge_view, "field 'bottomFengeView'");
        target.bottomFengeView = view;

        return innerUnbinder;
    }

    /** Creates the unbinder for the specified target. */
    protected HolderUnbinder<T> createUnbinder(T target) {
        return new HolderUnbinder<T>(target);
    }

    protected static class HolderUnbinder<T extends ComicsUpViewHolder> implements Unbinder {
        private T target;

        protected HolderUnbinder(T target) {
            this.target = target;
        }

        @Override
        public void unbind() {
            // After the first call target is null, so calling unbind again throws rather than
            // silently doing nothing. Fields are cleared in the same order bind set them.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            target.left_lilayout = null;
            target.worksMarkView = null;
            target.show_img = null;
            target.opusName_txt = null;
            target.ticai_txt = null;
            target.attention_txt = null;
            target.fav_txt = null;
            target.score_txt = null;
            target.no_img = null;
            target.bottomFengeView = null;
            target = null;
        }
    }
}
