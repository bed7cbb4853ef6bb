/*
 * Binds the activity's view fields to views in its inflated layout and hooks a click handler onto
 * the share image, returning an unbinder that undoes both. bind looks up each required id through
 * the Finder, casts the view to the field's declared type and stores it in the target's
 * package-visible field. The share view is also kept in the unbinder so its listener can be
 * removed later. unbind may run only once: it clears every field and then drops the target, so a
 * second call throws IllegalStateException.
 */
package com.brinevik.cmdm.ui.my.usergrowth;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinevik.android.R;
import com.brinevik.cmdm.ui.my.usergrowth.view.LevelView;
import com.brinevik.component.uikit.widgets.CircleImageView;

public class UserGrowthMainActivity$$ViewBinder<T extends UserGrowthMainActivity> implements ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any lookup so the share view can be stored in it during
    // binding.
    UnbinderImpl<T> unbinder = createUnbinder(target);
    // findRequiredView fails when the id is absent from the layout, and the quoted description
    // names the field in that error; castView then checks that the view fits the field's type.
    target.app_bar = finder.castView(finder.findRequiredView(source, R.id.app_bar, "field 'app_bar'"), R.id.app_bar, "field 'app_bar'");
    target.collapsing_toolbar_layout = finder.castView(finder.findRequiredView(source, R.id.collapsing_toolbar_layout, "field 'collapsing_toolbar_layout'"), R.id.collapsing_toolbar_layout, "field 'collapsing_toolbar_layout'");
    target.toolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
    target.header_content_relalayout = finder.castView(finder.findRequiredView(source, R.id.header_content_relalayout, "field 'header_content_relalayout'"), R.id.header_content_relalayout, "field 'header_content_relalayout'");
    // Looked up once and used for both the field and the click listener, which is why the
    // description names both uses.
    View view = finder.findRequiredView(source, R.id.share_img, "field 'share_img' and method 'onClick'");
    target.share_img = finder.castView(view, R.id.share_img, "field 'share_img'");
    unbinder.shareView = view;
    // The debouncing listener ignores rapid repeat clicks before forwarding to doClick, so a
    // double tap opens one share dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is passed on so the activity's onClick can switch on its id.
        target.onClick(v);
      }
    });
    target.userPictureImg = finder.castView(finder.findRequiredView(source, R.id.userPictureImg, "field 'userPictureImg'"), R.id.userPictureImg, "field 'userPictureImg'");
    target.userPictureVipImg = finder.castView(finder.findRequiredView(source, R.id.userPictureVipImg, "field 'userPictureVipImg'"), R.id.userPictureVipImg, "field 'userPictureVipImg'");
    target.levelView1 = finder.castView(finder.findRequiredView(source, R.id.levelView1, "field 'levelView1'"), R.id.levelView1, "field 'levelView1'");
    target.levelView2 = finder.castView(finder.findRequiredView(source, R.id.levelView2, "field 'levelView2'"), R.id.levelView2, "field 'levelView2'");
    target.levelView3 = finder.castView(finder.findRequiredView(source, R.id.levelView3, "field 'levelView3'"), R.id.levelView3, "field 'levelView3'");
    target.levelView4 = finder.castView(finder.findRequiredView(source, R.id.levelView4, "field 'levelView4'"), R.id.levelView4, "field 'levelView4'");
    target.currtHonor_txt = finder.castView(finder.findRequiredView(source, R.id.currtHonor_txt, "field 'currtHonor_txt'"), R.id.currtHonor_txt, "field 'currtHonor_txt'");
    target.lv_growth_rate_txt = finder.castView(finder.findRequiredView(source, R.id.lv_growth_rate_txt, "field 'lv_growth_rate_txt'"), R.id.lv_growth_rate_txt, "field 'lv_growth_rate_txt'");
    target.promoteNeedExp_txt = finder.castView(finder.findRequiredView(source, R.id.promoteNeedExp_txt, "field 'promoteNeedExp_txt'"), R.id.promoteNeedExp_txt, "field 'promoteNeedExp_txt'");
    target.todayExperience_txt = finder.castView(finder.findRequiredView(source, R.id.todayExperience_txt, "field 'todayExperience_txt'"), R.id.todayExperience_txt, "field 'todayExperience_txt'");
    target.totalExperience_txt = finder.castView(finder.findRequiredView(source, R.id.totalExperience_txt, "field 'totalExperience_txt'"), R.id.totalExperience_txt, "field 'totalExperience_txt'");
    target.recyclerView = finder.castView(finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'"), R.id.recyclerView, "field 'recyclerView'");
    return unbinder;
  }

  /**
   * Protected so a subclass binder can return its own unbinder type while reusing bind.
   */
  protected UnbinderImpl<T> createUnbinder(T target) {
    return new UnbinderImpl<T>(target);
  }

  /**
   * Holds the bound activity plus the one view that got a listener, since only that view needs
   * extra cleanup.
   */
  protected static class UnbinderImpl<T extends UserGrowthMainActivity> implements Unbinder {
    private T target;
    View shareView;

    protected UnbinderImpl(T target) {
      this.target = target;
    }

    @Override
    public void unbind() {
      // The target is nulled at the end of unbind, so this guard rejects any second call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // The anonymous listener refers to the target, so it is removed first; otherwise the view
      // would keep the activity reachable after unbinding.
      shareView.setOnClickListener(null);
      shareView = null;
      target.app_bar = null;
      target.collapsing_toolbar_layout = null;
      target.toolbar = null;
      target.header_content_relalayout = null;
      target.share_img = null;
      target.userPictureImg = null;
      target.userPictureVipImg = null;
      target.levelView1 = null;
      target.levelView2 = null;
      target.levelView3 = null;
      target.levelView4 = null;
      target.currtHonor_txt = null;
      target.lv_growth_rate_txt = null;
      target.promoteNeedExp_txt = null;
      target.todayExperience_txt = null;
      target.totalExperience_txt = null;
      target.recyclerView = null;
      // Dropping the target both releases the activity and arms the guard above.
      target = null;
    }
  }
}
