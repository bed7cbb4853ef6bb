/*
 * Binds LineBottomViewHolder's fenge_view field to the view with id fenge_view inside source, and
 * returns an unbinder that holds the target. The lookup is required, so a layout without that id
 * makes the bind fail instead of leaving the field null.
 */
package com.brinevik.cmdm.ui.my.usergrowth.viewHolder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinevik.android.R;

public class LineBottomViewHolder$$ViewBinder<T extends LineBottomViewHolder> implements ViewBinder<T> {

  @Override
  public Unbinder bind(final Finder finder, T target, Object source) {
    @SuppressWarnings("unchecked")
    LineBottomUnbinder<T> unbinder = (LineBottomUnbinder<T>) createUnbinder(target);
    target.fenge_view = finder.findRequiredView(source, R.id.fenge_view, "field 'fenge_view'");
    return unbinder;
  }

  /**
   * Creates the unbinder for this type. Override to create a more specific unbinder.
   */
  protected LineBottomUnbinder<T> createUnbinder(T target) {
    return new LineBottomUnbinder<T>(target);
  }

  protected static class LineBottomUnbinder<T extends LineBottomViewHolder> implements Unbinder {

    private T target;

    protected LineBottomUnbinder(T target) {
      this.target = target;
    }

    @Override
    public void unbind() {
      // A second unbind throws. unbind drops only this reference, and the bound field stays set.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target = null;
    }
  }
}
