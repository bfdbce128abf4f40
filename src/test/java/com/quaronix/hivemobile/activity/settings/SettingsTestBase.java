package com.quaronix.hivemobile.activity.settings;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.quaronix.hivemobile.R;
import com.quaronix.hivemobile.ServiceTestBase;
import com.quaronix.hivemobile.activity.MainActivity;
import com.quaronix.hivemobile.activity.settings.dataSetup.crud.search.SearchActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Reaches the settings tab's screens as a user does. */
public abstract class SettingsTestBase extends ServiceTestBase {

    protected static Fragment shown(MainActivity main) {
        waitFor(() -> true);
        return main.getSupportFragmentManager().findFragmentById(R.id.flFragment);
    }

    protected static MainActivity openSettings(MainActivity main) {
        return selectTab(main, R.id.navigation_settings);
    }

    /** Taps the row of the shown list that reads label. */
    protected static void tapRow(MainActivity main, int listId, String label) {
        ListView list = shown(main).requireView().findViewById(listId);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (label.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(null, i, i);
                waitFor(() -> true);
                return;
            }
        }
        throw new AssertionError("no row " + label);
    }

    /** Signs in and taps Settings, Data Setup, Inventory and the section: the list screen's intent. */
    protected Intent sectionIntent(String section) {
        MainActivity main = openSettings(signIn());
        tapRow(main, R.id.settingsList, "Data Setup");
        tapRow(main, R.id.dataSetupList, "Inventory");
        tapRow(main, R.id.inventoryList, section);
        return nextStarted();
    }

    /** Opens the section's list screen and waits for its first list. */
    protected SearchActivity openSection(String section) {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, sectionIntent(section)).setup().get();
        waitFor(() -> search.findViewById(R.id.loading).getVisibility() == View.GONE);
        return search;
    }

    /** The rows the list shows, laid out. */
    protected static RecyclerView rows(Activity activity) {
        return laidOut(activity.findViewById(R.id.rv));
    }

    /** Long-presses view and picks the item titled title from the context menu it opens. */
    protected static void pickContext(View view, String title) {
        assertTrue(view.performLongClick());
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (title.equals(list.getAdapter().getItem(i).toString())) {
                list.performItemClick(null, i, i);
                waitFor(() -> true);
                return;
            }
        }
        throw new AssertionError("no context item " + title);
    }
}
