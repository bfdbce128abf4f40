/*
 * Tests the Logout row of settings: answering No keeps the stored user signed in and starts
 * nothing, while Yes stores a logged-out user with id 0 and an empty token, starts the login
 * screen and finishes the main screen.
 */
package com.quaronix.hivemobile.activity.settings.logout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.quaronix.hivemobile.R;
import com.quaronix.hivemobile.activity.MainActivity;
import com.quaronix.hivemobile.activity.login.LoginActivity;
import com.quaronix.hivemobile.activity.settings.SettingsTestBase;
import com.quaronix.hivemobile.data.model.User;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class LogoutTest extends SettingsTestBase {

    @Test
    public void confirmedLogoutClearsTheUserAndOpensLogin() {
        MainActivity main = openSettings(signIn());
        tapRow(main, R.id.settingsList, "Logout");
        ShadowDialog.getLatestDialog().findViewById(R.id.no).performClick();
        // A new User built from hive reads the stored state, not the state of the object the
        // screen holds.
        assertFalse(new User(hive).isLogedout);
        // A null next activity shows that No opened no screen.
        assertNull(shadowOf(hive).getNextStartedActivity());

        tapRow(main, R.id.settingsList, "Logout");
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        User saved = new User(hive);
        assertTrue(saved.isLogedout);
        assertEquals(0, saved.id);
        assertEquals("", saved.token);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
