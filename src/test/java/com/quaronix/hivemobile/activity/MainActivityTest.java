/*
 * Checks the main screen when it opens after a real sign-in while every network the
 * ConnectivityManager reports is marked disconnected. It expects the connection alert, no fragment
 * in flFragment, and the settings tab still loading.
 */
package com.quaronix.hivemobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.quaronix.hivemobile.R;
import com.quaronix.hivemobile.ServiceTestBase;
import com.quaronix.hivemobile.activity.settings.SettingsFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;

public class MainActivityTest extends ServiceTestBase {

    @Test
    public void offlineStartSaysCheckYourConnection() {
        submitLogin("admin", "admin123");
        // The main screen's intent is taken before the networks go down, so the sign-in itself
        // still reaches the service.
        Intent next = nextStarted();
        ConnectivityManager cm = hive.getSystemService(ConnectivityManager.class);
        // Each reported network type is replaced by a disconnected NetworkInfo of the same type,
        // so no type is left connected.
        for (NetworkInfo info : cm.getAllNetworkInfo()) {
            shadowOf(cm).setNetworkInfo(info.getType(), ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    info.getType(), 0, true, NetworkInfo.State.DISCONNECTED));
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        waitFor(() -> true);
        assertEquals("Check your internet connection", alertMessage());
        assertNull(main.getSupportFragmentManager().findFragmentById(R.id.flFragment));

        // Even while offline, selecting the settings tab puts SettingsFragment into flFragment.
        selectTab(main, R.id.navigation_settings);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.flFragment) instanceof SettingsFragment);
    }
}
