/*
 * Looks up the show_time_list view in the given source, casts it and assigns it to the fragment's
 * mRecyclerView. bind returns an unbinder that later clears that field and drops its reference to
 * the fragment.
 */
package com.brinevik.cmdm.ui.recommend.showTime;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinevik.android.R;

/** Simplest implementation of {@link ViewBinder}. */
public class ShowTimeFragment$$ViewBinder<T extends com.brinevik.cmdm.ui.recommend.showTime.ShowTimeFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    ViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.show_time_list, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.show_time_list, "field 'mRecyclerView'");
    return unbinder;
  }

  /** Simplest unbinder. Supports unbinding only once. */
  protected static class ViewUnbinder<T extends com.brinevik.cmdm.ui.recommend.showTime.ShowTimeFragment> implements Unbinder {
    private T target;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    @Override public void unbind() {
      T target = this.target;
      // Clearing target below makes a second unbind call throw here instead of silently doing
      // nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mRecyclerView = null;

      // Dropping the reference lets the fragment be released and marks this unbinder as used.
      this.target = null;
    }
  }

  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<T>(target);
  }
}
