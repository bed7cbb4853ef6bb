/*
 * Attaches the four annotated views of a GroupCommentFragment to its fields, and returns an
 * Unbinder that releases them. bind resolves each view by id within the given source and assigns
 * it to the matching field. The returned FragmentUnbinder keeps the target until unbind is called.
 */
package com.brinevik.cmdm.ui.groups;

import android.support.annotation.CallSuper;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinevik.android.R;
import com.brinevik.cmdm.ui.groups.view.GroupLoadingView;
import com.brinevik.component.uikit.widgets.materialRefreshLayout.MaterialRefreshLayout;

public class GroupCommentFragment$$ViewBinder<T extends com.brinevik.cmdm.ui.groups.GroupCommentFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, T target, Object source) {
    // The unbinder is created before any lookup, so a subclass that overrides createUnbinder gets
    // the same target that is then filled in.
    FragmentUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView fails when the id is absent from the source, and the label names the field
    // in that error; castView converts the view to the field's type.
    target.nestedScrollView = finder.castView((View) finder.findRequiredView(source, R.id.nestedScrollView, "field 'nestedScrollView'"), R.id.nestedScrollView, "field 'nestedScrollView'");
    target.groupLoadingView = finder.castView((View) finder.findRequiredView(source, R.id.groupLoadingView, "field 'groupLoadingView'"), R.id.groupLoadingView, "field 'groupLoadingView'");
    target.mMateriaRefreshLayout = finder.castView((View) finder.findRequiredView(source, R.id.refresh_layout, "field 'mMateriaRefreshLayout'"), R.id.refresh_layout, "field 'mMateriaRefreshLayout'");
    target.recyclerView = finder.castView((View) finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'"), R.id.recyclerView, "field 'recyclerView'");
    return unbinder;
  }

  /**
   * A protected hook, so a subclass can return its own FragmentUnbinder subtype.
   */
  protected FragmentUnbinder<T> createUnbinder(T target) {
    return new FragmentUnbinder<T>(target);
  }

  /**
   * Holds the target only until unbind; unbind clears the same four fields that bind set.
   */
  protected static class FragmentUnbinder<T extends com.brinevik.cmdm.ui.groups.GroupCommentFragment> implements Unbinder {
    private T target;

    protected FragmentUnbinder(T target) {
      this.target = target;
    }

    @CallSuper
    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind call throws, because the first call sets target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.nestedScrollView = null;
      target.groupLoadingView = null;
      target.mMateriaRefreshLayout = null;
      target.recyclerView = null;

      // Dropping the reference marks this unbinder as used and stops it from keeping the fragment
      // alive.
      this.target = null;
    }
  }
}
