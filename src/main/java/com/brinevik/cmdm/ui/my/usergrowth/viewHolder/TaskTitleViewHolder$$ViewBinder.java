/*
 * Binds TaskTitleViewHolder's tv_task_list_title to the required view with the same id in source,
 * cast to TextView. It returns an unbinder that holds the target until unbind.
 */
package com.brinevik.cmdm.ui.my.usergrowth.viewHolder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinevik.android.R;

public class TaskTitleViewHolder$$ViewBinder<T extends TaskTitleViewHolder> implements ViewBinder<T> {

  @Override
  public Unbinder bind(final Finder finder, T target, Object source) {
    @SuppressWarnings("unchecked")
    TaskTitleUnbinder<T> unbinder = (TaskTitleUnbinder<T>) createUnbinder(target);
    target.tv_task_list_title = finder.castView(finder.findRequiredView(source, R.id.tv_task_list_title, "field 'tv_task_list_title'"), R.id.tv_task_list_title, "field 'tv_task_list_title'");
    return unbinder;
  }

  /**
   * Creates the unbinder for this type. Override to create a more specific unbinder.
   */
  protected TaskTitleUnbinder<T> createUnbinder(T target) {
    return new TaskTitleUnbinder<T>(target);
  }

  protected static class TaskTitleUnbinder<T extends TaskTitleViewHolder> implements Unbinder {

    private T target;

    protected TaskTitleUnbinder(T target) {
      this.target = target;
    }

    @Override
    public void unbind() {
      // Calling unbind a second time throws. Only the unbinder's own reference is cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target = null;
    }
  }
}
