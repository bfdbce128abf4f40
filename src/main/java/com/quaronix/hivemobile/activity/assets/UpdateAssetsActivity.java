/*
 * Loads one asset from the service by the id passed in the launching intent, shows it in the
 * add-asset layout relabelled for updating, and sends the edited asset back. onCreate parses the
 * id and calls initUi, which wires the views and starts getAssets. The getAssets callback fills
 * the form and assetUpdateInfo, and only then calls getLookups, whose callback names the chosen
 * type, category and group and builds the attribute list. Saving runs updateItem, which builds the
 * request mostly from assetUpdateInfo, so it relies on getAssets having completed. Tapping the tag
 * opens ScanActivity, and onActivityResult writes a scanned barcode into the tag field.
 */
package com.quaronix.hivemobile.activity.assets;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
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
import com.quaronix.hivemobile.api.assets.get.AssetGet;
import com.quaronix.hivemobile.api.assets.get.ReturnValue;
import com.quaronix.hivemobile.api.assets.update.AssetUpdate;
import com.quaronix.hivemobile.api.getlookups.GetLookUps;
import com.quaronix.hivemobile.data.model.Asset;
import com.quaronix.hivemobile.data.model.AttributeList;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Keeps the loaded asset in assetUpdateInfo, which both the lookup matching and the update request
 * read.
 */
