package com.brinevik.cmdm.ui.my.accost.message;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinevik.android.R;

/**
 * Fills the two bound fields by view id. findRequiredView fails if an id is absent from the
 * layout, so the layout ids and these fields must stay in step.
 */
public class MessageNoteActivity$$ViewBinder<T extends MessageNoteActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.materialRefreshLayout, "field 'mMaterialRefreshLayout'");
        target.mMaterialRefreshLayout = finder.castView(view, R.id.materialRefreshLayout, "field 'mMaterialRefreshLayout'");
        view = finder.findRequiredView(source, R.id.listView, "field 'mListView'");
        target.mListView = finder.castView(view, R.id.listView, "field 'mListView'");
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target){
        return new InnerUnbinder<T>(target);
    }

    /**
     * Only keeps a reference to the bound activity.
     */
    protected static class InnerUnbinder<T extends MessageNoteActivity> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }


        @Override
        public void unbind() {
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            target.mMaterialRefreshLayout = null;
            target.mListView = null;
            target = null;
        }
    }
}
