/*
 * Binds LevelRankDescActivity's recyclerView field to the view with id recyclerView and returns an
 * unbinder that clears that field again.
 */
package com.brinevik.cmdm.ui.my.usergrowth;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinevik.android.R;

public class LevelRankDescActivity$$ViewBinder<T extends LevelRankDescActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    ViewBinderUnbinder<T> viewBinderUnbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is absent and uses the field description in its message.
    // castView then casts the view to the field's type.
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    return viewBinderUnbinder;
  }

  protected ViewBinderUnbinder<T> createUnbinder(T target) {
    return new ViewBinderUnbinder<>(target);
  }

  protected static class ViewBinderUnbinder<T extends LevelRankDescActivity> implements Unbinder {
    private T target;

    protected ViewBinderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public void unbind() {
      // A second unbind call throws, because the first call nulls the target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.recyclerView = null;
      target = null;
    }
  }
}
