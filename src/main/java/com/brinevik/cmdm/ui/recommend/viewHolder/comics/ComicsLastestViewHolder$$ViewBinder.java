/*
 * Binds the four view fields of ComicsLastestViewHolder by id from a source, casting each one and
 * failing on a missing id or a wrong type. bind returns a BoundHolder, whose unbind nulls the
 * layout, mark view, name and last-item texts, then drops its holder, so a later unbind throws.
 */
package com.brinevik.cmdm.ui.recommend.viewHolder.comics;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinevik.android.R;
import com.brinevik.cmdm.ui.widget.WorksMarkView;

public class ComicsLastestViewHolder$$ViewBinder<T extends ComicsLastestViewHolder> implements ViewBinder<T> {

  /**
   * Holds the bound holder until unbind clears it.
   */
  protected static class BoundHolder<T extends ComicsLastestViewHolder> implements Unbinder {

    private T holder;

    protected BoundHolder(T compProxy) {
      this.holder = compProxy;
    }

    @Override
    public void unbind() {
      // Unbind is one-shot: the reference nulled at its end makes any later call throw here.
      if (this.holder == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }

      this.holder.left_lilayout = null;
      this.holder.worksMarkView = null;
      this.holder.opusName_txt = null;
      // lastItemName_txt, the field that differs from the other comics holders, is cleared like
      // the rest.
      this.holder.lastItemName_txt = null;

      this.holder = null;

    }

  }

  @Override
  public Unbinder bind(Finder finder, T holder, Object source) {
    // Created through the overridable factory so a subclass can return a different unbinder.
    ComicsLastestViewHolder$$ViewBinder.BoundHolder<T> boundHolder = createBoundHolder(holder);

    // findRequiredView throws with the quoted description when the id is absent, and castView does
    // the same on a type mismatch.
    holder.left_lilayout = (LinearLayout) finder.castView(
        finder.findRequiredView(source, R.id.left_lilayout,
            "field 'left_lilayout'"), R.id.left_lilayout, "field 'left_lilayout'");
    holder.worksMarkView = (WorksMarkView) finder.castView(
        finder.findRequiredView(source, R.id.worksMarkView,
            "field 'worksMarkView'"), R.id.worksMarkView, "field 'worksMarkView'");
    holder.opusName_txt = (TextView) finder.castView(
        finder.findRequiredView(source, R.id.opusName_txt,
            "field 'opusName_txt'"), R.id.opusName_txt, "field 'opusName_txt'");
    // lastItemName_txt must be a TextView in the item layout; it is the last of the four fields
    // set.
    holder.lastItemName_txt = (TextView) finder.castView(
        finder.findRequiredView(source, R.id.lastItemName_txt,
            "field 'lastItemName_txt'"), R.id.lastItemName_txt, "field 'lastItemName_txt'");
    return boundHolder;
  }

  protected BoundHolder<T> createBoundHolder(T holder) {
    return new BoundHolder<>(holder);
  }
}
