/*
 * Fills the fragment's two view fields from the inflated layout and returns an unbinder that
 * clears them again. bind looks up each required view by id and casts it to the field's type. The
 * unbinder holds the target until unbind sets both fields, and then its own reference, to null.
 */
package com.brinevik.cmdm.ui.my.accost.message;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinevik.android.R;

public class ReceivedPraiseFragment$$ViewBinder<T extends ReceivedPraiseFragment> implements ViewBinder<T>
{
    @Override
    public Unbinder bind(Finder finder, T target, Object source)
    {
        // The unbinder is created before the lookups, so it already holds the target it will later
        // clear.
        UnbinderImpl<T> unbinder = createUnbinder(target);
        target.mMaterialRefreshLayout = finder.castView(finder.findRequiredView(source, R.id.materialRefreshLayout, "field 'mMaterialRefreshLayout'"), R.id.materialRefreshLayout, "field 'mMaterialRefreshLayout'");
        target.mListView = finder.castView(finder.findRequiredView(source, R.id.listView, "field 'mListView'"), R.id.listView, "field 'mListView'");
        return unbinder;
    }
    
    protected UnbinderImpl<T> createUnbinder(T target)
    {
        return new UnbinderImpl<>(target);
    }
    
    protected static class UnbinderImpl<T extends ReceivedPraiseFragment> implements Unbinder
    {
        private T target;
        
        protected UnbinderImpl(T target)
        {
            this.target = target;
        }

        @Override
        public void unbind() {
            // A null target means unbind has already run, so a second call throws instead of
            // passing silently.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            target.mMaterialRefreshLayout = null;
            target.mListView = null;
            target = null;
        }
    }
}
