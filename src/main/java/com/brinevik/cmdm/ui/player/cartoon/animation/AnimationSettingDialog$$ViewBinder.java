/*
 * Connects AnimationSettingDialog's annotated fields and handler methods to the views of its
 * layout. bind finds each required view in the source, assigns six seek bar and text fields
 * directly on the target, and attaches listeners to two radio buttons and six clickable views that
 * forward to the target's handler methods. The listener-bearing views are kept in a BoundViews
 * holder so that unbind can detach every listener and null every reference. bind must run after
 * the dialog's content view is set, or the required lookups fail.
 */
package com.brinevik.cmdm.ui.player.cartoon.animation;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinevik.android.R;

public class AnimationSettingDialog$$ViewBinder<T extends AnimationSettingDialog> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The holder is created first so each view that receives a listener can be recorded in it as
    // it is wired.
    BoundViews<T> holder = createHolder(target);

    // One scratch variable is reused for every lookup. Only the cast result is stored on the
    // target.
    View view;
    // findRequiredView throws if the id is absent from the source, and the quoted description
    // names the member in that error.
    view = finder.findRequiredView(source, R.id.textSizeSeekBar, "field 'mTextSizeSeekBar'");
    target.mTextSizeSeekBar = finder.castView(view, R.id.textSizeSeekBar, "field 'mTextSizeSeekBar'");
    view = finder.findRequiredView(source, R.id.textSizeTextView, "field 'mTextSizeTextView'");
    target.mTextSizeTextView = finder.castView(view, R.id.textSizeTextView, "field 'mTextSizeTextView'");
    view = finder.findRequiredView(source, R.id.densitySeekBar, "field 'mDensitySeekBar'");
    target.mDensitySeekBar = finder.castView(view, R.id.densitySeekBar, "field 'mDensitySeekBar'");
    view = finder.findRequiredView(source, R.id.densityTextView, "field 'mDensityTextView'");
    target.mDensityTextView = finder.castView(view, R.id.densityTextView, "field 'mDensityTextView'");
    view = finder.findRequiredView(source, R.id.speedSeekBar, "field 'mSpeedSeekBar'");
    target.mSpeedSeekBar = finder.castView(view, R.id.speedSeekBar, "field 'mSpeedSeekBar'");
    view = finder.findRequiredView(source, R.id.speedTextView, "field 'mSpeedTextView'");
    target.mSpeedTextView = finder.castView(view, R.id.speedTextView, "field 'mSpeedTextView'");
    ((CompoundButton) (holder.fullRadioButton = view = finder.findRequiredView(source, R.id.fullRadioButton, "method 'OnSelectedFullRadioButton'"))).setOnCheckedChangeListener(
        new CompoundButton.OnCheckedChangeListener() {
      // Fires on both check and uncheck, passing isChecked through. The target decides which
      // transitions to act on.
      @Override
      public void onCheckedChanged(CompoundButton view, boolean isChecked) {
        target.OnSelectedFullRadioButton(isChecked);
      }
    });
    ((CompoundButton) (holder.narrowRadioButton = view = finder.findRequiredView(source, R.id.narrowRadioButton, "method 'OnSelectedNarrowRadioButton'"))).setOnCheckedChangeListener(
        new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton view, boolean isChecked) {
        target.OnSelectedNarrowRadioButton(isChecked);
      }
    });
    (holder.closeButton = view = finder.findRequiredView(source, R.id.closeButton, "method 'onClickCloseBtn'")).setOnClickListener(
        new DebouncingOnClickListener() {
      // DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap on close or a
      // shield toggle invokes the handler only once.
      @Override
      public void doClick(View view) {
        target.onClickCloseBtn(view);
      }
    });
    (holder.shieldTop = view = finder.findRequiredView(source, R.id.shieldTop, "method 'OnClickShieldTop'")).setOnClickListener(
        new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        // Each shield view forwards to its own handler, which flips that view's selected state.
        target.OnClickShieldTop(view);
      }
    });
    (holder.shieldScroll = view = finder.findRequiredView(source, R.id.shieldScroll, "method 'OnClickShieldScroll'")).setOnClickListener(
        new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.OnClickShieldScroll(view);
      }
    });
    (holder.shieldBottom = view = finder.findRequiredView(source, R.id.shieldBottom, "method 'OnClickShieldBottom'")).setOnClickListener(
        new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.OnClickShieldBottom(view);
      }
    });
    (holder.shieldVisitor = view = finder.findRequiredView(source, R.id.shieldVisitor, "method 'OnClickShieldVisitor'")).setOnClickListener(
        new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.OnClickShieldVisitor(view);
      }
    });
    (holder.shieldColor = view = finder.findRequiredView(source, R.id.shieldColor, "method 'OnClickShieldColor'")).setOnClickListener(
        new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.OnClickShieldColor(view);
      }
    });

    return holder;
  }

  /** Creates a bindings wrapper around the object for new instances and subclasses. */
  protected BoundViews<T> createHolder(T target) {
    // Subclasses can override this to return a holder that also clears their own bindings.
    return new BoundViews<>(target);
  }

  /** Bindings wrapper for a target and its descendants. */
  protected static class BoundViews<T extends AnimationSettingDialog> implements Unbinder {
    /**
     * Nulled at the end of unbind. It also serves as the marker that the bindings were already
     * cleared.
     */
    private T target;

    /**
     * Held only so unbind can remove the listeners that bind attached.
     */
    android.view.View fullRadioButton;
    android.view.View narrowRadioButton;
    android.view.View closeButton;
    android.view.View shieldTop;
    android.view.View shieldScroll;
    android.view.View shieldBottom;
    android.view.View shieldVisitor;
    android.view.View shieldColor;

    protected BoundViews(T target) {
      this.target = target;
    }

    @Override public void unbind() {
      // A second call to unbind throws instead of silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      ((CompoundButton) fullRadioButton).setOnCheckedChangeListener(null);
      ((CompoundButton) narrowRadioButton).setOnCheckedChangeListener(null);
      // Listeners are removed before the references are dropped, so the views no longer call back
      // into a dialog that has been unbound.
      fullRadioButton = null;
      narrowRadioButton = null;
      closeButton.setOnClickListener(null);
      closeButton = null;
      shieldTop.setOnClickListener(null);
      shieldTop = null;
      shieldScroll.setOnClickListener(null);
      shieldScroll = null;
      shieldBottom.setOnClickListener(null);
      shieldBottom = null;
      shieldVisitor.setOnClickListener(null);
      shieldVisitor = null;
      shieldColor.setOnClickListener(null);
      shieldColor = null;
      // The target's view fields are cleared as well, so any later access to them fails with a
      // null reference rather than reaching stale views.
      target.mTextSizeSeekBar = null;
      target.mTextSizeTextView = null;
      target.mDensitySeekBar = null;
      target.mDensityTextView = null;
      target.mSpeedSeekBar = null;
      target.mSpeedTextView = null;
      // Cleared last so the guard at the top rejects any further call.
      target = null;
    }
  }
}
