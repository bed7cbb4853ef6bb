/*
 * Fills the content_lilayout field of a LevelRuleBinder.ViewHolder by looking up
 * R.id.content_lilayout in the source view and casting it to the field's type. It returns an
 * unbinder that keeps the target but releases nothing.
 */
package com.brinevik.cmdm.ui.binder.usergrowth.myLevel;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinevik.android.R;

public class LevelRuleBinder$ViewHolder$$ViewBinder<T extends LevelRuleBinder.ViewHolder> implements ViewBinder<T> {
   @Override
   public Unbinder bind(Finder finder, T target, Object source)  {
      LevelRuleUnbinder<T> unbinder = this.createUnbinder(target);
      // The description string names the field in the error Finder raises when the layout has no
      // view with this id.
      View view = finder.findRequiredView(source, R.id.content_lilayout, "field \'content_lilayout\'");
      target.content_lilayout = finder.castView(view, R.id.content_lilayout, "field \'content_lilayout\'");
      return unbinder;
   }

   protected LevelRuleUnbinder<T> createUnbinder(T target) {
      return new LevelRuleUnbinder<>(target);
   }

   /**
    * unbind is empty, so content_lilayout stays assigned and the holder keeps its view reference
    * after unbinding.
    */
   protected static class LevelRuleUnbinder<T extends LevelRuleBinder.ViewHolder> implements Unbinder {
      private T target;

      protected LevelRuleUnbinder(T target) {
         this.target = target;
      }

      @Override
      public void unbind() {
         // Nothing to release.
      }
   }
}
