/*
 * Binds and releases the two views of the contest works screen. bind first creates the unbinder
 * through the overridable createUnbinder hook. It then looks up the refresh layout and the grid
 * view by id through the Finder, casts them and stores them in the activity's fields. The unbinder
 * keeps the activity until unbind nulls both fields and its own reference.
 */
package com.brinevik.cmdm.ui.recommend.hero;

import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinevik.android.R;
import com.brinevik.component.uikit.widgets.materialRefreshLayout.MaterialRefreshLayout;

public class ContestRecomdActivity$$ViewBinder<T extends ContestRecomdActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    ContestRecomdUnbinder<T> viewBinding = createUnbinder(target);
    target.mMateriaRefreshLayout = (MaterialRefreshLayout) finder.castView(finder.findRequiredView(source, R.id.refresh, "field 'mMateriaRefreshLayout'"), R.id.refresh, "field 'mMateriaRefreshLayout'");
    target.gridView = (GridView) finder.castView(finder.findRequiredView(source, R.id.gridView, "field 'gridView'"), R.id.gridView, "field 'gridView'");
    return viewBinding;
  }

  protected ContestRecomdUnbinder<T> createUnbinder(T target) {
    return new ContestRecomdUnbinder<T>(target);
  }

  protected static class ContestRecomdUnbinder<T extends ContestRecomdActivity> implements Unbinder {
    private T target;

    protected ContestRecomdUnbinder(T target) {
      this.target = target;
    }

    @Override
    public void unbind() {
      // The null check makes a second unbind throw instead of passing quietly.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.mMateriaRefreshLayout = null;
      target.gridView = null;
      target = null;
    }
  }
}
