package com.brinevik.cmdm.ui.my.accost.message;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinevik.android.R;
import com.brinevik.component.uikit.widgets.materialRefreshLayout.MaterialRefreshLayout;

/**
 * Fills the two bound fields by view id. findRequiredView fails if an id is absent from the
 * layout, so the layout ids and these fields must stay in step.
 */
public class MessageNoteActivity$$ViewBinder<T extends MessageNoteActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        view = (View) finder.findRequiredView(source, R.id.materialRefreshLayout, "field 'mMaterialRefreshLayout'");
        target.mMaterialRefreshLayout = (MaterialRefreshLayout) finder.castView(view, R.id.materialRefreshLayout, "field 'mMaterialRefreshLayout'");
        view = (View) finder.findRequiredView(source, R.id.listView, "field 'mListView'");
        target.mListView = (ListView) finder.castView(view, R.id.listView, "field 'mListView'");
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
