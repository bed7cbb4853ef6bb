/*
 * Puts the activity's refresh layout and list view into its fields, looking each one up by
 * resource id, and returns an unbinder that sets both fields back to null. Each lookup passes a
 * field description along with the id. The unbinder keeps the activity only until its first unbind
 * call.
 */
package com.brinevik.cmdm.ui.recommend.hero;

import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinevik.android.R;
import com.brinevik.component.uikit.widgets.materialRefreshLayout.MaterialRefreshLayout;

public class ContestAreaCircleActivity$$ViewBinder<T extends ContestAreaCircleActivity> implements ViewBinder<T> {

  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    ContestAreaCircleActivity$$ViewBinder.ActivityUnbinder<T> unbinder = createUnbinder(target);
    target.mMateriaRefreshLayout = (MaterialRefreshLayout) finder.castView(
        finder.findRequiredView(source, R.id.refresh, "field 'mMateriaRefreshLayout'"), R.id.refresh, "field 'mMateriaRefreshLayout'");
    target.listView = (ListView) finder.castView(finder.findRequiredView(source, R.id.listView, "field 'listView'"), R.id.listView, "field 'listView'");
    return unbinder;
  }

  /**
   * Kept as its own protected method so a subclass can return a different unbinder; bind hands
   * back whatever this returns.
   */
  protected ContestAreaCircleActivity$$ViewBinder.ActivityUnbinder<T> createUnbinder(T target) {
    return new ContestAreaCircleActivity$$ViewBinder.ActivityUnbinder<T>(target);
  }

  protected static class ActivityUnbinder<T extends ContestAreaCircleActivity> implements Unbinder {
    private T target;

    protected ActivityUnbinder(T target) {
      this.target = target;
    }

    @Override
    public void unbind() {
      // Because unbind nulls target at its end, a second call finds null here and throws instead
      // of clearing again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.mMateriaRefreshLayout = null;
      target.listView = null;
      target = null;
    }
  }
}
