package com.melvenia.loginlib.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.Tap;
import com.brinevik.encryptlib.EncryptManager;
import com.melvenia.loginlib.LoginService;
import com.melvenia.loginlib.R;
import com.melvenia.loginlib.loginsdk.bean.LoginBean;
import com.melvenia.loginlib.loginsdk.bean.RegisterBean;
import com.melvenia.loginlib.loginsdk.bean.ResponseBean;
import com.melvenia.loginlib.loginsdk.iface.ILoginCallBack;
import com.melvenia.loginlib.loginsdk.sdk.LoginManager;
import com.melvenia.loginlib.loginsdk.sdk.UserInfoDPLoginSDK;
import com.melvenia.loginlib.loginsdk.util.AESUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The login SDK's login screen, opened by its entry LoginService.loginByActivity: LoginProxy sends
 * the account and password to the user-auth stand-in; a user held there signs in, the screen
 * closes and the SDK keeps the account for its automatic login; a wrong password is refused; the
 * QQ, WeChat and Weibo buttons hand the chosen way to the caller and close the screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LoginScreenTest {

    private final AppHost host = new AppHost();

    /** What LoginProxy answered the caller of LoginService. Shared with RegisterScreenTest. */
    public static class Answers implements ILoginCallBack {
        public ResponseBean<LoginBean> login;
        public ResponseBean<RegisterBean> register;
        public int third;

        public boolean onLoginByToken(String token, boolean isRegister) {
            return false;
        }

        public void loginCancel() {
        }

        public void onRegisterResponse(ResponseBean<RegisterBean> responseBean) {
            register = responseBean;
        }

        public void onLoginResponse(ResponseBean<LoginBean> responseBean, boolean isSaveToSP) {
            login = responseBean;
        }

        public void onThirdLogin(int loginType) {
            third = loginType;
        }
    }

    /**
     * As the SDK's entry LoginService.loginByActivity opens the login screen. Shared with
     * RegisterScreenTest and ResetPasswordScreensTest.
     */
    public static Activity open(AppHost host, Answers answers) {
        AppHost.startServer();
        Activity caller = host.start(new Intent(RuntimeEnvironment.getApplication(), Activity.class));
        LoginService.loginByActivity(caller, answers);
        List<Activity> seen = host.run(caller, 5000, LoginActivity.class, null);
        Activity screen = seen.get(seen.size() - 1);
        assertTrue("reached " + screen, screen instanceof LoginActivity);
        return screen;
    }

    /** Types the account and the password, taps login and waits for LoginProxy's answer. */
    public static void signIn(AppHost host, Activity screen, Answers answers, String account, String password) {
        ((EditText) screen.findViewById(R.id.accountEditText)).setText(account);
        ((EditText) screen.findViewById(R.id.passwordEditText)).setText(password);
        Tap.tap(screen.findViewById(R.id.loginButton));
        for (int i = 0; i < 30 && answers.login == null; i++) {
            host.settle(100);
        }
    }

    @Test
    public void userOfTheServerSignsIn() {
        Answers answers = new Answers();
        Activity screen = open(host, answers);
        signIn(host, screen, answers, "13800138000", "migu1234");
        assertTrue(answers.login.isSuccess());
        assertTrue(screen.isFinishing());
        assertEquals("13800138000", UserInfoDPLoginSDK.getUserInfo().phoneNum);
        assertEquals("13800138000", AESUtils.decrypt(EncryptManager.getUserKey(),
                LoginManager.getPhoneNumber(RuntimeEnvironment.getApplication())));
    }

    @Test
    public void wrongPasswordIsRefused() {
        Answers answers = new Answers();
        Activity screen = open(host, answers);
        signIn(host, screen, answers, "13800138000", "wrong123");
        assertFalse(answers.login.isSuccess());
        assertFalse(screen.isFinishing());
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thirdPartyButtonsHandTheirWayToTheCaller() {
        int[] buttons = {R.id.qqLoginButton, R.id.wechatLoginButton, R.id.sinaLoginButton};
        for (int i = 0; i < buttons.length; i++) {
            Answers answers = new Answers();
            Activity screen = open(host, answers);
            Tap.tap(screen.findViewById(buttons[i]));
            assertEquals(i + 1, answers.third);
            assertTrue(screen.isFinishing());
        }
    }
}
