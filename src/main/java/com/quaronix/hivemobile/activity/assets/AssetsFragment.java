/*
 * Shows a searchable, filterable list of assets and keeps it in step with a server search.
 * onViewCreated first wires the filter buttons, then requests the lookup lists that feed the
 * filter menus, and then sets up the list, search box, sort radio group, scan button and add speed
 * dial. Changes to the text, sort, limit or a filter call search, which reads the current values
 * back from the views and their tags, posts them as one JSON body, and lets handleResponse pass
 * the returned items to the adapter. Filter choices live only in view tags, so SetFilters must
 * seed those tags before any search can run. Only the latest search call is kept alive, and the
 * lookup reply fills the shared lookups list that the menu builders read.
 */
package com.quaronix.hivemobile.activity.assets;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.ArrayMap;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaronix.hivemobile.Hive;
import com.quaronix.hivemobile.R;
import com.quaronix.hivemobile.activity.FragmentBase;
import com.quaronix.hivemobile.activity.scan.ScanActivity;
import com.quaronix.hivemobile.api.APIClient;
import com.quaronix.hivemobile.api.APIinterface;
import com.quaronix.hivemobile.api.assets.search.AssetSearch;
import com.quaronix.hivemobile.api.getlookups.GetLookUps;
import com.quaronix.hivemobile.data.model.Asset;
import com.quaronix.hivemobile.data.model.Message;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.radiobutton.MaterialRadioButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.leinardi.android.speeddial.SpeedDialActionItem;
import com.leinardi.android.speeddial.SpeedDialView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AssetsFragment extends FragmentBase implements View.OnClickListener {
    /**
     * Backing list first handed to the adapter; search clears it and handleResponse replaces the
     * field with the reply's items.
     */
    List<Asset> assetList = new ArrayList<>();
    RecyclerView recyclerView;
    AssetAdapter adapter;
    Hive hive;
    TextInputEditText searchFor;
    /**
     * One inner list per name requested in getLookups, each entry a Gson map with Text, Value and
     * ParentValue keys. It stays empty until the lookup reply arrives, and onClick checks that
     * before opening a filter menu.
     */
    List<List<Object>> lookups = new ArrayList<>();
    MaterialButton filterButton;
    ConstraintLayout filterLayout;
    /**
     * Its tag holds the page size sent as Limit (10 at start), and its text holds the label the
     * user sees.
     */
    MaterialTextView limitView;
    /**
     * Each button's tag holds the chosen lookup Value as an int, or 0 when nothing is picked;
     * search sends these tags as the matching Id fields.
     */
    MaterialButton seatFilterView,categoryFilterView,typeFilterView,locationView, roomFilterView,floorFilterView, groupView;
    /**
     * The search currently in flight, if any; each new search replaces it, and onDestroyView
     * cancels it.
     */
    Call<AssetSearch> assetSearchCall =null;
    /**
     * Creates the fragment with an empty argument bundle; this class reads no arguments back.
     */
    public static AssetsFragment newInstance() {
        AssetsFragment fragment = new AssetsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_assets, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The application object carries the signed-in user's token, which both server requests
        // send.
        hive = (Hive) this.getActivity().getApplication();
        // search reads the views and tags that SetFilters looks up and seeds, so this must run
        // before any listener attached in setup can fire.
        SetFilters();
        // Lookups load in the background; until they arrive, onClick keeps every filter menu
        // except the limit menu closed.
        getLookups();
        setup(view, savedInstanceState);
    }
    @Override
    public void onCreateContextMenu(@NonNull ContextMenu menu, @NonNull View v, @Nullable ContextMenu.ContextMenuInfo menuInfo) {
        PopupMenu popup = new PopupMenu(requireView().getContext(), v);
        String title;
        final String finalTitle;
        List<Object> lookupEntries= new ArrayList<>();
        // Picks the lookup list for the tapped button. The indexes line up with the name order in
        // the getLookups request: 0 Buildings, 1 Floors, 2 Rooms, 3 Seats, 4 categories, 5 types,
        // 6 the first asset group mode.
        switch (v.getId()) {
            case R.id.seatFilter:
                title = "Seat ";
                lookupEntries = lookups.get(3);
                finalTitle = title;
                break;
            case R.id.limitFilter:
                // The limit choices go into the context menu passed in, not into the popup. Each
                // choice rewrites the label as "Limit: " plus the chosen title and starts a new
                // search.
                final MaterialTextView limitFilterTextView = (MaterialTextView) v;
                menu.add(R.string.option_10).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener(){
                    @Override
                    public boolean onMenuItemClick(@NonNull MenuItem menuItem) {
                        limitFilterTextView.setText("Limit: " + menuItem.getTitle() );
                        search();
                        return true ;
                    }
                });

                menu.add(R.string.option_25).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener(){
                    @Override
                    public boolean onMenuItemClick(@NonNull MenuItem menuItem) {
                        limitFilterTextView.setText("Limit: " + menuItem.getTitle() );
                        search();
                        return true ;
                    }
                });

                menu.add(R.string.option_50).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener(){
                    @Override
                    public boolean onMenuItemClick(@NonNull MenuItem menuItem) {
                        limitFilterTextView.setText("Limit: " + menuItem.getTitle() );
                        search();
                        return true ;
                    }
                });

                menu.add(R.string.option_100).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener(){
                    @Override
                    public boolean onMenuItemClick(@NonNull MenuItem menuItem) {
                        limitFilterTextView.setText("Limit: " + menuItem.getTitle() );
                        search();
                        return true ;
                    }
                });
                // Returns before the popup is built, so the limit button gets only the context
                // menu entries above.
                return;
            case R.id.floorFilter:
                title = "Floor ";
                lookupEntries = lookups.get(1);
                finalTitle = title;
                break;
            case R.id.locationFilter:
                title = "Location ";
                lookupEntries = lookups.get(0);
                finalTitle = title;
                break;
            case R.id.roomFilter:
                title = "Room ";
                lookupEntries = lookups.get(2);
                finalTitle = title;
                break;
            case R.id.typeFilter:
                title = "Type ";
                lookupEntries = lookups.get(5);
                finalTitle = title;
                break;
            case R.id.categoryFilter:
                title = "Category ";
                lookupEntries = lookups.get(4);
                finalTitle = title;
                break;
            case R.id.groupFilter:
                title = "Group ";
                lookupEntries = lookups.get(6);
                finalTitle = title;
                break;

            default:
                finalTitle = "";
                break;
        }
        // Item id 0 is titled Any; picking it puts the tag back to 0, the same value SetFilters
        // starts with.
        popup.getMenu().add(Menu.NONE, 0, Menu.NONE, "Any" );
        for(Object n:lookupEntries)
        {
            // Gson reads untyped JSON objects as LinkedTreeMap and JSON numbers as Double, hence
            // the casts to double before narrowing to int.
            LinkedTreeMap<Object,Object> t = (LinkedTreeMap<Object, Object>) n;
            String text = t.get("Text").toString();
            double value = (double) t.get("Value");
            double parentValue = (double) t.get("ParentValue");
            // ParentValue becomes the menu group id and Value becomes the item id, so the click
            // handler below can store the Value as the button's tag.
            popup.getMenu().add((int)parentValue, (int)value, Menu.NONE, text);
        }
        final MaterialButton clickedFilter = (MaterialButton) v;
        // Items from the popup_menu resource are appended after the lookup entries.
        popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(@NonNull MenuItem menuItem) {
                // The label becomes the prefix plus the chosen title, e.g. "Room " + "101", and
                // the tag becomes the item id, which is the lookup Value.
                clickedFilter.setText(finalTitle + menuItem.getTitle() );
                clickedFilter.setTag(menuItem.getItemId());
                search();
                return true ;
            }
        });

        popup.setOnDismissListener(new PopupMenu.OnDismissListener() {
            @Override
            public void onDismiss(PopupMenu popupMenu) {
            }
        });

        popup.show();
    }

    /**
     * Parses JSON into the given type with a new Gson instance.
     */
    public static <T> T fromJson(String s, Class<T> clazz) {
        return new Gson().fromJson(s, clazz);
    }
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // There is no data when the scanner closes without a result, so the search box is left
        // alone.
        if (data == null) {
            return;
        }
        String barcode  = data.getStringExtra("barcodeData");
        // Setting the text fires the search box watcher, so a scanned barcode starts a search at
        // once.
        searchFor.setText(barcode);
    }
    void setup(View view, Bundle savedInstanceState) {
        ((ProgressBar) requireView().findViewById(R.id.loading)).setVisibility(View.GONE);
        recyclerView = requireView().findViewById(R.id.rvAssets);
        searchFor = requireView().findViewById(R.id.searchInput);
        MaterialButton search = requireView().findViewById(R.id.searchButton);
        MaterialButton clearSearchTxt = requireView().findViewById(R.id.clear_searchtxt);
        MaterialButton scan_asset_btn = requireView().findViewById(R.id.scan_asset_btn);
        final SpeedDialView fab = requireView().findViewById(R.id.addButton);
        RadioGroup radioSortGroup = requireView().findViewById(R.id.sortRadioGroup);
        filterButton = requireView().findViewById(R.id.filterButton);
        filterLayout = requireView().findViewById(R.id.filterLayout);
        // The filter panel starts hidden; filterButton switches it through toggleFilter.
        filterLayout.setVisibility(View.GONE);
        radioSortGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Searches only when the reported button is checked, so the SortBy value that
                // search reads matches the new selection.
                RadioButton checkedRadioButton = (RadioButton) group.findViewById(checkedId);
                boolean isChecked = checkedRadioButton.isChecked();
                if (isChecked) {
                    search();
                }

            }
        });

        // Fills the speed dial with the add actions that the listener below matches by id.
        fab.inflate(R.menu.asset_add_menu);

        fab.setOnActionSelectedListener(new SpeedDialView.OnActionSelectedListener() {
            @Override
            public boolean onActionSelected(SpeedDialActionItem actionItem) {
                // Each add action shows a toast, opens the add screen with a key string for
                // employee, room or seat, and closes the dial. An unknown id returns false so the
                // dial handles it itself.
                switch (actionItem.getId()) {
                    case R.id.action_addEmployee:
                        Toast.makeText(requireView().getContext(), "No label action clicked!\nClosing with animation", Toast.LENGTH_SHORT).show();
                        goToSegueToAssetAddActivity("addEmployee");
                        fab.close();
                        return true;
                    case R.id.action_addRoom:
                        Toast.makeText(requireView().getContext(), "No label action clicked!\nClosing with animation", Toast.LENGTH_SHORT).show();
                        goToSegueToAssetAddActivity("addRoom");
                        fab.close();
                        return true;
                    case R.id.action_addSeat:
                        Toast.makeText(requireView().getContext(), "No label action clicked!\nClosing with animation", Toast.LENGTH_SHORT).show();
                        goToSegueToAssetAddActivity("addSeat");
                        fab.close();
                        return true;
                    default:
                        return false;
                }
            }
        });



        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFilter();
            }
        });
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        clearSearchTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also fires the watcher below, so a search with an empty name
                // follows.
                Objects.requireNonNull(searchFor.getText()).clear();
            }
        });

        searchFor.addTextChangedListener(new TextWatcher() {



            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }



            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Both branches search, so every edit of any length sends a new request, and
                // search cancels the one before it.
                if (s.length() > 2 ) {
                    search();
                }
                else {
                    search();
                }

            }
            public void afterTextChanged(Editable s) {
            }
        });

        scan_asset_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(view.getContext(), ScanActivity.class);
                // The isSearch extra and request code 0 mark this launch; the barcode comes back
                // through onActivityResult.
                intent.putExtra("isSearch",true);
                startActivityForResult(intent, 0);
            }
        });



        // The adapter starts with the same list object that search clears.
        adapter = new AssetAdapter(assetList);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireView().getContext()));
        recyclerView.setAdapter(adapter);

    }
    /**
     * Looks up the limit label and seven filter buttons, seeds their tags and sends their clicks
     * to onClick. It needs the inflated view, so it runs from onViewCreated.
     */
    void SetFilters() {

        limitView = requireView().findViewById(R.id.limitFilter);
        seatFilterView = requireView().findViewById(R.id.seatFilter);

        categoryFilterView = requireView().findViewById(R.id.categoryFilter);
        typeFilterView = requireView().findViewById(R.id.typeFilter);

        groupView = requireView().findViewById(R.id.groupFilter);

        locationView = requireView().findViewById(R.id.locationFilter);
        roomFilterView = requireView().findViewById(R.id.roomFilter);
        floorFilterView = requireView().findViewById(R.id.floorFilter);

        // Start state: a limit of 10, and 0 for every filter, which is also the value sent for a
        // filter nobody picked.
        limitView.setTag(10);
        seatFilterView.setTag(0);
        categoryFilterView.setTag(0);
        typeFilterView.setTag(0);
        groupView.setTag(0);
        locationView.setTag(0);
        roomFilterView.setTag(0);
        floorFilterView.setTag(0);
        roomFilterView.setOnClickListener(this::onClick);
        locationView.setOnClickListener(this::onClick);
        limitView.setOnClickListener(this::onClick);
        groupView.setOnClickListener(this::onClick);
        categoryFilterView.setOnClickListener(this::onClick);
        seatFilterView.setOnClickListener(this::onClick);
        typeFilterView.setOnClickListener(this::onClick);
        floorFilterView.setOnClickListener(this::onClick);
    }


    /**
     * Shows or hides the filter panel on each press of filterButton.
     */
    void toggleFilter() {
        if (filterLayout.getVisibility() == View.VISIBLE )
            filterLayout.setVisibility(View.GONE);
        else
            filterLayout.setVisibility(View.VISIBLE);
    }
    void showAdd(){
        goToAddAssetActivityScreen();
    }

    /**
     * Clears the current list and sends one search built from the current text, sort, limit and
     * filter tags. The loading bar stays visible until the latest search's reply or failure arrives.
     */
    void search() {
        // The bar is hidden again by onResponse or by a failure that was not a cancel.
        final ProgressBar loadingProgressBar = requireView().findViewById(R.id.loading);
        loadingProgressBar.setVisibility(View.VISIBLE);
        // This local lookup hides the field of the same name but reads the same input view.
        TextInputEditText searchFor = requireView().findViewById(R.id.searchInput);
        if (assetList.size() > 0) {
            assetList.clear();
            // The adapter shows this same list, so its rows go too.
            adapter.notifyDataSetChanged();
        }

        // Builds a fresh API interface from the shared client on every search.
        APIinterface apiInterface = APIClient.getClient().create(APIinterface.class);
        RadioGroup sortRadioGroupView = requireView().findViewById(R.id.sortRadioGroup);
        // getCheckedRadioButtonId returns -1 when no button is checked, so SortBy falls back to
        // "Name"; otherwise the checked button's visible label is sent.
        int radioButtonID = sortRadioGroupView.getCheckedRadioButtonId();
        String selectedText = "Name";
        if (radioButtonID > 0){
            MaterialRadioButton checkedButton = (MaterialRadioButton)sortRadioGroupView.findViewById(radioButtonID);
            selectedText = checkedButton.getText().toString();

        }
        // Text stays an empty list and Filters stays the literal string "{}", while Names carries
        // the search box text as its only element, possibly empty.
        List<String> text = new ArrayList<>();
        Map<String, Object> jsonParams = new ArrayMap<>();
        jsonParams.put("Skip", 0);
        jsonParams.put("Sort", "");
        // The tag is 10 at start, or 10, 25, 50 or 100 after a pick in CreateMenu.
        jsonParams.put("Limit", limitView.getTag());
        jsonParams.put("Text", text);
        jsonParams.put("Filters", "{}");
        jsonParams.put("SortBy", selectedText);
        List<String> names = new ArrayList<>();
        names.add(searchFor.getText().toString());
        jsonParams.put("Names", names);
        // Example: after picking a location whose Value is 3, BuildingId is sent as 3; filters
        // never picked send 0.
        jsonParams.put("CategoryId", categoryFilterView.getTag());
        jsonParams.put("TypeId", typeFilterView.getTag());
        jsonParams.put("BuildingId", locationView.getTag());
        jsonParams.put("EmployeeId", 0);
        jsonParams.put("SeatId", seatFilterView.getTag());
        jsonParams.put("RoomId", roomFilterView.getTag());
        jsonParams.put("FloorId", floorFilterView.getTag());
        jsonParams.put("GroupId", groupView.getTag());
        jsonParams.put("AssignmentType", "Any");
        // The field keeps only the most recent call: a newer search cancels it, so its reply
        // cannot replace the newer results, and onDestroyView cancels the last one.
        if (assetSearchCall != null)
            assetSearchCall.cancel();
        // org.json turns the parameter map into one JSON string, sent together with the user's
        // token.
        assetSearchCall = apiInterface.assetSearch(hive.user.token ,new JSONObject(jsonParams).toString());
        assetSearchCall.enqueue(new Callback<AssetSearch>() {
            @Override
            public void onResponse(Call<AssetSearch> call, Response<AssetSearch> response) {
                // The bar is hidden for any reply, before the body is checked.
                loadingProgressBar.setVisibility(View.GONE);
                try {
                    // Retrofit leaves the body null for non-success HTTP statuses, so that case
                    // shows a settings or login hint instead of parsing.
                    if (response.body() == null) {
                        Hive.alertDialog(requireView().getContext(),null, "Please check APi Endpoint in settings or log out then log back in.");
                    }  else {
                        handleResponse(response);
                    }
                } catch (Exception e) {
                    // requireView throws once the view is gone, so alerts are shown only while
                    // getView is non-null.
                    if (getView() != null) {
                        Hive.alertDialog(requireView().getContext(), null, e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<AssetSearch> call, Throwable t) {
                // A cancelled search was replaced by a newer one, or its view is gone.
                if (call.isCanceled()) return;
                loadingProgressBar.setVisibility(View.GONE);
                t.printStackTrace();
                if (getView() != null) Hive.alertDialog(requireView().getContext(), null,t.getMessage());
            }
        });
    }

    /**
     * Called only after the body has been checked as non-null. A null success flag counts as
     * failure. On success the reply's items replace assetList and go to the adapter, with a toast
     * when the list is empty. On failure the message texts are joined with no separator, so "A"
     * and "B" become "AB".
     */
    void handleResponse(Response<AssetSearch> response) {
        if (response.body().getSuccess() != null && response.body().getSuccess()) {
            assetList = response.body().getData().items;
            adapter.update(assetList);
            if (assetList.isEmpty()) {
                if (getView() != null) Toast.makeText(requireView().getContext(), "No data found", Toast.LENGTH_SHORT).show();
            }
        } else {
            if (getView() != null) {
                StringBuilder stringBuilder = new StringBuilder();
                for(Message temp : response.body().getMessage()){
                    stringBuilder.append(temp.text);
                }
                Hive.alertDialog(requireView().getContext(), null,stringBuilder.toString());
            }
        }
    }

    /**
     * Requests eleven named lookup lists in one call with a fixed JSON body. The reply replaces
     * lookups as a whole. This call is not stored or cancelled, so its callbacks check getView
     * before touching the UI.
     */
    void getLookups() {

        APIinterface apiInterface = APIClient.getClient().create(APIinterface.class);

        Call<GetLookUps> call = apiInterface.getLookups(hive.user.token ,"{\"Skip\":0,\"Names\":[\"Buildings\",\"Floors\",\"Rooms\",\"Seats\",\"StockItemCategories\",\"StockItemTypes\",\"AssetGroups?Mode=CanControl\",\"AssetGroups?Mode=CanManage\",\"AssetGroups?Mode=CanRequestService\",\"AssetGroups?Mode=CanRequestOffPremise\",\"AssetGroups?Mode=CanRequestDecommission\"]}");
        call.enqueue(new Callback<GetLookUps>() {
            @Override
            public void onResponse(@NonNull Call<GetLookUps> call, @NonNull Response<GetLookUps> response) {

                Log.d("TAG", "onResponse: ");
                try {
                    // An exception thrown while reading the reply lands in the catch below and is
                    // shown as an alert.
                    if (response.body().getSuccess()) {

                        lookups = response.body().getData().LookUps ;

                        // A successful but empty reply leaves onClick blocking every filter menu
                        // except limit.
                        if (lookups.size() == 0) {
                            if (getView() != null) Toast.makeText(requireView().getContext(), "No data found", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (getView() != null) {
                            StringBuilder stringBuilder = new StringBuilder();
                            for(Message temp : response.body().getMessage()){
                                stringBuilder.append(temp.text);
                            }
                            Hive.alertDialog(requireView().getContext(), null,stringBuilder.toString());
                        }
                    }
                } catch (Exception e) {
                    if (getView() != null) {
                        Hive.alertDialog(requireView().getContext(), null,e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<GetLookUps> call, @NonNull Throwable t) {
                t.printStackTrace();
                if (getView() != null) Hive.alertDialog(requireView().getContext(), null,t.getMessage());
            }
        });
    }

    /**
     * Builds and shows the popup for the filter that was tapped; onClick calls it only once
     * lookups has arrived, or for the limit label.
     */
    void CreateMenu(View v) {
        List<Object> lookupEntries= new ArrayList<>();
        final String finalTitle;
        PopupMenu popup = new PopupMenu(requireView().getContext(), v);
        String title;
        switch (v.getId()) {
            case R.id.seatFilter:
                title = "Seat ";
                lookupEntries = lookups.get(3);
                finalTitle = title;
                break;
            case R.id.limitFilter:
                final MaterialTextView limitFilterTextView = (MaterialTextView) v;
                // The limit branch builds its own popup and returns, so the lookup code below
                // never runs for it.
                finalTitle = "Limit: ";
                // The item id carries the limit value that is stored as the tag
                popup.getMenu().add(Menu.NONE, 10, Menu.NONE, R.string.option_10);
                popup.getMenu().add(Menu.NONE, 25, Menu.NONE, R.string.option_25);
                popup.getMenu().add(Menu.NONE, 50, Menu.NONE, R.string.option_50);
                popup.getMenu().add(Menu.NONE, 100, Menu.NONE, R.string.option_100);
                popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(@NonNull MenuItem menuItem) {
                        limitFilterTextView.setText(finalTitle + menuItem.getTitle() );
                        // The item ids 10, 25, 50 and 100 become the tag that search sends as
                        // Limit.
                        limitFilterTextView.setTag(menuItem.getItemId());
                        search();
                        return true ;
                    }
                });

                popup.setOnDismissListener(new PopupMenu.OnDismissListener() {
                    @Override
                    public void onDismiss(PopupMenu popupMenu) {
                    }
                });

                popup.show();

                return;
            case R.id.floorFilter:
                title = "Floor ";
                lookupEntries = lookups.get(1);
                finalTitle = title;
                break;
            case R.id.locationFilter:
                title = "Location ";
                lookupEntries = lookups.get(0);
                finalTitle = title;
                break;
            case R.id.roomFilter:
                title = "Room ";
                lookupEntries = lookups.get(2);
                finalTitle = title;
                break;
            case R.id.typeFilter:
                title = "Type ";
                lookupEntries = lookups.get(5);
                finalTitle = title;
                break;
            case R.id.categoryFilter:
                title = "Category ";
                lookupEntries = lookups.get(4);
                finalTitle = title;
                break;
            case R.id.groupFilter:
                title = "Group ";
                lookupEntries = lookups.get(6);
                finalTitle = title;
                break;

            default:
                finalTitle = "";
                break;
        }
        // Each entry's Value becomes the item id and its ParentValue the group id, as in
        // onCreateContextMenu.
        for(Object n: lookupEntries)
        {
            LinkedTreeMap<Object,Object> t = (LinkedTreeMap<Object, Object>) n;
            String text = t.get("Text").toString();
            double value = (double) t.get("Value");
            double parentValue = (double) t.get("ParentValue");
            // Dependent filters only list entries belonging to the selected parent filter
            switch(v.getId()) {
                case R.id.floorFilter:
                    // Example: with the location tag at 3, only floor entries whose ParentValue is
                    // 3.0 are listed; with the tag still 0, only entries with ParentValue 0
                    // appear. Rooms follow the floor tag, seats the room tag and types the
                    // category tag.
                    if (v.getTag() != null) {
                        if(parentValue == (int)locationView.getTag())
                                popup.getMenu().add((int)parentValue, (int)value, Menu.NONE, text);
                    }
                    break;
                case R.id.typeFilter:
                    if (v.getTag() != null) {
                        if(parentValue == (int)categoryFilterView.getTag())
                            popup.getMenu().add((int)parentValue, (int)value, Menu.NONE, text);
                    }
                    break;
                case R.id.seatFilter:
                    if (v.getTag() != null) {
                        if(parentValue == (int)roomFilterView.getTag())
                            popup.getMenu().add((int)parentValue, (int)value, Menu.NONE, text);
                    }
                    break;
                case R.id.roomFilter:
                    if (v.getTag() != null) {
                        if(parentValue == (int)floorFilterView.getTag())
                            popup.getMenu().add((int)parentValue, (int)value, Menu.NONE, text);
                    }
                    break;
                // Location and group entries have no parent filter and are all listed.
                default:
                    popup.getMenu().add((int)parentValue, (int)value, Menu.NONE, text);
                    break;
            }

        }
        // Every id that reaches this point belongs to one of the MaterialButton filters looked up
        // in SetFilters.
        final MaterialButton clickedFilter = (MaterialButton) v;
        popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(@NonNull MenuItem menuItem) {
                clickedFilter.setText(finalTitle + menuItem.getTitle() );
                // The tag becomes the chosen lookup Value, which search then sends as that
                // filter's Id.
                clickedFilter.setTag(menuItem.getItemId());
                search();
                return true ;
            }
        });

        popup.setOnDismissListener(new PopupMenu.OnDismissListener() {
            @Override
            public void onDismiss(PopupMenu popupMenu) {
            }
        });

        popup.show();
    }

    @Override
    public void onClick(View view) {
        // Only the limit menu can open before the lookups have arrived.
        if (lookups.isEmpty() && view.getId() != R.id.limitFilter) return;
        CreateMenu(view);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(assetSearchCall != null)
            assetSearchCall.cancel();

    }
}
