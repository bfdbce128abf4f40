/*
 * Searches inventory categories, types or attributes on the server and lists the matches, with
 * sort, limit and filter controls. setup reads the sender and senderType extras and wires the
 * views. The radio group, the search button and the text watcher each call search, which clears
 * the shown list, builds a JSON body and posts it asynchronously to the endpoint chosen by
 * senderType. The body holds the search text, the checked sort label and the limit kept in
 * limitView's tag. Each response handler replaces iList with the returned items and hands them to
 * the InventoryAdapter, or shows the server's messages in a dialog. Filter popups draw their
 * choices from lookups.
 */
package com.quaronix.hivemobile.activity.settings.dataSetup.crud.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.ArrayMap;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaronix.hivemobile.Hive;
import com.quaronix.hivemobile.R;
import com.quaronix.hivemobile.activity.ActivityBase;
import com.quaronix.hivemobile.activity.settings.dataSetup.inventory.InventoryAdapter;
import com.quaronix.hivemobile.api.APIClient;
import com.quaronix.hivemobile.api.APIinterface;
import com.quaronix.hivemobile.api.getlookups.GetLookUps;
import com.quaronix.hivemobile.api.inventory.search.InventoryAttributeSearch;
import com.quaronix.hivemobile.api.inventory.search.InventoryCategorySearch;
import com.quaronix.hivemobile.api.inventory.search.InventoryTypeSearch;
import com.quaronix.hivemobile.api.inventory.search.Items;
import com.quaronix.hivemobile.data.model.Message;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.radiobutton.MaterialRadioButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchActivity extends ActivityBase {

    /**
     * The application instance; its signed-in user's token authenticates every search request.
     */
    Hive hive;

    /**
     * sender picks the adapter and the request family (only "Inventory" is handled), and
     * senderType picks the endpoint within it.
     */
    String sender;
    String senderType;

    /**
     * Created in setup only when sender is Inventory; search and the three response handlers all
     * go through it.
     */
    InventoryAdapter iadapter;
    RecyclerView recyclerView;

    TextInputEditText searchFor;

    /**
     * The list the adapter shows. search clears it in place, and each successful response replaces
     * the reference with the response's own item list.
     */
    List<Items> iList=new ArrayList<>();
    /**
     * One list per filter kind, read by index in onCreateContextMenu: 0 location, 1 floor, 2 room,
     * 3 seat, 4 category, 5 type, 6 group. Each entry is a Gson map with Text, Value and
     * ParentValue.
     */
    List<List<Object>> lookups=new ArrayList<>();

    ConstraintLayout filterLayout;
    MaterialButton filterButton;
    MaterialButton typeFilterView,locationView,floorFilterView,categoryFilterView,seatFilterView,roomFilterView,groupView;

    ProgressBar loadingProgressBar;
    RadioGroup radioSortGroup;
    /**
     * Its tag holds the row limit as an Integer. SetFilters sets it to 10, and the limit menu
     * replaces it.
     */
    MaterialTextView limitView;

    /**
     * The latest request of each kind; every search of that kind overwrites its field with the new
     * call.
     */
    Call<InventoryCategorySearch> inventoryCategorySearchCall=null;
    Call<InventoryAttributeSearch> inventoryAttributeSearchCall=null;
    Call<InventoryTypeSearch> inventoryTypeSearchCall =null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        hive = (Hive)getApplication();
        setup();
    }

    /**
     * Builds the choices for the long-pressed view. The limit label gets four entries in the
     * context menu itself; any other view gets a PopupMenu of lookup entries anchored to it.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

        PopupMenu popup=null;
        String topic="";
        List<Object> lookupEntries=new ArrayList<>();

            popup = new PopupMenu(this, v);

        // The filter cases read lookups at indexes 0 to 6, so lookups must hold at least seven
        // lists before any of them is opened; with fewer, get throws IndexOutOfBoundsException.
        switch(v.getId())
        {
            case R.id.typeFilter:
                topic = "Type ";
                lookupEntries = lookups.get(5);
                break;
            case R.id.locationFilter:
                topic = "Location ";
                lookupEntries = lookups.get(0);
                break;
            case R.id.floorFilter:
                topic = "Floor ";
                lookupEntries = lookups.get(1);
                break;
            case R.id.categoryFilter:
                    topic = "Category ";
                    lookupEntries=lookups.get(4);
                    break;
            case R.id.seatFilter:
                topic = "Seat ";
                lookupEntries = lookups.get(3);
                break;
            case R.id.roomFilter:
                topic = "Room ";
                lookupEntries = lookups.get(2);
                break;
            case R.id.groupFilter:
                topic = "Group ";
                lookupEntries = lookups.get(6);
                break;
            // The limit label is a MaterialTextView, not a button, so it is handled here and
            // returns before the MaterialButton cast below.
            case R.id.limitFilter:

                MaterialTextView limitFilterTextView=((MaterialTextView)v);

                // One listener for the four limits: the chosen title is the limit.
                MenuItem.OnMenuItemClickListener pickLimit = new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item){
                        limitFilterTextView.setText("Limit: " + item.getTitle());
                        // parseInt requires each option title to be a plain number. A title of 25
                        // gives the label "Limit: 25" and the tag 25, which search then sends as
                        // Limit.
                        limitFilterTextView.setTag(Integer.parseInt(item.getTitle().toString()));
                        search();
                        return true;
                    }
                };
                menu.add(R.string.option_10).setOnMenuItemClickListener(pickLimit);
                menu.add(R.string.option_25).setOnMenuItemClickListener(pickLimit);
                menu.add(R.string.option_50).setOnMenuItemClickListener(pickLimit);
                menu.add(R.string.option_100).setOnMenuItemClickListener(pickLimit);
                // Returning leaves the four entries in the context menu the system shows, and
                // skips the popup path below.
                return;
        }
        // topic is reassigned in the switch, so it is copied into an effectively final local that
        // the click listener can capture.
        String finalTopic = topic;
        // "Any" has item id 0, so choosing it sets the button's tag to 0.
        popup.getMenu().add(Menu.NONE,0,Menu.NONE,"Any");
        for (Object n:lookupEntries) {

            // Gson parses untyped JSON objects into LinkedTreeMap and every JSON number into
            // Double. That is why Value and ParentValue are cast to Double and then truncated to
            // int.
            LinkedTreeMap<Object,Object> t=(LinkedTreeMap)n;

            String text= t.get("Text").toString();
            double value= (Double) t.get("Value");
            double parentValue= (Double)t.get("ParentValue");

            // ParentValue becomes the item's group id and Value its item id. An entry with Text
            // "Lobby", Value 7.0 and ParentValue 3.0 becomes item 7 in group 3, and choosing it
            // sets the tag to 7.
            popup.getMenu().add((int)parentValue,(int)value,Menu.NONE,text);
        }

            MaterialButton clickedFilter= ((MaterialButton) v);

            //Inflating the Popup using xml file
            popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());
            //registering popup with OnMenuItemClickListener
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                public boolean onMenuItemClick(MenuItem item) {

                    // topic ends in a space, so choosing Lobby on the location filter shows
                    // "Location Lobby".
                    clickedFilter.setText(finalTopic + item.getTitle());
                    clickedFilter.setTag(item.getItemId());

                    // Each choice reruns the search straight away.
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);



    }

    /**
     * Every result, whatever its request or result code, shows the returned barcodeData extra in a
     * long toast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        String barcodeData = data.getStringExtra("barcodeData");
        Toast.makeText(this, barcodeData, Toast.LENGTH_LONG).show();

    }

    /**
     * Runs once from onCreate after setContentView, since every view lookup here reads the
     * activity_search layout.
     */
    void setup()
    {
        //GET VALUES FROM CLASS FROM PREVIOUS ACTIVITY
        Intent intent = getIntent();
         senderType = intent.getStringExtra("senderType");
         sender = intent.getStringExtra("sender");

        MaterialTextView dataSetupPath = findViewById(R.id.dataSetupPath);
        // With sender Inventory and senderType Types, the label reads DataSetup\Inventory\Types;
        // each doubled backslash in the literal is one character.
        dataSetupPath.setText("DataSetup\\"+sender+"\\"+senderType);

        MaterialButton goBack = findViewById(R.id.goBackSStep_btn);
        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        FloatingActionButton addBtn = findViewById(R.id.addIButton);
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToAddScreen(sender,senderType);
            }
        });

        recyclerView = findViewById(R.id.rv);
        searchFor = findViewById(R.id.searchInput);
        loadingProgressBar = findViewById(R.id.loading);
        MaterialButton searchBtn = findViewById(R.id.searchButton);
        MaterialButton clearSearchTxtBtn = findViewById(R.id.clear_searchtxt);
        FloatingActionButton routePlanButton = findViewById(R.id.addButton);
        radioSortGroup = findViewById( R.id.sortRadioGroup);
        filterButton=findViewById(R.id.filterButton);
        filterLayout=findViewById(R.id.filterLayout);

        // The filter panel starts hidden; toggleFilter flips it between GONE and VISIBLE.
        filterLayout.setVisibility( View.GONE );

        // Choosing a sort button reruns the search, and search reads that button's label as
        // SortBy.
        radioSortGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group,int checkedId) {
                RadioButton rb = group.findViewById(checkedId);
                boolean checked = rb.isChecked();
                if(checked)
                {
                    search();
                }
            }
        });

        filterButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFilter();
            }
        } );


        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });

        // Clearing the text fires the text watcher below, so this also runs a search with an empty
        // Text entry.
        clearSearchTxtBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Clear Search Text
                Objects.requireNonNull(searchFor.getText()).clear();
            }
        });

       searchFor.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Every change searches with the text as typed, whatever its length.
                search();

            }
            @Override public void afterTextChanged(Editable s) {
            }
        });

        // SetFilters must come before search, because search unboxes limitView's tag as an int,
        // and before SetFilters the view and its tag are null.
        SetFilters();
        // This first search runs before iadapter exists. It works because iList is still empty, so
        // search skips notifyDataSetChanged, and Retrofit delivers the response on the main thread
        // after setup has created the adapter.
        search();
        // sender must not be null, since switching on a null String throws NullPointerException.
        // Only "Inventory" creates an adapter; any other sender leaves iadapter null.
        switch(sender)
        {
            case "Inventory":
                iadapter = new InventoryAdapter(sender,senderType,iList);

                recyclerView.setHasFixedSize(true);
                recyclerView.setLayoutManager(new LinearLayoutManager(this));
                recyclerView.setAdapter(iadapter);

                break;
        }
    }
    /**
     * Seeds the limit with 10 and registers limitView, so a long press on it opens the limit
     * choices in onCreateContextMenu.
     */
    void SetFilters()
    {
        limitView=findViewById(R.id.limitFilter);
        limitView.setTag(10);
        registerForContextMenu(limitView);
    }

    void toggleFilter()
    {
        if(filterLayout.getVisibility()==View.VISIBLE)
            filterLayout.setVisibility(View.GONE);
        else
            filterLayout.setVisibility(View.VISIBLE);
    }


    /**
     * Sends one request for the current text, sort and limit and returns at once. The enqueued
     * callbacks hide the spinner and fill the list later.
     */
    void search()
    {

        loadingProgressBar.setVisibility(View.VISIBLE);
        // The adapter shows this same list, so its rows are dropped with it and no row is tapped
        // or bound against the emptied list while the search runs.
        if(iList.size()>0) { iList.clear(); iadapter.notifyDataSetChanged(); } //clear the search data if loading new data from the API
        APIinterface apiInterface = APIClient.getClient().create( APIinterface.class);

        String SortBy="Name";
        // The tag is an Integer, so this cast unboxes it; it stays 10 until a limit is chosen.
        int limit=(int)limitView.getTag();

        int checkedId = radioSortGroup.getCheckedRadioButtonId();
        // getCheckedRadioButtonId returns -1 when no button is checked, so SortBy stays Name.
        // Otherwise the checked button's label is sent as it reads.
        if(checkedId>0)
        {
            MaterialRadioButton checkedButton=  radioSortGroup .findViewById(checkedId);
            SortBy=checkedButton.getText().toString();
        }

        // For text pump, limit 25 and no sort button checked, the body is
        // {"Skip":0,"Limit":25,"Names":[],"SortBy":"Name","Text":["pump"]}, with keys in whatever
        // order the map yields.
        Map<String, Object> postParam = new ArrayMap<>();
        postParam.put("Skip", 0);
        postParam.put("Limit",limit);
        postParam.put("Names",new ArrayList<>());
        postParam.put("SortBy",SortBy);

        List<String> Text=new ArrayList<String>();
        // The whole input goes in as a single Text entry, including the empty string.
        Text.add(searchFor.getText().toString());
        postParam.put("Text",Text);




        switch(sender)
        {
            case "Inventory":

                int v=0;
                // Categories, Types and Attributes map to 0, 1 and 2. Any other senderType gives
                // -1, which matches no case below, so no request is sent.
                switch(senderType)
                {
                    case "Categories": v=0; break;
                    case "Types": v=1;break;
                    case "Attributes": v=2;break;
                    default: v=-1;break;
                }

                switch(v)
                {
                    //Inventory categories
                    case 0:
                        inventoryCategorySearchCall =   apiInterface.searchInventoryCategory(hive.user.token, new JSONObject(postParam).toString());
                        inventoryCategorySearchCall.enqueue(new Callback<InventoryCategorySearch>() {
                            @Override
                            public void onResponse(@NonNull Call<InventoryCategorySearch> call, @NonNull Response<InventoryCategorySearch> response) {

                                // The spinner is hidden before handling, so it also stops when the
                                // handler throws.
                                loadingProgressBar.setVisibility(View.GONE);


                                try
                                {

                                    // Assertions are not enabled on Android by default, so this
                                    // line does not stop a null body. A null body makes the
                                    // handler throw NullPointerException, which the catch below
                                    // reports in a dialog, as it does the failed assertion where
                                    // assertions are enabled.
                                    assert response.body() != null;
                                    handleCategoryResponse(response);

                                }
                                catch (Exception | AssertionError ex){
                                    Hive.alertDialog(SearchActivity.this, null, ex.getMessage());
                                }

                            }

                            // Retrofit calls onFailure when no usable response arrives, such as a
                            // network error. The spinner stops and the throwable's message goes to
                            // a dialog.
                            @Override
                            public void onFailure(@NonNull Call<InventoryCategorySearch> call, @NonNull Throwable t) {
                                loadingProgressBar.setVisibility(View.GONE);
                                t.printStackTrace();
                                Hive.alertDialog(SearchActivity.this, null, t.getMessage());
                            }
                        });

                        break;
                    // Same steps as case 0, against the type search endpoint and
                    // handleTypeResponse.
                    case 1:

                        searchFor=findViewById(R.id.searchInput);
                        inventoryTypeSearchCall =   apiInterface.searchInventoryType(hive.user.token, new JSONObject(postParam).toString());
                        inventoryTypeSearchCall.enqueue(new Callback<InventoryTypeSearch>() {
                            @Override
                            public void onResponse(@NonNull Call<InventoryTypeSearch> call, @NonNull Response<InventoryTypeSearch> response) {

                                loadingProgressBar.setVisibility(View.GONE);


                                try
                                {

                                    assert response.body() != null;
                                    handleTypeResponse(response);

                                }
                                catch (Exception | AssertionError ex){
                                    Hive.alertDialog(SearchActivity.this, null, ex.getMessage());
                                }

                            }

                            @Override
                            public void onFailure(@NonNull Call<InventoryTypeSearch> call, @NonNull Throwable t) {
                                loadingProgressBar.setVisibility(View.GONE);
                                t.printStackTrace();
                                Hive.alertDialog(SearchActivity.this, null, t.getMessage());
                            }
                        });

                        break;
                    // Same steps as case 0, against the attribute search endpoint and
                    // handleAttributeResponse.
                    case 2:

                        searchFor=findViewById(R.id.searchInput);

                        inventoryAttributeSearchCall= apiInterface.searchInventoryAttribute(hive.user.token, new JSONObject(postParam).toString());
                        inventoryAttributeSearchCall.enqueue(new Callback<InventoryAttributeSearch>() {
                            @Override
                            public void onResponse(@NonNull Call<InventoryAttributeSearch> call, @NonNull Response<InventoryAttributeSearch> response) {

                                loadingProgressBar.setVisibility(View.GONE);


                                try
                                {

                                    assert response.body() != null;
                                    handleAttributeResponse(response);

                                }
                                catch (Exception | AssertionError ex){
                                    Hive.alertDialog(SearchActivity.this, null, ex.getMessage());
                                }

                            }

                            @Override
                            public void onFailure(@NonNull Call<InventoryAttributeSearch> call, @NonNull Throwable t) {
                                loadingProgressBar.setVisibility(View.GONE);
                                t.printStackTrace();
                                Hive.alertDialog(SearchActivity.this, null, t.getMessage());
                            }
                        });

                        break;
                }


                break;
        }

    }

    /**
     * Called from the attribute callback. A null body, data or message list throws here, and that
     * callback's catch shows the exception message in a dialog.
     */
    void handleAttributeResponse(Response<InventoryAttributeSearch> response)
    {

        // The null check comes first, so a missing success flag counts as failure instead of
        // throwing when unboxed.
        if (response.body().getSuccess() != null && response.body().getSuccess())
        {

           // iList now refers to the response's own list, so the next search clears this list in
           // place.
           iList = response.body().getData().items;

            iadapter.update(iList);

            // An empty result still replaces the list and adds a short toast.
            if(iList.isEmpty())
                Toast.makeText(SearchActivity.this,"No data found",Toast.LENGTH_SHORT).show();


        }
        else
        {
            // Server messages are joined with no separator: "Name required" and "Bad limit" become
            // "Name requiredBad limit".
            StringBuilder str=new StringBuilder();

            for (Message temp : response.body().getMessage()) {
                str.append(temp.text);
            }

            Hive.alertDialog(SearchActivity.this, null, str.toString());
        }

    }
    /**
     * Same steps as handleAttributeResponse, for category results.
     */
    void handleCategoryResponse(Response<InventoryCategorySearch> response)
    {

        if (response.body().getSuccess() != null && response.body().getSuccess())
        {

            iList = response.body().getData().items;

            iadapter.update(iList);

            if(iList.isEmpty())
                Toast.makeText(SearchActivity.this,"No data found",Toast.LENGTH_SHORT).show();


        }
        else
        {
            StringBuilder str=new StringBuilder();

            for (Message temp : response.body().getMessage()) {
                str.append(temp.text);
            }

            Hive.alertDialog(SearchActivity.this, null, str.toString());
        }

    }


    /**
     * Same steps as handleAttributeResponse, for type results.
     */
    void handleTypeResponse(Response<InventoryTypeSearch> response)
    {

        if (response.body().getSuccess() != null && response.body().getSuccess())
        {


            iList = response.body().getData().items;

            iadapter.update(iList);

            if(iList.isEmpty())
                Toast.makeText(SearchActivity.this,"No data found",Toast.LENGTH_SHORT).show();


        }
        else
        {
            StringBuilder str=new StringBuilder();

            for (Message temp : response.body().getMessage()) {
                str.append(temp.text);
            }

            Hive.alertDialog(SearchActivity.this, null, str.toString());
        }

    }


    /**
     * Fetches the lookup lists for the given lookup name and stores them in lookups for the filter
     * popups. It authenticates with the static Hive.token, while search uses hive.user.token.
     */
    void getLookups(String lookup)
    {
        APIinterface apiInterface = APIClient.getClient().create( APIinterface .class);
        Call<GetLookUps> call = apiInterface.getLookups(Hive.token,lookup);
        call.enqueue(new Callback<GetLookUps>() {
            @Override
            public void onResponse(@NonNull Call<GetLookUps> call, @NonNull Response<GetLookUps> response) {
                Log.d("TAG", "onResponse: ");
                try
                {
                    if (response.body().getSuccess()) {

                        // Replaces the whole list; onCreateContextMenu reads indexes 0 to 6 of
                        // whatever arrives here.
                        lookups= response.body().getData().LookUps;

                        // An empty result still replaces the previous lookups before the toast
                        // appears.
                        if(lookups.size()==0)
                            Toast.makeText(SearchActivity.this,"No data found",Toast.LENGTH_SHORT).show();


                    } else {
                        StringBuilder str=new StringBuilder();

                        for (Message temp : response.body().getMessage()) {
                            str.append(temp.text);
                        }

                        Hive.alertDialog(SearchActivity.this, null, str.toString());                    }
                }
                catch (Exception ex){
                    // Any exception while reading the body, a null body included, ends in a dialog
                    // with its message.
                    Hive.alertDialog(SearchActivity.this, null, ex.getMessage());
                }
            }

            @Override
            public void onFailure(@NonNull Call<GetLookUps> call, @NonNull Throwable t) {
                // A failed request leaves lookups as they were and only reports the message.
                t.printStackTrace();
                Hive.alertDialog(SearchActivity.this, null, t.getMessage());
            }
        });
    }



}
