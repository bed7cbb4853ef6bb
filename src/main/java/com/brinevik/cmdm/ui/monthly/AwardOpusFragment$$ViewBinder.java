/*
 * Connects AwardOpusFragment's annotated fields and click methods to the views of its content
 * layout. bind looks up each view by id in source and casts it into the matching fragment field.
 * For the five clickable ids it also attaches a DebouncingOnClickListener that calls the
 * fragment's handler. The returned BindingHolder remembers those clickable views; its unbind nulls
 * the fragment's fields and removes the listeners once the views are no longer in use.
 */
package com.brinevik.cmdm.ui.monthly;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinevik.android.R;

public class AwardOpusFragment$$ViewBinder<T extends AwardOpusFragment>
        implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {

        // The holder is created first so each clickable view can be stored in it as it is found.
        AwardOpusFragment$$ViewBinder.BindingHolder<T> holder = createHolder(target);

        // findRequiredView fails with the given description when the id is missing, so every id
        // here must exist in the bound view tree.
        View view = finder.findRequiredView(source, R.id.rank_textview,
                "field 'rankTextView' and method 'rankTextViewClick'");
        // The same view serves as both the rankTextView field and the click target.
        target.rankTextView = finder.castView(view, R.id.rank_textview, "field 'rankTextView'");
        holder.rankView = view;
        // The debouncing listener drops further clicks until the next frame, so a double tap does
        // not call the handler twice.
        holder.rankView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.rankTextViewClick();
            }
        });

        target.awardTotalTextView = finder.castView(finder.findRequiredView(source, R.id.award_total_textview, "field 'awardTotalTextView'"), R.id.award_total_textview, "field 'awardTotalTextView'");

        // awardRankLayout is a plain View, so it is stored without castView.
        target.awardRankLayout = finder.findRequiredView(source, R.id.award_rank_layout, "field 'awardRankLayout'");

        target.awardRankTextView = finder.castView(finder.findRequiredView(source, R.id.award_rank_textview, "field 'awardRankTextView'"), R.id.award_rank_textview, "field 'awardRankTextView'");

        target.awardRankEmptyTextView = finder.castView(finder.findRequiredView(source, R.id.award_rank_empty_textview, "field 'awardRankEmptyTextView'"), R.id.award_rank_empty_textview, "field 'awardRankEmptyTextView'");

        target.awardCountTextView = finder.castView(finder.findRequiredView(source, R.id.award_count_textview, "field 'awardCountTextView'"), R.id.award_count_textview, "field 'awardCountTextView'");

        // The view variable is reused; subButton and addButton are plain Views, so they are
        // assigned directly.
        view = finder.findRequiredView(source, R.id.sub_button, "field 'subButton' and method 'subButtonClick'");
        target.subButton = view;
        holder.subButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.subButtonClick();
            }
        });

        view = finder.findRequiredView(source, R.id.add_button, "field 'addButton' and method 'addButtonClick'");
        target.addButton = view;
        holder.addButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.addButtonClick();
            }
        });

        // The award_layout id is cast to the custom property list view type.
        target.awardOpusPropertyListView = finder.castView(finder.findRequiredView(source, R.id.award_layout, "field 'awardOpusPropertyListView'"), R.id.award_layout, "field 'awardOpusPropertyListView'");

        target.awardResultTextView = finder.castView(finder.findRequiredView(source, R.id.award_result_textview, "field 'awardResultTextView'"), R.id.award_result_textview, "field 'awardResultTextView'");

        target.awardResultCountTextView = finder.castView(finder.findRequiredView(source, R.id.award_result_count_textview, "field 'awardResultCountTextView'"), R.id.award_result_count_textview, "field 'awardResultCountTextView'");

        // Cancel and confirm have no fields; only their views are kept in the holder, so their
        // listeners can be removed.
        view = finder.findRequiredView(source, R.id.cancel_textview, "method 'cancelButtonClick'");
        holder.cancelView = view;
        holder.cancelView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.cancelButtonClick();
            }
        });

        view = finder.findRequiredView(source, R.id.confirm_textview, "method 'confirmButtonClick'");
        holder.confirmView = view;
        holder.confirmView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.confirmButtonClick();
            }
        });

        return holder;
    }

    /**
     * Protected so a subclass of this binder can supply its own holder.
     */
    protected AwardOpusFragment$$ViewBinder.BindingHolder<T> createHolder(T target) {
        return new AwardOpusFragment$$ViewBinder.BindingHolder<T>(target);
    }

    protected static class BindingHolder<T extends AwardOpusFragment>
            implements Unbinder {

        /**
         * Kept so unbind can clear the fragment's view fields.
         */
        private T target;

        /**
         * This view and the four below are the ones given listeners in bind.
         */
        View rankView;

        View subButtonView;

        View addButtonView;

        View cancelView;

        View confirmView;

        protected BindingHolder(T target) {
            this.target = target;
        }

        @Override
        public void unbind() {
            // Returns early when the holder was created with a null target.
            if (target == null) return;

            // Nulling the fields lets the fragment outlive its views without holding them.
            target.rankTextView = null;

            target.awardTotalTextView = null;

            target.awardRankLayout = null;

            target.awardRankTextView = null;

            target.awardRankEmptyTextView = null;

            target.awardCountTextView = null;

            target.subButton = null;

            target.addButton = null;

            target.awardOpusPropertyListView = null;

            target.awardResultTextView = null;

            target.awardResultCountTextView = null;

            // Removing the listeners drops each view's reference to a listener that calls the
            // fragment.
            rankView.setOnClickListener(null);
            rankView = null;
            subButtonView.setOnClickListener(null);
            subButtonView = null;
            addButtonView.setOnClickListener(null);
            addButtonView = null;
            cancelView.setOnClickListener(null);
            cancelView = null;
            confirmView.setOnClickListener(null);
            confirmView = null;

        }
    }
}
