/*
 * Shows the Inventory, Assets and Rooms entries in a ListView and loads the matching section for
 * the tapped row position. A separate button loads the settings screen again, so this menu and
 * SettingsFragment link to each other through the FragmentBase load methods.
 */
package com.quaronix.hivemobile.activity.settings.dataSetup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.google.android.material.button.MaterialButton;
import com.quaronix.hivemobile.R;
import com.quaronix.hivemobile.activity.FragmentBase;

import java.util.Arrays;
import java.util.List;

/**
 * Menu of the data setup sections: Inventory, Assets and Rooms, with a way back to settings.
 */
public class DataSetupFragment extends FragmentBase {

    // The row order must match the positions in the switch below.
    private final List<String> listOfDataSetup = Arrays.asList("Inventory", "Assets", "Rooms");

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_data_setup, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        ListView listView = view.findViewById(R.id.dataSetupList);
        MaterialButton backToSettings = view.findViewById(R.id.backToSettings_btn);
        listView.setAdapter(new ArrayAdapter<>(view.getContext(), R.layout.row, R.id.lbl_name, listOfDataSetup));
        listView.setOnItemClickListener((parent, row, position, id) -> {
            // Row 0 loads inventory, row 1 assets and row 2 rooms; each load method gets its own
            // string key. Reordering listOfDataSetup without changing these cases would open the
            // wrong section.
            switch (position) {
                case 0:
                    loadInventory("inventory");
                    break;
                case 1:
                    loadAssets("assets");
                    break;
                case 2:
                    loadRoom("rooms");
                    break;
            }
        });
        // The back button goes through loadSettings with the "settings" key, which returns to the
        // settings list.
        backToSettings.setOnClickListener(v -> loadSettings("settings"));
    }
}
