/*
 * Shows a searchable inventory list whose filters and sort order drive a remote search request.
 * onViewCreated sets up the filters first, then starts loading the lookups, then wires the screen
 * in setup, which also runs the first search. Each search reads the search text, the checked sort
 * button and the tags of the limit, category and type views, sends them as a JSON string with the
 * user's token, and hands the returned items to the adapter. The category and type popups are
 * built from the lookups held in the lookups field, so they stay closed until that request has
 * filled it.
 */
package com.quaronix.hivemobile.activity.inventory;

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
import com.quaronix.hivemobile.api.inventory.search.InventorySearch;
import com.quaronix.hivemobile.api.inventory.search.Items;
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

/**
 * Registered by SetFilters as the click listener for the limit, category and type views, so those
 * clicks reach onClick and then CreateMenu.
 */
public class InventoryFragment extends FragmentBase implements View.OnClickListener {
    Hive hive;
    InventoryAdapter adapter;
    TextInputEditText searchFor;
    RecyclerView recyclerView;
    ConstraintLayout filterLayout;
    MaterialTextView limitView;
    MaterialButton categoryFilterView, typeFilterView,
            groupView, locationView, roomFilterView, floorFilterView,
            seatFilterView, filterButton;

    /**
     * The adapter is built from this list, and search empties it. handleResponse later points the
     * field at the list from the response and passes that list to the adapter.
     */
    List<Items> inventoryList = new ArrayList<>();

    /**
     * Filled by getLookups from the response. Each inner list holds Gson LinkedTreeMap entries
     * with Text, Value and ParentValue keys.
     */
    List<List<Object>> lookups = new ArrayList<>();
    /**
     * Assigned in search and never read back inside this class.
     */
    Call<InventorySearch> inventorySearchCall = null;


