/*
 * Fills the view fields of a GroupDetailFragment from a layout and returns an Unbinder that clears
 * them again. bind looks up each view by its id through the Finder, casts it to the field's
 * declared type and stores it on the target. The Unbinder made by createUnbinder keeps the target,
 * so that unbind can later null those same four fields.
 */
package com.brinevik.cmdm.ui.groups;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinevik.android.R;
import com.brinevik.cmdm.ui.groups.view.GroupLoadingView;
import com.brinevik.component.uikit.widgets.materialRefreshLayout.MaterialRefreshLayout;

public class GroupDetailFragment$$ViewBinder<T extends GroupDetailFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // createUnbinder is protected, so a subclass can return its own Unbinder here. The unbinder
    // holds the target until unbind runs.
    ViewBinderUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView fails instead of returning null when the id is not found in the source. The
    // quoted field name goes into that failure message, and castView reports a view of the wrong
    // type in the same way.
    target.mMateriaRefreshLayout = finder.<MaterialRefreshLayout>castView(finder.<View>findRequiredView(
        source, R.id.frag_detail_refresh_layout, "field 'mMateriaRefreshLayout'"), R.id.frag_detail_refresh_layout, "field 'mMateriaRefreshLayout'"
        );
    target.recyclerView = finder.<RecyclerView>castView(finder.<View>findRequiredView(
        source, R.id.recyclerView, "field 'recyclerView'"), R.id.recyclerView, "field 'recyclerView'"
        );
    target.nestedScrollView = finder.<NestedScrollView>castView(finder.<View>findRequiredView(
        source, R.id.nestedScrollView, "field 'nestedScrollView'"), R.id.nestedScrollView, "field 'nestedScrollView'"
        );
    target.groupLoadingView = finder.<GroupLoadingView>castView(finder.<View>findRequiredView(
        source, R.id.groupLoadingView, "field 'groupLoadingView'"), R.id.groupLoadingView, "field 'groupLoadingView'"
        );
    return unbinder;
  }

  protected ViewBinderUnbinder<T> createUnbinder(T target) {
    return new ViewBinderUnbinder<T>(target);
  }

  protected static class ViewBinderUnbinder<T extends GroupDetailFragment> implements Unbinder {
    /**
     * Set to null by unbind. That null is what makes a second unbind call throw.
     */
    private T target;

    protected ViewBinderUnbinder(T target) {
      this.target = target;
    }

    /**
     * Clears the bound view fields and drops the target reference. A second call throws.
     */
    public void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.mMateriaRefreshLayout = null;
      target.recyclerView = null;
      target.nestedScrollView = null;
      target.groupLoadingView = null;
      target = null;
    }
  }
}
