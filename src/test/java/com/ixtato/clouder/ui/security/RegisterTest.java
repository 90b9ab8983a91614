/*
 * Walks registration end to end against the test server. RegisterActivity requests an SMS code,
 * the code the server recorded is typed back, and the resulting intent opens PasswordActivity in
 * register mode. Setting a password there leads back to LoginActivity, and the new phone can then
 * log in. Each type helper fills one screen and presses a button, and the second test checks every
 * refusal message on screens that stay open.
 */
package com.ixtato.clouder.ui.security;

import android.content.Intent;
import android.widget.EditText;

import com.ixtato.clouder.AppTesting;
import com.ixtato.clouder.R;
import com.ixtato.clouder.app.ApiFactory;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegisterTest extends AppTesting {
    /**
     * An unregistered phone; PHONE is the already-registered one, as the second bad-input case
     * shows.
     */
    private static final String NEW_PHONE = "13700137000";

    /**
     * button chooses the action, so the same helper both requests a code and submits the
     * registration.
     */
    private void type(RegisterActivity register, String phone, String code, int button) {
        ((EditText) register.findViewById(R.id.login_phone)).setText(phone);
        ((EditText) register.findViewById(R.id.register_code)).setText(code);
        register.findViewById(button).performClick();
    }

    private void type(PasswordActivity form, String pass1, String pass2) {
        ((EditText) form.findViewById(R.id.password_edit_set)).setText(pass1);
        ((EditText) form.findViewById(R.id.password_edit_confirm)).setText(pass2);
        form.findViewById(R.id.password_action_btn).performClick();
    }

    @Test
    public void registerWithSmsCodeThenLogIn() {
        RegisterActivity register = start(RegisterActivity.class);
        type(register, NEW_PHONE, "", R.id.register_password_action_code);
        // The sent code is read from server.codes under the phone plus the "#1" suffix, so the
        // test must wait until that key appears.
        await(() -> server.codes.containsKey(NEW_PHONE + "#1"));
        type(register, NEW_PHONE, server.codes.get(NEW_PHONE + "#1"), R.id.register_register);
        Intent next = started(register);
        assertEquals(PasswordActivity.class.getName(), next.getComponent().getClassName());

        PasswordActivity form = start(PasswordActivity.class, next);
        assertTrue(texts(form).contains("用户注册"));
        type(form, "abc123", "abc123");
        assertEquals(LoginActivity.class.getName(), started(form).getComponent().getClassName());
        assertTrue(form.isFinishing());
        // A 200 login with the new password shows the account was stored, not just that the screen
        // changed.
        assertEquals(200, ApiFactory.getApiController().loginGo(NEW_PHONE, "abc123").blockingFirst().statusCode);
    }

    @Test
    public void registerRefusesBadInputWithItsMessage() {
        RegisterActivity register = start(RegisterActivity.class);
        // Each row is phone, code, button id, expected toast: a five-digit phone, the registered
        // PHONE, a five-digit code, and a wrong six-digit code. All rows run in order on the same
        // screen.
        Object[][] cases = {{"12345", "", R.id.register_password_action_code, "请输入正确的手机号码"},
                {PHONE, "", R.id.register_password_action_code, "该手机号已注册"},
                {"13700137001", "12345", R.id.register_register, "请输入六位数字的验证码"},
                {"13700137001", "000000", R.id.register_register, "验证码错误"}};
        for (Object[] c : cases) {
            type(register, (String) c[0], (String) c[1], (Integer) c[2]);
            await(() -> c[3].equals(ShadowToast.getTextOfLatestToast()));
        }
        // After these failed requests the code button must still be clickable.
        assertTrue(register.findViewById(R.id.register_password_action_code).isEnabled());
        assertNull(shadowOf(register).getNextStartedActivity());

        // Opens the form directly with a register-mode intent that carries phone and sign extras,
        // so the password checks run without a real code.
        PasswordActivity form = start(PasswordActivity.class, new Intent()
                .putExtra(PasswordActivity.EXTRAS_PASSWORD, PasswordActivity.REGISTER).putExtra("phone", NEW_PHONE).putExtra("sign", "x"));
        // A mismatched confirmation, then a five-character password, each answered by its own
        // toast.
        String[][] passwords = {{"abc123", "abc124", "密码与确认密码不一致，请重新输入"}, {"abc12", "abc12", "最少设置6位数密码"}};
        for (String[] p : passwords) {
            type(form, p[0], p[1]);
            assertEquals(p[2], ShadowToast.getTextOfLatestToast());
        }
    }
}
