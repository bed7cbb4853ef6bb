/*
 * Binds the activity's refresh layout and list view fields to their views by id, and returns an
 * Unbinder that clears both fields again. bind must run before either field is read. unbind may
 * run only once, because it drops its target and a second call throws.
 */
package com.brinevik.cmdm.ui.recommend.specZone;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinevik.android.R;
import com.brinevik.component.uikit.widgets.materialRefreshLayout.MaterialRefreshLayout;

public class SpecZoneNewActivity$$ViewBinder<T extends SpecZoneNewActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    UnbinderHolder<T> unbiner = createUnbinder(target);
    View view;
    // findRequiredView fails with the quoted field name if the layout lacks this id, so a missing
    // view is caught at bind time rather than showing up later as a null field.
    view = finder.findRequiredView(source, R.id.refresh, "field 'mMateriaRefreshLayout'");
    target.mMateriaRefreshLayout = (MaterialRefreshLayout) finder.castView(view, R.id.refresh, "field 'mMateriaRefreshLayout'");
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = (ListView) finder.castView(view, R.id.listView, "field 'listView'");
    return unbiner;
  }

  protected UnbinderHolder<T> createUnbinder(T target) {
    return new UnbinderHolder<>(target);
  }

  /**
   * Holds the bound activity only until unbind, so the activity's views are no longer reachable
   * through this object after that.
   */
  protected static class UnbinderHolder<T extends SpecZoneNewActivity> implements Unbinder {
    private T target;
    protected UnbinderHolder(T target) {
      this.target = target;
    }

    @Override
    public void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.mMateriaRefreshLayout = null;
      target.listView = null;
      target = null;
    }
  }
}
