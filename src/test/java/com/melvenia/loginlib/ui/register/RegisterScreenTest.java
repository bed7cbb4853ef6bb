package com.melvenia.loginlib.ui.register;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.brinevik.cmdm.AppHost;
import com.melvenia.loginlib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The register screen as the login screen starts it (an account in "requestBundle"): its
 * agreement entry opens the agreement screen with the agreement text; the form's checks refuse
 * a form without the agreement ticked, then a bad phone number.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RegisterScreenTest {

    private Activity startRegister(AppHost host, String account) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("account", account);
        intent.putExtra("requestBundle", bundle);
        Activity register = host.start(intent);
        host.settle(300);
        return register;
    }

    @Test
    public void agreementEntryOpensTheAgreementText() {
        AppHost host = new AppHost();
        Activity register = startRegister(host, "");
        register.findViewById(R.id.agreementButton).performClick();
        Intent next = shadowOf(register).getNextStartedActivity();
        assertEquals(AgreementActivity.class.getName(), next.getComponent().getClassName());
        Activity agreement = host.start(next);
        host.settle(300);
        List<String> shown = AppHost.texts(agreement);
        String content = agreement.getString(R.string.login_agreement_content).trim();
        assertTrue("agreement screen shows " + shown, shown.contains(content));
    }

    @Test
    public void formChecksRefuseInOrder() {
        AppHost host = new AppHost();
        Activity register = startRegister(host, "12345");
        TextView tip = (TextView) register.findViewById(R.id.errorTip);
        ((CheckBox) register.findViewById(R.id.agreementCheckBox)).setChecked(false);
        register.findViewById(R.id.completeButton).performClick();
        assertEquals(register.getString(R.string.register_unagree_agreement), tip.getText().toString());

        ((CheckBox) register.findViewById(R.id.agreementCheckBox)).setChecked(true);
        ((EditText) register.findViewById(R.id.accountEditText)).setText("12345");
        register.findViewById(R.id.completeButton).performClick();
        assertEquals(register.getString(R.string.register_account_input_error), tip.getText().toString());

        ((EditText) register.findViewById(R.id.accountEditText)).setText("13800138000");
        ((EditText) register.findViewById(R.id.verificationCodeEditText)).setText("123");
        register.findViewById(R.id.completeButton).performClick();
        assertEquals(register.getString(R.string.register_vcode_least_six), tip.getText().toString());
    }
}
