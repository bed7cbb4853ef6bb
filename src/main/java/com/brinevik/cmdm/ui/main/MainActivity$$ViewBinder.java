/*
 * Looks up the main screen's views by id in the source and stores them in MainActivity's fields,
 * then returns an unbinder that clears those same fields. bind resolves each view through the
 * Finder and casts it to the field's type. The unbinder keeps the target so that unbind can null
 * the fields later, and a second unbind call throws.
 */
package com.brinevik.cmdm.ui.main;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinevik.android.R;
import com.brinevik.component.uikit.viewpagerindicator.indicator.FixedIndicatorView;
import com.brinevik.component.uikit.viewpagerindicator.viewpager.SViewPager;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is built before any lookup. createUnbinder is protected, so a subclass binder
    // can return its own unbinder type.
    MainActivity$$ViewBinder.MainActivityUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView fails when the id is absent from source, and castView fails when the view
    // is not of the field's class. The quoted field name is the text those failures report.
    target.mVpager = (SViewPager) finder.castView(finder.findRequiredView(source, R.id.vpager, "field 'mVpager'"), R.id.vpager, "field 'mVpager'");
    target.mFixedIndicatorView = (FixedIndicatorView) finder.castView(finder.findRequiredView(source, R.id.fixedIndicatorView, "field 'mFixedIndicatorView'"), R.id.fixedIndicatorView, "field 'mFixedIndicatorView'");
    target.mCustomTabayout = (FrameLayout) finder.castView(finder.findRequiredView(source, R.id.custom_tab_layout, "field 'mCustomTabayout'"), R.id.custom_tab_layout, "field 'mCustomTabayout'");
    target.mTabBgImgv = (ImageView) finder.castView(finder.findRequiredView(source, R.id.tab_bg_imgv, "field 'mTabBgImgv'"), R.id.tab_bg_imgv, "field 'mTabBgImgv'");
    // mLineView is declared as a plain View, so it needs no cast step.
    target.mLineView = finder.findRequiredView(source, R.id.line_view, "field 'mLineView'");
    target.mBookshelfMsgTipImg = (ImageView) finder.castView(finder.findRequiredView(source, R.id.bookshelf_msg_tip_img, "field 'mBookshelfMsgTipImg'"), R.id.bookshelf_msg_tip_img, "field 'mBookshelfMsgTipImg'");
    target.mGroupMsgTipImg = (ImageView) finder.castView(finder.findRequiredView(source, R.id.group_msg_tip_img, "field 'mGroupMsgTipImg'"), R.id.group_msg_tip_img, "field 'mGroupMsgTipImg'");
    target.mMyMsgTipImg = (ImageView) finder.castView(finder.findRequiredView(source, R.id.my_msg_tip_img, "field 'mMyMsgTipImg'"), R.id.my_msg_tip_img, "field 'mMyMsgTipImg'");
    target.mDeleteLayout = (RelativeLayout) finder.castView(finder.findRequiredView(source, R.id.bookshelf_deleteLayout, "field 'mDeleteLayout'"), R.id.bookshelf_deleteLayout, "field 'mDeleteLayout'");
    target.mSelectAllTv = (TextView) finder.castView(finder.findRequiredView(source, R.id.bookshelf_selectAll, "field 'mSelectAllTv'"), R.id.bookshelf_selectAll, "field 'mSelectAllTv'");
    target.mDeleteTv = (TextView) finder.castView(finder.findRequiredView(source, R.id.bookshelf_delete, "field 'mDeleteTv'"), R.id.bookshelf_delete, "field 'mDeleteTv'");
    return unbinder;
  }

  protected MainActivityUnbinder<T> createUnbinder(T target) {
    return new MainActivityUnbinder(target);
  }

  /**
   * Holds the one target whose fields were filled by bind, until unbind clears them.
   */
  protected static class MainActivityUnbinder<T extends MainActivity> implements Unbinder {
    private T target;

    protected MainActivityUnbinder(T target) {
      this.target = target;
    }

    @Override
    public void unbind() {
      // unbind may run only once. After the first call target is null, so any repeat throws
      // IllegalStateException.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.mVpager = null;
      target.mFixedIndicatorView = null;
      target.mCustomTabayout = null;
      target.mTabBgImgv = null;
      target.mLineView = null;
      target.mBookshelfMsgTipImg = null;
      target.mGroupMsgTipImg = null;
      target.mMyMsgTipImg = null;
      target.mDeleteLayout = null;
      target.mSelectAllTv = null;
      target.mDeleteTv = null;
      // Dropping the reference is what marks these bindings as cleared, and it lets the activity
      // be collected.
      target = null;
    }
  }
}
