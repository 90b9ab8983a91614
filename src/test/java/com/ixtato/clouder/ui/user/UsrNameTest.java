/*
 * Renames the user and checks that the new nickname reaches the server and the home, user centre
 * and settings screens opened before the edit. The finally block writes the old nickname back
 * through the API, even when an assertion fails.
 */
package com.ixtato.clouder.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ixtato.clouder.AppTesting;
import com.ixtato.clouder.R;
import com.ixtato.clouder.ui.main.NewMainActivity;

import org.junit.Test;

import static com.ixtato.clouder.app.ApiFactory.getApiController;
import static org.junit.Assert.assertEquals;

public class UsrNameTest extends AppTesting {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void nicknameSavedAndShownByListeningScreens() {
        login();
        // renamed is the old name with "2" appended, so it always differs from old.
        String old = getApiController().getMsg("nickname").blockingFirst().data.nickname, renamed = old + "2";
        NewMainActivity home = start(NewMainActivity.class);
        UsrControlActivity centre = start(UsrControlActivity.class);
        SettingActivity setting = start(SettingActivity.class,
                new Intent().putExtra("usrInfo", getApiController().getMsg("nickname,phone").blockingFirst().data));
        UsrNameActivity edit = start(UsrNameActivity.class, new Intent().putExtra("nickname", old));
        EditText name = edit.findViewById(R.id.usr_name);
        assertEquals(old, name.getText().toString());
        try {
            name.setText(renamed);
            edit.findViewById(R.id.usr_name_action).performClick();
            // The open screens are read only after the edit screen finishes and settle has run.
            await(edit::isFinishing);
            settle();
            assertEquals(renamed, getApiController().getMsg("nickname").blockingFirst().data.nickname);
            assertEquals(renamed, text(home, R.id.main_usr_name));
            assertEquals(renamed, text(centre, R.id.usr_control_name));
            assertEquals(renamed, text(setting, R.id.setting_usr_name));
        } finally {
            getApiController().editUsr("nickname", old).blockingFirst();
        }
    }
}
