/*
 * Fills the recyclerView and nodata_lilayout fields of a MyPermissionListBinder.ViewHolder by
 * finding each id in the source view and casting it. Both lookups are required, so a layout
 * missing either id fails here. The returned unbinder releases nothing.
 */
package com.brinevik.cmdm.ui.binder.usergrowth.myLevel;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinevik.android.R;

public class MyPermissionListBinder$ViewHolder$$ViewBinder<T extends MyPermissionListBinder.ViewHolder> implements ViewBinder<T> {
   @Override
   public Unbinder bind(Finder finder, T target, Object source)  {
      MyPermissionListUnbinder<T> unbinder = this.createUnbinder(target);
      View view = finder.findRequiredView(source, R.id.recyclerView, "field \'recyclerView\'");
      target.recyclerView = finder.castView(view, R.id.recyclerView, "field \'recyclerView\'");
      // The single view variable is reused for the second lookup, and each result is assigned
      // before the next lookup replaces it.
      view = finder.findRequiredView(source, R.id.nodata_lilayout, "field \'nodata_lilayout\'");
      target.nodata_lilayout = finder.castView(view, R.id.nodata_lilayout, "field \'nodata_lilayout\'");
      return unbinder;
   }

   protected MyPermissionListUnbinder<T> createUnbinder(T target) {
      return new MyPermissionListUnbinder<>(target);
   }

   /**
    * unbind is empty, so both fields keep their views after unbinding.
    */
   protected static class MyPermissionListUnbinder<T extends MyPermissionListBinder.ViewHolder> implements Unbinder {
      private T target;

      protected MyPermissionListUnbinder(T target) {
         this.target = target;
      }

      @Override
      public void unbind() {
         // Nothing to release.
      }
   }
}
