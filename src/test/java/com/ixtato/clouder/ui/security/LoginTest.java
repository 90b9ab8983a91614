/*
 * Drives LoginActivity against the test server set up by AppTesting, checking after each action
 * what the screen started, toasted or popped up. The success test clears the server's sessions
 * first, so a working profile call afterwards can only come from this login. The last test follows
 * the forgotten-password link into PasswordActivity and checks which fields that form shows.
 */
package com.ixtato.clouder.ui.security;

import android.widget.EditText;

import com.ixtato.clouder.AppTesting;
import com.ixtato.clouder.R;
import com.ixtato.clouder.app.ApiFactory;
import com.ixtato.clouder.ui.main.NewMainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTesting {

    /**
     * Every call starts a new LoginActivity, so looping cases never inherit text typed in an
     * earlier case.
     */
    private LoginActivity fill(String phone, String password) {
        LoginActivity login = start(LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_action_login).performClick();
        return login;
    }

    @Test
    public void loginStoresTokenStartsSessionAndOpensHome() {
        server.sessions.clear();
        LoginActivity login = fill(PHONE, PASSWORD);
        assertEquals(NewMainActivity.class.getName(), started(login).getComponent().getClassName());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertFalse(token().isEmpty());
        // A 200 here depends on the session this login created, because sessions were emptied at
        // the start.
        assertEquals(200, ApiFactory.getApiController().getMsg("phone").blockingFirst().statusCode);
    }

    @Test
    public void loginRefusesBadInputWithItsMessage() {
        // Each row is phone, password, expected message: an empty phone, a ten-digit phone, an
        // empty password, and a wrong password for the known phone.
        String[][] cases = {{"", PASSWORD, "请输入正确的手机号"}, {"1380013800", PASSWORD, "请输入正确的手机号"},
                {PHONE, "", "请输入密码"}, {PHONE, "654321", "手机号或密码错误"}};
        for (String[] c : cases) {
            LoginActivity login = fill(c[0], c[1]);
            await(() -> popup().contains(c[2]));
            // A refused login must start no activity.
            assertNull(shadowOf(login).getNextStartedActivity());
            // Dismissed so the next case begins with no dialog left from this one.
            ShadowDialog.getLatestDialog().dismiss();
        }
    }

    @Test
    public void forgotPasswordOpensRetrieveForm() {
        LoginActivity login = start(LoginActivity.class);
        login.findViewById(R.id.login_action_password).performClick();
        // The form is built from the intent the click produced, so that intent decides it shows
        // the code field but not the confirm field.
        PasswordActivity form = start(PasswordActivity.class, started(login));
        List<String> texts = texts(form);
        assertTrue(texts.contains("找回密码"));
        assertTrue(texts.contains("下一步"));
        assertTrue(form.findViewById(R.id.password_edit_code).isShown());
        assertTrue(form.findViewById(R.id.password_action_code).isShown());
        assertFalse(form.findViewById(R.id.password_edit_confirm).isShown());
        assertEquals("请输入手机号码", ((EditText) form.findViewById(R.id.password_edit_set)).getHint().toString());
    }
}
