/*
 * Collects one asset's details and saves it to the server, then assigns the new asset to the
 * employee, seat or room passed in through the intent. The four lookup lists (types, categories,
 * groups, attributes) are fetched once when the screen starts; until they arrive, menus and stock
 * item choices do nothing. Each selection is kept in a widget's tag, and validate() and save()
 * read those tags. After a save, the id returned by the server feeds SaveAssign(), the asset is
 * added to assetList for the "added" dialog, and clear() resets the form for the next entry.
 */
package com.quaronix.hivemobile.activity.assets;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaronix.hivemobile.Hive;
import com.quaronix.hivemobile.R;
import com.quaronix.hivemobile.activity.ActivityBase;
import com.quaronix.hivemobile.activity.scan.ScanActivity;
import com.quaronix.hivemobile.api.APIClient;
import com.quaronix.hivemobile.api.APIinterface;
import com.quaronix.hivemobile.api.assets.add.AssetAdd;
import com.quaronix.hivemobile.api.getlookups.GetLookUps;
import com.quaronix.hivemobile.api.getlookups.Items;
import com.quaronix.hivemobile.api.getsuggestions.GetSuggestions;
import com.quaronix.hivemobile.data.model.Asset;
import com.quaronix.hivemobile.data.model.AssetAttribute;
import com.quaronix.hivemobile.data.model.AssignToData;
import com.quaronix.hivemobile.data.model.AttributeList;
import com.quaronix.hivemobile.data.model.Message;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddAssetActivity extends ActivityBase implements View.OnClickListener, AdapterView.OnItemClickListener {
    Hive hive;
    MaterialButton category;
    MaterialButton type;
    MaterialButton date;
    MaterialButton group;
    MaterialAutoCompleteTextView stock_item;
    RecyclerView assetAttributeRV; //RV of selected Attributes

    ConstraintLayout showIsFromInventory;
    MaterialCheckBox isFromInventoryCheckbox;
    TextInputEditText  description, notes,name;
    MaterialTextView tag;
    /**
     * Lookup lists from the server, read by index: 0 types, 1 categories, 2 groups, 3 attributes.
     * Each entry is a Gson LinkedTreeMap whose numbers arrive as doubles.
     */
    List<List<Object>> lookups = new ArrayList<>();
    /**
     * Attributes for the selected type. This list is replaced on each type change and serialized
     * into the save request.
     */
    List<AssetAttribute> attributes = new ArrayList<>();
    List<Items> suggestionStockItem = new ArrayList<>();
    StockItemAdapter adapter;
    AttributeAdapter attributeAdapter;
    String sender;
    String senderType;
    int i = 0;
    Boolean isFromInventory = false;
    ProgressBar loading;
    /**
     * Target of the assignment: the employee, building, floor, room and seat ids plus the event
     * date used by SaveAssign().
     */
    AssignToData addAssignTo;
    MaterialButton showList_btn;
    /**
     * Assets saved during this visit to the screen, shown by AddedDialog(). clear() leaves this
     * list as it is, so it keeps growing with each save.
     */
    List<Asset> assetList = new ArrayList<>();
    RecyclerView recyclerView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_asset);
        this.hive = (Hive) getApplication();
        Intent intent = getIntent();
        // senderType selects both the title text here and the assignment fields in SaveAssign(),
        // so it and addAssignTo must be read before initUi() runs.
        sender = intent.getStringExtra("sender");
        senderType = intent.getStringExtra("senderType");
        addAssignTo = (AssignToData) intent.getSerializableExtra("addAssignTo");
        initUi();


    }

    private void initUi() {

        MaterialButton save_btn = (MaterialButton) findViewById(R.id.save);
        MaterialButton backBtn = (MaterialButton) findViewById(R.id.backbtn);
        MaterialTextView addingToTitle = (MaterialTextView)findViewById(R.id.addingToTitle);

        // Only these three sender types change the title. Any other value leaves the layout's
        // default text.
        switch (senderType)
        {
            case "addEmployee":
                addingToTitle.setText("To " + addAssignTo.getEmployeeName());
                break;
            case "addSeat":
                addingToTitle.setText("To " + addAssignTo.getSeatName());
                break;
            case "addRoom":
                addingToTitle.setText("To " + addAssignTo.getRoomName());
                break;
        }

        loading = (ProgressBar) findViewById(R.id.assetAddLoading);
        showList_btn = (MaterialButton)findViewById(R.id.showList);
        category = (MaterialButton) findViewById(R.id.category);
        type = (MaterialButton) findViewById(R.id.type);
        date = (MaterialButton) findViewById(R.id.date);
        group = (MaterialButton) findViewById(R.id.group);
        tag = (MaterialTextView) findViewById(R.id.tag);
        stock_item = (MaterialAutoCompleteTextView) findViewById(R.id.stock_item);
        description = (TextInputEditText) findViewById(R.id.description);
        notes = (TextInputEditText) findViewById(R.id.notes);
        assetAttributeRV = (RecyclerView)findViewById(R.id.assetAttributeRV);

        isFromInventoryCheckbox = (MaterialCheckBox)findViewById(R.id.isFromInvCheckbox);

        showIsFromInventory = (ConstraintLayout) findViewById(R.id.isFromInvConShow);
        name = (TextInputEditText)findViewById(R.id.name);

        save_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // validate() shows its own toast for the first missing field, and this dialog
                // appears on top of it.
                if (validate()) {
                    save();
                } else {
                    Hive.alertDialog(AddAssetActivity.this, null, "Please complete all fields");
                }

            }
        });
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeKeyboard();
                MaterialDatePicker.Builder<Long> builder = MaterialDatePicker.Builder.datePicker();
                builder.setTitleText(R.string.dateTitle);
                final MaterialDatePicker<Long> picker = builder.build();
                picker.show(getSupportFragmentManager(), picker.toString());

                picker.addOnPositiveButtonClickListener(new MaterialPickerOnPositiveButtonClickListener() {
                    @Override
                    public void onPositiveButtonClick(Object selection) {
                        Log.d("DatePicker Activity", selection.toString());

                        Date d1 = new Date((long)selection);
                        Log.d("DatePicker Activity", d1.toString());
                        // The tag holds the server format, with an offset that is always +0000
                        // because of the UTC zone. The button text shows the short day-month-year
                        // form, and save() sends only the tag.
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
                        SimpleDateFormat formatter2 = new SimpleDateFormat("dd MMM yyyy");
                        // The selection is midnight UTC of the picked day, so both read it in UTC.
                        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                        formatter2.setTimeZone(TimeZone.getTimeZone("UTC"));

                        date.setText(formatter2.format(d1));
                        date.setTag(formatter.format(d1));
                    }

                });

            }
        });

        tag.setOnClickListener(this);


        category.setOnClickListener(this);
        type.setOnClickListener(this);
        group.setOnClickListener(this);

        stock_item.setOnItemClickListener(this);
        stock_item.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit drops the stock item chosen before; choosing a suggestion sets it again.
                stock_item.setTag(null);
                // Suggestions are requested only from the second character on. Every later
                // keystroke sends a new request, and each response replaces the adapter.
                if (s.length() >= 2) {
                    getAutoComplete(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


       // The list button stays hidden until SaveAssign() succeeds for the first time.
       showList_btn.setVisibility(View.GONE);

       showList_btn.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               AddedDialog();
           }
       });


        isFromInventoryCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

               // A checked box means the asset comes from inventory. The stock item field is shown
               // and the free name layout is hidden. save() uses the same flag to send either
               // StockItemId or Name.
               isFromInventory = isChecked;

               if (isFromInventory){
                   showIsFromInventory.setVisibility(View.GONE);
                   stock_item.setVisibility(View.VISIBLE);
               }else{
                   showIsFromInventory.setVisibility(View.VISIBLE);
                   stock_item.setVisibility(View.GONE);
               }
            }
        });

     // The starting visibility matches an unchecked box, so the name entry is shown first.
     showIsFromInventory.setVisibility(View.VISIBLE);
     stock_item.setVisibility(View.GONE);

     loading.setVisibility(View.GONE);

        // Lookups are requested last, after every listener is attached. Menus and attribute
        // building stay inert until the response fills lookups.
        getLookups();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Category and type are taken from the chosen stock item's ExtraData. type's tag is set
        // before setAttributesWithId because that method filters on type.getTag(). Until the lookups
        // arrive there is no attribute list to build, so the choice is ignored.
        if (lookups.isEmpty()) return;
        Items item = (Items)adapterView.getItemAtPosition(position);
        stock_item.setText(item.getText());
        stock_item.setTag(item.getValue());
        // Category and type ids are written as the stock item's ids. From here on, validate() and
        // save() read these tags as if they had been picked from the menus.
        category.setTag(item.getExtraData().CategoryId);
        category.setText(item.getExtraData().CategoryName);
        type.setTag(item.getExtraData().TypeId);
        type.setText(item.getExtraData().TypeName);
        setAttributesWithId(item.getExtraData().TypeId);
    }

    @Override
    public void onClick(View view) {
        Intent intent;

        // This switch relies on fall-through. When the asset is not from inventory, type and
        // category continue down to the group case and open a menu. From inventory, they break
        // without a menu, because the stock item fixes both.
        switch (view.getId()) {

            case R.id.type:
                if (isFromInventory){
                    break;
                }
            case R.id.category:
                if (isFromInventory) {
                    break;
                }
            case R.id.group:
            case R.id.addAttributeButton:
            case R.id.addAttributeValueCombo:
                closeKeyboard();
                CreateMenu(view);
                break;
            case R.id.tag:
                intent = new Intent(view.getContext(), ScanActivity.class);
                // The scan result comes back in onActivityResult, which writes the code into the
                // tag view.
                startActivityForResult(intent, 0);
                break;
        }
    }


    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

        CreateMenu(v);
    }

    /**
     * Builds the choice menu for a lookup button. Until lookups are loaded it opens nothing, because
     * the lists are read by index.
     */
    void CreateMenu(View v) {
        if (lookups.isEmpty()) return;
        PopupMenu popup = new PopupMenu(this, v);
        List<Object> lookupEntries = new ArrayList<>();

        // For an unmatched view id, lookupEntries stays empty, and the menu gets only the items
        // inflated from the popup_menu resource.
        switch (v.getId()) {
            case R.id.addAttributeButton:
            case R.id.addAttributeValueCombo:
               lookupEntries = lookups.get(3);
                break;
            case R.id.type:
                lookupEntries = lookups.get(0);
                break;
            case R.id.category:
                lookupEntries = lookups.get(1);
                break;
            case R.id.group:
                lookupEntries = lookups.get(2);
                break;
        }

        // Each entry's id and parent id are Gson doubles, and they are cast to int for menu ids.
        // The menu group id is the parent value, and the item id is the entry's own value.
        for (Object n : lookupEntries) {
            LinkedTreeMap<Object, Object> t = (LinkedTreeMap<Object, Object>) n;
            String text = t.get("Text").toString();
            double value = (double) t.get("Value");
            String value2 = (String) t.get("Value2");
            double parentValue = (double) t.get("ParentValue");
            switch (v.getId()) {

                // Value2 is split on commas, and each piece becomes an item for attributes of the
                // current type. For example, "Red,Blue" adds "Red" and "Blue" with the same item
                // id. Having no break, this case then falls into the next one, which also adds the
                // attribute's own name.
                case R.id.addAttributeValueCombo:
                    //Create lookup list
                    if (parentValue == (int) type.getTag()) {
                        String[] lookups = value2.split(",");
                        for (String lookup : lookups) {
                            popup.getMenu().add((int) parentValue, (int) value, Menu.NONE, lookup);
                        }
                    }
                case R.id.addAttributeButton:
                    if (type.getTag() != null && parentValue == (int) type.getTag()) {

                        popup.getMenu().add((int) parentValue, (int) value, Menu.NONE, text);
                    }
                    break;
                // Only types whose parent is the selected category are listed. With no category
                // chosen, the type menu holds no built items.
                case R.id.type:
                    if (category.getTag() != null && parentValue == (int) category.getTag()) {
                        popup.getMenu().add((int) parentValue, (int) value, Menu.NONE, text);
                    }
                    break;
                default:
                    popup.getMenu().add((int) parentValue, (int) value, Menu.NONE, text);
                    break;
            }


        }


        MaterialButton filterButton = (MaterialButton) v;

        // Items from the popup_menu resource are added to the same menu after the built entries.
        popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {

                // The button's text and tag become the picked title and id, and the tag is what
                // validate() and save() check. Picking a type also tells the adapter its new type
                // and rebuilds the attribute list. Picking a category chooses a matching type
                // through setType().
                filterButton.setText(item.getTitle());
                filterButton.setTag(item.getItemId());
                if (v.getId() == R.id.type) {
                    attributeAdapter.updateType(item.getItemId());
                    setAttributesWithId(item.getItemId());
                } else if (v.getId() == R.id.category) {
                    setType(lookups.get(0));
                }
                return true;
            }
        });
        popup.setOnDismissListener(new PopupMenu.OnDismissListener() {
            public void onDismiss(PopupMenu menu) {

            }
        });
        popup.show();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result of the ScanActivity started from the tag view. The scanned code arrives in
        // "barcodeData". Leaving the scan screen without scanning returns no intent.
        if (data == null) {
            return;
        }
        // An empty or null code leaves the tag text as it was.
        String barcode = data.getStringExtra("barcodeData");

        MaterialTextView tag_btn = (MaterialTextView) findViewById(R.id.tag);
        Boolean changed = barcode != "";
        changed = changed & barcode != null;
        if (changed) {
            tag_btn.setText(barcode);
        }
    }


    /**
     * setType() scans the type lookups for entries whose parent is the selected category. Each
     * match overwrites the type button and the attribute list, so when several types share a
     * category, the last one in the list stays selected. Its attributes come from the entry's
     * ExtraData "list".
     */
    public void setType(List<Object> typeEntries) {
        for (Object obj : typeEntries) {
            LinkedTreeMap<Object, Object> t = (LinkedTreeMap<Object, Object>) obj;
            String text = t.get("Text").toString();
            double value = (double) t.get("Value");
            double parentValue = (double) t.get("ParentValue");
            if (parentValue == (int) category.getTag()) {

                type.setText(text);
                type.setTag((int) value);

                LinkedTreeMap<Object, Object> extraData = (LinkedTreeMap<Object, Object>) t.get("ExtraData");
                setAttributes((List<AssetAttribute>) extraData.get("list"));
            }
        }


    }
    /**
     * Builds a new attribute list from lookup index 3, keeping entries whose parent matches
     * type.getTag(). That tag must therefore be set before this call. A missing Value2 becomes an
     * empty lookup string.
     */
    public void setAttributesWithId(int typeId){
        attributes = new ArrayList<>();
        for (Object obj : lookups.get(3)) {
            LinkedTreeMap<Object, Object> t = (LinkedTreeMap<Object, Object>) obj;
            String text = t.get("Text").toString();
            double value = (double) t.get("Value");
            double parentValue = (double) t.get("ParentValue");
            if (parentValue == (int) type.getTag()) {

                AssetAttribute newAssetAttribute = new AssetAttribute();
                newAssetAttribute.setId((int) value);
                String AttributeLookup = "" ;
                if(t.get("Value2")!=null){
                    AttributeLookup = t.get("Value2").toString();
                }
                newAssetAttribute.setAttributeLookup(AttributeLookup);
                newAssetAttribute.setName(text);
                //Packaging into Asset Attribute Class

                attributes.add(newAssetAttribute);
            }
        }
        // The adapter is created in getLookups(), so this update works only after the lookups have
        // loaded.
        attributeAdapter.update(attributes);

    }

    /**
     * The list holds raw Gson maps even though it is declared as AssetAttribute. That is why each
     * element is read through the Name, Id and AttributeLookup keys, with Id arriving as a double.
     */
    public void setAttributes(List<AssetAttribute> attribList) {
        attributes = new ArrayList<>();
        for (Object obj : attribList) {
            LinkedTreeMap<Object, Object> t = (LinkedTreeMap<Object, Object>) obj;
            String Name = t.get("Name").toString();
            double Id = (double) t.get("Id");


            String AttributeLookup = "" ;
            if(t.get("AttributeLookup")!=null){
                AttributeLookup = t.get("AttributeLookup").toString();
            }
            //Packaging into Asset Attribute Class
            AssetAttribute newAssetAttribute = new AssetAttribute();
            newAssetAttribute.setId((int) Id);
            newAssetAttribute.setAttributeLookup(AttributeLookup);
            newAssetAttribute.setName(Name);

            attributes.add(newAssetAttribute);
        }
        attributeAdapter.update(attributes);
    }


    /**
     * The order of the names in the request sets the index of each list in the response, which
     * CreateMenu(), setType() and the attribute methods depend on.
     */
    void getLookups() {

        APIinterface apiInterface = APIClient.getClient().create(APIinterface.class);
        Map<String, Object> jsonParams = new ArrayMap<>();

        jsonParams.put("Skip", 0);

        List<String> names = new ArrayList<>();
        names.add("StockItemTypes");
        names.add("StockItemCategories");
        names.add("AssetGroups?Mode=CanManage");
        names.add("StockItemAttributes");
        jsonParams.put("Names", names);

        // The request body is the parameter map turned into a JSON string, and the session token
        // comes from the application's user.
        Call<GetLookUps> call = apiInterface.getLookups(hive.user.token, new JSONObject(jsonParams).toString());

        call.enqueue(new Callback<GetLookUps>() {
            @Override
            public void onResponse(Call<GetLookUps> call, Response<GetLookUps> response) {
                Log.d("TAG", "onResponse: ");
                try {
                    if (response.body().getSuccess()) {
                        lookups = response.body().getData().LookUps; // type,category,group,attribute
                        if (lookups.size() == 0) {
                            Toast.makeText(AddAssetActivity.this, "No data found", Toast.LENGTH_SHORT).show();
                        } else {
                            // The attribute adapter is created only once the lookups exist. It
                            // starts with the current, usually empty, attribute list, plus the
                            // attribute lookups for value choices.
                            attributeAdapter = new AttributeAdapter(attributes, lookups.get(3));
                            assetAttributeRV.setHasFixedSize(true);
                            assetAttributeRV.setLayoutManager(new LinearLayoutManager(AddAssetActivity.this));
                            assetAttributeRV.setAdapter(attributeAdapter);

                        }
                    } else {

                        StringBuilder stringBuilder = new StringBuilder();

                        // On a failed call, every server message is joined with no separator into
                        // a single alert. A null body throws, and the catch below reports that
                        // exception instead.
                        for (Message temp : response.body().getMessage())
                            stringBuilder.append(temp.text);

                        Hive.alertDialog(AddAssetActivity.this, null, stringBuilder.toString());
                    }
                } catch (Exception e) {
                    Hive.alertDialog(AddAssetActivity.this, null, e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<GetLookUps> call, Throwable t) {
                t.printStackTrace();
                Hive.alertDialog(AddAssetActivity.this, null, t.getMessage());
            }
        });

    }

    /**
     * The typed text is sent both as the search text and as the restore value. The
     * "InventoryStockItems" name and type choose the suggestion source.
     */
    void getAutoComplete(String s) {

        APIinterface apiInterface = APIClient.getClient().create(APIinterface.class);
        Map<String, Object> jsonParams = new ArrayMap<>();

        jsonParams.put("Skip", 0);
        jsonParams.put("Name", "InventoryStockItems");
        jsonParams.put("Type", "InventoryStockItems");
        jsonParams.put("Text", s);
        jsonParams.put("RestoreValue", s);


        Call<GetSuggestions> call = apiInterface.getSuggestions(hive.user.token, new JSONObject(jsonParams).toString());

        call.enqueue(new Callback<GetSuggestions>() {
            @Override
            public void onResponse(Call<GetSuggestions> call, Response<GetSuggestions> response) {
                Log.d("TAG", "onResponse: ");
                try {
                    if (response.body().getSuccess()) {
                        // Each response replaces the previous suggestions and builds a new
                        // adapter, so only the latest list to arrive is shown.
                        suggestionStockItem = response.body().getData();
                        adapter = new StockItemAdapter(AddAssetActivity.this, android.R.layout.simple_list_item_1, R.id.stock_item, suggestionStockItem);
                        stock_item.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    } else {
                        StringBuilder stringBuilder = new StringBuilder();

                        for (Message temp : response.body().getMessage())
                            stringBuilder.append(temp.text);

                        Hive.alertDialog(AddAssetActivity.this, null, stringBuilder.toString());
                    }
                } catch (Exception e) {
                    Hive.alertDialog(AddAssetActivity.this, null, e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<GetSuggestions> call, Throwable t) {
                t.printStackTrace();
                Hive.alertDialog(AddAssetActivity.this, null, t.getMessage());
            }
        });

    }

    private boolean validate() {
        // A stock item counts as chosen only when its tag is set by a suggestion choice, since
        // typing clears it. Otherwise a non-empty free name is enough.
        if (stock_item.getTag() == null && name.getText().toString().equalsIgnoreCase("") ) {
            Toast.makeText(AddAssetActivity.this,"Please select stock item or add name",Toast.LENGTH_SHORT).show();
            stock_item.requestFocus();
            return false;
        } else if (tag.getText().toString().equalsIgnoreCase("")) {
            Toast.makeText(AddAssetActivity.this,"Please scan tag",Toast.LENGTH_SHORT).show();
            return false;
        }

         else if (date.getTag() == null) {
            Toast.makeText(AddAssetActivity.this,"Please Select Date",Toast.LENGTH_SHORT).show();
            return false;
        } else if (group.getTag() == null) {
            Toast.makeText(AddAssetActivity.this,"Please Select Group",Toast.LENGTH_SHORT).show();
            return false;
        } else if (type.getTag() == null) {
            Toast.makeText(AddAssetActivity.this,"Please Select Type",Toast.LENGTH_SHORT).show();
            return false;
        } else if (category.getTag() == null) {
            Toast.makeText(AddAssetActivity.this,"Please  Select Category",Toast.LENGTH_SHORT).show();
            return false;
        }




        return true;
    }

    void save() {

        APIinterface apiInterface = APIClient.getClient().create(APIinterface.class);
        // The attribute list is serialized separately with Gson, because JSONObject would not
        // write the AssetAttribute objects in the needed form.
        String json = new Gson().toJson(attributes);
        Map<String, Object> jsonParams = new ArrayMap<>();
        jsonParams.put("Skip", 0);
        jsonParams.put("PurchaseDate", date.getTag());
        jsonParams.put("GroupId", group.getTag());
        jsonParams.put("FromInventory", isFromInventory);
        jsonParams.put("StockItemTypeId", type.getTag());
        jsonParams.put("StockItemCategoryId", category.getTag());
        // An empty list goes into the map so that JSONObject writes "StockItemAttributes":[]. That
        // exact text is then replaced below with the Gson array.
        jsonParams.put("StockItemAttributes", new ArrayList<AttributeList>() {});
        jsonParams.put("Tag", tag.getText());
        jsonParams.put("Description", description.getText().toString());
        jsonParams.put("Notes", notes.getText().toString());

        // Free entry sends the typed name with a null stock item id. Inventory entry sends the
        // chosen stock item id, and no name is sent.
        if (!isFromInventory) {
            jsonParams.put("Name", name.getText().toString());
            jsonParams.put("StockItemId", null);
        } else {
            jsonParams.put("StockItemId", stock_item.getTag());
        }

        String request = new JSONObject(jsonParams).toString();
        if (attributes != null) {
            // The plain string replace works only while the placeholder appears in the JSON
            // exactly as written, with no spaces, which is how JSONObject.toString() writes it.
            request = request.replace("\"StockItemAttributes\":[]", "\"StockItemAttributes\":" + json);
        }


        Call<AssetAdd> call = apiInterface.addOfficeAsset(hive.user.token, request);
        // The progress bar stays visible through both calls on success. It is hidden here on
        // failure, or by SaveAssign()'s callback.
        loading.setVisibility(View.VISIBLE);
        call.enqueue(new Callback<AssetAdd>() {
            @Override
            public void onResponse(Call<AssetAdd> call, Response<AssetAdd> response) {
                Log.d("TAG", "onResponse: ");
                try {
                    if (response.body().getSuccess()) {
                        // The assignment request is sent with the new id, and the form is cleared
                        // right away without waiting for that request's result. The asset joins
                        // assetList even if the assignment later fails.
                        SaveAssign(response.body().getData().id);
                        Asset asset = new Asset();
                        asset.id = response.body().getData().id;
                        asset.name = response.body().getData().name;
                        asset.tag = response.body().getData().tag;
                        assetList.add(asset);
                        clear();
                    }
                    else {
                        StringBuilder stringBuilder = new StringBuilder();
                        for (Message temp : response.body().getMessage())
                            stringBuilder.append(temp.text);

                        Hive.alertDialog(AddAssetActivity.this, null, stringBuilder.toString());
                        loading.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    Hive.alertDialog(AddAssetActivity.this, null, e.getMessage());
                    loading.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<AssetAdd> call, Throwable t) {
                t.printStackTrace();
                Hive.alertDialog(AddAssetActivity.this, null, t.getMessage());
                loading.setVisibility(View.GONE);
            }
        });



    }

    /**
     * Seats and rooms are both sent as "Rooms" assignments; a seat only adds its SeatId. Employees
     * send just the employee id. Any other sender type sends no assignment type or target fields.
     */
    void SaveAssign(int id){

        APIinterface apiInterface = APIClient.getClient().create(APIinterface.class);
        Map<String, Object> jsonParams = new ArrayMap<>();

        jsonParams.put("Skip", 0);
        jsonParams.put("EventDate", addAssignTo.getDate());
        jsonParams.put("Id", id);


        switch (senderType) {
            case "addSeat":
                jsonParams.put("AssignmentType", "Rooms");
                jsonParams.put("BuildingId", addAssignTo.getBuildingID());
                jsonParams.put("FloorId", addAssignTo.getFloorID());
                jsonParams.put("RoomId", addAssignTo.getRoomID());
                jsonParams.put("SeatId", addAssignTo.getSeatID());
                break;
            case "addRoom":
                jsonParams.put("AssignmentType", "Rooms");
                jsonParams.put("BuildingId", addAssignTo.getBuildingID());
                jsonParams.put("FloorId", addAssignTo.getFloorID());
                jsonParams.put("RoomId", addAssignTo.getRoomID());
                break;
            case "addEmployee":
                jsonParams.put("AssignmentType", "Employees");
                jsonParams.put("EmployeeId", addAssignTo.getEmployeeID());
                break;
        }


        Call<AssetAdd> call = apiInterface.setAssetAssign(hive.user.token, new JSONObject(jsonParams).toString());

        call.enqueue(new Callback<AssetAdd>() {
            @Override
            public void onResponse(Call<AssetAdd> call, Response<AssetAdd> response) {
                Log.d("TAG", "onResponse: ");
                try {
                    if (response.body().getSuccess()) {
                        // The first successful assignment makes the list of saved assets
                        // reachable.
                        showList_btn.setVisibility(View.VISIBLE);

                    } else {
                        // Only the first server message is shown here, unlike the other callbacks,
                        // which join all messages.
                        Hive.alertDialog(AddAssetActivity.this, null, response.body().getMessage().get(0).text);
                    }
                    loading.setVisibility(View.GONE);
                } catch (Exception e) {
                    Hive.alertDialog(AddAssetActivity.this, null, e.getMessage());
                    loading.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<AssetAdd> call, Throwable t) {
                t.printStackTrace();
                Hive.alertDialog(AddAssetActivity.this, null, t.getMessage());
                loading.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The dialog shows the assets saved during this visit to the screen, in the order they were
     * saved. Tapping outside closes it.
     */
    void AddedDialog(){

        final View dialogView = LayoutInflater.from(this).inflate(R.layout.added_asset_list, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        AlertDialog alert = builder.create();
        alert.setCancelable(true);
        alert.setView(dialogView);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        recyclerView = (RecyclerView)dialogView.findViewById(R.id.rvAddedAssets);

        AssetAdapter adapter = new AssetAdapter(assetList);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        alert.show();

    }

    /**
     * Text goes back to the placeholder strings, and every selection tag is set to null, so
     * validate() fails until each value is picked again. The inventory checkbox state and
     * assetList are left unchanged.
     */
    void clear() {
        stock_item.setText(null);
        category.setText(R.string.selectCategory);
        type.setText(R.string.selectType);
        date.setText(R.string.selectDate);
        group.setText(R.string.selectGroup);
        tag.setText(null);
        description.setText(null);
        notes.setText(null);
        name.setText(null);

        category.setTag(null);
        type.setTag(null);
        date.setTag(null);
        group.setTag(null);
        stock_item.setTag(null);
        attributes = new ArrayList<>();
        // This relies on attributeAdapter existing. It is always set here, because a save can only
        // succeed after a type was chosen from the loaded lookups.
        attributeAdapter.update(attributes);
        i = 0;
    }
}
