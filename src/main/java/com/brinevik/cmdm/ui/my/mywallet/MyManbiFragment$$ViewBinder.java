/*
 * Binds MyManbiFragment's refresh layout, list view and coin count text from the given source
 * view, failing during bind if any id is missing. No click handlers are bound, so the returned
 * unbinder only needs the target in order to null those three fields.
 */
package com.brinevik.cmdm.ui.my.mywallet;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinevik.android.R;

public class MyManbiFragment$$ViewBinder<T extends MyManbiFragment>
        implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        ViewBinderUnbinder<T> unbinder = createUnbinder(target);
        target.refreshLayout = finder.castView(finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'"), R.id.refresh_layout, "field 'refreshLayout'");
        target.listView = finder.castView(finder.findRequiredView(source, R.id.listview, "field 'listView'"), R.id.listview, "field 'listView'");
        target.manbiCountTextView = finder.castView(finder.findRequiredView(source, R.id.manbi_count_textview, "field 'manbiCountTextView'"), R.id.manbi_count_textview, "field 'manbiCountTextView'");
        return unbinder;
    }

    protected ViewBinderUnbinder<T> createUnbinder(T target) {
        return new ViewBinderUnbinder<>(target);
    }

    protected static class ViewBinderUnbinder<T extends MyManbiFragment>
            implements Unbinder {
        private T target;

        protected ViewBinderUnbinder(T target) {
            this.target = target;
        }


        @Override
        public void unbind() {
            // A second unbind throws, because the first call nulled target.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            target.refreshLayout = null;
            target.listView = null;
            target.manbiCountTextView = null;
            target = null;
        }
    }
}
