/*
 * Checks that once the server has forgotten the session, the first call a screen makes clears the
 * stored token, opens login and finishes that screen, while the home screen stays open.
 */
package com.ixtato.clouder;

import android.app.Activity;

import com.ixtato.clouder.ui.main.NewMainActivity;
import com.ixtato.clouder.ui.security.LoginActivity;
import com.ixtato.clouder.ui.user.MineNoticeActivity;
import com.ixtato.clouder.ui.user.UsrControlActivity;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SessionExpiryTest extends AppTesting {

    /** One screen of each kind: an activity's and a fragment's call. */
    @Test
    public void expiredSessionClearsTokenOpensLoginAndKeepsOnlyHome() {
        for (Class<? extends Activity> screen : Arrays.asList(UsrControlActivity.class, MineNoticeActivity.class)) {
            // Logs in again on each pass, because the previous pass left the token empty.
            login();
            NewMainActivity home = start(NewMainActivity.class);
            assertFalse(token().isEmpty());
            // Dropping every server session makes the token from login stale, so the screen's next
            // call is answered as expired.
            server.sessions.clear();
            Activity activity = start(screen);
            assertEquals(LoginActivity.class.getName(), started(activity).getComponent().getClassName());
            assertEquals("", token());
            assertTrue(activity.isFinishing());
            assertFalse(home.isFinishing());
        }
    }
}