    /**
     * Adds an empty Bundle, so the fragment has arguments even though it reads none.
     */
    public static InventoryFragment newInstance() {
        /**
         * This is how we create a new instance of a fragment.
         * This create and returns a bundle that we can use in the fragment.
         */
        InventoryFragment fragment = new InventoryFragment();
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
        return inflater.inflate(R.layout.fragment_inventory, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Must be set before SetFilters, getLookups and setup run, because both requests read
        // hive.user.token.
        hive = ((Hive)getActivity().getApplication());
        // SetFilters has to run before setup, because setup calls search and search reads the tags
        // that SetFilters gives the limit, category and type views.
        SetFilters();
        getLookups();
        setup(view, savedInstanceState);
    }

    /**
     * Builds its menu from the same lookups as CreateMenu. The limit case adds four entries to the
     * context menu and returns at once. The category and type cases instead open a PopupMenu
     * anchored to the view.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        PopupMenu popup = new PopupMenu(requireView().getContext(), v);

        List<Object> lookupEntries = new ArrayList<>();

        String title = "";
        switch(v.getId()) {

            // Each limit entry sets the text to "Limit: " plus its title and searches again. No
            // tag is set here, so the limit sent with the request stays whatever limitView's tag
            // already holds.
            case R.id.limitFilter:
                MaterialTextView limitFilterTextView = (MaterialTextView) v;
                menu.add(R.string.option_10).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        limitFilterTextView.setText("Limit: " + menuItem.getTitle());
                        search();
                        return true;
                    }
                });
                menu.add(R.string.option_25).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        limitFilterTextView.setText("Limit: " + menuItem.getTitle());
                        search();
                        return true;
                    }
                });
                menu.add(R.string.option_50).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        limitFilterTextView.setText("Limit: " + menuItem.getTitle());
                        search();
                        return true;
                    }
                });
                menu.add(R.string.option_100).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        limitFilterTextView.setText("Limit: " + menuItem.getTitle());
                        search();
                        return true;
                    }
                });
                return;

            case R.id.categoryFilter:
                title = "Category ";
                lookupEntries = lookups.get(0);
                break;
            case R.id.typeFilter:
                title = "Type ";
                lookupEntries = lookups.get(1);
                break;
        }

        // Id 0 stands for no filter, which matches the starting tag of 0 that SetFilters gives
        // these buttons.
        popup.getMenu().add(Menu.NONE, 0, Menu.NONE, "Any");

        // When Gson parses into Object, it turns JSON numbers into Double, so Value and
        // ParentValue are cast to double. An entry with Value 7.0 becomes item id 7, and its
        // ParentValue becomes the menu group.
        for (Object n : lookupEntries) {
            LinkedTreeMap<Object, Object> t = (LinkedTreeMap<Object, Object>) n;
            String text = t.get("Text").toString();
            double value = (double) t.get("Value");
            double parentValue = (double) t.get("ParentValue");
            popup.getMenu().add((int) parentValue, (int) value, Menu.NONE, text);
        }

        MaterialButton clickedFilter = (MaterialButton) v;
        // Whatever popup_menu holds is added after the lookup entries.
        popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());

        String finalTitle = title;
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                clickedFilter.setText(finalTitle + menuItem.getTitle());
                // The item id becomes the tag, and search sends that tag as CategoryId or TypeId.
                clickedFilter.setTag(menuItem.getItemId());
                search();
                return true;
            }

        });

        popup.setOnDismissListener(new PopupMenu.OnDismissListener()
        {
            @Override
            public void onDismiss(PopupMenu menu)
            {
            }
        });

        popup.show();

    }

    /**
     * Uses a new Gson instance on each call to parse the string into the given class.
     */
    public static <T> T fromJson(String s, Class<T> clazz) {
        return new Gson().fromJson(s, clazz);
    }


    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // This method is called once right before the menu is shown.
        super.onPrepareOptionsMenu(menu);
    } // onPrepareOptionsMenu

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Handle item selection
        return super.onOptionsItemSelected(item);
    } // onOptionsItemSelected

    /**
     * A null result intent returns early. Otherwise the string extra "barcodeData" is shown in a
     * long toast, whatever the request or result code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null)
            return;
        String barcode = data.getStringExtra("barcodeData");
        Toast.makeText(requireView().getContext(), barcode, Toast.LENGTH_LONG).show();
    }

    /**
     * Builds and shows the popup for the clicked filter view. The limit case is complete in itself
     * and returns early. The category and type cases add an "Any" entry, then entries from the
     * lookups, then one shared click handler that writes the title and tag and searches again.
     */
    void CreateMenu(View v){
        // Until the lookups arrive only the limit menu, which needs none, can open.
        if (lookups.isEmpty() && v.getId() != R.id.limitFilter) return;
        List<Object> lookupEntries = new ArrayList<>();

        PopupMenu popup = new PopupMenu(requireView().getContext(), v);

        String title = "";
        switch(v.getId()) {
            case R.id.limitFilter:
                MaterialTextView limitFilterTextView = (MaterialTextView) v;
                String limitTitle = "Limit: ";
                // The item id carries the limit value that is stored as the tag
                popup.getMenu().add(Menu.NONE, 10, Menu.NONE, R.string.option_10);
                popup.getMenu().add(Menu.NONE, 25, Menu.NONE, R.string.option_25);
                popup.getMenu().add(Menu.NONE, 50, Menu.NONE, R.string.option_50);
                popup.getMenu().add(Menu.NONE, 100, Menu.NONE, R.string.option_100);
                // The popup_menu resource is added after the four fixed limit entries.
                popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        limitFilterTextView.setText(limitTitle + menuItem.getTitle());
                        // For example, picking the entry with id 50 sets the tag to 50, so the
                        // next search sends Limit 50.
                        limitFilterTextView.setTag(menuItem.getItemId());
                        search();
                        return true;
                    }
                });

                popup.setOnDismissListener(new PopupMenu.OnDismissListener()
                {
                    @Override
                    public void onDismiss(PopupMenu menu)
                    {
                        // respond to popup being dismissed
                    }
                });

                popup.show();

                return;

            // Reached only once lookups is non-empty, so the get(0) below has data to read.
            case R.id.categoryFilter:
                title = "Category ";
                popup.getMenu().add(Menu.NONE, 0, Menu.NONE, "Any");
                // Index 0 is read as categories and index 1 as types, matching the order the names
                // are requested in getLookups.
                lookupEntries = lookups.get(0);
                break;
            case R.id.typeFilter:
                title = "Type ";
                popup.getMenu().add(Menu.NONE, 0, Menu.NONE, "Any");
                lookupEntries = lookups.get(1);
                break;
        }


        // Each entry is cast to a Gson map. Value becomes the item id and ParentValue the group.
        for (Object n : lookupEntries) {
            LinkedTreeMap<Object, Object> t = (LinkedTreeMap<Object, Object>) n;
            String text = t.get("Text").toString();
            double value = (double) t.get("Value");
            double parentValue = (double) t.get("ParentValue");
            switch(v.getId()) {
                // Type entries are added only when the type button has a tag and the entry's
                // ParentValue equals the category tag. With category tag 4, a type with
                // ParentValue 4.0 is added and one with 2.0 is skipped. With category "Any" (tag
                // 0), only types whose parent is 0 remain.
                case R.id.typeFilter:
                    // Types are limited to those belonging to the selected category
                    if (v.getTag() != null && parentValue == (int) categoryFilterView.getTag())
                        popup.getMenu().add((int) parentValue, (int) value, Menu.NONE, text);
                    break;
                default:
                    // Categories are added without filtering.
                    popup.getMenu().add((int) parentValue, (int) value, Menu.NONE, text);
                    break;
            }
        }

        MaterialButton clickedFilter = (MaterialButton) v;
        popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());

        String finalTitle = title;
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                clickedFilter.setText(finalTitle + menuItem.getTitle());
                // After this, a category pick leaves the type tag unchanged, and search sends both
                // tags together.
                clickedFilter.setTag(menuItem.getItemId());
                search();
                return true;
            }
        });

        popup.setOnDismissListener(new PopupMenu.OnDismissListener()
        {
            @Override
            public void onDismiss(PopupMenu menu)
            {
                // respond to popup being dismissed
            }
        });

        popup.show();
    }

    /**
     * Starts a search and then looks up the views. Retrofit on Android delivers callbacks on the
     * main thread after this method returns, so the adapter exists by the time the first response
     * is handled. The view and savedInstanceState parameters are not read.
     */
    void setup(View view, Bundle savedInstanceState) {

        search();

        recyclerView = (RecyclerView) requireView().findViewById(R.id.rvAssets);

        this.searchFor = (TextInputEditText) requireView().findViewById(R.id.searchInput);

        MaterialButton search = (MaterialButton) requireView().findViewById(R.id.searchButton);
        MaterialButton clearSearchTxt = (MaterialButton) requireView().findViewById(R.id.clear_searchtxt);
        FloatingActionButton fab = (FloatingActionButton) requireView().findViewById(R.id.addButton);
        RadioGroup radioSortGroup = (RadioGroup) requireView().findViewById(R.id.sortRadioGroup);


        this.filterButton = (MaterialButton) requireView().findViewById(R.id.filterButton);
        this.filterLayout = (ConstraintLayout) requireView().findViewById(R.id.filterLayout);
        // The filter panel starts hidden, and toggleFilter shows or hides it.
        this.filterLayout.setVisibility(View.GONE);


        // A search runs only when the newly checked button reports checked, and search then reads
        // that button's text as SortBy.
        radioSortGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton checkedRadioButton=(RadioButton)group.findViewById(checkedId);

                boolean isChecked = checkedRadioButton.isChecked();

                if(isChecked)
                    search();

            }
        });


        fab.setVisibility(View.VISIBLE);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAdd();
            }
        });

        this.filterButton.setOnClickListener(new View.OnClickListener() {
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
                // Clearing the text fires the text watcher, which starts a new search.
                Objects.requireNonNull(searchFor.getText()).clear();
            }
        });
        // Every text change starts a new search, whatever the length of the text.
        searchFor.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after){
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                if (s.length() > 2) {
                     search();
                }
                else
                     search();
            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });


        // Built on the list that search has just cleared. The rows are filled later by
        // adapter.update in handleResponse.
        this.adapter = new InventoryAdapter("","", inventoryList);


        recyclerView.setHasFixedSize(true);
        // using a linear layout manager for recycler view
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireView().getContext());
        recyclerView.setLayoutManager(layoutManager);
        // set adapter to above declared or initialised adapter
        recyclerView.setAdapter(adapter);

    }

    /**
     * Needs the view to exist, because it uses requireView. It gives each filter its starting tag
     * and routes clicks to onClick.
     */
    void SetFilters()
    {
        this.limitView = (MaterialTextView) requireView().findViewById(R.id.limitFilter);
        this.categoryFilterView = (MaterialButton) requireView().findViewById(R.id.categoryFilter);
        this.typeFilterView = (MaterialButton) requireView().findViewById(R.id.typeFilter);

        // Starting values sent by the first search: a limit of 10, and category and type 0, which
        // stands for "Any".
        this.limitView.setTag(10);
        this.categoryFilterView.setTag(0);
        this.typeFilterView.setTag(0);

        this.limitView.setOnClickListener(this::onClick);
        this.categoryFilterView.setOnClickListener(this::onClick);
        this.typeFilterView.setOnClickListener(this::onClick);

    }

    /**
     * Shows the panel when it is hidden and hides it when it is visible.
     */
    void toggleFilter(){
        if (filterLayout.getVisibility() == View.VISIBLE) {
            filterLayout.setVisibility(View.GONE);

        } else {
            filterLayout.setVisibility(View.VISIBLE);
        }
    }


    void showAdd() {
        goToAddInventoryActivityScreen();
    }



    /**
     * Shows the spinner, builds the request from the current view state and enqueues it. The
     * spinner is hidden again in both callbacks.
     */
    void search() {

        final ProgressBar loadingProgressBar = (ProgressBar) requireView().findViewById(R.id.loading);
        loadingProgressBar.setVisibility(View.VISIBLE);
        TextInputEditText searchInput = (TextInputEditText) requireView().findViewById(R.id.searchInput);

        // The list is emptied before the request is sent. The rows still shown only change when
        // handleResponse calls adapter.update.
        if (inventoryList.size() > 0)
            inventoryList.clear();

        APIinterface apiInterface = APIClient.getClient().create(APIinterface.class);


        RadioGroup radioGroup = (RadioGroup) requireView().findViewById(R.id.sortRadioGroup);
        int radioButtonID = radioGroup.getCheckedRadioButtonId();
        String sortBy = "";
        // getCheckedRadioButtonId returns -1 when no button is checked, so SortBy then stays an
        // empty string.
        if(radioButtonID > 0) {
            MaterialRadioButton checkedButton = (MaterialRadioButton) radioGroup.findViewById(radioButtonID);
            sortBy = checkedButton.getText().toString();
        }

        // ArrayMap keeps these keys, and new JSONObject turns the map into the JSON string sent to
        // searchInventory.
        Map<String, Object> jsonParams = new ArrayMap<>();

        jsonParams.put("Skip", 0);
        jsonParams.put("Sort", "0");
        // The value is the tag set by SetFilters or the limit popup, for example 10 at start.
        jsonParams.put("Limit", limitView.getTag());
        jsonParams.put("SortBy", sortBy);
        jsonParams.put("Text", new ArrayList<>());
        jsonParams.put("Filters", "{}");
        List<String> names = new ArrayList<>();
        // The current search text becomes the single entry of Names, so empty text sends a list
        // holding one empty string.
        names.add(searchInput.getText().toString());
        jsonParams.put("Names", names);
        // The tags are the item ids last picked in the filter popups, or 0 for "Any".
        jsonParams.put("CategoryId", categoryFilterView.getTag());
        jsonParams.put("TypeId", typeFilterView.getTag());


        // inventorySearchCall holds only the most recent call; each search overwrites it.
        inventorySearchCall = apiInterface.searchInventory(hive.user.token, new JSONObject(jsonParams).toString());
        inventorySearchCall.enqueue(new Callback<InventorySearch>() {
            @Override
            public void onResponse(Call<InventorySearch> call, Response<InventorySearch> response) {
                // Hidden before the body is checked, so the spinner also goes away on error
                // replies.
                loadingProgressBar.setVisibility(View.GONE);
                try {
                    // A null body leads to an alert pointing at the endpoint setting or the login.
                    // A non-null body goes to handleResponse, and any exception from it is shown
                    // as an alert if the view still exists.
                    if(response.body() == null){
                        Hive.alertDialog(requireView().getContext(), null,"Please check APi Endpoint in settings or log out then log back in.");
                    }
                    else {
                        handleResponse( response);
                    }
                }catch(Exception ex){
                    if(getView()!=null)
                        Hive.alertDialog(requireView().getContext(), null, ex.getMessage());

                }

            }
            @Override
            public void onFailure(Call<InventorySearch> call, Throwable t) {
                loadingProgressBar.setVisibility(View.GONE);
                t.printStackTrace();

                // The view is checked because the failure can arrive after the view has been
                // destroyed, and requireView would then throw.
                if (getView() != null)
                    Hive.alertDialog(requireView().getContext(), null, t.getMessage());
            }
        });



    }

    /**
     * Expects a non-null body, which the caller has checked. On success it replaces the list and
     * updates the adapter, and on failure it shows the server messages.
     */
    void handleResponse(Response<InventorySearch> response) {
        // A null success flag is treated the same as false.
        if (response.body().getSuccess() != null && response.body().getSuccess() == true) {
            // The field now refers to the response's list instead of the list the adapter was
            // built with.
            this.inventoryList = response.body().getData().items;
            adapter.update(this.inventoryList);
            if(this.inventoryList.isEmpty() && getView() != null){
                Toast.makeText(requireView().getContext(), "No data found", Toast.LENGTH_SHORT).show();
            }
        } else {
            if (getView() != null) {
                StringBuilder SB = new StringBuilder();
                // The message texts are joined with no separator, so the messages "A" and "B" show
                // as "AB".
                for (Message temp : response.body().getMessage()) {
                    SB.append(temp.text);
                }
                Hive.alertDialog(requireView().getContext(), null, SB.toString());
            }
        }

    }

    /**
     * Requests both lookup lists in one call. The result is stored in lookups, which CreateMenu
     * needs before the category or type popups can open.
     */
    void getLookups()
    {

        APIinterface apiInterface = APIClient.getClient().create(APIinterface.class);


        Map<String, Object> jsonParams = new ArrayMap<>();

        jsonParams.put("Skip", 0);

        List<String> names = new ArrayList<>();
        // The order of these names sets the indexes CreateMenu reads: 0 for categories and 1 for
        // types.
        names.add("StockItemCategories");
        names.add("StockItemTypes");
        jsonParams.put("Names", names);

        Call<GetLookUps> call = apiInterface.getLookups(hive.user.token, new JSONObject(jsonParams).toString());

        call.enqueue(new Callback<GetLookUps>() {
            @Override
            public void onResponse(Call<GetLookUps> call, Response<GetLookUps> response) {
                Log.d("TAG", "onResponse: ");
                try {
                    // getSuccess is unboxed here, so a null flag or null body throws, and the
                    // catch below turns that into an alert.
                    if (response.body().getSuccess()) {
                        // The whole field is replaced. CreateMenu checks that it is not empty
                        // before it indexes into it.
                        lookups = response.body().getData().LookUps;
                        // An empty lookups list leads only to a toast, and the category and type
                        // popups then stay closed.
                        if (lookups.size() == 0 && getView() != null) {
                            Toast.makeText(requireView().getContext(), "No data found", Toast.LENGTH_SHORT).show();
                        }
                    } else if (getView() != null) {
                        StringBuilder SB = new StringBuilder();
                        for (Message temp : response.body().getMessage()) {
                            SB.append(temp.text);
                        }
                        if (getView() != null) {
                            Hive.alertDialog(requireView().getContext(), null, SB.toString());
                        }
                    }
                } catch (Exception ex) {
                    if(getView()!= null)
                        Hive.alertDialog(requireView().getContext(), null, ex.getMessage());
                }

            }

            @Override
            public void onFailure(Call<GetLookUps> call, Throwable t) {
                t.printStackTrace();
                if(getView()!= null)
                    Hive.alertDialog(requireView().getContext(), null, t.getMessage());
            }
        });


    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * The only views that use this listener are the three filter views set in SetFilters, so every
     * click here opens a filter popup.
     */
    @Override
    public void onClick(View view) {
            CreateMenu(view);
    }
}
