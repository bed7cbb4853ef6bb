/*
 * Connects a BannerButtomViewHolder to its layout. bind looks up the views with ids show_img and
 * title_txt under source and casts each into the holder's public field of the same name. It then
 * returns a ViewUnbinder that keeps a reference to the holder.
 */
package com.brinevik.cmdm.ui.recommend.viewHolder.hero;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinevik.android.R;
import com.brinevik.component.uikit.widgets.CircleImageView;

public class BannerButtomViewHolder$$ViewBinder<T extends BannerButtomViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    ViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.show_img, "field 'show_img'");
    target.show_img = finder.castView(view, R.id.show_img, "field 'show_img'");
    view = finder.findRequiredView(source, R.id.title_txt, "field 'title_txt'");
    target.title_txt = finder.castView(view, R.id.title_txt, "field 'title_txt'");
    return unbinder;
  }

  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<>(target);
  }

  protected static class ViewUnbinder<T extends BannerButtomViewHolder> implements Unbinder {
    private T target;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public void unbind() {
      // unbind nulls both view fields and then drops its own target, so it works once. A second
      // call throws rather than clearing the fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.show_img = null;
      target.title_txt = null;
      target = null;
    }
  }
}
