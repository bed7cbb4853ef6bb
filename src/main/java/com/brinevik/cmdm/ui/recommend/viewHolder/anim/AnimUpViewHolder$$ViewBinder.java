/*
 * Binds the nine view fields of AnimUpViewHolder, two images, five texts, a layout and a mark
 * view, by id from a source with a type cast for each one. bind fills them in declaration order
 * and returns a BoundHolder. That BoundHolder's unbind nulls every one of the nine and then
 * releases the holder, so unbinding twice throws.
 */
package com.brinevik.cmdm.ui.recommend.viewHolder.anim;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinevik.android.R;
import com.brinevik.cmdm.ui.widget.WorksMarkView;

public class AnimUpViewHolder$$ViewBinder<T extends AnimUpViewHolder> implements ViewBinder<T> {

  /**
   * Owns the holder reference between bind and unbind; nothing else clears these fields.
   */
  protected static class BoundHolder<T extends AnimUpViewHolder> implements Unbinder {

    private T holder;

    protected BoundHolder(T compProxy) {
      this.holder = compProxy;
    }

    @Override
    public void unbind() {
      // Guards against a second unbind on the same BoundHolder, since the reference below is
      // nulled after the first.
      if (this.holder == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }

      // All nine fields are nulled so the holder keeps no views after unbinding; a field added to
      // bind must be added here too.
      this.holder.left_lilayout = null;
      this.holder.worksMarkView = null;
      this.holder.show_img = null;
      this.holder.opusName_txt = null;
      this.holder.lastItemName_txt = null;
      this.holder.attention_txt = null;
      this.holder.fav_txt = null;
      this.holder.score_txt = null;
      this.holder.no_img = null;

      this.holder = null;

    }

  }

  @Override
  public Unbinder bind(Finder finder, T holder, Object source) {
    // The unbinder comes from the overridable factory, so subclasses can change what unbind
    // returns without changing the lookups.
    AnimUpViewHolder$$ViewBinder.BoundHolder<T> boundHolder = createBoundHolder(holder);

    // Each findRequiredView call throws using the quoted description when the id is absent, and
    // each castView call throws when the view is not the field's type.
    holder.left_lilayout = (LinearLayout) finder.castView(
        finder.findRequiredView(source, R.id.left_lilayout,
            "field 'left_lilayout'"), R.id.left_lilayout, "field 'left_lilayout'");
    holder.worksMarkView = (WorksMarkView) finder.castView(
        finder.findRequiredView(source, R.id.worksMarkView,
            "field 'worksMarkView'"), R.id.worksMarkView, "field 'worksMarkView'");
    // show_img and no_img are both cast to ImageView; the other seven casts are to a LinearLayout,
    // a WorksMarkView and TextViews.
    holder.show_img = (ImageView) finder.castView(
        finder.findRequiredView(source, R.id.show_img,
            "field 'show_img'"), R.id.show_img, "field 'show_img'");
    holder.opusName_txt = (TextView) finder.castView(
        finder.findRequiredView(source, R.id.opusName_txt,
            "field 'opusName_txt'"), R.id.opusName_txt, "field 'opusName_txt'");
    holder.lastItemName_txt = (TextView) finder.castView(
        finder.findRequiredView(source, R.id.lastItemName_txt,
            "field 'lastItemName_txt'"), R.id.lastItemName_txt, "field 'lastItemName_txt'");
    holder.attention_txt = (TextView) finder.castView(
        finder.findRequiredView(source, R.id.attention_txt,
            "field 'attention_txt'"), R.id.attention_txt, "field 'attention_txt'");
    // The fav_txt description appears twice like every other field: once for a missing view and
    // once for a wrong type.
    holder.fav_txt = (TextView) finder.castView(
        finder.findRequiredView(source, R.id.fav_txt, "field 'fav_txt'"), R.id.fav_txt,
        "field 'fav_txt'");
    holder.score_txt = (TextView) finder.castView(
        finder.findRequiredView(source, R.id.score_txt,
            "field 'score_txt'"), R.id.score_txt, "field 'score_txt'");
    // no_img is the last lookup, so a layout missing only this id fails after the other eight
    // fields are already set.
    holder.no_img = (ImageView) finder.castView(
        finder.findRequiredView(source, R.id.no_img,
            "field 'no_img'"), R.id.no_img, "field 'no_img'");
    return boundHolder;
  }

  protected BoundHolder<T> createBoundHolder(T holder) {
    return new BoundHolder<>(holder);
  }
}
