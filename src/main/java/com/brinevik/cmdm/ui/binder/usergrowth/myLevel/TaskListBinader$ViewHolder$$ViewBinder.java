/*
 * Fills the works_gridView field of a TaskListBinader.ViewHolder by finding R.id.works_gridView in
 * the source view and casting it. It returns an unbinder that keeps the target and releases
 * nothing.
 */
package com.brinevik.cmdm.ui.binder.usergrowth.myLevel;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinevik.android.R;

public class TaskListBinader$ViewHolder$$ViewBinder<T extends TaskListBinader.ViewHolder> implements ViewBinder<T> {
   @Override
   public Unbinder bind(Finder finder, T target, Object source)  {
      TaskListUnbinder<T> unbinder = this.createUnbinder(target);
      // This view is required, so Finder fails with this field description if the layout lacks the
      // id.
      View view = finder.findRequiredView(source, R.id.works_gridView, "field \'works_gridView\'");
      target.works_gridView = finder.castView(view, R.id.works_gridView, "field \'works_gridView\'");
      return unbinder;
   }

   protected TaskListUnbinder<T> createUnbinder(T target) {
      return new TaskListUnbinder<>(target);
   }

   /**
    * unbind is empty, so works_gridView stays assigned after unbinding.
    */
   protected static class TaskListUnbinder<T extends TaskListBinader.ViewHolder> implements Unbinder {
      private T target;

      protected TaskListUnbinder(T target) {
         this.target = target;
      }

      @Override
      public void unbind() {
         // Nothing to release.
      }
   }
}
