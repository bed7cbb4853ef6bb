/*
 * Binds MyFragment's views and click handlers: bind looks up ten required views and assigns them
 * to the fragment's fields, then attaches debounced click listeners to nine more views that call
 * the fragment's click methods. Each clicked view is also kept in a BoundViews holder, which bind
 * returns. The holder's unbind clears the fragment fields, detaches every listener and drops its
 * own references, and may run only once.
 */
package com.brinevik.cmdm.ui.my.usercenter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinevik.android.R;

public class MyFragment$$ViewBinder<T extends MyFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The holder is created before any lookup so that each click view can be stored in it as soon
    // as it is found.
    BoundViews<T> bound = createHolder(target);
    View view;
    // findRequiredView throws with the quoted description if the id is missing from source, and
    // castView does the same if the view is not of the field's type, so a layout change breaks
    // binding at once instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.scalingScrollView, "field 'mScalingScrollView'");
    target.mScalingScrollView = finder.castView(view, R.id.scalingScrollView, "field 'mScalingScrollView'");
    view = finder.findRequiredView(source, R.id.makeFriendBar, "field 'mMakeFriendBar'");
    target.mMakeFriendBar = finder.castView(view, R.id.makeFriendBar, "field 'mMakeFriendBar'");
    view = finder.findRequiredView(source, R.id.situationBar, "field 'mSituationBar'");
    target.mSituationBar = finder.castView(view, R.id.situationBar, "field 'mSituationBar'");
    view = finder.findRequiredView(source, R.id.taskBar, "field 'mTaskBar'");
    target.mTaskBar = finder.castView(view, R.id.taskBar, "field 'mTaskBar'");
    view = finder.findRequiredView(source, R.id.medalWall, "field 'mMedalWall'");
    target.mMedalWall = finder.castView(view, R.id.medalWall, "field 'mMedalWall'");
    view = finder.findRequiredView(source, R.id.awardsBar, "field 'mAwardsBar'");
    target.mAwardsBar = finder.castView(view, R.id.awardsBar, "field 'mAwardsBar'");
    view = finder.findRequiredView(source, R.id.topicBar, "field 'mTopicBar'");
    target.mTopicBar = finder.castView(view, R.id.topicBar, "field 'mTopicBar'");
    view = finder.findRequiredView(source, R.id.fansBar, "field 'mFansBar'");
    target.mFansBar = finder.castView(view, R.id.fansBar, "field 'mFansBar'");
    view = finder.findRequiredView(source, R.id.kefuBar, "field 'mKefuBar'");
    target.mKefuBar = finder.castView(view, R.id.kefuBar, "field 'mKefuBar'");
    view = finder.findRequiredView(source, R.id.settingBar, "field 'mSettingBar'");
    target.mSettingBar = finder.castView(view, R.id.settingBar, "field 'mSettingBar'");
    // This id comes from the login library's R class but is still looked up inside the same source
    // view.
    view = finder.findRequiredView(source, com.melvenia.loginlib.R.id.headerLayout, "method 'clickLogin'");
    bound.headerLayoutView = view;
    // DebouncingOnClickListener ignores clicks that arrive before it re-enables itself on the main
    // thread, so a fast double tap calls clickLogin once; the listener captures target, which is
    // why unbind detaches it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.clickLogin();
      }
    });
    view = finder.findRequiredView(source, R.id.editImg, "method 'clickEdit'");
    bound.editImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.clickEdit();
      }
    });
    // The three picture views share clickPersonalisePicture and pass clickView so the fragment can
    // tell them apart by id.
    view = finder.findRequiredView(source, R.id.personalisePictureLeft, "method 'clickPersonalisePicture'");
    bound.personalisePictureLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.clickPersonalisePicture(clickView);
      }
    });
    view = finder.findRequiredView(source, R.id.personalisePictureCenter, "method 'clickPersonalisePicture'");
    bound.personalisePictureCenterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.clickPersonalisePicture(clickView);
      }
    });
    view = finder.findRequiredView(source, R.id.personalisePictureRight, "method 'clickPersonalisePicture'");
    bound.personalisePictureRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.clickPersonalisePicture(clickView);
      }
    });
    view = finder.findRequiredView(source, R.id.userPictureImg, "method 'clickUserPictureImg'");
    bound.userPictureImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.clickUserPictureImg();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_vip_center, "method 'clickVipCenter'");
    bound.vipCenterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.clickVipCenter();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_my_wallet, "method 'clickMyWallet'");
    bound.myWalletView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.clickMyWallet();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_my_level, "method 'clickMyLevel'");
    bound.myLevelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.clickMyLevel();
      }
    });
    // The caller keeps this holder and calls unbind on it to release the bindings.
    return bound;
  }

  /**
   * bind builds its holder only through this method, so a subclass can return its own BoundViews.
   */
  protected BoundViews<T> createHolder(T target) {
    return new BoundViews<T>(target);
  }

  /**
   * Keeps the fragment and each view that got a click listener, so unbind can undo exactly what
   * bind set up.
   */
  protected static class BoundViews<T extends MyFragment> implements Unbinder {
    private T target;

    View headerLayoutView;

    View editImgView;

    View personalisePictureLeftView;

    View personalisePictureCenterView;

    View personalisePictureRightView;

    View userPictureImgView;

    View vipCenterView;

    View myWalletView;

    View myLevelView;

    protected BoundViews(T target) {
      this.target = target;
    }

    @Override
    public void unbind() {
      // A second unbind fails here, because target is set to null at the end of the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.mScalingScrollView = null;
      target.mMakeFriendBar = null;
      target.mSituationBar = null;
      target.mTaskBar = null;
      target.mMedalWall = null;
      target.mAwardsBar = null;
      target.mTopicBar = null;
      target.mFansBar = null;
      target.mKefuBar = null;
      target.mSettingBar = null;
      // Removing the listener drops the view's reference to the anonymous listener, which holds
      // the fragment.
      headerLayoutView.setOnClickListener(null);
      headerLayoutView = null;
      editImgView.setOnClickListener(null);
      editImgView = null;
      personalisePictureLeftView.setOnClickListener(null);
      personalisePictureLeftView = null;
      personalisePictureCenterView.setOnClickListener(null);
      personalisePictureCenterView = null;
      personalisePictureRightView.setOnClickListener(null);
      personalisePictureRightView = null;
      userPictureImgView.setOnClickListener(null);
      userPictureImgView = null;
      vipCenterView.setOnClickListener(null);
      vipCenterView = null;
      myWalletView.setOnClickListener(null);
      myWalletView = null;
      myLevelView.setOnClickListener(null);
      myLevelView = null;

      target = null;
    }
  }
}
