/*
 * Connects a RecomdViewHolder to its layout. bind looks up the worksMarkView and opusName_txt
 * views under source and casts each into the holder's public field of the same name. It returns a
 * ViewUnbinder that keeps the holder so unbind can release both references.
 */
package com.brinevik.cmdm.ui.recommend.viewHolder.hero;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinevik.android.R;
import com.brinevik.cmdm.ui.widget.WorksMarkView;

public class RecomdViewHolder$$ViewBinder<T extends RecomdViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    ViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.worksMarkView, "field 'worksMarkView'");
    target.worksMarkView = finder.castView(view, R.id.worksMarkView, "field 'worksMarkView'");
    view = finder.findRequiredView(source, R.id.opusName_txt, "field 'opusName_txt'");
    target.opusName_txt = finder.castView(view, R.id.opusName_txt, "field 'opusName_txt'");
    return unbinder;
  }

  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<>(target);
  }

  protected static class ViewUnbinder<T extends RecomdViewHolder> implements Unbinder {
    private T target;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public void unbind() {
      // unbind clears the two view fields and then its own target. A repeated call therefore
      // throws here instead of running twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.worksMarkView = null;
      target.opusName_txt = null;
      target = null;
    }
  }
}