public class UpdateAssetsActivity  extends ActivityBase {
    Hive hive;
    ConstraintLayout showIsFromInventory;
    Context context;
    /**
     * Replaced by the service's lookup lists in getLookups. Index 0 holds types, 1 categories, 2
     * groups and 3 attributes, following the order in which the names are requested.
     */
    List<List<Object>> lookups = new ArrayList<>() ;
    /**
     * Null until the lookups succeed. While it is null, updateItem sends the attributes as they
     * were loaded.
     */
    AttributeAdapter attributeAdapter;
    /**
     * Copy of the asset as loaded. setValues matches lookups against its ids, and updateItem sends
     * most of its fields.
     */
    ReturnValue assetUpdateInfo = new ReturnValue();
    /**
     * Kept as fields so setValues can show the matched lookup text on each button and store the
     * matched id in the button's tag.
     */
    MaterialButton category_btn ,type_btn , group_btn  ;
    private List<Asset> mAssets;
    MaterialCheckBox isFromInventoryCheckbox;
    /**
     * Asset id, parsed from the intent's "id" string extra.
     */
    int id;
    ViewGroup parent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_asset);
        hive = (Hive) getApplication();
        // The extra is read as a string, so a missing or non-numeric value throws
        // NumberFormatException here and the screen never opens.
        id =  Integer.parseInt(getIntent().getStringExtra("id")) ;
        initUi();
    }

    public void initUi(){
         MaterialButton save_btn = findViewById(R.id.save);
        MaterialTextView title = findViewById(R.id.title);
        MaterialTextView addingToTitle = findViewById(R.id.addingToTitle);
        MaterialButton show_list_btn = findViewById(R.id.showList);
        show_list_btn.setVisibility(View.GONE);
        ProgressBar progressBar = findViewById(R.id.assetAddLoading);
         category_btn = findViewById(R.id.category);
         type_btn =  findViewById(R.id.type);
        MaterialButton date_btn = findViewById(R.id.date);
         group_btn =  findViewById(R.id.group);
        final MaterialTextView tag = findViewById(R.id.tag);
        MaterialAutoCompleteTextView stock_item =  findViewById(R.id.stock_item);
        TextInputEditText description = findViewById(R.id.description);
        TextInputEditText notes = findViewById(R.id.notes);
        RecyclerView assetAttributeRV = findViewById(R.id.assetAttributeRV);
        MaterialButton close_btn = findViewById(R.id.backbtn);
        TextInputEditText name = findViewById(R.id.name);
        showIsFromInventory = findViewById(R.id.isFromInvConShow);
        isFromInventoryCheckbox = findViewById(R.id.isFromInvCheckbox);
        progressBar.setVisibility(View.GONE);
        // The back button shows a clear icon as its background in place of its icon.
        close_btn.setIcon(null);
        close_btn.setBackgroundResource(R.drawable.baseline_clear_24);
        save_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UpdateAssetsActivity.this, ScanActivity.class);
                startActivityForResult(intent, 0);
            }
        });
        // Opens the scanner. The result arrives in onActivityResult, which does not check the
        // request code 0.
        tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(UpdateAssetsActivity.this, ScanActivity.class);
                startActivityForResult(intent, 0);
            }
        });

        title.setText(R.string.updateAssets);
        // Starts the asynchronous load. The form fields stay empty until its callback fills them.
        getAssets( id, category_btn, type_btn,date_btn, group_btn,  tag, stock_item, description, notes, assetAttributeRV, addingToTitle, name );

        //Set the onClick to save_btn
        save_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the tag is checked, so the other fields may be empty.
                if (validate(tag)) {

                    // The (Integer) casts unbox the view tags that getAssets sets, so this needs
                    // the load to have finished first; a null tag throws NullPointerException on
                    // unboxing. Of these arguments, updateItem uses only the text fields.
                    updateItem(id,
                            (Integer) category_btn.getTag(),
                            (Integer) type_btn.getTag(),
                            date_btn.getText().toString().trim() ,
                            tag.getText().toString().trim(),
                            (Integer) stock_item.getTag(),
                            description.getText().toString().trim(),
                            notes.getText().toString().trim(),
                            name.getText().toString().trim());
                }
                else
                {
                    Hive.alertDialog(v.getContext(), null, "Please complete all fields");
                }
            }
        });

        //Set the onClick to close_btn
        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every request and result code is handled the same way. Only a non-null intent carrying a
        // non-empty barcodeData extra changes the tag.
        super.onActivityResult(requestCode, resultCode, data);
        // Scanning was cancelled without returning data
        if (data == null) {
            return;
        }
        // Get intent from ScanActivity with barcode data
        String barcodeData = data.getStringExtra("barcodeData");
        MaterialTextView tag_btn = findViewById(R.id.tag);

        if((barcodeData!=null) && !barcodeData.isEmpty()){
            tag_btn.setText(barcodeData);
        }


    }
    /**
     * Requests four lookup lists in one call. The response's LookUps are read by position, so the
     * order of names here decides which index holds which list.
     */
    void getLookups(RecyclerView assetAttributeRV){
        APIinterface apiInterface = APIClient.getClient().create(APIinterface.class);
         Map<String, Object> jsonParams = new ArrayMap<>();
        jsonParams.put("Skip", 0);

        List<String> names = new ArrayList<>();
        names.add("StockItemTypes");
        names.add("StockItemCategories");
        names.add("AssetGroups?Mode=CanManage");
        names.add("StockItemAttributes");

        jsonParams.put("Names",names);
        Call<GetLookUps> call = apiInterface.getLookups(Hive.token, new JSONObject(jsonParams).toString());

        call.enqueue(new Callback<GetLookUps>() {
            @Override
            public void onResponse(Call<GetLookUps> call, Response<GetLookUps> response) {
                Log.d("TAG", "onResponse: ");
                try {
                    // A null body throws NullPointerException, which the catch below shows as a
                    // dialog. A body with success false changes nothing.
                    if(response.body().getSuccess()){
                        lookups = response.body().getData().LookUps;

                        // setValues reads assetUpdateInfo's ids, so the asset must already be
                        // loaded. getAssets guarantees this by calling getLookups from its own
                        // callback.
                        setValues(lookups.get(1),"Category");
                        setValues(lookups.get(0),"Type");
                        setValues(lookups.get(2),"Group");
                        // "Attributes" matches no branch in setValues, so this call only casts and
                        // reads each entry.
                        setValues(lookups.get(3),"Attributes");
                        // The adapter gets the asset's attributes and the attribute lookup list.
                        // updateItem later reads the adapter's mAttributes.
                        attributeAdapter = new AttributeAdapter(assetUpdateInfo.attributes,lookups.get(3));
                        assetAttributeRV.setHasFixedSize(true);
                        assetAttributeRV.setLayoutManager(new LinearLayoutManager(UpdateAssetsActivity.this));
                        assetAttributeRV.setAdapter(attributeAdapter);
                    }
                }
                catch (Exception e){
                    Hive.alertDialog(UpdateAssetsActivity.this, null, e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<GetLookUps> call, Throwable t) {
                t.printStackTrace();
                Hive.alertDialog(UpdateAssetsActivity.this, null, t.getMessage());


            }
        });
    }
    /**
     * Walks one lookup list and, for the given Name, finds the entry whose Value equals the
     * asset's id of that kind. It shows that entry's Text on the matching button and stores the id
     * in the button's tag. Each entry is a Gson LinkedTreeMap whose numbers arrive as doubles,
     * hence the casts. For example, Value 4.0 with assetTypeId 4 sets the type button's text to
     * that entry's Text and its tag to 4. If no entry matches, the button keeps its earlier text
     * and tag.
     */
    public void  setValues(List<Object> LookUps,String Name){
        for (Object entry:LookUps) {

            LinkedTreeMap lookup = (LinkedTreeMap)entry;
            String Text =lookup.get("Text").toString();
            double Value = (double)lookup.get("Value");
            double ParentValue = (double) lookup.get("ParentValue");


                // Name is compared by reference, which matches only because getLookups passes
                // these same string literals.
                if(Name=="Type")
                {
                    // The type whose Value is the asset's type id is shown, and the loop stops
                    // there.
                    if ((int)Value == assetUpdateInfo.assetTypeId) {

                        type_btn.setText(Text);
                        type_btn.setTag((int) Value);
                        break;
                    }
                }

                else if(Name=="Category")
                {
                    if ((int)Value ==assetUpdateInfo.assetCategoryId) {

                        category_btn.setText(Text);
                        category_btn.setTag((int) Value);
                        break;
                    }

                }
                else if(Name=="Group")
                {
                    // There is no break here, so the scan continues, and a later entry with the
                    // same Value would overwrite the text and tag.
                    if ((int)Value == assetUpdateInfo.assetGroupId) {
                        group_btn .setText(Text);
                        group_btn .setTag((int) Value);
                    }

                }


        }
    }
    /**
     * Fetches the asset with the given Id, fills the passed views, copies the response's fields
     * into assetUpdateInfo and then starts getLookups. Most views arrive as parameters; the
     * inventory container and the checkbox are read from fields.
     */
    void getAssets(int Id, MaterialButton category_btn, MaterialButton type_btn
            ,  MaterialButton date_btn, MaterialButton group_btn
           ,  MaterialTextView tag, MaterialAutoCompleteTextView stock_item,
                   TextInputEditText description, TextInputEditText notes, RecyclerView assetAttributeRV, MaterialTextView addingToTitle, TextInputEditText name) {

        APIinterface apiInterface = APIClient.getClient().create(APIinterface.class);

        Map<String, Object> jsonParams = new ArrayMap<>();
        jsonParams.put("Skip", 0);
        jsonParams.put("Id", Id);

        //Create an instance of Call<AssetGet> and pass jsonObject as body
        Call<AssetGet> assetGetCall = apiInterface.getOfficeAsset(Hive.token, new JSONObject(jsonParams).toString());

        assetGetCall.enqueue(new Callback<AssetGet>() {
            @Override
            public void onResponse(Call<AssetGet> call, Response<AssetGet> response) {
                try {
                    if (response.body() != null) {
                        // The stock item field is given the asset's name.
                        stock_item.setText(response.body().getData().name);
                        description.setText(response.body().getData().description);
                        notes.setText(response.body().getData().notes);
                        // A null purchaseDate throws here, which leaves the rest of the form and
                        // assetUpdateInfo unfilled and skips the lookups. The catch shows the
                        // message.
                        date_btn.setText(response.body().getData().purchaseDate.toString());
                        tag.setText(response.body().getData().tag);
                        // These tags hold the ids that the save handler reads back.
                        category_btn.setTag(response.body().getData().assetCategoryId);
                        type_btn.setTag(response.body().getData().assetTypeId);
                        stock_item.setTag(response.body().getData().stockItemId);
                        name.setText(response.body().getData().name);
                        addingToTitle.setText(R.string.updateAssets);
                        assetUpdateInfo.id = response.body().getData().id;
                        assetUpdateInfo.name= response.body().getData().name;
                        assetUpdateInfo.description= response.body().getData().description;
                        assetUpdateInfo.notes= response.body().getData().notes;
                        assetUpdateInfo.purchaseDate= response.body().getData().purchaseDate.toString();
                        assetUpdateInfo.statusId= response.body().getData().statusId;
                        assetUpdateInfo.tag= response.body().getData().tag;
                        assetUpdateInfo.assetCategoryId= response.body().getData().assetCategoryId;
                        assetUpdateInfo.assetTypeId= response.body().getData().assetTypeId;
                        assetUpdateInfo.stockItemId= response.body().getData().stockItemId;
                        assetUpdateInfo.assignmentType= response.body().getData().assignmentType;
                        assetUpdateInfo.locationName= response.body().getData().locationName;
                        assetUpdateInfo.buildingName= response.body().getData().buildingName;
                        assetUpdateInfo.floorName= response.body().getData().floorName;
                        assetUpdateInfo.roomName= response.body().getData().roomName;
                        assetUpdateInfo.seatName= response.body().getData().seatName;
                        assetUpdateInfo.employeeFirstName= response.body().getData().employeeFirstName;
                        assetUpdateInfo.employeeLastName= response.body().getData().employeeLastName;
                        assetUpdateInfo.employeeCode= response.body().getData().employeeCode;
                        assetUpdateInfo.decommissionDate= response.body().getData().decommissionDate;
                        assetUpdateInfo.fromStockItemEventId= response.body().getData().fromStockItemEventId;
                        assetUpdateInfo.assetGroupId= response.body().getData().assetGroupId;
                        assetUpdateInfo.attributes= response.body().getData().attributes;
                        // An asset that came from a stock item event hides the from-inventory
                        // container, and any other asset hides the stock item field. The checkbox
                        // is hidden in both cases.
                        if(assetUpdateInfo.fromStockItemEventId>0){
                            showIsFromInventory.setVisibility(View.GONE);

                        }
                        else {
                            stock_item.setVisibility(View.GONE);
                        }
                        isFromInventoryCheckbox.setVisibility(View.GONE);

                        // Called only after assetUpdateInfo is filled, because the lookup matching
                        // reads its ids.
                        getLookups( assetAttributeRV);

                    } else {
                        // On Android the assert does nothing at run time, so the throw below is
                        // what reaches the catch. That AssertionError has no message, so the
                        // dialog gets a null message.
                        assert response.body() != null;
                        throw new AssertionError();
                    }
                } catch (Exception | AssertionError e) {
                    Hive.alertDialog(UpdateAssetsActivity.this, null, e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<AssetGet> call, Throwable t) {
                t.printStackTrace();
                Hive.alertDialog(UpdateAssetsActivity.this, null, t.getMessage());
            }
        });
    }
    /**
     * Only name, description, notes, date and tag from the arguments reach the request. Id,
     * category, type and stock item are sent from assetUpdateInfo as loaded by getAssets.
     */
    void updateItem(int Id,int assetCategoryId, int assetTypeId, String date, String tag, int stockItemId, String description,
            String notes, String name) {

        APIinterface apiInterface = APIClient.getClient().create(APIinterface.class);
        // attributeAdapter is created only in the lookups callback. Until then, or if the lookups
        // failed, the attributes are sent as the asset was loaded.
        String updatedAssetAttributes = (new Gson()).toJson(attributeAdapter == null ? assetUpdateInfo.attributes : attributeAdapter.mAttributes);
        Map<String, Object> jsonParams = new ArrayMap<>();
        jsonParams.put("Skip", 0);
        // The loaded id is sent, not the Id argument.
        jsonParams.put("Id", assetUpdateInfo.id);
        jsonParams.put("Name", name);
        jsonParams.put("Description", description);
        jsonParams.put("AssetCategoryId", assetUpdateInfo.assetCategoryId);
        jsonParams.put("AssetTypeId", assetUpdateInfo.assetTypeId);
        jsonParams.put("StatusId", assetUpdateInfo.statusId);
        jsonParams.put("Tag", tag);
        jsonParams.put("LocationName", assetUpdateInfo.locationName);
        jsonParams.put("BuildingName", assetUpdateInfo.buildingName);
        jsonParams.put("FloorName", assetUpdateInfo.floorName);
        jsonParams.put("RoomName", assetUpdateInfo.roomName);
        jsonParams.put("SeatName", assetUpdateInfo.seatName);
        jsonParams.put("EmployeeFirstName", assetUpdateInfo.employeeFirstName);
        jsonParams.put("EmployeeLastName", assetUpdateInfo.employeeLastName);
        jsonParams.put("EmployeeCode", assetUpdateInfo.employeeCode);
        jsonParams.put("AssignmentType", assetUpdateInfo.assignmentType);
        jsonParams.put("DecommissionDate", assetUpdateInfo.decommissionDate);
        jsonParams.put("Notes", notes);
        // PurchaseDate is the date button's text as it is shown, in whatever form the load put
        // there.
        jsonParams.put("PurchaseDate", date);
        jsonParams.put("GroupId", assetUpdateInfo.assetGroupId);
        jsonParams.put("StockItemId", assetUpdateInfo.stockItemId);
        jsonParams.put("FromStockItemEventId", assetUpdateInfo.fromStockItemEventId);
        // An empty list, which JSONObject writes as [], giving a fixed piece of text to replace
        // after serialization.
        ArrayList<AttributeList> Attributes = new ArrayList<AttributeList>() {};
        jsonParams.put("Attributes", Attributes);
        // In the JSON text this key has "m" rather than a quote right before Attributes, so the
        // replace below does not touch this key's [].
        jsonParams.put("DeletedStockItemAttributes", new ArrayList<>());
        String jsonString =new JSONObject(jsonParams).toString();
        // Swap the empty placeholder list for the adapter's serialized attributes
        if (assetUpdateInfo.attributes != null){
            // When the loaded asset had no attributes, the placeholder stays [] even if the
            // adapter exists. Otherwise Gson's output is spliced in as raw JSON, so
            // "Attributes":[] becomes "Attributes":[{...},...] in the string that is sent.
            jsonString= jsonString.replace("\"Attributes\":[]",  "\"Attributes\":" +updatedAssetAttributes);

        }

        // The prebuilt JSON string is sent as the body, together with the session token.
        Call<AssetUpdate> assetUpdateCall = apiInterface.updateOfficeAsset(Hive.token, jsonString);
        assetUpdateCall.enqueue(new Callback<AssetUpdate>() {

            @Override
            public void onResponse(Call<AssetUpdate> call, Response<AssetUpdate> response) {
                try {
                    if (response.body() != null) {

                        // A saved asset closes the screen. A refusal shows the service's
                        // messages and keeps the form.
                        if (response.body().getSuccess()) {
                            finish();
                        } else {
                            Hive.alertDialog(UpdateAssetsActivity.this, response.body().getMessage());
                        }

                    } else {
                        // Same null-body path as in getAssets: the message-less AssertionError
                        // leads to a dialog with a null message.
                        assert response.body() != null;
                        throw new AssertionError();
                    }
                } catch (Exception | AssertionError e) {
                    Hive.alertDialog(UpdateAssetsActivity.this, null, e.getMessage());
                }

            }

            @Override
            public void onFailure(Call<AssetUpdate> call, Throwable t) {
                t.printStackTrace();
                Hive.alertDialog(UpdateAssetsActivity.this, null, t.getMessage());

            }
        });
    }

    //Validate the tag field on click
    private boolean validate(MaterialTextView tag) {
        //Validate tag
        if (tag.getText().toString().equalsIgnoreCase("")) {
            // An empty tag shows this toast and moves focus to the tag field. A tag made only of
            // spaces passes this check, and the save handler then sends it trimmed to an empty
            // string.
            Toast.makeText(UpdateAssetsActivity.this, "Please enter a name", Toast.LENGTH_SHORT).show();
            tag.requestFocus();
            return false;
        }

        return true;
    }
}
