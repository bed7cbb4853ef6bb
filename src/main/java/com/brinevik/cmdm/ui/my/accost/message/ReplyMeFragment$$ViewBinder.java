/*
 * Finds the three views ReplyMeFragment needs by id in the given source and assigns them to its
 * fields, then returns an unbinder that clears those fields again. Binding must come before any
 * use of the fields, and the unbinder works only once.
 */
package com.brinevik.cmdm.ui.my.accost.message;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinevik.android.R;

public class ReplyMeFragment$$ViewBinder<T extends ReplyMeFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, T target, Object source) {
    ViewBinderUnbinder<T> viewBinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is absent, so a layout missing any of these views fails
    // at bind time rather than later.
    view = finder.findRequiredView(source, R.id.materialRefreshLayout, "field 'mMaterialRefreshLayout'");
    target.mMaterialRefreshLayout = finder.castView(view, R.id.materialRefreshLayout, "field 'mMaterialRefreshLayout'");
    view = finder.findRequiredView(source, R.id.listView, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listView, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.commentBox, "field 'mCommentBox'");
    target.mCommentBox = finder.castView(view, R.id.commentBox, "field 'mCommentBox'");
    return viewBinder;
  }

  protected ViewBinderUnbinder<T> createUnbinder(T target) {
    return new ViewBinderUnbinder< T>(target);
  }

  protected static class ViewBinderUnbinder<T extends ReplyMeFragment> implements Unbinder {
    private T target;

    protected ViewBinderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public void unbind() {
      // A second unbind throws, because target is nulled after the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.mMaterialRefreshLayout = null;
      target.mListView = null;
      target.mCommentBox = null;
      target = null;
    }
  }
}
