/*
 * Checks where Splash goes next when the camera permission is granted: to the login screen if the
 * stored user is marked logged out, and to the main screen otherwise.
 */
package com.quaronix.hivemobile.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import com.quaronix.hivemobile.Hive;
import com.quaronix.hivemobile.activity.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /** Splash's timer posts the next screen from its own thread after two seconds. */
    private static Intent nextScreen(Splash splash) throws InterruptedException {
        // This tries up to 100 rounds of 50 ms each, about five seconds, which covers Splash's
        // two-second timer. Each round runs the main looper so that the start posted from the
        // timer thread takes effect.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(splash).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("Splash opened no screen");
    }

    private static Intent startWithCamera(boolean logedout) throws InterruptedException {
        Hive hive = (Hive) RuntimeEnvironment.getApplication();
        // Both tests grant the camera permission the same way, so the only difference between them
        // is isLogedout.
        shadowOf(hive).grantPermissions(Manifest.permission.CAMERA);
        hive.user.isLogedout = logedout;
        return nextScreen(Robolectric.setupActivity(Splash.class));
    }

    @Test
    public void loggedOutOpensLogin() throws InterruptedException {
        assertEquals(LoginActivity.class.getName(), startWithCamera(true).getComponent().getClassName());
    }

    @Test
    public void loggedInOpensMain() throws InterruptedException {
        assertEquals(MainActivity.class.getName(), startWithCamera(false).getComponent().getClassName());
    }
}
