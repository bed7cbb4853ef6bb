/*
 * Renders the account page from the user stored in UserManager and turns taps into menu requests.
 * Each tap wraps a menu id in a Bundle under "key" and dispatches ACTION_MENU. The list rows and
 * MENU_IDS share one order, so a row position maps straight to its id, while the avatar row sends
 * MENU_AVATAR separately. showUser rebuilds all eight labels at view setup, on ACTION_REFRESH and
 * after ACTION_MODIFY_SEX. refreshAvatar uploads the cropped avatar on the caller's background
 * thread and reports back through a Handler.
 */
package com.melvenia.android.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.melvenia.android.model.bean.login.UserInfo;
import com.melvenia.android.model.dao.BaseDao;
import com.melvenia.android.model.handler.AvatarRequestHandler;
import com.melvenia.common.AppPaths;
import com.melvenia.common.user.UserManager;
import com.melvenia.loginlib.loginsdk.bean.BaseBean;
import com.brinevik.android.R;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BasePresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的帐号：头像和资料菜单（二维码、昵称、性别、签名、密码、绑定手机、绑定邮箱、退出登录），
 * 点菜单以Bundle{key: 菜单id}交给60002；10000时按本地用户资料重画，60005（性别）成功后重画
 */
public class MyAccountView extends BasePresenter {

    /** 菜单 */
    public static final int ACTION_MENU = 60002;
    /** 重画 */
    public static final int ACTION_REFRESH = 10000;
    /** 修改性别 */
    public static final int ACTION_MODIFY_SEX = 60005;

    /** 菜单id（MyAccountActivity按它打开页面） */
    public static final int MENU_AVATAR = 10091;
    public static final int MENU_QR = 10107;
    public static final int MENU_NICK = 10092;
    public static final int MENU_SEX = 10094;
    public static final int MENU_SIGNATURE = 10095;
    public static final int MENU_PASSWORD = 10096;
    public static final int MENU_BIND_PHONE = 10110;
    public static final int MENU_BIND_EMAIL = 10111;
    public static final int MENU_LOGOUT = 10097;

    /**
     * Same order as the labels added in showUser; changing one without the other makes a tapped
     * row open a different page.
     */
    private static final int[] MENU_IDS = {MENU_QR, MENU_NICK, MENU_SEX, MENU_SIGNATURE, MENU_PASSWORD,
            MENU_BIND_PHONE, MENU_BIND_EMAIL, MENU_LOGOUT};

    private Activity activity;
    /** 头像 */
    public ImageView avatarView;
    private final List<String> menu = new ArrayList<String>();
    private ArrayAdapter<String> adapter;
    /**
     * Used only as the data access object handed to the avatar upload.
     */
    private final BaseDao dao = new BaseDao();

    public MyAccountView(Context context, ActionDispatcher dispatcher, Activity activity) {
        super(context, dispatcher);
        this.activity = activity;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.myzone_my_account;
    }

    @Override
    protected void initTitleBar() {
        setTitleBar("我的帐号", true, -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    @Override
    protected void initViews() {
        avatarView = (ImageView) findView(R.id.my_account_avatar);
        findView(R.id.my_account_avatar_row).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMenu(MENU_AVATAR);
            }
        });
        ListView menuList = (ListView) findView(R.id.my_account_menu);
        adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, menu);
        menuList.setAdapter(adapter);
        menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes MENU_IDS directly, relying on the row order built in showUser.
                openMenu(MENU_IDS[position]);
            }
        });
        // Drawn once here, after the adapter exists, since showUser calls notifyDataSetChanged on
        // it.
        showUser();
    }

    /**
     * Every menu request, including the avatar row, uses this one Bundle shape.
     */
    private void openMenu(int key) {
        Bundle bundle = new Bundle();
        bundle.putInt("key", key);
        handleAction(ACTION_MENU, bundle);
    }

    /**
     * Maps stored codes: "1" to male, "2" to female, anything else including null to 未设置; equals
     * is called on the literal, so a null sex just falls through.
     */
    static String sexName(String sex) {
        if ("1".equals(sex)) {
            return "男";
        }
        if ("2".equals(sex)) {
            return "女";
        }
        return "未设置";
    }

    /**
     * Both null and the empty string display as 未设置.
     */
    private static String orNone(String value) {
        return value == null || value.length() == 0 ? "未设置" : value;
    }

    /**
     * 按本地保存的用户资料重画
     */
    void showUser() {
        UserInfo user = UserManager.getUserInfo();
        // Labels are rebuilt from scratch each time, keeping exactly eight rows in MENU_IDS order.
        menu.clear();
        menu.add("我的二维码");
        menu.add("昵称：" + orNone(user.nick_name));
        menu.add("性别：" + sexName(user.sex));
        menu.add("签名：" + orNone(user.signature));
        menu.add("修改密码");
        menu.add("绑定手机：" + (user.bindingMobile != null && user.bindingMobile.length() > 0 ? user.bindingMobile : "未绑定"));
        menu.add("绑定邮箱：" + (user.email != null && user.email.length() > 0 ? user.email : "未绑定"));
        menu.add("退出登录");
        adapter.notifyDataSetChanged();
        Drawable avatar = UserManager.getAvatar();
        // With no stored avatar, the image view keeps whatever it showed before.
        if (avatar != null) {
            avatarView.setImageDrawable(avatar);
        }
    }

    /**
     * 上传裁剪好的头像（avatarDir/手机号.png，后台线程调用），完成后向handler发what消息
     */
    public void refreshAvatar(Handler handler, int what) {
        // Expects the cropped image at AppPaths.avatarDir plus the user's mobileNum plus ".png".
        File file = new File(AppPaths.avatarDir + UserManager.getUserInfo().mobileNum + ".png");
        // The upload runs synchronously here, which is why the method is meant for a background
        // thread.
        ActionResult<BaseBean> result = AvatarRequestHandler.uploadAvatar(dao, file);
        if (!result.isSuccess()) {
            final String message = result.message != null ? result.message : "头像上传失败";
            // The toast is posted to the handler's thread because this method runs off the UI
            // thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
            });
        }
        // Sent after success and failure alike, so the caller always learns the upload has ended.
        handler.sendEmptyMessage(what);
    }

    @Override
    public void onResult(int actionId, ActionResult<?> result) {
        if (actionId == ACTION_REFRESH) {
            showUser();
        } else if (actionId == ACTION_MODIFY_SEX) {
            // A null result shows no toast but still redraws.
            if (result != null && !result.isSuccess()) {
                Toast.makeText(context, result.message != null ? result.message : "性别修改失败", Toast.LENGTH_SHORT).show();
            }
            // Redraws from local data whatever the outcome, so the sex label shows what
            // UserManager holds.
            showUser();
        }
    }
}
