/*
 * Main screen that hosts one fragment at a time in R.id.flFragment and switches it from the bottom
 * navigation bar. onCreate records this instance in a static field and caches the fragment
 * manager, which FragmentBase.loadFragment reads so that fragments can swap in their siblings.
 * Each bottom-bar item maps to a load method that passes a fixed type string in the new fragment's
 * arguments. The dashboard loads at start only when a network is connected; otherwise a dialog is
 * shown and the content area stays empty until an item is tapped.
 */
package com.quaronix.hivemobile.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.quaronix.hivemobile.Hive;
import com.quaronix.hivemobile.R;
import com.quaronix.hivemobile.activity.assets.AssetsFragment;
import com.quaronix.hivemobile.activity.dashboard.DashBoardFragment;
import com.quaronix.hivemobile.activity.inventory.InventoryFragment;
import com.quaronix.hivemobile.activity.room.RoomFragment;
import com.quaronix.hivemobile.activity.settings.SettingsFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public class MainActivity extends ActivityBase implements BottomNavigationView.OnNavigationItemSelectedListener {

    /**
     * Package-visible static handle used by FragmentBase. It refers to the most recently created
     * MainActivity and is never cleared.
     */
    static MainActivity mainActivity;
    /**
     * Cached in onCreate, so grabFragmentManager returns null if it is called before that.
     */
    FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Set before any fragment loads, because fragments shown here may call
        // FragmentBase.loadFragment, which reads this field.
        mainActivity = this;
        fragmentManager = getSupportFragmentManager();
        BottomNavigationView navigation = (BottomNavigationView) findViewById(R.id.bottomNavigationView);
        navigation.setOnNavigationItemSelectedListener(this);
        if (Hive.isOnline(this)) {
            loadDashboard("dashboard");
        } else {
            Hive.alertDialog(this, null, "Check your internet connection");
        }

    }

    /**
     * The home tab shows AssetsFragment, tagged "Home Fragment" and given type "home".
     */
    public void loadHomePage(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        AssetsFragment homeFragment = new AssetsFragment();
        homeFragment.setArguments(bundle);
        loadFragment(homeFragment, "Home Fragment");
    }

    public void loadRoomPage(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        RoomFragment roomFragment = new RoomFragment();
        roomFragment.setArguments(bundle);
        loadFragment(roomFragment, "Room Fragment");
    }

    public void loadSettings(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        SettingsFragment settingsFragment = new SettingsFragment();
        settingsFragment.setArguments(bundle);
        loadFragment(settingsFragment, "Settings Fragment");
    }

    public void loadInventory(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        InventoryFragment inventoryFragment = new InventoryFragment();
        inventoryFragment.setArguments(bundle);
        loadFragment(inventoryFragment, "Inventory Fragment");
    }

    public void loadDashboard(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        DashBoardFragment dashBoardFragment = new DashBoardFragment();
        dashBoardFragment.setArguments(bundle);
        loadFragment(dashBoardFragment, "DashBoard Fragment");
    }


    /**
     * Same replace-and-commit as FragmentBase.loadFragment: no back stack entry, and
     * commitAllowingStateLoss so that a swap after state saving is not refused.
     */
    public void loadFragment(Fragment fragment, String tag) {
        FragmentManager fragmentManager = grabFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.flFragment, fragment, tag);
        fragmentTransaction.commitAllowingStateLoss();
    }

    public FragmentManager grabFragmentManager() {
        return fragmentManager;
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Returning true makes the bar highlight the tapped item; any id not listed returns false,
        // and the selection stays where it was.
        switch (item.getItemId()) {
            case R.id.navigation_dashboard:
                loadDashboard("dashboard");
                return true;
            case R.id.navigation_home:
                loadHomePage("home");
                return true;
            case R.id.navigation_room:
                loadRoomPage("rooms");
                return true;
            case R.id.navigation_inventory:
                loadInventory("inventory");
                return true;
            case R.id.navigation_settings:
                loadSettings("settings");
                return true;

        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result that arrives without an Intent carries no extras, so it is ignored.
        if (data==null){
            return;
        }
        String barcode = data.getStringExtra("barcodeData");
    }
}
