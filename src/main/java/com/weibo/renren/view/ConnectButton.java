/*
 * Image button that logs the user in to or out of the Renren client and shows the matching login
 * or logout image. The images come from layout attributes with SDK defaults. init must run before
 * any click or refreshImage, because both read the renren field it sets.
 */
package com.weibo.renren.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import com.brinevik.android.R;
import com.weibo.renren.Renren;

public class ConnectButton extends ImageButton 
  implements View.OnClickListener { 
  
  private Renren renren;
  private int loginResource;
  private int logoutResource;
  private Activity activity;
  
  public ConnectButton(Context context, AttributeSet attrs) {
    super(context, attrs);    
    readAttributes(attrs);
  }
  
  public ConnectButton(Context context, AttributeSet attrs,
      int defStyle) {
    super(context, attrs, defStyle);
    readAttributes(attrs);
  }

  private void readAttributes(AttributeSet attrs) {
    // Attributes are read with a null namespace, so they are matched without a prefix; missing
    // ones fall back to the SDK drawables.
    logoutResource = attrs.getAttributeResourceValue(null,
        "renren_logout_resource",
        R.drawable.renren_sdk_logout_button);
    loginResource = attrs.getAttributeResourceValue(null, 
        "renren_login_resource",
        R.drawable.renren_sdk_login_button);
    // The login image shows until init can check the real state.
    setImageResource(loginResource);
  }

  /** Gives the button its client and the activity that hosts sign-in, and shows the real state. */
  public final void init(Renren renren, Activity activity) {
    this.renren = renren;
    this.activity = activity;
    setOnClickListener(this);
    refreshImage();
  }

  @Override
  public void onClick(View v) {
      // Logout refreshes the image through a posted runnable and notifies the tracker; login is
      // handed to renren.authorize, with LoginListener receiving the result.
      if (renren.isLoggedIn()) {
        renren.logout(getContext());
        post(new RefreshImageRunnable(this));
        tracker.onLogout();
      } else {
        renren.authorize(activity, new LoginListener(this));
      }
  }
  
  /**
   * A DefaultConnectTracker unless replaced; onClick reports each logout to it.
   */
  ConnectTracker tracker = new DefaultConnectTracker();

  public final void refreshImage() {
    setImageResource((renren.isLoggedIn() ? logoutResource 
        : loginResource));
  }
}
