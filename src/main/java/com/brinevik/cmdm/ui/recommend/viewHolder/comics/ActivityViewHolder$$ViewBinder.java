/*
 * Binds two view fields of ActivityViewHolder, a layout and a RatioImageView, by id from a source.
 * bind casts each found view, fails on a missing id or a wrong type, and returns a BoundHolder
 * whose unbind nulls both fields once.
 */
package com.brinevik.cmdm.ui.recommend.viewHolder.comics;

import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinevik.android.R;
import com.brinevik.component.uikit.widgets.ratioImageView.RatioImageView;

public class ActivityViewHolder$$ViewBinder<T extends ActivityViewHolder> implements ViewBinder<T> {

  protected static class BoundHolder<T extends ActivityViewHolder> implements Unbinder {

    private T holder;

    protected BoundHolder(T compProxy) {
      this.holder = compProxy;
    }

    @Override
    public void unbind() {
      // Unbind nulls the reference at its end, so any call after the first ends here.
      if (this.holder == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }

      this.holder.left_lilayout = null;
      this.holder.show_img = null;

      this.holder = null;

    }

  }

  @Override
  public Unbinder bind(Finder finder, T holder, Object source) {
    // Built by the overridable factory so a subclass can extend unbind.
    ActivityViewHolder$$ViewBinder.BoundHolder<T> boundHolder = createBoundHolder(holder);

    holder.left_lilayout = (LinearLayout) finder.castView(
        finder.findRequiredView(source, R.id.left_lilayout,
            "field 'left_lilayout'"), R.id.left_lilayout, "field 'left_lilayout'");
    // show_img must be a RatioImageView in this layout, not a plain ImageView, or castView fails
    // with the quoted description.
    holder.show_img = (RatioImageView) finder.castView(
        finder.findRequiredView(source, R.id.show_img, "field 'show_img'"), R.id.show_img,
        "field 'show_img'");
    return boundHolder;
  }

  protected BoundHolder<T> createBoundHolder(T holder) {
    return new BoundHolder<>(holder);
  }
}
