/*
 * Fills the share_lilayout field of a MyLevelShareBinder.ViewHolder by finding R.id.share_lilayout
 * in the source view and casting it to the field's type. The unbinder it returns holds the target
 * but clears nothing.
 */
package com.brinevik.cmdm.ui.binder.usergrowth.myLevel;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinevik.android.R;

public class MyLevelShareBinder$ViewHolder$$ViewBinder<T extends MyLevelShareBinder.ViewHolder> implements ViewBinder<T> {
   @Override
   public Unbinder bind(Finder finder, T target, Object source)  {
      MyLevelShareUnbinder<T> unbinder = this.createUnbinder(target);
      // The description string is what Finder reports when the layout lacks R.id.share_lilayout,
      // which makes this view mandatory.
      View view = finder.findRequiredView(source, R.id.share_lilayout, "field \'share_lilayout\'");
      target.share_lilayout = finder.castView(view, R.id.share_lilayout, "field \'share_lilayout\'");
      return unbinder;
   }

   protected MyLevelShareUnbinder<T> createUnbinder(T target) {
      return new MyLevelShareUnbinder<>(target);
   }

   /**
    * unbind does nothing, so share_lilayout stays set on the holder after unbinding.
    */
   protected static class MyLevelShareUnbinder<T extends MyLevelShareBinder.ViewHolder> implements Unbinder {
      private T target;

      protected MyLevelShareUnbinder(T target) {
         this.target = target;
      }

      @Override
      public void unbind() {
         // Nothing to release.
      }
   }
}
