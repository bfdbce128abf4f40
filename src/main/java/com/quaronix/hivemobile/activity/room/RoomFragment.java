/*
 * Shows a searchable, filterable list of rooms fetched from the server. When the view is created,
 * the filter views get their starting tags and click handler, the lookup lists are requested, and
 * the search box, sort group, list and buttons are wired up. The first search runs once the
 * lookups arrive. After that, every edit of the text, newly checked sort button or pick in a
 * filter popup calls search. Search sends the current tags and text as JSON and cancels the
 * previous request; through handleResponse it fills in building and floor names from the lookups
 * before handing the rooms to the adapter. The filter views' tags hold the ids that search sends,
 * and the popups in CreateMenu are what change them.
 */
package com.quaronix.hivemobile.activity.room;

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

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaronix.hivemobile.Hive;
import com.quaronix.hivemobile.R;
import com.quaronix.hivemobile.activity.FragmentBase;
import com.quaronix.hivemobile.api.APIClient;
import com.quaronix.hivemobile.api.APIinterface;
import com.quaronix.hivemobile.api.getlookups.GetLookUps;
import com.quaronix.hivemobile.api.rooms.Items;
import com.quaronix.hivemobile.api.rooms.RoomSearch;
import com.quaronix.hivemobile.data.model.Message;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.radiobutton.MaterialRadioButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RoomFragment extends FragmentBase implements View.OnClickListener {

    /**
     * The application object, read in onViewCreated; its user token goes with both the lookup and
     * the room search requests.
     */
    Hive hive;
    RecyclerView recyclerView;
    RoomAdapter adapter;
    TextInputEditText searchFor;
    ConstraintLayout filterLayout;
    /**
     * Handed to the adapter in setup; handleResponse later points this field at the list from each
     * reply and passes that to the adapter, and search clears whichever list it then holds.
     */
    List<Items> roomList = new ArrayList<>();
    /**
     * One inner list per lookup name requested in getLookups, each entry a Gson LinkedTreeMap with
     * Text, Value, ParentValue and optionally Value2. It stays empty until the lookup reply
     * arrives, and the code reads position n as the list for the n-th requested name.
     */
    List<List<Object>> lookups = new ArrayList<>();
    /**
     * The latest room search request, kept so the next search can cancel it.
     */
    Call<RoomSearch> roomSearchCall = null;

    //filters and search
    MaterialTextView limitView;
    MaterialButton categoryFilterView;
    MaterialButton typeFilterView;
    MaterialButton groupView;
    MaterialButton locationView;
    MaterialButton floorFilterView;
    MaterialButton seatFilterView;
    MaterialButton roomFilterView;
    MaterialButton filterButton;

    /**
     * Creates the fragment with an empty argument bundle.
     */
    public static RoomFragment newInstance(String param1, String param2) {

        RoomFragment fragment = new RoomFragment();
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
        return inflater.inflate(R.layout.fragment_room, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        hive = (Hive) getActivity().getApplication();


        // Order matters: SetFilters must tag the filter views before any search reads those tags,
        // and setup must create the adapter before a search reply reaches handleResponse.
        SetFilters();
        getLookups();
        setup(view, savedInstanceState);
    }

    /**
     * Builds a menu for a filter view: the limit view gets four items added to the context menu
     * itself, each rewriting the label and running search, while other filters get a popup of Any
     * plus the entries of one lookup list.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {

        List<Object> lookupEntries = new ArrayList<>();
        String title;

        PopupMenu popup = new PopupMenu(requireView().getContext(), v);
        switch (v.getId()) {
            case R.id.categoryFilter:
                title = "Category ";
                lookupEntries = lookups.get(4);
                break;
            case R.id.floorFilter:
                title = "Floor ";
                lookupEntries = lookups.get(1);
                break;
            case R.id.groupFilter:
                title = "Group ";
                lookupEntries = lookups.get(6);
                break;
            case R.id.limitFilter:
                MaterialTextView limitFilterTextView;
                limitFilterTextView = (MaterialTextView) v;

                menu.add(R.string.option_10).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        limitFilterTextView.setText("Limit: " + item.getTitle());
                        search();
                        return true;
                    }
                });

                menu.add(R.string.option_25).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        limitFilterTextView.setText("Limit: " + item.getTitle());
                        search();
                        return true;
                    }
                });

                menu.add(R.string.option_50).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        limitFilterTextView.setText("Limit: " + item.getTitle());
                        search();
                        return true;
                    }
                });

                menu.add(R.string.option_100).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        limitFilterTextView.setText("Limit: " + item.getTitle());
                        search();
                        return true;
                    }
                });
                // Returns before the popup part, so the popup created above is never shown for the
                // limit view.
                return;
            case R.id.locationFilter:
                title = "Location ";
                lookupEntries = lookups.get(0);
                break;
            case R.id.roomFilter:
                title = "Room ";
                lookupEntries = lookups.get(2);
                break;
            case R.id.seatFilter:
                title = "Seat ";
                lookupEntries = lookups.get(3);
                break;
            case R.id.typeFilter:
                title = "Type ";
                lookupEntries = lookups.get(5);
                break;
            default:
                title = "";
                break;

        }

        // Id 0 is the Any item; picking it stores tag 0, the same value SetFilters starts with, so
        // search then sends 0 for that filter.
        popup.getMenu().add(Menu.NONE, 0, Menu.NONE, "Any");

        for (Object n : lookupEntries) {
            // Gson reads JSON numbers in untyped maps as Double, hence the double casts. Each
            // entry becomes an item in group ParentValue with id Value, truncated to int. Example:
            // Text North, Value 3.0, ParentValue 1.0 gives item 3 in group 1 titled North.
            LinkedTreeMap<Object, Object> t = (LinkedTreeMap<Object, Object>) n;

            String text = t.get("Text").toString();
            double value = (double) t.get("Value");
            double parentValue = (double) t.get("ParentValue");
            popup.getMenu().add((int) parentValue, (int) value, Menu.NONE, text);
        }

        // The chosen value goes onto whichever filter opened the popup.
        MaterialButton clickedFilter = (MaterialButton) v;
        // Appends the items defined in the popup_menu resource after the lookup entries.
        popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());
        String finalTitle = title;
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Example: title "Floor " and item "Level 2" give the label "Floor Level 2", and
                // the item id becomes the tag that search sends.
                clickedFilter.setText(finalTitle + menuItem.getTitle());
                clickedFilter.setTag(menuItem.getItemId());
                search();
                return true;
            }
        });
        popup.setOnDismissListener(new PopupMenu.OnDismissListener() {
            @Override
            public void onDismiss(PopupMenu menu) {

            }
        });
        popup.show();

    }

    /**
     * Parses JSON into the given class, using a new Gson instance on each call.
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

        // a cancelled result may come without data
        if (data == null) {
            return;
        }
        // Shows the text returned under the barcodeData extra as a long toast.
        String barcode = data.getStringExtra("barcodeData");
        Toast.makeText(requireView().getContext(), barcode, Toast.LENGTH_LONG).show();

    }

    /**
     * Looks up the search controls, list and buttons in the fragment's view, hides the filter
     * panel, attaches their listeners and installs the adapter over roomList with a vertical
     * linear layout.
     */
    void setup(View view, Bundle savedInstanceState) {

        recyclerView = (RecyclerView) requireView().findViewById(R.id.rvAssets);
        searchFor = (TextInputEditText) requireView().findViewById(R.id.searchInput);
        MaterialButton search = (MaterialButton) requireView().findViewById(R.id.searchButton);
        MaterialButton clearSearchTxt = (MaterialButton) requireView().findViewById(R.id.clear_searchtxt);
        FloatingActionButton fab = (FloatingActionButton) requireView().findViewById(R.id.addButton);
        RadioGroup radioSortGroup = (RadioGroup) requireView().findViewById(R.id.sortRadioGroup);

        filterButton = (MaterialButton) requireView().findViewById(R.id.filterButton);

        filterLayout = (ConstraintLayout) requireView().findViewById(R.id.filterLayout);
        filterLayout.setVisibility(View.GONE);
        radioSortGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only a button that has just become checked triggers a search.
                RadioButton checkedRadioButton = group.findViewById(checkedId);
                boolean isChecked = checkedRadioButton.isChecked();
                if (isChecked) {
                    search();
                }
            }
        });
        fab.setVisibility(View.VISIBLE);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAdd();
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
                // Clearing the text fires the text watcher below, so it also starts a new search.
                Editable text = searchFor.getText();
                Objects.requireNonNull(text).clear();
            }
        });

        searchFor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Both branches search, so every edit of any length sends a request; because
                // search cancels the previous call, only the newest reply fills the list.
                if (s.length() > 2) {
                    search();
                } else {
                    search();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        adapter = new RoomAdapter(roomList, requireView().getContext());

        // Tells the list that changes in its items don't alter its own size.
        recyclerView.setHasFixedSize(true);

        // use a linear layout manager
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(requireView().getContext());
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setAdapter(adapter);
    }

    /**
     * Finds the six filter views, gives them their starting tags and routes their clicks to
     * onClick, which opens CreateMenu. The tags are what search sends: 10 for the limit and 0, the
     * Any id, for every other filter.
     */
    void SetFilters() {


        limitView = (MaterialTextView) requireView().findViewById(R.id.limitFilter);
        categoryFilterView = (MaterialButton) requireView().findViewById(R.id.categoryFilter);
        typeFilterView = (MaterialButton) requireView().findViewById(R.id.typeFilter);
        groupView = (MaterialButton) requireView().findViewById(R.id.groupFilter);
        locationView = (MaterialButton) requireView().findViewById(R.id.locationFilter);
        floorFilterView = (MaterialButton) requireView().findViewById(R.id.floorFilter);

        limitView.setTag(10);
        categoryFilterView.setTag(0);
        typeFilterView.setTag(0);
        groupView.setTag(0);
        locationView.setTag(0);
        floorFilterView.setTag(0);


        locationView.setOnClickListener(this::onClick);
        limitView.setOnClickListener(this::onClick);
        groupView.setOnClickListener(this::onClick);
        categoryFilterView.setOnClickListener(this::onClick);
        typeFilterView.setOnClickListener(this::onClick);
        floorFilterView.setOnClickListener(this::onClick);

    }

    /**
     * Shows or hides the filter panel, which setup starts hidden.
     */
    void toggleFilter() {

        if (filterLayout.getVisibility() == View.VISIBLE) {
            filterLayout.setVisibility(View.GONE);
        } else {
            filterLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Delegates to the inherited goToAddRoomActivityScreen.
     */
    void showAdd() {
        goToAddRoomActivityScreen();
    }

    /**
     * Starts a room search from the current state of the view: shows the spinner, empties the
     * list, collects the sort choice, search text and filter tags into a JSON body and sends it
     * with the user's token. The reply is handled in the callback below.
     */
    void search() {


        ProgressBar loadingProgressBar = requireView().findViewById(R.id.loading);
        loadingProgressBar.setVisibility(View.VISIBLE);
        TextInputEditText searchInput = (TextInputEditText) requireView().findViewById(R.id.searchInput);
        // The old results are dropped, and the list told so, before the new request goes out.
        if (roomList.size() > 0) {
            roomList.clear();
            adapter.notifyDataSetChanged();
        }

        APIinterface apiInterface = APIClient.getClient().create(APIinterface.class);
        RadioGroup sortRadioGroupView = (RadioGroup) requireView().findViewById(R.id.sortRadioGroup);
        // get selected radio button from radioGroup
        int radioButtonID = sortRadioGroupView.getCheckedRadioButtonId();
        Integer skip = 0;
        String chosenRadioButtonString = "";
        if (radioButtonID > 0) {
            MaterialRadioButton checkedButton = sortRadioGroupView.findViewById(radioButtonID);
            chosenRadioButtonString = checkedButton.getText().toString();
        }

        // Example body, with limit 25, location 3, text ab and no sort chosen: Skip 0, Sort empty,
        // Limit 25, SortBy empty, Text [], Filters "{}", Names ["ab"], BuildingId 3, and 0 for
        // category, type, floor and group. JSONObject turns the lists into arrays, while Filters
        // stays a string.
        Map<String, Object> jsonParams = new ArrayMap<>();

        jsonParams.put("Skip", skip);
        jsonParams.put("Sort", "");
        jsonParams.put("Limit", limitView.getTag());
        jsonParams.put("SortBy", chosenRadioButtonString);
        jsonParams.put("Text", new ArrayList<>());
        jsonParams.put("Filters", "{}");
        List<String> names = new ArrayList<>();
        names.add(searchInput.getText().toString());
        jsonParams.put("Names", names);
        jsonParams.put("RoomCategoryId", categoryFilterView.getTag());
        jsonParams.put("RoomTypeId", typeFilterView.getTag());
        jsonParams.put("FloorId", floorFilterView.getTag());
        jsonParams.put("BuildingId", locationView.getTag());
        jsonParams.put("GroupId", groupView.getTag());

        // The field keeps the most recent call. A new search cancels the one still in flight, so
        // an older reply can't overwrite newer results.
        if (roomSearchCall != null) {
            roomSearchCall.cancel();
        }
        roomSearchCall = apiInterface.searchRoom(hive.user.token, new JSONObject(jsonParams).toString());
        roomSearchCall.enqueue(new Callback<RoomSearch>() {
            @Override
            public void onResponse(Call<RoomSearch> call, Response<RoomSearch> response) {
                // The spinner is hidden before the body is checked, so it also goes away on
                // errors.
                loadingProgressBar.setVisibility(View.GONE);
                try {

                    // A missing body becomes an error here so the catch below reports it;
                    // AssertionError carries no message, so the dialog is given a null message.
                    if (response.body() == null) {
                        throw new AssertionError();
                    }
                    handleResponse(response);

                } catch (Exception | AssertionError e) {
                    // The view may be gone by the time the reply comes, so the dialog is shown
                    // only while it exists.
                    if (getView() != null)
                        Hive.alertDialog(requireView().getContext(), null, e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<RoomSearch> call, Throwable t) {
                // A call cancelled by a newer search is no error, and the newer one owns the spinner.
                if (call.isCanceled()) {
                    return;
                }
                loadingProgressBar.setVisibility(View.GONE);
                t.printStackTrace();
                if (getView() != null)
                    Hive.alertDialog(requireView().getContext(), null, t.getMessage());
            }
        });

    }

    /**
     * On success, replaces roomList with the reply's items, fills each room's building, floor and
     * combined location names from the lookups, and passes the list to the adapter. Otherwise it
     * joins the server messages into one alert. It expects the lookups to be loaded and a non-null
     * body, which search has already checked.
     */
    void handleResponse(Response<RoomSearch> response) {

        if (response.body().getSuccess() != null && response.body().getSuccess()) {
            roomList = response.body().getData().items;

            roomList.forEach(room -> {

                // Building names come from lookup list 0 and floor names from list 2, matched on
                // Value (a Double truncated to int) against the room's ids. findAny takes any
                // match, and no match leaves that name as it was.
                LinkedTreeMap building = (LinkedTreeMap) lookups.get(0).stream().filter(lookup -> ((int) (double) ((LinkedTreeMap) lookup).get("Value")) == room.buildingId).findAny().orElse(null);

                LinkedTreeMap floor = (LinkedTreeMap) lookups.get(2).stream().filter(lookup -> ((int) (double) ((LinkedTreeMap) lookup).get("Value")) == room.floorId).findAny().orElse(null);

                // Value2 is preferred over Text when present. Example: a building entry with Text
                // Main Hall and Value2 MH, and a floor entry with Text Level 2 and no Value2, give
                // the locationName "MH / Level 2".
                if (building != null) {
                    if (building.get("Value2") == null) {
                        room.buildingName = String.valueOf(building.get("Text"));
                    } else {
                        room.buildingName = String.valueOf(building.get("Value2"));
                    }
                }
                if (floor != null) {
                    if (floor.get("Value2") == null) {
                        room.floorName = String.valueOf(floor.get("Text"));
                    } else {
                        room.floorName = String.valueOf(floor.get("Value2"));
                    }
                }
                room.locationName = room.buildingName + " / " + room.floorName;

            });

            adapter.update(roomList);
            if (roomList.isEmpty()) {
                Toast.makeText(requireView().getContext(), "No data found", Toast.LENGTH_SHORT).show();

            }
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            // Messages are appended with no separator between them.
            for (Message temp : response.body().getMessage()) {
                stringBuilder.append(temp.text);
            }
            Hive.alertDialog(requireView().getContext(), null, stringBuilder.toString());
        }

    }


    /**
     * Requests the eight lookup lists named below in one call with the user's token. On success it
     * stores them in lookups and runs the first search. On a failed reply, an exception or a
     * network failure it shows an alert while the view exists and leaves lookups as it was.
     */
    void getLookups() {
        APIinterface apiInterface = APIClient.getClient().create(APIinterface.class);

        Map<String, Object> jsonParams = new ArrayMap<>();

        jsonParams.put("Skip", 0);

        List<String> names = new ArrayList<>();

        // The positions of these names are the indexes used elsewhere: 0 Buildings, 1
        // RoomCategories, 2 Floors, 3 RoomTypes, 4 Seats, 5 the first RoomGroups mode.
        names.add("Buildings");
        names.add("RoomCategories");
        names.add("Floors");
        names.add("RoomTypes");
        names.add("Seats");
        names.add("RoomGroups?Mode=CanManage");
        names.add("RoomGroups?Mode=CanControl");
        names.add("RoomGroups?Mode=CanRequestService");

        jsonParams.put("Names", names);
        Call<GetLookUps> call = apiInterface.getLookups(hive.user.token, new JSONObject(jsonParams).toString());
        call.enqueue(new Callback<GetLookUps>() {
            @Override
            public void onResponse(Call<GetLookUps> call, Response<GetLookUps> response) {
                Log.d("TAG", "onResponse: ");
                try {

                    // A null body makes this line throw, and the catch below turns that into an
                    // alert.
                    if (response.body().getSuccess()) {
                        // search() is first called only once the lookups have arrived.
                        // handleResponse indexes into these lists by position, and on the empty
                        // starting list get(n) throws IndexOutOfBoundsException; the filter menus
                        // stay shut until then.
                        lookups = response.body().getData().LookUps;
                        // An empty list only adds a toast; search still runs.
                        if (lookups.size() == 0) {
                            Toast.makeText(requireView().getContext(), "No data found", Toast.LENGTH_SHORT).show();
                        }
                        search();
                    } else {
                        StringBuilder stringBuilder = new StringBuilder();
                        for (Message temp : response.body().getMessage()) {
                            stringBuilder.append(temp.text);
                        }
                        if (getView() != null)
                            Hive.alertDialog(requireView().getContext(), null, stringBuilder.toString());
                    }
                } catch (Exception e) {
                    if (getView() != null)
                        Hive.alertDialog(requireView().getContext(), null, e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<GetLookUps> call, Throwable t) {
                t.printStackTrace();
                if (getView() != null)
                    Hive.alertDialog(requireView().getContext(), null, t.getMessage());
            }
        });
    }

    /**
     * Opens the popup for a clicked filter. The limit view gets fixed choices. Each other filter
     * gets Any plus the entries of its lookup list, with floors narrowed to the chosen location
     * and types to the chosen category. A pick sets the view's label and tag and reruns search.
     */
    void CreateMenu(View v) {
        // Until the lookups arrive only the limit menu, which needs none, can open.
        if (lookups.isEmpty() && v.getId() != R.id.limitFilter) return;

        List<Object> lookupEntries = new ArrayList<>();
        String title;

        PopupMenu popup = new PopupMenu(requireView().getContext(), v);
        // List positions follow the name order in getLookups: location 0, category 1, floor 2,
        // type 3, group 5.
        switch (v.getId()) {
            case R.id.categoryFilter:
                title = "Category ";
                popup.getMenu().add(Menu.NONE, 0, Menu.NONE, "Any");
                lookupEntries = lookups.get(1);
                break;
            case R.id.floorFilter:
                title = "Floor ";
                popup.getMenu().add(Menu.NONE, 0, Menu.NONE, "Any");
                lookupEntries = lookups.get(2);
                break;
            case R.id.groupFilter:
                title = "Group ";
                popup.getMenu().add(Menu.NONE, 0, Menu.NONE, "Any");
                lookupEntries = lookups.get(5);
                break;
            case R.id.limitFilter:
                MaterialTextView limitFilterTextView;
                limitFilterTextView = (MaterialTextView) v;
                String limitTitle = "Limit: ";

                // Item ids are the limits themselves, so the click handler can store getItemId as
                // the tag that search sends.
                popup.getMenu().add(Menu.NONE, 10, Menu.NONE, R.string.option_10);
                popup.getMenu().add(Menu.NONE, 25, Menu.NONE, R.string.option_25);
                popup.getMenu().add(Menu.NONE, 50, Menu.NONE, R.string.option_50);
                popup.getMenu().add(Menu.NONE, 100, Menu.NONE, R.string.option_100);

                // Appends the items defined in the popup_menu resource after the four limits.
                popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        limitFilterTextView.setText(limitTitle + menuItem.getTitle());
                        // The tag becomes the id of the chosen item, which is its limit.
                        limitFilterTextView.setTag(menuItem.getItemId());
                        search();
                        return true;
                    }
                });
                popup.setOnDismissListener(new PopupMenu.OnDismissListener() {
                    @Override
                    public void onDismiss(PopupMenu menu) {

                    }
                });
                popup.show();

                // The limit case shows its own popup and returns, skipping the lookup loop and the
                // MaterialButton cast below, since the limit view is a text view.
                return;
            case R.id.locationFilter:
                title = "Location ";
                popup.getMenu().add(Menu.NONE, 0, Menu.NONE, "Any");
                lookupEntries = lookups.get(0);
                break;
            case R.id.typeFilter:
                title = "Type ";
                popup.getMenu().add(Menu.NONE, 0, Menu.NONE, "Any");
                lookupEntries = lookups.get(3);
                break;
            default:
                title = "";
                break;

        }

        for (Object n : lookupEntries) {
            LinkedTreeMap<Object, Object> t = (LinkedTreeMap<Object, Object>) n;

            String text = t.get("Text").toString();
            double value = (double) t.get("Value");
            double parentValue = (double) t.get("ParentValue");

            // Floors and types are filtered by their parent; every other list is shown whole.
            switch (v.getId()) {
                case R.id.floorFilter:
                    // This checks the clicked view's own tag, which SetFilters sets to 0. Only
                    // floors whose ParentValue equals the location tag are added. Example:
                    // location tag 3 keeps floors with ParentValue 3.0; with Any, tag 0, only
                    // floors whose ParentValue is 0 remain.
                    if (v.getTag() != null) {
                        if (parentValue == (int) locationView.getTag()) {
                            popup.getMenu().add((int) parentValue, (int) value, Menu.NONE, text);
                        }
                    }
                    break;
                case R.id.typeFilter:
                    if (v.getTag() != null) {
                        // Same narrowing for types: only entries whose ParentValue equals the
                        // category tag are added.
                        if (parentValue == (int) categoryFilterView.getTag()) {
                            popup.getMenu().add((int) parentValue, (int) value, Menu.NONE, text);
                        }
                    }
                    break;
                default:
                    popup.getMenu().add((int) parentValue, (int) value, Menu.NONE, text);
                    break;
            }
        }

        // Only the six filter views get this click handler, and all of them except the limit view
        // are MaterialButtons.
        MaterialButton clickedFilter = (MaterialButton) v;
        popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());
        String finalTitle = title;
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                clickedFilter.setText(finalTitle + menuItem.getTitle());
                // Storing the item id means Any stores 0 and a lookup entry stores its Value.
                clickedFilter.setTag(menuItem.getItemId());
                search();
                return true;
            }
        });
        popup.setOnDismissListener(new PopupMenu.OnDismissListener() {
            @Override
            public void onDismiss(PopupMenu menu) {

            }
        });
        popup.show();

    }

    /**
     * All six filter views share this handler through SetFilters.
     */
    @Override
    public void onClick(View view) {
        CreateMenu(view);
    }


}
