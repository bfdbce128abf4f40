/*
 * Drives the login screen against the service and checks three outcomes. A correct password starts
 * MainActivity and stores a signed-in user whose token equals the shared Hive token. A wrong
 * password keeps the screen open with the service's message. An empty field is refused, so the
 * stored user stays logged out.
 */
package com.quaronix.hivemobile.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.quaronix.hivemobile.Hive;
import com.quaronix.hivemobile.ServiceTestBase;
import com.quaronix.hivemobile.activity.MainActivity;
import com.quaronix.hivemobile.data.model.User;

import org.junit.Test;

public class LoginActivityTest extends ServiceTestBase {

    @Test
    public void rightPasswordOpensMainAndSavesTheUser() {
        submitLogin("admin", "admin123");
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());

        // User is rebuilt from hive, so these fields show what the login kept rather than an
        // object the screen still holds.
        User saved = new User(hive);
        assertFalse(saved.isLogedout);
        assertEquals(1, saved.id);
        assertEquals(service.url(), saved.api);
        assertEquals(saved.token, Hive.token);
        assertFalse(saved.token.isEmpty());
    }

    @Test
    public void wrongPasswordShowsTheServiceMessageAndStays() {
        LoginActivity login = submitLogin("admin", "wrong");
        // The alert appears only once the service has replied, so the wait must come before the
        // message is read.
        waitFor(() -> alertMessage() != null);
        assertTrue(alertMessage(), alertMessage().toLowerCase().contains("password"));
        assertFalse(login.isFinishing());
        assertNull(shadowOf(hive).getNextStartedActivity());
        assertTrue(new User(hive).isLogedout);
    }

    @Test
    public void anEmptyFieldSendsNothing() {
        submitLogin("admin", "");
        assertEquals("Enter the API endpoint, user name and password", alertMessage());
        assertTrue(new User(hive).isLogedout);
    }
}
