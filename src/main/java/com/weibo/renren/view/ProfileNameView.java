/*
 * Text view that requests one user's name through AsyncRequester and passes the response to
 * NameLoadListener. Its handler is bound to the thread that constructs the view.
 */
package com.weibo.renren.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

import com.weibo.renren.AsyncRequester;
import com.weibo.renren.Renren;
import com.weibo.renren.users.UsersInfoRequestParam;

public class ProfileNameView extends TextView {
  Handler handler;

  public ProfileNameView(Context context, AttributeSet attrs) {
    super(context, attrs);
    handler = new Handler();
  }

  public ProfileNameView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    handler = new Handler();
  }

  public final void loadName(long userId, Renren renren) {
    // With no client, nothing is requested and the text stays as it was.
    if (renren == null) {
      return;
    }
    AsyncRequester requester = new AsyncRequester(renren);
    // Asks only for the name field of the single given uid.
    UsersInfoRequestParam param = new UsersInfoRequestParam(new String[] {String.valueOf(userId)});
    param.setFields("name");
    requester.getUsersInfo(param, new NameLoadListener(this));
  }
}
