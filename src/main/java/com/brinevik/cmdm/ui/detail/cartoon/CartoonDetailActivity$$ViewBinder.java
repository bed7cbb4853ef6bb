/*
 * Binds the six comment-bar views of CartoonDetailActivity by resource id and returns an unbinder
 * that clears them again. bind looks up each view with findRequiredView and writes it straight
 * into the target's package-visible fields. Fields typed narrower than View are cast with castView
 * first. The unbinder keeps the target only until unbind nulls those same six fields, so it can be
 * used once.
 */
package com.brinevik.cmdm.ui.detail.cartoon;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinevik.android.R;
import com.brinevik.cmdm.ui.widget.expression.ExpressionView;

public class CartoonDetailActivity$$ViewBinder<T extends CartoonDetailActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    BoundViewUnbinder<T> unbinder = createUnbinder(target);
    // mask and commentControlLayout are declared as plain View, so the found view is stored
    // without castView; the other four need the cast to their field types.
    target.mask = finder.findRequiredView(source, R.id.topic_detail_comment_mask, "field 'mask'");
    target.commentControlLayout = finder.findRequiredView(source, R.id.topic_detail_comment_layout, "field 'commentControlLayout'");
    target.mImgFace = finder.castView(finder.findRequiredView(source, R.id.topic_detail_face, "field 'mImgFace'"), R.id.topic_detail_face, "field 'mImgFace'");
    target.mEditText = finder.castView(finder.findRequiredView(source, R.id.topic_detail_comment_text, "field 'mEditText'"), R.id.topic_detail_comment_text, "field 'mEditText'");
    target.mImgBtnSend = finder.castView(finder.findRequiredView(source, R.id.topic_detail_send_comment, "field 'mImgBtnSend'"), R.id.topic_detail_send_comment, "field 'mImgBtnSend'");
    target.expressionView = finder.castView(finder.findRequiredView(source, R.id.comment_expressionView, "field 'expressionView'"), R.id.comment_expressionView, "field 'expressionView'");
    return unbinder;
  }

  /**
   * Protected so a subclass binder can return its own unbinder while bind stays the same.
   */
  protected BoundViewUnbinder<T> createUnbinder(T target) {
    return new BoundViewUnbinder<>(target);
  }

  protected static class BoundViewUnbinder<T extends CartoonDetailActivity> implements Unbinder {
    private T target;

    protected BoundViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public void unbind() {
      // Target is nulled at the end of unbind, so a second call lands here and throws instead of
      // clearing fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.mask = null;
      target.commentControlLayout = null;
      target.mImgFace = null;
      target.mEditText = null;
      target.mImgBtnSend = null;
      target.expressionView = null;
      target = null;
    }
  }
}
