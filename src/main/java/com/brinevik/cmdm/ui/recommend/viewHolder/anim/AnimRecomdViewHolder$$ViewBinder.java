/*
 * Binds the four view fields of AnimRecomdViewHolder by finding each one by id in a source and
 * casting it. bind fills them in a fixed order and returns a BoundHolder. That BoundHolder's
 * unbind nulls the same four fields and then forgets the holder, so it works only once.
 */
package com.brinevik.cmdm.ui.recommend.viewHolder.anim;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinevik.android.R;
import com.brinevik.cmdm.ui.widget.WorksMarkView;

public class AnimRecomdViewHolder$$ViewBinder<T extends AnimRecomdViewHolder> implements ViewBinder<T> {

  /**
   * Holds the bound holder so unbind can clear exactly the fields bind set.
   */
  protected static class BoundHolder<T extends AnimRecomdViewHolder> implements Unbinder {

    private T holder;

    protected BoundHolder(T compProxy) {
      this.holder = compProxy;
    }

    @Override
    public void unbind() {
      // The holder reference is nulled at the end of unbind, so finding it null here means
      // bindings were already cleared.
      if (this.holder == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }

      this.holder.left_lilayout = null;
      this.holder.worksMarkView = null;
      this.holder.opusName_txt = null;
      // opusDesc_txt is the one field this binder has beyond the three shared with the custom anim
      // holder, and it has to be cleared too.
      this.holder.opusDesc_txt = null;

      this.holder = null;

    }

  }

  @Override
  public Unbinder bind(Finder finder, T holder, Object source) {
    // Made through createBoundHolder so a subclass can return its own unbinder.
    AnimRecomdViewHolder$$ViewBinder.BoundHolder<T> boundHolder = createBoundHolder(holder);

    // Each lookup uses the quoted description in its error message if the id is missing or the
    // view has another type; binding stops at the first failure.
    holder.left_lilayout = (LinearLayout) finder.castView(
        finder.findRequiredView(source, R.id.left_lilayout,
            "field 'left_lilayout'"), R.id.left_lilayout, "field 'left_lilayout'");
    holder.worksMarkView = (WorksMarkView) finder.castView(
        finder.findRequiredView(source, R.id.worksMarkView,
            "field 'worksMarkView'"), R.id.worksMarkView, "field 'worksMarkView'");
    holder.opusName_txt = (TextView) finder.castView(
        finder.findRequiredView(source, R.id.opusName_txt,
            "field 'opusName_txt'"), R.id.opusName_txt, "field 'opusName_txt'");
    // The description view must exist in the item layout as a TextView; the other anim row layouts
    // bound in this document don't bind this id.
    holder.opusDesc_txt = (TextView) finder.castView(
        finder.findRequiredView(source, R.id.opusDesc_txt,
            "field 'opusDesc_txt'"), R.id.opusDesc_txt, "field 'opusDesc_txt'");
    return boundHolder;
  }

  protected BoundHolder<T> createBoundHolder(T holder) {
    return new BoundHolder<>(holder);
  }
}
