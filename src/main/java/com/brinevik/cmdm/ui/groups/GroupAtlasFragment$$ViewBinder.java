/*
 * Binds the four views of GroupAtlasFragment's layout into its fields and clears them again later.
 * bind looks up each view by id with findRequiredView, casts it to the field's type with castView,
 * stores it, and then returns the unbinder from createUnbinder. The unbinder keeps the fragment
 * until unbind nulls every bound field and its own reference.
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

public class GroupAtlasFragment$$ViewBinder<T extends GroupAtlasFragment> implements ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, T target, Object sourceObj) {
    FragmentUnbinder<T> unbinder = createUnbinder(target);

    // The field name passed to findRequiredView is the text used in its error when the id is
    // missing from the layout.
    target.mMateriaRefreshLayout =
        finder.castView(
            (View) finder.findRequiredView(sourceObj, R.id.frag_detail_refresh_layout, "field 'mMateriaRefreshLayout'"), R.id.frag_detail_refresh_layout, "field 'mMateriaRefreshLayout'");
    target.recyclerView =
        finder.castView(
            (View) finder.findRequiredView(sourceObj, R.id.recyclerView, "field 'recyclerView'"), R.id.recyclerView, "field 'recyclerView'");
    target.nestedScrollView =
        finder.castView(
            (View) finder.findRequiredView(sourceObj, R.id.nestedScrollView, "field 'nestedScrollView'"), R.id.nestedScrollView, "field 'nestedScrollView'");
    target.groupLoadingView =
        finder.castView(
            (View) finder.findRequiredView(sourceObj, R.id.groupLoadingView, "field 'groupLoadingView'"), R.id.groupLoadingView, "field 'groupLoadingView'");
    return unbinder;
  }

  /**
   * Protected so that a subclass binder can return its own unbinder.
   */
  protected FragmentUnbinder<T> createUnbinder(T target) {
    return new FragmentUnbinder<T>(target);
  }

  protected static class FragmentUnbinder<T extends GroupAtlasFragment> implements Unbinder {
    private T target;

    protected FragmentUnbinder(T target) {
      this.target = target;
    }

    @Override
    public void unbind() {
      // A second unbind throws, because the first one already dropped the target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.mMateriaRefreshLayout = null;
      target.recyclerView = null;
      target.nestedScrollView = null;
      target.groupLoadingView = null;
      target = null;
    }
  }
}
