/*
 * Shows the three settings entries in a ListView and sends each tap, by row position, to the data
 * setup screen, the map or the logout dialog.
 */
package com.quaronix.hivemobile.activity.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.quaronix.hivemobile.Hive;
import com.quaronix.hivemobile.R;
import com.quaronix.hivemobile.activity.FragmentBase;
import com.quaronix.hivemobile.activity.settings.logout.Logout;

import java.util.Arrays;
import java.util.List;

/**
 * The settings tab: Data Setup, Map and Logout.
 */
public class SettingsFragment extends FragmentBase {

    // The row order must match the positions in the switch below.
    private final List<String> listOfSettings = Arrays.asList("Data Setup", "Map", "Logout");

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The application is fetched once, when the view is created. The logout row uses this
        // captured object, so getActivity must be non-null at that point.
        Hive hive = (Hive) getActivity().getApplication();
        ListView listView = view.findViewById(R.id.settingsList);
        // Each row inflates R.layout.row and puts its label into that layout's lbl_name view.
        listView.setAdapter(new ArrayAdapter<>(view.getContext(), R.layout.row, R.id.lbl_name, listOfSettings));
        listView.setOnItemClickListener((parent, row, position, id) -> {
            // Positions follow listOfSettings: 0 is Data Setup, 1 is Map and 2 is Logout. Any
            // other position does nothing.
            switch (position) {
                case 0:
                    loadDataSetup("dataSetup");
                    break;
                case 1:
                    loadMap();
                    break;
                case 2:
                    new Logout().logoutDialog(getContext(), getActivity(), hive);
                    break;
            }
        });
    }
}
