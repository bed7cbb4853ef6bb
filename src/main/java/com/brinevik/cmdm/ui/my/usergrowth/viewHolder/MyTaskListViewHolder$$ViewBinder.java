/*
 * Fills each of MyTaskListViewHolder's nine view fields from source by id, and returns an unbinder
 * that holds the target. Every lookup is required and is then cast to the field's declared type. A
 * layout that is missing any of these ids, or holds a view of another type under one, therefore
 * makes the bind fail. The field name passed with each call is the description given for that
 * failure.
 */
package com.brinevik.cmdm.ui.my.usergrowth.viewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinevik.android.R;
import com.brinevik.component.uikit.widgets.CircleImageView;

public class MyTaskListViewHolder$$ViewBinder<T extends MyTaskListViewHolder> implements ViewBinder<T> {

  @Override
  public Unbinder bind(final Finder finder, T target, Object source) {
    @SuppressWarnings("unchecked")
    MyTaskListUnbinder<T> unbinder = (MyTaskListUnbinder<T>) createUnbinder(target);
    // img_task_icon is cast to CircleImageView, the only custom view type in this holder, so the
    // layout must use that type under this id.
    target.img_task_icon = finder.castView(finder.findRequiredView(source, R.id.img_task_icon, "field 'img_task_icon'"), R.id.img_task_icon, "field 'img_task_icon'");
    target.tv_task_desc = finder.castView(finder.findRequiredView(source, R.id.tv_task_desc, "field 'tv_task_desc'"), R.id.tv_task_desc, "field 'tv_task_desc'");
    target.img_task_exp_icon = finder.castView(finder.findRequiredView(source, R.id.img_task_exp_icon, "field 'img_task_exp_icon'"), R.id.img_task_exp_icon, "field 'img_task_exp_icon'");
    target.tv_task_exp = finder.castView(finder.findRequiredView(source, R.id.tv_task_exp, "field 'tv_task_exp'"), R.id.tv_task_exp, "field 'tv_task_exp'");
    target.img_task_coin_icon = finder.castView(finder.findRequiredView(source, R.id.img_task_coin_icon, "field 'img_task_coin_icon'"), R.id.img_task_coin_icon, "field 'img_task_coin_icon'");
    target.tv_task_coin = finder.castView(finder.findRequiredView(source, R.id.tv_task_coin, "field 'tv_task_coin'"), R.id.tv_task_coin, "field 'tv_task_coin'");
    target.img_task_completed_icon = finder.castView(finder.findRequiredView(source, R.id.img_task_completed_icon, "field 'img_task_completed_icon'"), R.id.img_task_completed_icon, "field 'img_task_completed_icon'");
    target.rl_task_coin = finder.castView(finder.findRequiredView(source, R.id.rl_task_coin, "field 'rl_task_coin'"), R.id.rl_task_coin, "field 'rl_task_coin'");
    target.rl_task_exp = finder.castView(finder.findRequiredView(source, R.id.rl_task_exp, "field 'rl_task_exp'"), R.id.rl_task_exp, "field 'rl_task_exp'");
    return unbinder;
  }

  /**
   * Creates the unbinder for this type. Override to create a more specific unbinder.
   */
  protected MyTaskListUnbinder<T> createUnbinder(T target) {
    return new MyTaskListUnbinder<T>(target);
  }

  protected static class MyTaskListUnbinder<T extends MyTaskListViewHolder> implements Unbinder {

    private T target;

    protected MyTaskListUnbinder(T target) {
      this.target = target;
    }

    @Override
    public void unbind() {
      // Unbinding twice throws IllegalStateException. After unbind, the target's fields still hold
      // their views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target = null;
    }
  }
}
