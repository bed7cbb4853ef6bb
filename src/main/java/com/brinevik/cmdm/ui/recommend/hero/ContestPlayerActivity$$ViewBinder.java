/*
 * Binds and releases the two views of the contest player screen. bind first creates the unbinder
 * through the overridable createUnbinder hook. It then looks up the refresh layout and the list
 * view by id through the Finder, casts them and stores them in the activity's fields. The unbinder
 * keeps the activity until unbind nulls both fields and its own reference.
 */
package com.brinevik.cmdm.ui.recommend.hero;

import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinevik.android.R;
import com.brinevik.component.uikit.widgets.materialRefreshLayout.MaterialRefreshLayout;

public class ContestPlayerActivity$$ViewBinder<T extends ContestPlayerActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    ContestPlayerUnbinder<T> viewBinding = createUnbinder(target);
    target.mMateriaRefreshLayout = (MaterialRefreshLayout) finder.castView(finder.findRequiredView(source, R.id.refresh, "field 'mMateriaRefreshLayout'"), R.id.refresh, "field 'mMateriaRefreshLayout'");
    target.listView = (ListView) finder.castView(finder.findRequiredView(source, R.id.listView, "field 'listView'"), R.id.listView, "field 'listView'");
    return viewBinding;
  }

  protected ContestPlayerUnbinder<T> createUnbinder(T target) {
    return new ContestPlayerUnbinder<T>(target);
  }

  protected static class ContestPlayerUnbinder<T extends ContestPlayerActivity> implements Unbinder {
    private T target;

    protected ContestPlayerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public void unbind() {
      // The null check makes a second unbind throw instead of passing quietly.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.mMateriaRefreshLayout = null;
      target.listView = null;
      target = null;
    }
  }
}
