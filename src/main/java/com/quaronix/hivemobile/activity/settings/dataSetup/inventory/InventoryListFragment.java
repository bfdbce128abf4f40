/*
 * Offers the three inventory setup sections, Categories, Types and Attributes, as a tappable list.
 * A tap passes "Inventory" and the chosen section name to the search screen of FragmentBase, and
 * the back button returns to the data setup menu.
 */
package com.quaronix.hivemobile.activity.settings.dataSetup.inventory;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.quaronix.hivemobile.Hive;
import com.quaronix.hivemobile.R;
import com.quaronix.hivemobile.activity.FragmentBase;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import java.util.ArrayList;
import java.util.List;

public class InventoryListFragment extends FragmentBase {
    Hive hive;
    /**
     * Holds the section names that the ArrayAdapter shows; they are added in onViewCreated.
     */
    List<String> listOfInventory = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    public InventoryListFragment() {

    }

    public static InventoryListFragment newInstance(String param1, String param2) {
        InventoryListFragment fragment = new InventoryListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_inventory_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        hive = (Hive) getActivity().getApplication();
        // The order of these names sets the positions that onItemClick maps back to section names.
        listOfInventory.add("Categories");
        listOfInventory.add("Types");
        listOfInventory.add("Attributes");
        ListView listView = getView().findViewById(R.id.inventoryList);
        MaterialButton backToMenu_btn = getView().findViewById(R.id.backIToMenu_btn);
        MaterialTextView inventoryPath = getView().findViewById(R.id.inventoryPath);
        // "\\" is an escaped backslash, so the label reads Data Setup\Inventory\.
        inventoryPath.setText("Data Setup\\Inventory\\");
        // R.id.lbl_name is the text view inside R.layout.row that receives each section name.
        adapter = new ArrayAdapter<>(getView().getContext(),R.layout.row, R.id.lbl_name, listOfInventory);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                String senderType;
                // The names match the strings InventoryAdapter compares senderType against; with
                // three rows, the default empty name is never reached.
                switch (position) {

                    case 0:
                        senderType = "Categories";
                        break;
                    case 1:
                        senderType = "Types";
                        break;
                    case 2:
                        senderType = "Attributes";
                        break;
                    default:
                        senderType = "";
                        break;

                }
                goToSearchActivityScreen("Inventory", senderType
                );
            }
        });
        backToMenu_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands "dataSetup" to FragmentBase to return to the data setup menu.
                loadDataSetup("dataSetup");
            }
        });
    }
}
