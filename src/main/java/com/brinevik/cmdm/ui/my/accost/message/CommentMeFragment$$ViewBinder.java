/*
 * Binds the three views of a CommentMeFragment, looked up by resource id in a source, into its
 * fields, and returns an unbinder that later clears them. bind must run before the fragment uses
 * those fields, and a required view that is missing fails the bind.
 */
package com.brinevik.cmdm.ui.my.accost.message;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinevik.android.R;
import com.brinevik.cmdm.ui.widget.CommentBox;
import com.brinevik.component.uikit.widgets.materialRefreshLayout.MaterialRefreshLayout;

public class CommentMeFragment$$ViewBinder<T extends CommentMeFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is made before the lookups and holds the same target, so unbind later nulls
    // exactly the fields set here.
    ViewUnbinder<T> unbinder = createUnbinder(target);
    target.mMaterialRefreshLayout = finder.castView(finder.findRequiredView(source, R.id.materialRefreshLayout, "field 'mMaterialRefreshLayout'"), R.id.materialRefreshLayout, "field 'mMaterialRefreshLayout'");
    target.mListView = finder.castView(finder.findRequiredView(source, R.id.listView, "field 'mListView'"), R.id.listView, "field 'mListView'");
    target.mCommentBox = finder.castView(finder.findRequiredView(source, R.id.commentBox, "field 'mCommentBox'"), R.id.commentBox, "field 'mCommentBox'");
    return unbinder;
  }

  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<>(target);
  }

  protected static class ViewUnbinder<T extends CommentMeFragment> implements Unbinder {
    private T target;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public void unbind() {
      // A second unbind throws, because the first one set target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.mMaterialRefreshLayout = null;
      target.mListView = null;
      target.mCommentBox = null;
      target = null;
    }
  }
}
