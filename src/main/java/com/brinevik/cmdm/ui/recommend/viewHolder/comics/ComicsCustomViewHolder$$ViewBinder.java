/*
 * Binds the four view fields of ComicsCustomViewHolder by id from a source, casting each to its
 * field type. bind sets them in order and returns a BoundHolder. That BoundHolder's unbind nulls
 * all four and clears its own reference, so it can run once.
 */
package com.brinevik.cmdm.ui.recommend.viewHolder.comics;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinevik.android.R;
import com.brinevik.cmdm.ui.widget.WorksMarkView;

public class ComicsCustomViewHolder$$ViewBinder<T extends ComicsCustomViewHolder> implements ViewBinder<T> {

  /**
   * Retains the holder from bind until unbind releases it.
   */
  protected static class BoundHolder<T extends ComicsCustomViewHolder> implements Unbinder {

    private T holder;

    protected BoundHolder(T compProxy) {
      this.holder = compProxy;
    }

    @Override
    public void unbind() {
      // A null reference means unbind already ran on this BoundHolder.
      if (this.holder == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }

      this.holder.left_lilayout = null;
      this.holder.worksMarkView = null;
      this.holder.opusName_txt = null;
      // ticai_txt is the field that sets this binder apart from the other comics binders here, and
      // it must be nulled with the rest.
      this.holder.ticai_txt = null;

      this.holder = null;

    }

  }

  @Override
  public Unbinder bind(Finder finder, T holder, Object source) {
    // Goes through createBoundHolder so a subclass can supply its own unbinder.
    ComicsCustomViewHolder$$ViewBinder.BoundHolder<T> boundHolder = createBoundHolder(holder);

    // A missing id or a mismatched view type throws with the quoted field description, stopping at
    // that field.
    holder.left_lilayout = (LinearLayout) finder.castView(
        finder.findRequiredView(source, R.id.left_lilayout,
            "field 'left_lilayout'"), R.id.left_lilayout, "field 'left_lilayout'");
    holder.worksMarkView = (WorksMarkView) finder.castView(
        finder.findRequiredView(source, R.id.worksMarkView,
            "field 'worksMarkView'"), R.id.worksMarkView, "field 'worksMarkView'");
    holder.opusName_txt = (TextView) finder.castView(
        finder.findRequiredView(source, R.id.opusName_txt,
            "field 'opusName_txt'"), R.id.opusName_txt, "field 'opusName_txt'");
    // ticai_txt is looked up last, so the item layout must hold it as a TextView or binding fails
    // after the first three fields are set.
    holder.ticai_txt = (TextView) finder.castView(
        finder.findRequiredView(source, R.id.ticai_txt,
            "field 'ticai_txt'"), R.id.ticai_txt, "field 'ticai_txt'");
    return boundHolder;
  }

  protected BoundHolder<T> createBoundHolder(T holder) {
    return new BoundHolder<>(holder);
  }
}
