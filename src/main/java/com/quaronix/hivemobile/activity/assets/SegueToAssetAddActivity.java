/*
 * Lets the user choose where a new asset goes (an employee, a room or a seat) and an effective
 * date, then go on with Next. The "type" extra read in onCreate drives setup, which shows the
 * matching widgets and wires their listeners, and then getLookups fetches the building, floor,
 * room and seat lists once. Each pick writes into the shared assetTo record and calls validate,
 * which shows or hides Next based on that record and the date button's tag. The location pickers
 * depend on each other through button tags: the floor list needs a building tag, rooms need a
 * floor tag and seats need a room tag.
 */
package com.quaronix.hivemobile.activity.assets;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.ArrayMap;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.quaronix.hivemobile.Hive;
import com.quaronix.hivemobile.R;
import com.quaronix.hivemobile.activity.ActivityBase;
import com.quaronix.hivemobile.api.APIClient;
import com.quaronix.hivemobile.api.APIinterface;
import com.quaronix.hivemobile.api.getlookups.GetLookUps;
import com.quaronix.hivemobile.api.getlookups.Items;
import com.quaronix.hivemobile.api.getsuggestions.GetSuggestions;
import com.quaronix.hivemobile.data.model.AssignToData;
import com.quaronix.hivemobile.data.model.Message;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textview.MaterialTextView;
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

public class SegueToAssetAddActivity extends ActivityBase implements View.OnClickListener{

