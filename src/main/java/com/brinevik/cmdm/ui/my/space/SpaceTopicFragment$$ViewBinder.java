/*
 * Binds four views of a SpaceTopicFragment layout to its fields by id using ButterKnife's Finder,
 * and returns an unbinder that clears those fields again. findRequiredView fails when an id is not
 * found in the source, and castView converts each found view to the type of its field. The
 * unbinder can be used only once: after clearing the fields it drops its target, and a second
 * unbind throws.
 */
package com.brinevik.cmdm.ui.my.space;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinevik.android.R;
import com.brinevik.cmdm.ui.groups.view.GroupLoadingView;
import com.brinevik.component.uikit.widgets.materialRefreshLayout.MaterialRefreshLayout;

public class SpaceTopicFragment$$ViewBinder<T extends SpaceTopicFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    ViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.materialRefreshLayout, "field 'materialRefreshLayout'");
    target.materialRefreshLayout = finder.castView(view, R.id.materialRefreshLayout, "field 'materialRefreshLayout'");
    view = finder.findRequiredView(source, R.id.spaceTopic_rcyv, "field 'spaceTopicRcyv'");
    target.spaceTopicRcyv = finder.castView(view, R.id.spaceTopic_rcyv, "field 'spaceTopicRcyv'");
    view = finder.findRequiredView(source, R.id.nested_scrv, "field 'nestedScrv'");
    target.nestedScrv = finder.castView(view, R.id.nested_scrv, "field 'nestedScrv'");
    view = finder.findRequiredView(source, R.id.groupLoadingView, "field 'groupLoadingView'");
    target.groupLoadingView = finder.castView(view, R.id.groupLoadingView, "field 'groupLoadingView'");
    return unbinder;
  }

  /**
   * Subclasses can override this method to return an unbinder that also clears further fields.
   */
  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<>(target);
  }

  protected static class ViewUnbinder<T extends SpaceTopicFragment> implements Unbinder {
    private T target;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target doubles as the used-once flag, because it is set to null after the first unbind.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.materialRefreshLayout = null;
      target.spaceTopicRcyv = null;
      target.nestedScrv = null;
      target.groupLoadingView = null;
    }
  }
}
