package com.melvenia.loginlib.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.brinevik.cmdm.AppHost;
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
 * closes and the SDK keeps the account for its automatic login; a wrong password is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LoginScreenTest {

    private final AppHost host = new AppHost();
    /** What LoginProxy answered the caller of LoginService. */
    private ResponseBean<LoginBean> answer;

    /** As the SDK's entry LoginService.loginByActivity opens the login screen; types and taps login. */
    private Activity login(String account, String password) {
        AppHost.startServer();
        Activity caller = host.start(new Intent(RuntimeEnvironment.getApplication(), Activity.class));
        LoginService.loginByActivity(caller, new ILoginCallBack() {
            public boolean onLoginByToken(String token, boolean isRegister) {
                return false;
            }

            public void loginCancel() {
            }

            public void onRegisterResponse(ResponseBean<RegisterBean> responseBean) {
            }

            public void onLoginResponse(ResponseBean<LoginBean> responseBean, boolean isSaveToSP) {
                answer = responseBean;
            }

            public void onThirdLogin(int loginType) {
            }
        });
        List<Activity> seen = host.run(caller, 5000, LoginActivity.class, null);
        Activity screen = seen.get(seen.size() - 1);
        assertTrue("reached " + screen, screen instanceof LoginActivity);
        ((EditText) screen.findViewById(R.id.accountEditText)).setText(account);
        ((EditText) screen.findViewById(R.id.passwordEditText)).setText(password);
        screen.findViewById(R.id.loginButton).performClick();
        for (int i = 0; i < 30 && answer == null; i++) {
            host.settle(100);
        }
        return screen;
    }

    @Test
    public void userOfTheServerSignsIn() {
        Activity screen = login("13800138000", "migu1234");
        assertTrue(answer.isSuccess());
        assertTrue(screen.isFinishing());
        assertEquals("13800138000", UserInfoDPLoginSDK.getUserInfo().phoneNum);
        assertEquals("13800138000", AESUtils.decrypt(EncryptManager.getUserKey(),
                LoginManager.getPhoneNumber(RuntimeEnvironment.getApplication())));
    }

    @Test
    public void wrongPasswordIsRefused() {
        Activity screen = login("13800138000", "wrong123");
        assertFalse(answer.isSuccess());
        assertFalse(screen.isFinishing());
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
    }
}
