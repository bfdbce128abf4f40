/*
 * Walks the settings tab as a user would, tapping list rows by their label and checking which
 * fragment the main container shows or which activity is started. Map starts MapActivity, and Data
 * Setup swaps in its own fragment. Each inventory section starts SearchActivity with the section's
 * label in senderType. Once a data setup row has replaced the fragment, settings is reopened to
 * reach the lists again before the next tap.
 */
package com.quaronix.hivemobile.activity.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.quaronix.hivemobile.R;
import com.quaronix.hivemobile.activity.MainActivity;
import com.quaronix.hivemobile.activity.assets.AssetsFragment;
import com.quaronix.hivemobile.activity.room.RoomFragment;
import com.quaronix.hivemobile.activity.settings.dataSetup.DataSetupFragment;
import com.quaronix.hivemobile.activity.settings.dataSetup.crud.search.SearchActivity;
import com.quaronix.hivemobile.activity.settings.dataSetup.inventory.InventoryListFragment;
import com.quaronix.hivemobile.activity.settings.map.MapActivity;

import org.junit.Test;

public class SettingsFragmentTest extends SettingsTestBase {

    @Test
    public void listsOpenWhatTheyNameAndBackReturns() {
        MainActivity main = openSettings(signIn());
        assertTrue(shown(main) instanceof SettingsFragment);
        tapRow(main, R.id.settingsList, "Map");
        assertEquals(MapActivity.class.getName(), nextStarted().getComponent().getClassName());

        tapRow(main, R.id.settingsList, "Data Setup");
        assertTrue(shown(main) instanceof DataSetupFragment);
        tapRow(main, R.id.dataSetupList, "Assets");
        assertTrue(shown(main) instanceof AssetsFragment);
        // Assets replaced the data setup screen, so settings is reopened to reach the Data Setup
        // list again.
        openSettings(main);
        tapRow(main, R.id.settingsList, "Data Setup");
        tapRow(main, R.id.dataSetupList, "Rooms");
        assertTrue(shown(main) instanceof RoomFragment);
        openSettings(main);
        tapRow(main, R.id.settingsList, "Data Setup");
        tapRow(main, R.id.dataSetupList, "Inventory");
        assertTrue(shown(main) instanceof InventoryListFragment);
        for (String section : new String[] {"Categories", "Types", "Attributes"}) {
            tapRow(main, R.id.inventoryList, section);
            Intent search = nextStarted();
            assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
            assertEquals(section, search.getStringExtra("senderType"));
        }

        // The inventory screen's back button returns to data setup, and data setup's own back
        // button then returns to settings.
        shown(main).requireView().findViewById(R.id.backIToMenu_btn).performClick();
        assertTrue(shown(main) instanceof DataSetupFragment);
        shown(main).requireView().findViewById(R.id.backToSettings_btn).performClick();
        assertTrue(shown(main) instanceof SettingsFragment);
    }
}
