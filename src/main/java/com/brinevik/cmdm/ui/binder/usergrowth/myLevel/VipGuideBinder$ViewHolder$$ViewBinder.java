/*
 * Fills the levelVipWord_txt and open_vip_txt fields of a VipGuideBinder.ViewHolder by finding
 * each id in the source view and casting it. Both views are required, so a layout lacking either
 * fails during binding. The returned unbinder releases nothing.
 */
package com.brinevik.cmdm.ui.binder.usergrowth.myLevel;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinevik.android.R;

public class VipGuideBinder$ViewHolder$$ViewBinder<T extends VipGuideBinder.ViewHolder> implements ViewBinder<T> {
   @Override
   public Unbinder bind(Finder finder, T target, Object source)  {
      VipGuideUnbinder<T> unbinder = this.createUnbinder(target);
      // The view variable is reused for the second lookup once the first field has been assigned.
      View view = finder.findRequiredView(source, R.id.levelVipWord_txt, "field \'levelVipWord_txt\'");
      target.levelVipWord_txt = finder.castView(view, R.id.levelVipWord_txt, "field \'levelVipWord_txt\'");
      view = finder.findRequiredView(source, R.id.open_vip_txt, "field \'open_vip_txt\'");
      target.open_vip_txt = finder.castView(view, R.id.open_vip_txt, "field \'open_vip_txt\'");
      return unbinder;
   }

   protected VipGuideUnbinder<T> createUnbinder(T target) {
      return new VipGuideUnbinder<>(target);
   }

   /**
    * unbind is empty, so both TextView fields keep their references after unbinding.
    */
   protected static class VipGuideUnbinder<T extends VipGuideBinder.ViewHolder> implements Unbinder {
      private T target;

      protected VipGuideUnbinder(T target) {
         this.target = target;
      }

      @Override
      public void unbind() {
         // Nothing to release.
      }
   }
}
