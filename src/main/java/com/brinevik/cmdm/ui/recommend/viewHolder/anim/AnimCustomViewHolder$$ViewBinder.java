/*
 * Binds the three view fields of AnimCustomViewHolder by finding each one by id in a source and
 * casting it to the field's type. bind fills the fields and returns a BoundHolder. Calling unbind
 * on that BoundHolder nulls the same fields and drops its reference, so a second unbind throws.
 */
package com.brinevik.cmdm.ui.recommend.viewHolder.anim;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinevik.android.R;
import com.brinevik.cmdm.ui.widget.WorksMarkView;

public class AnimCustomViewHolder$$ViewBinder<T extends AnimCustomViewHolder> implements ViewBinder<T> {

  /**
   * Keeps the bound holder until unbind; the generic bound lets subclasses of the holder use the
   * same unbinder.
   */
  protected static class BoundHolder<T extends AnimCustomViewHolder> implements Unbinder {

    private T holder;

    protected BoundHolder(T compProxy) {
      this.holder = compProxy;
    }

    @Override
    public void unbind() {
      // A null reference means unbind already ran; a repeat call fails loudly instead of passing
      // silently.
      if (this.holder == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }

      this.holder.left_lilayout = null;
      this.holder.worksMarkView = null;
      this.holder.opusName_txt = null;

      this.holder = null;

    }

  }

  @Override
  public Unbinder bind(Finder finder, T holder, Object source) {
    // The unbinder is built first through the overridable factory, so a subclass can supply its
    // own while keeping this lookup order.
    AnimCustomViewHolder$$ViewBinder.BoundHolder<T> boundHolder = createBoundHolder(holder);

    // findRequiredView fails with the quoted field description when the id is absent, and castView
    // fails the same way on a type mismatch, so a layout missing an id stops binding at that
    // field.
    holder.left_lilayout = (LinearLayout) finder.castView(
        finder.findRequiredView(source, R.id.left_lilayout,
            "field 'left_lilayout'"), R.id.left_lilayout, "field 'left_lilayout'");
    holder.worksMarkView = (WorksMarkView) finder.castView(
        finder.findRequiredView(source, R.id.worksMarkView,
            "field 'worksMarkView'"), R.id.worksMarkView, "field 'worksMarkView'");
    holder.opusName_txt = (TextView) finder.castView(
        finder.findRequiredView(source, R.id.opusName_txt,
            "field 'opusName_txt'"), R.id.opusName_txt, "field 'opusName_txt'");

    return boundHolder;
  }

  protected BoundHolder<T> createBoundHolder(T holder) {
    return new BoundHolder<>(holder);
  }
}