    Hive hive;
    MaterialAutoCompleteTextView employee_item;
    MaterialButton effectiveDate,assignNext;
    EmployeeAdapter adapter;
    /**
     * Latest employee suggestions from getAutoComplete, replaced by each successful response.
     */
    List<Items> suggestionEmployeeItem = new ArrayList<>();
    /**
     * Holds one list per name sent by getLookups, in the same order. It stays empty until that
     * call succeeds, and CreateMenu relies on that emptiness check.
     */
    List<List<Object>> lookups= new ArrayList<>();
    MaterialTextView title;
    /**
     * Collects the IDs, names and date picked on this screen. An ID of 0 means nothing is picked,
     * which is what validate tests.
     */
    AssignToData assetTo;
    /**
     * Copy of the intent's "type" extra: "addEmployee", "addSeat" or "addRoom" in the shown flows.
     * setup, validate and the Next handler all branch on it.
     */
    String senderType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_segue_to_asset_add);
        hive = (Hive)getApplication();
        assetTo = new AssignToData();
        // The intent must carry this extra, because setup switches on it and a switch on a null
        // String throws NullPointerException.
        senderType = getIntent().getStringExtra("type");
        setup();

    }
    void setup(){
        title = findViewById(R.id.add_title);
        ConstraintLayout main_ConstraintLayout = findViewById(R.id.main_ConstraintLayout);
        MaterialButton backBtn = findViewById(R.id.assetsBackBtn);
        assignNext = findViewById(R.id.assignNext);
        // Next starts hidden, and only validate makes it visible.
        assignNext.setVisibility(View.GONE);

        // A tap on empty layout space dismisses the soft keyboard, for example after typing an
        // employee name.
        main_ConstraintLayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                closeKeyboard();
            }
        });
        //On Click for backBtn
        backBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        assignNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes "Assets", the flow type and the assembled assetTo to the base class's
                // navigation method.
                goToAssetAddScreen("Assets",senderType,assetTo);
            }
        });
        effectiveDate= findViewById(R.id.effectiveDate);
        effectiveDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeKeyboard();

                // A fresh picker is built on each tap. The selection it reports is a Long of epoch
                // milliseconds, which is cast back when the Date is built below.
                MaterialDatePicker.Builder<Long> builder = MaterialDatePicker.Builder.datePicker();
                builder.setTitleText(R.string.dateTitle);
                final MaterialDatePicker<Long> picker = builder.build();
                picker.show(getSupportFragmentManager(), picker.toString());

                // The listener is attached after show, but it only fires once the user confirms,
                // so this order is enough.
                picker.addOnPositiveButtonClickListener(new MaterialPickerOnPositiveButtonClickListener() {
                    @Override
                    public void onPositiveButtonClick(Object selection) {
                        Log.d("DatePicker Activity", selection.toString());

                        Date d1 = new Date((long) selection);

                        Log.d("DatePicker Activity", d1.toString());
                        // Two renderings of the same instant: an ISO-like string with milliseconds
                        // and a numeric offset for assetTo, and a day-month-year label for the
                        // button.
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
                        SimpleDateFormat formatter2 = new SimpleDateFormat("dd MMM yyyy");
                        // The selection is midnight UTC of the picked day, so both read it in UTC.
                        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                        formatter2.setTimeZone(TimeZone.getTimeZone("UTC"));

                        effectiveDate.setText(formatter2.format(d1));
                        // The tag keeps the machine-format date, and validate treats a null tag as
                        // no date picked.
                        effectiveDate.setTag(formatter.format(d1));
                        assetTo.setDate(formatter.format(d1));
                        validate();
                    }
                });

            }
        });
        MaterialButton assignTo = findViewById(R.id.assignTo);
        // This button only names the flow: it is greyed here and gets its text in each case below.
        assignTo.setBackgroundColor(getResources().getColor(R.color.color_gray));
        switch (senderType){
            // Employee flow: a free-text field backed by server suggestions.
            case "addEmployee":{
                ConstraintLayout constraintLayoutEmployee = findViewById(R.id.constraintLayoutEmployee);
                constraintLayoutEmployee.setVisibility(View.VISIBLE);

                employee_item = findViewById(R.id.assignToEmployee);
                assignTo.setText("Employee");
                title.setText("Add Asset to Employee");
                employee_item.addTextChangedListener(new TextWatcher() {
                    public void afterTextChanged(Editable s) {

                    }

                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {

                    }

                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {
                        // Suggestions are fetched only from two characters on. Any edit resets the
                        // employee to 0, meaning "none", and hides Next until a suggestion is
                        // picked again.
                        if (s.length() >= 2) {
                            getAutoComplete(s.toString());
                        }
                        assetTo.setEmployeeID(0);
                        validate();
                    }
                });
                // Only a tap on a suggestion sets the employee. position indexes the adapter most
                // recently installed by getAutoComplete.
                employee_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        assetTo.setEmployeeID(adapter.getItem(position).getValue());
                        assetTo.setEmployeeName(adapter.getItem(position).getText());

                        validate();
                    }
                });
                break;
            }
            // There is no break here, so the seat flow also runs the room case below. The seat
            // button appears on top of the building, floor and room pickers, and the title and
            // label come out as "Seat".
            case "addSeat":{
                MaterialButton assignToSeat = findViewById(R.id.assignToSeat);
                assignToSeat.setVisibility(View.VISIBLE);
                assignToSeat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CreateMenu(v);
                    }
                });
            }
            case "addRoom":{
                //Buttons
                ConstraintLayout constraintLayoutRoom = findViewById(R.id.constraintLayoutRoom);
                constraintLayoutRoom.setVisibility(View.VISIBLE);
                // For example, "addRoom" minus "add" gives "Room", so the title reads "Add Asset
                // to Room".
                title.setText("Add Asset to "+senderType.replace("add",""));
                assignTo.setText(senderType.replace("add",""));

                MaterialButton assignToBuilding = findViewById(R.id.assignToBuilding);
                MaterialButton assignToFloor = findViewById(R.id.assignToFloor);
                MaterialButton assignToRoom = findViewById(R.id.assignToRoom);

                // All pickers share CreateMenu, which tells them apart by view ID.
                assignToBuilding.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CreateMenu(v);
                    }
                });
                assignToFloor.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CreateMenu(v);
                    }
                });
                assignToRoom.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CreateMenu(v);
                    }
                });
                break;
            }
        }


        // Fetched once per screen creation in every flow, though only CreateMenu reads the result.
        getLookups();

    }
    /**
     * Next shows once the date tag is set and the target is picked: the employee, the room, or in
     * the seat flow the seat.
     */
    boolean validate(){
        // Any other senderType matches no case and falls through to the end, so Next shows with
        // nothing checked.
        switch (senderType){

            case "addEmployee":
            case "addSeat":
            case "addRoom": {
                // For example, in the seat flow a picked room and date alone leave seatID at 0, so
                // Next stays hidden.
                int picked = senderType.equals("addEmployee") ? assetTo.getEmployeeID()
                        : senderType.equals("addSeat") ? assetTo.getSeatID() : assetTo.getRoomID();
                if(picked==0 ||effectiveDate.getTag()==null){
                    assignNext.setVisibility(View.GONE);
                    return false;
                }else{
                    break;
                }
            }
        }
        assignNext.setVisibility(View.VISIBLE);
        return true;
    }
    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.assignToEmployee:
            case R.id.group :
            case R.id.type:{
                closeKeyboard();
                CreateMenu(view);
                break;
            }
        }
    }
    /**
     * Builds a popup of lookup entries for the tapped picker button. The index into lookups must
     * match the order of names sent in getLookups: Buildings 0, Floors 1, Rooms 2, Seats 3. Until
     * the lookups arrive it opens nothing.
     */
    void CreateMenu(View v){
        if (lookups.isEmpty()) return;
        PopupMenu popup = new PopupMenu(this,v);
        // This stays empty if the view ID matches none of the four pickers, leaving only the
        // inflated resource items.
        List<Object> lookupEntries = new ArrayList<>();
        switch (v.getId()){
            case R.id.assignToBuilding :{
                lookupEntries =lookups.get(0);break;
            }
            case R.id.assignToFloor:{
                lookupEntries =lookups.get(1);break;
            }
            case R.id.assignToRoom:{
                lookupEntries =lookups.get(2);break;
            }
            case R.id.assignToSeat:{
                lookupEntries =lookups.get(3);break;
            }
        }

        for (Object node : lookupEntries) {
            // Gson parses untyped JSON objects into LinkedTreeMap and every JSON number into
            // Double, hence the casts below. Each entry needs Text, Value and ParentValue, or
            // these lines throw.
            LinkedTreeMap<Object, Object> lookup = (LinkedTreeMap)node;

            String text = lookup.get("Text").toString();
            double value = (double) lookup.get("Value");
            double parentValue = (double) lookup.get("ParentValue");
            MaterialButton assignToBuilding = findViewById(R.id.assignToBuilding);
            MaterialButton assignToFloor = findViewById(R.id.assignToFloor);
            MaterialButton assignToRoom = findViewById(R.id.assignToRoom);

            // Floors, rooms and seats are limited to children of the currently selected parent
            switch (v.getId()){
                case R.id.assignToBuilding :{
                    // Each menu item's ID is the entry's Value truncated to int, and its group is
                    // ParentValue. The item ID later becomes both the picked ID and the button
                    // tag. Buildings are listed unfiltered.
                    popup.getMenu().add((int)parentValue,(int)value, Menu.NONE, text);
                    break;
                }
                case R.id.assignToFloor:{
                    if(assignToBuilding.getTag()!=null){
                        // The tag is the Integer item ID set on selection, so the cast unboxes it.
                        // For example, building tag 7 lets through floors whose ParentValue is
                        // 7.0; with no building picked, the list stays empty.
                        if(parentValue==(int)assignToBuilding.getTag()){
                            popup.getMenu().add((int)parentValue,(int)value, Menu.NONE, text);
                        }
                    }
                    break;
                }
                case R.id.assignToRoom:{
                    if(assignToFloor.getTag()!=null){
                        if(parentValue==(int)assignToFloor.getTag()){
                            popup.getMenu().add((int)parentValue,(int)value, Menu.NONE, text);
                        }
                    }
                    break;
                }
                case R.id.assignToSeat:{
                    if(assignToRoom.getTag()!=null){
                        if(parentValue==(int)assignToRoom.getTag()){
                            popup.getMenu().add((int)parentValue,(int)value, Menu.NONE, text);
                        }
                    }
                    break;
                }
            }
        }

        // The cast needs the tapped view to be a MaterialButton, which all four pickers are.
        MaterialButton filterButton = (MaterialButton)v;

        // Items from the popup_menu resource join the same menu after the lookup entries.
        popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {

                filterButton.setText(menuItem.getTitle());

                // The tag is the ID that child pickers filter on. Picking a new parent clears the
                // picks beneath it, which belonged to the old one.
                filterButton.setTag(menuItem.getItemId());

                // Each pick writes both its ID and its title into assetTo. A building pick clears
                // floor, room and seat through clearPick's chain.
                switch (v.getId()){
                    case R.id.assignToBuilding :{
                        assetTo.setBuildingID(menuItem.getItemId());
                        assetTo.setBuildingName(menuItem.getTitle().toString());
                        clearPick(R.id.assignToFloor);
                        break;
                    }
                    case R.id.assignToFloor:{
                        assetTo.setFloorID(menuItem.getItemId());
                        assetTo.setFloorName(menuItem.getTitle().toString());
                        clearPick(R.id.assignToRoom);
                        break;
                    }
                    case R.id.assignToRoom:{
                        assetTo.setRoomID(menuItem.getItemId());
                        assetTo.setRoomName(menuItem.getTitle().toString());
                        clearPick(R.id.assignToSeat);
                        break;
                    }
                    case R.id.assignToSeat:{
                        assetTo.setSeatID(menuItem.getItemId());
                        assetTo.setSeatName(menuItem.getTitle().toString());
                        break;
                    }
                }

                // Re-checks Next, since the pick or the clearing may have changed the ID that
                // validate tests.
                validate();
                return true;
            }
        });

        popup.setOnDismissListener(new PopupMenu.OnDismissListener() {
            @Override
            public void onDismiss(PopupMenu popupMenu) {

            }
        });

        popup.show();
    }
    /** Clears the pick of the given picker and those beneath it. */
    void clearPick(int id){
        MaterialButton picker = findViewById(id);
        picker.setTag(null);
        switch (id){
            // The recursion walks from floor to room to seat, so clearing a floor resets all
            // three. Each ID is reset to 0, the value validate reads as unpicked, and each label
            // goes back to the picker's name.
            case R.id.assignToFloor: picker.setText("Floor"); assetTo.setFloorID(0); clearPick(R.id.assignToRoom); break;
            case R.id.assignToRoom: picker.setText("Room"); assetTo.setRoomID(0); clearPick(R.id.assignToSeat); break;
            case R.id.assignToSeat: picker.setText("Seat"); assetTo.setSeatID(0); break;
        }
    }
    /**
     * Requests all location lists in one call, and the order of names fixes the indexes CreateMenu
     * uses. The body, {"Skip":0,"Names":[...]}, is serialized through JSONObject and sent with the
     * user's token.
     */
    void getLookups(){
        APIinterface apiService = APIClient.getClient().create(APIinterface.class);

        List<String> names = new ArrayList<>();
        names.add("Buildings");
        names.add("Floors");
        names.add("Rooms");
        names.add("Seats");
        // A fifth list is requested as well, but CreateMenu reads only indexes 0 to 3.
        names.add("AssetGroups?Mode=All");


        Map<String, Object> jsonParams = new ArrayMap<>();

        jsonParams.put("Skip", 0);
        jsonParams.put("Names", names);

        Call<GetLookUps> call = apiService.getLookups(hive.user.token, new JSONObject(jsonParams).toString());
        call.enqueue(new Callback<GetLookUps>() {
            @Override
            public void onResponse(Call<GetLookUps> call, Response<GetLookUps> response) {
                Log.d("TAG", "onResponse: ");
                try {
                    if (response.body().getSuccess()) {
                        // Replacing the empty list is what enables the pickers. A successful but
                        // empty answer keeps them inert and shows a toast instead.
                        lookups = response.body().getData().LookUps;
                        if(lookups.size()==0){
                            Toast.makeText(SegueToAssetAddActivity.this,"No data found",Toast.LENGTH_SHORT).show();
                        }


                    } else {
                        StringBuilder stringBuilder = new StringBuilder();
                        // The server's messages are joined with no separator into one alert.
                        for(Message temp : response.body().getMessage()){
                            stringBuilder.append(temp.text);
                        }
                        Hive.alertDialog(SegueToAssetAddActivity.this, null, stringBuilder.toString());
                    }
                }catch (Exception e){
                    // Any exception while reading the response, such as a missing body, ends in an
                    // alert showing its message.
                    Hive.alertDialog(SegueToAssetAddActivity.this, null, e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<GetLookUps> call, Throwable t) {
                t.printStackTrace();
                // On a network or parse failure, the stack trace is logged and the message is
                // shown in an alert.
                Hive.alertDialog(SegueToAssetAddActivity.this, null, t.getMessage());
            }
        });


    }
    /**
     * Asks the server for employees matching the typed text and installs them as the field's
     * dropdown. Each keystroke from two characters on sends its own request, and whichever
     * response arrives last sets the adapter.
     */
    void getAutoComplete(String s){

        APIinterface apiService = APIClient.getClient().create(APIinterface.class);


        Map<String, Object> jsonParams = new ArrayMap<>();
        jsonParams.put("Skip", 0);
        jsonParams.put("Name", "Employees");
        jsonParams.put("Type", "Employees");
        // Text and RestoreValue both carry the typed string.
        jsonParams.put("Text", s);
        jsonParams.put("RestoreValue", s);


        Call<GetSuggestions> call = apiService.getSuggestions(hive.user.token, new JSONObject(jsonParams).toString());
        call.enqueue(new Callback<GetSuggestions>() {
            @Override
            public void onResponse(Call<GetSuggestions> call, Response<GetSuggestions> response) {
                Log.d("TAG", "onResponse: ");
                try {
                    if (response.body().getSuccess()) {
                        suggestionEmployeeItem = response.body().getData();

                        // A new EmployeeAdapter is built per response. The item-click handler
                        // reads this field, so the field must be set before any suggestion can be
                        // tapped.
                        adapter = new EmployeeAdapter(SegueToAssetAddActivity.this, android.R.layout.simple_list_item_1,
                                R.id.assignToEmployee, suggestionEmployeeItem);

                        employee_item.setAdapter(adapter);


                    } else {
                        StringBuilder stringBuilder = new StringBuilder();
                        // As in getLookups, the messages are concatenated into one alert.
                        for(Message temp : response.body().getMessage()){
                            stringBuilder.append(temp.text);
                        }
                        Hive.alertDialog(SegueToAssetAddActivity.this, null, stringBuilder.toString());
                    }
                }catch (Exception e){
                    Hive.alertDialog(SegueToAssetAddActivity.this, null, e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<GetSuggestions> call, Throwable t) {
                t.printStackTrace();
                Hive.alertDialog(SegueToAssetAddActivity.this, null, t.getMessage());
            }
        });
    }


}
