/*
 * Screen for creating a room from a form. onCreate starts an asynchronous request for five lookup
 * lists and then binds the views; each picker button opens a popup built from one of those lists
 * and stores the chosen item's title as its text and its id as its tag. Floor and type popups are
 * narrowed to the building or category already picked, and changing that parent clears the
 * dependent pick. Save runs validate first, then posts one JSON body built from the button tags
 * and the field texts, showing a progress bar until the reply. On success the screen closes;
 * otherwise the server messages, exception text or network error are shown in an alert.
 */
package com.quaronix.hivemobile.activity.room;

import android.os.Bundle;
import android.util.ArrayMap;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.quaronix.hivemobile.Hive;
import com.quaronix.hivemobile.R;
import com.quaronix.hivemobile.activity.ActivityBase;
import com.quaronix.hivemobile.api.APIClient;
import com.quaronix.hivemobile.api.APIinterface;
import com.quaronix.hivemobile.api.getlookups.GetLookUps;
import com.quaronix.hivemobile.api.rooms.RoomAdd;
import com.quaronix.hivemobile.data.model.Message;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddRoomActivity extends ActivityBase implements View.OnClickListener {

    /**
     * The list order follows the Names order sent in getLookups: 0 types, 1 categories, 2 floors,
     * 3 buildings, 4 groups. CreateMenu reads these fixed indices, so reordering the names means
     * updating both places. The list stays empty until the lookup response arrives, and until then
     * CreateMenu opens no menu.
     */
    List<List<Object>> lookups = new ArrayList<>();
    /**
     * Made visible when save sends its request and hidden again in every response branch; initUi
     * hides it at start.
     */
    ProgressBar loading;
    /**
     * Picker buttons: text is the chosen title, which validate checks, and tag is the chosen id as
     * an Integer, which save sends; both are null until a pick.
     */
    MaterialButton rBuilding_btn, rFloor_btn, rAssignGroup_btn, rCategory_btn, rType_btn;
    TextInputEditText rCode, rName, rDescription, rSquareFootage, rCapacity;
    MaterialCheckBox hasWhiteboard, hasPolycom, hasProjector;
    /**
     * Application object, read for hive.user.token, which both requests send.
     */
    Hive hive;
    ConstraintLayout checkboxConstraintLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_room);
        // The cast must come before getLookups, which reads hive.user.token on the next line.
        hive = (Hive) getApplication();
        // The request is asynchronous, so initUi runs before the lookups arrive; a picker tapped
        // before then opens nothing because lookups is still empty.
        getLookups();
        initUi();
    }

    private void initUi() {
        MaterialButton save_btn = findViewById(R.id.rSave);
        MaterialButton back_btn = findViewById(R.id.backBtn);
        loading = findViewById(R.id.roomAddLoading);
        checkboxConstraintLayout = findViewById(R.id.checkboxConstraintLayout);

        rBuilding_btn = findViewById(R.id.rBuilding);
        rFloor_btn = findViewById(R.id.rFloor);
        rAssignGroup_btn = findViewById(R.id.rAssignGroup);
        rCategory_btn = findViewById(R.id.rCategory);
        rType_btn = findViewById(R.id.rType);
        hasWhiteboard = findViewById(R.id.hasWhiteboard);
        hasPolycom = findViewById(R.id.hasPolycom);
        hasProjector = findViewById(R.id.hasProjector);
        rCode = findViewById(R.id.rCode);
        rName = findViewById(R.id.rName);
        rDescription = findViewById(R.id.rDescription);
        rSquareFootage = findViewById(R.id.rSquareFootage);
        rCapacity = findViewById(R.id.rCapacity);
        loading.setVisibility(View.GONE);
        checkboxConstraintLayout.setVisibility(View.GONE);

        save_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On failure validate has already shown a toast naming the first empty field, and
                // this dialog is shown as well.
                if (validate())
                    save();
                else
                    Hive.alertDialog(AddRoomActivity.this, null, "Please complete all fields");

            }
        });
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // All five pickers share onClick, which routes by view id to CreateMenu.
        rBuilding_btn.setOnClickListener(this::onClick);
        rFloor_btn.setOnClickListener(this::onClick);
        rCategory_btn.setOnClickListener(this::onClick);
        rType_btn.setOnClickListener(this::onClick);
        rAssignGroup_btn.setOnClickListener(this::onClick);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rBuilding:
            case R.id.rFloor:
            case R.id.rAssignGroup:
            case R.id.rCategory:
            case R.id.rType:
                closeKeyboard();
                CreateMenu(view);
                break;
            default:
                break;
        }

    }


    /**
     * Builds a popup from the lookup list at the tapped button's index, adding each entry with
     * ParentValue as group id, Value as item id and Text as title. For example, a building entry
     * with Text "B1", Value 3.0 and ParentValue 0.0 becomes item id 3 in group 0, titled "B1".
     */
    void CreateMenu(View v) {
        if (lookups.isEmpty()) return;
        PopupMenu popup = new PopupMenu(AddRoomActivity.this, v);
        // For any other view id this stays empty and the loop adds nothing.
        List<Object> lookupEntries = new ArrayList();
        switch (v.getId()) {
            case R.id.rBuilding:
                lookupEntries = lookups.get(3);
                break;
            case R.id.rFloor:
                lookupEntries = lookups.get(2);
                break;
            case R.id.rAssignGroup:
                lookupEntries = lookups.get(4);
                break;
            case R.id.rCategory:
                lookupEntries = lookups.get(1);
                break;
            case R.id.rType:
                lookupEntries = lookups.get(0);
                break;
            default:
                break;
        }


        for (Object n : lookupEntries) {
            // Gson parses untyped JSON objects into LinkedTreeMap and every JSON number into
            // Double, hence the double casts; an entry lacking Text, Value or ParentValue throws a
            // NullPointerException here.
            LinkedTreeMap<Object, Object> t = (LinkedTreeMap<Object, Object>) n;
            String text = t.get("Text").toString();
            double value = (double) t.get("Value");
            double parentValue = (double) t.get("ParentValue");

            // Floors and types are only offered for the selected building / category
            switch (v.getId()) {
                case R.id.rFloor:
                    // The building tag is the Integer stored on selection below. With no
                    // building chosen, no floor is offered. A floor shows only when its
                    // ParentValue equals the building id, for example 3.0 == 3.
                    if (rBuilding_btn.getTag() != null && parentValue == (int) rBuilding_btn.getTag())
                        popup.getMenu().add(((int) parentValue), ((int) value), Menu.NONE, text);
                    break;
                // Same rule as floors, keyed on the selected category's tag.
                case R.id.rType:
                    if (rCategory_btn.getTag() != null && parentValue == (int) rCategory_btn.getTag())
                        popup.getMenu().add(((int) parentValue), ((int) value), Menu.NONE, text);
                    break;
                // Buildings, groups and categories list every entry with no filtering.
                default: {
                    // The int casts drop the fraction of the Double ids, so 4.0 becomes item id 4.
                    popup.getMenu().add(((int) parentValue), ((int) value), Menu.NONE, text);
                    break;
                }
            }
        }


        // Captured by the listener below so it knows which picker to update.
        MaterialButton filterButton = ((MaterialButton) v);
        // Items from R.menu.popup_menu are added to the same menu after the lookup items.
        popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // The title becomes the button text, which is what validate checks. The item id
                // becomes the tag, which is what save sends as the id. A new building or category
                // drops the floor or type picked under the old one.
                MaterialButton child = filterButton == rBuilding_btn ? rFloor_btn : filterButton == rCategory_btn ? rType_btn : null;
                // Integer.valueOf plus equals compares against the Integer tag, so picking
                // building 3 again while its tag is 3 keeps the floor, while picking building 5
                // clears it. With no earlier pick the null tag never equals the id, so the child
                // is cleared then as well.
                if (child != null && !Integer.valueOf(menuItem.getItemId()).equals(filterButton.getTag())) {
                    child.setTag(null);
                    child.setText(null);
                }
                filterButton.setText(menuItem.getTitle());
                filterButton.setTag(menuItem.getItemId());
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
     * Asks for all five lists in one call with the body {"Skip":0,"Names":[...]} and the user
     * token. On success the response's LookUps replaces the lookups field outright; when Success
     * is false the server messages are shown in one alert.
     */
    void getLookups() {
        APIinterface apiInterface = APIClient.getClient().create(APIinterface.class);
        Map<String, Object> jsonParams = new ArrayMap<>();
        jsonParams.put("Skip", 0);

        List<String> names = new ArrayList();
        names.add("RoomTypes");
        names.add("RoomCategories");
        names.add("Floors");
        names.add("Buildings");
        names.add("RoomGroups?Mode=CanManage");
        jsonParams.put("Names", names);

        // JSONObject turns the ArrayMap into a JSON object and the names list into a JSON array
        // before it is sent as a string.
        Call<GetLookUps> call = apiInterface.getLookups(hive.user.token, new JSONObject(jsonParams).toString());
        call.enqueue(new Callback<GetLookUps>() {
            @Override
            public void onResponse(Call<GetLookUps> call, Response<GetLookUps> response) {
                Log.d("TAG", "onResponse: ");
                try {
                    // Retrofit gives a null body for a non-2xx status, so this throws a
                    // NullPointerException, which the catch below shows as an alert.
                    if (response.body().getSuccess()) {
                        lookups = response.body().getData().LookUps;
                        // The list is kept even when empty, so CreateMenu keeps returning early.
                        if (lookups.size() == 0) {
                            Toast.makeText(AddRoomActivity.this, "No data found", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        StringBuilder s = new StringBuilder();
                        // Messages are joined with no separator, so "A." and "B." show as "A.B.".
                        for (Message temp : response.body().getMessage()) {
                            s.append(temp.text);
                        }
                        Hive.alertDialog(AddRoomActivity.this, null, s.toString());
                    }
                } catch (Exception e) {
                    Hive.alertDialog(AddRoomActivity.this, null, e.getMessage());
                }

            }

            @Override
            public void onFailure(Call<GetLookUps> call, Throwable t) {
                // Reached on network or parsing failure, with no response to read.
                t.printStackTrace();
                Hive.alertDialog(AddRoomActivity.this, null, t.getMessage());
            }
        });
    }

    /**
     * Checks fields in a fixed order and stops at the first empty one with a toast naming it. Only
     * emptiness is tested, so whitespace or a non-numeric capacity passes. A picker counts as
     * filled once the popup listener has set its text.
     */
    private boolean validate() {
        if (rBuilding_btn.getText().toString().equalsIgnoreCase("")) {
            Toast.makeText(this, "Please Select Building", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (rFloor_btn.getText().toString().equalsIgnoreCase("")) {
            Toast.makeText(this, "Please Select Floor", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (rCapacity.getText().toString().equalsIgnoreCase("")) {
            Toast.makeText(this, "Please Enter Capacity", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (rAssignGroup_btn.getText().toString().equalsIgnoreCase("")) {
            Toast.makeText(this, "Please Select Assign Group", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (rDescription.getText().toString().equalsIgnoreCase("")) {
            Toast.makeText(this, "Please  Enter Description", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (rSquareFootage.getText().toString().equalsIgnoreCase("")) {
            Toast.makeText(this, "Please Enter Square Footage", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (rCategory_btn.getText().toString().equalsIgnoreCase("")) {
            Toast.makeText(this, "Please Select Category", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (rType_btn.getText().toString().equalsIgnoreCase("")) {
            Toast.makeText(this, "Please Select Type", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (rCode.getText().toString().equalsIgnoreCase("")) {
            Toast.makeText(this, "Please Enter Code", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (rName.getText().toString().equalsIgnoreCase("")) {
            Toast.makeText(this, "Please  Enter Name", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Sends the new room as one JSON body. Ids come from the button tags, which are the Integer
     * ids set by the popup listener; square footage and capacity are sent as the raw text strings.
     * The paging fields Skip, Limit, SortBy and an empty Names list are sent too.
     */
    void save() {
        APIinterface apiInterface = APIClient.getClient().create(APIinterface.class);
        Map<String, Object> jsonParams = new ArrayMap<>();
        jsonParams.put("Skip", 0);
        jsonParams.put("Names", new ArrayList<>());
        jsonParams.put("Limit", 10);
        jsonParams.put("SortBy", "Title");
        jsonParams.put("BuildingId", rBuilding_btn.getTag());
        jsonParams.put("FloorId", rFloor_btn.getTag());
        jsonParams.put("RoomCategoryId", rCategory_btn.getTag());
        jsonParams.put("GroupId", rAssignGroup_btn.getTag());
        jsonParams.put("HasProjector", hasProjector.getTag());
        jsonParams.put("HasWhiteboard", hasWhiteboard.getTag());
        jsonParams.put("HasPolycom", hasPolycom.getTag());
        jsonParams.put("SquareFoot", rSquareFootage.getText().toString());
        jsonParams.put("Capacity", rCapacity.getText().toString());
        jsonParams.put("RoomTypeId", rType_btn.getTag());
        jsonParams.put("Code", rCode.getText().toString());
        jsonParams.put("Name", rName.getText().toString());
        jsonParams.put("Description", rDescription.getText().toString());

        Call<RoomAdd> call = apiInterface.addRoom(hive.user.token, new JSONObject(jsonParams).toString());
        // Shown only once the call is built; each callback branch below hides it again.
        loading.setVisibility(View.VISIBLE);
        call.enqueue(new Callback<RoomAdd>() {
            @Override
            public void onResponse(Call<RoomAdd> call, Response<RoomAdd> response) {
                Log.d("TAG", "onResponse: ");

                try {
                    if (response.body().getSuccess()) {
                        loading.setVisibility(View.GONE);
                        // Success closes the screen without setting any result for the caller.
                        finish();
                    } else {
                        StringBuilder s = new StringBuilder();
                        for (Message temp : response.body().getMessage()) {
                            s.append(temp.text);
                        }
                        Hive.alertDialog(AddRoomActivity.this, null, s.toString());
                        // On a refused save the form stays filled, so the user can correct it and
                        // press save again.
                        loading.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    Hive.alertDialog(AddRoomActivity.this, null, e.getMessage());
                    loading.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailure(Call<RoomAdd> call, Throwable t) {
                t.printStackTrace();
                Hive.alertDialog(AddRoomActivity.this, null, t.getMessage());
                loading.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Returns the form to its initial state: every picker loses its tag and text together so
     * validate and save agree, the three boxes are unchecked, the text fields are emptied and the
     * checkbox container is hidden.
     */
    void clear() {

        checkboxConstraintLayout.setVisibility(View.GONE);

        rBuilding_btn.setTag(null);
        rBuilding_btn.setText(null);

        rFloor_btn.setTag(null);
        rFloor_btn.setText(null);

        rAssignGroup_btn.setTag(null);
        rAssignGroup_btn.setText(null);

        rCategory_btn.setTag(null);
        rCategory_btn.setText(null);

        rType_btn.setTag(null);
        rType_btn.setText(null);

        hasWhiteboard.setChecked(false);
        hasPolycom.setChecked(false);
        hasProjector.setChecked(false);
        rCode.setText(null);
        rName.setText(null);
        rDescription.setText(null);
        rSquareFootage.setText(null);
        rCapacity.setText(null);
    }

}
