/*
 * Wires VoteAndAwardActivity's views by id. It assigns the voteLayout, awardLayout and viewPager
 * fields and attaches debounced click listeners that call the activity's tab and container click
 * methods. The returned ViewBinding holds the clickable views so that unbind can detach their
 * listeners and clear the activity's fields; a second unbind throws.
 */
package com.brinevik.cmdm.ui.monthly;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinevik.android.R;

public class VoteAndAwardActivity$$ViewBinder<T extends VoteAndAwardActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    ViewBinding<T> viewBinding = createBinding(target);
    View view;
    // findRequiredView fails with the given description when the id is missing from the layout, so
    // every id here must exist in activity_vote_and_award.
    view = (View) finder.findRequiredView(source, R.id.voteLayout, "field 'voteLayout' and method 'voteLayoutClick'");
    target.voteLayout = view;
    viewBinding.voteLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.voteLayoutClick();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.awardLayout, "field 'awardLayout' and method 'awardLayoutClick'");
    target.awardLayout = view;
    viewBinding.awardLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.awardLayoutClick();
      }
    });
    target.viewPager = finder.castView((View) finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'"), R.id.viewPager, "field 'viewPager'");
    // The container has no field on the activity; it is kept only in the binding so its listener
    // can be detached on unbind.
    view = (View) finder.findRequiredView(source, R.id.container_layout, "method 'containerLayoutClick'");
    viewBinding.containerLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.containerLayoutClick();
      }
    });
    return viewBinding;
  }

  protected ViewBinding<T> createBinding(T target) {
    return new ViewBinding<T>(target);
  }

  protected static class ViewBinding<T extends VoteAndAwardActivity> implements Unbinder {
    private T target;

    View voteLayout;

    View awardLayout;

    View containerLayout;

    protected ViewBinding(T target) {
      this.target = target;
    }

    @Override
    public void unbind() {
      // target is nulled at the end of unbind, so a null here means the bindings were already
      // cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      voteLayout.setOnClickListener(null);
      voteLayout = null;
      awardLayout.setOnClickListener(null);
      awardLayout = null;
      containerLayout.setOnClickListener(null);
      containerLayout = null;
      target.voteLayout = null;
      target.awardLayout = null;
      target.viewPager = null;
      target = null;
    }
  }
}
