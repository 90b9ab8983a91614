/*
 * Logs in, follows the user centre's settings row to SettingActivity, and compares the nickname
 * and phone shown there with the server's values. It then checks the update popup and logging out.
 * Logout must clear the stored token, finish both the settings and centre screens, and leave the
 * home screen offering login, so that tapping its card opens LoginActivity.
 */
package com.ixtato.clouder.ui.user;

import android.content.Intent;
import android.widget.TextView;

import com.ixtato.clouder.AppTesting;
import com.ixtato.clouder.R;
import com.ixtato.clouder.app.ApiFactory;
import com.ixtato.clouder.model.UsrResponse;
import com.ixtato.clouder.ui.main.NewMainActivity;
import com.ixtato.clouder.ui.security.LoginActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SettingTest extends AppTesting {

    @Test
    public void settingsShowProfileCheckUpdateAndLogOut() {
        login();
        UsrResponse me = ApiFactory.getApiController().getMsg("nickname,phone").blockingFirst().data;
        UsrControlActivity centre = start(UsrControlActivity.class);
        // The settings row gets its click listener only later, so clicking before this wait would
        // do nothing.
        await(() -> centre.findViewById(R.id.usr_control_setting).hasOnClickListeners());
        centre.findViewById(R.id.usr_control_setting).performClick();
        SettingActivity setting = start(SettingActivity.class, started(centre));
        assertEquals(me.nickname, ((TextView) setting.findViewById(R.id.setting_usr_name)).getText().toString());
        assertEquals(PHONE, ((TextView) setting.findViewById(R.id.setting_usr_phone)).getText().toString());

        setting.findViewById(R.id.setting_usr_update_layout).performClick();
        await(() -> popup().contains("已经是最新版"));

        setting.findViewById(R.id.login_out).performClick();
        Intent home = started(setting);
        assertEquals(NewMainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("", token());
        assertTrue(setting.isFinishing() && centre.isFinishing());
        NewMainActivity main = start(NewMainActivity.class, home);
        await(() -> texts(main).contains("登录/注册"));
        // The old nickname must be gone, not merely joined by the login label.
        assertFalse(texts(main).contains(me.nickname));
        main.findViewById(R.id.main_card).performClick();
        assertEquals(LoginActivity.class.getName(), started(main).getComponent().getClassName());
    }
}
