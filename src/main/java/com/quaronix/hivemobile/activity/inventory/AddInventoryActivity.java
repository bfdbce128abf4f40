/*
 * Provides a form for adding a stock item. onCreate starts loading two lookup lists (item types
 * and categories) and wires the form. The category and type buttons open popup menus built from
 * those lists; a choice puts its name in the button's text and its numeric id in the button's tag.
 * Save checks that every field is filled, then posts the form as JSON with the two tag ids, and
 * closes the screen on success. The pickers depend on the order of events: taps are ignored until
 * the lookups arrive, and types are filtered by the chosen category's tag, so the category must be
 * picked first.
 */
package com.quaronix.hivemobile.activity.inventory;

import android.os.Bundle;
import android.util.ArrayMap;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.quaronix.hivemobile.Hive;
import com.quaronix.hivemobile.R;
import com.quaronix.hivemobile.activity.ActivityBase;
import com.quaronix.hivemobile.api.APIClient;
import com.quaronix.hivemobile.api.APIinterface;
import com.quaronix.hivemobile.api.getlookups.GetLookUps;
import com.quaronix.hivemobile.api.inventory.add.InventoryAdd;
import com.quaronix.hivemobile.data.model.Message;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddInventoryActivity extends ActivityBase implements View.OnClickListener {
    /**
     * Both picker buttons keep the chosen entry's name as text and its id as an Integer tag; save
     * and the type filter read the tag.
     */
    MaterialButton category_btn;
    MaterialButton type_btn;
    TextInputEditText iQuantity;
    TextInputEditText iName;
    TextInputEditText iDescription;
    TextInputEditText iReorder;
    ProgressBar loading;
    /**
     * Index 0 is expected to hold type entries and index 1 category entries, each a Gson
     * LinkedTreeMap. It stays empty until the lookup response arrives.
     */
    List<List<Object>> lookups = new ArrayList<>();
    Hive hive;
    TextInputEditText code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_inventory);
        hive = (Hive) getApplication();
        // The request only fills lookups, and initUi runs in the same main-thread pass, so the
        // buttons are wired before any response can be delivered.
        getLookups();
        initUi();
    }


    private void initUi() {
        MaterialButton save_btn = findViewById(R.id.iSave);
        MaterialButton back_btn = findViewById(R.id.backBtn);
        loading = findViewById(R.id.inventoryAddLoading);
        category_btn = findViewById(R.id.iCategory);
        type_btn = findViewById(R.id.iType);
        code = findViewById(R.id.i_Code);
        iName = findViewById(R.id.iName);
        iDescription = findViewById(R.id.iDescription);
        iReorder = findViewById(R.id.iReorder);
        iQuantity = findViewById(R.id.iQuantity);
        // Hidden until save starts a request.
        loading.setVisibility(View.GONE);
        save_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When validate fails, it has already shown a toast naming the first empty field;
                // this alert is shown as well.
                if (validate()) {
                    save();
                } else {
                    Hive.alertDialog(AddInventoryActivity.this, null, "Please complete all fields");
                }
            }
        });
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Both pickers route to the activity's onClick, which tells them apart by view id.
        category_btn.setOnClickListener(this::onClick);
        type_btn.setOnClickListener(this::onClick);
    }

    @Override
    public void onClick(View view) {
        // Taps are ignored until lookups arrive, and stay ignored if the server returned no lists.
        if (lookups.isEmpty()) return;
        switch (view.getId()) {
            case R.id.iType:
            case R.id.iCategory:
                closeKeyboard();
                CreateMenu(view);
                break;
        }
    }

    /**
     * Picks the list by the tapped view's id and adds one item per entry, with ParentValue as the
     * group, Value as the item id and Text as the title. Gson stores JSON numbers as Double, hence
     * the Double casts before narrowing to int. Example: a type with Value 3.0 and ParentValue 1.0
     * is listed only when the category tag is 1, and becomes item id 3. With no category chosen,
     * the type menu is empty.
     */
    void CreateMenu(View v) {
        PopupMenu popup = new PopupMenu(this, v);
        List<Object> lookupEntries = new ArrayList<>();
        switch (v.getId()) {
            case R.id.iCategory:
                lookupEntries = lookups.get(1);
                break;
            case R.id.iType:
                lookupEntries = lookups.get(0);
                break;
        }
        for (Object item : lookupEntries) {
            LinkedTreeMap lookup = (LinkedTreeMap) item;
            // Each entry must carry Text, Value and ParentValue; a missing Value or ParentValue
            // would fail when the null Double is unboxed.
            String text = lookup.get("Text").toString();
            double value = (Double) lookup.get("Value");
            String value2 = (String) lookup.get("Value2");
            double parentValue = (Double) lookup.get("ParentValue");
            switch (v.getId()) {
                case R.id.iType:
                    // Types are only offered for the selected category
                    if (category_btn.getTag() != null && parentValue == (int) category_btn.getTag())
                        popup.getMenu().add((int) parentValue, (int) value, Menu.NONE, text);
                    break;
                default:
                    popup.getMenu().add((int) parentValue, (int) value, Menu.NONE, text);

            }
        }
        MaterialButton filterButton = (MaterialButton) v;
        // Items from the popup_menu resource are appended after the lookup entries.
        popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // The item id becomes the tag, so the button's tag is the lookup Value of the
                // choice.
                filterButton.setText(menuItem.getTitle());
                filterButton.setTag(menuItem.getItemId());
                return true;
            }
        });
        popup.setOnDismissListener(new PopupMenu.OnDismissListener() {
            // Listener to handle dismiss event of menu
            @Override
            public void onDismiss(PopupMenu menu) {

            }
        });
        popup.show();
    }

    void getLookups() {
        APIinterface apiInterface = APIClient.getClient().create(APIinterface.class);
        Map<String, Object> jsonParams = new ArrayMap<>();
        // The body holds Skip 0 and Names as a JSON array of the two list names.
        jsonParams.put("Skip", 0);
        List<String> names = new ArrayList<>();
        names.add("StockItemTypes");
        names.add("StockItemCategories");
        jsonParams.put("Names", names);
        Call<GetLookUps> call = apiInterface.getLookups(hive.user.token, new JSONObject(jsonParams).toString());
        call.enqueue(new Callback<GetLookUps>() {
            @Override
            public void onResponse(@NotNull Call<GetLookUps> call, @NotNull Response<GetLookUps> response) {

                Log.d("TAG", "onResponse: ");
                try {


                    if (response.body().getSuccess()) {
                        // Replaces the list wholesale; an empty result leaves the pickers inert
                        // and shows a toast.
                        lookups = response.body().getData().LookUps;


                        if (lookups.size() == 0) {
                            Toast.makeText(AddInventoryActivity.this, "No data found", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        StringBuilder stringBuilder = new StringBuilder();
                        for (Message temp : response.body().getMessage()) {
                            stringBuilder.append(temp.text);
                        }

                        Hive.alertDialog(AddInventoryActivity.this, null, stringBuilder.toString());
                    }
                } catch (Exception e) {

                    // Also catches a null body, which Retrofit returns for non-2xx responses.
                    Hive.alertDialog(AddInventoryActivity.this, null, e.getMessage());
                }
            }

            @Override
            public void onFailure(@NotNull Call<GetLookUps> call, @NotNull Throwable t) {

                t.printStackTrace();
                Hive.alertDialog(AddInventoryActivity.this, null, t.getMessage());
            }
        });
    }

    /**
     * Checks the fields in a fixed order and stops at the first empty one. Only emptiness is
     * checked, so a value made of spaces passes.
     */
    private boolean validate() {
        if (type_btn.getText().toString().equalsIgnoreCase("")) {
            Toast.makeText(this, "Please Select Type", Toast.LENGTH_SHORT).show();
            return false;
        } else if (category_btn.getText().toString().equalsIgnoreCase("")) {
            Toast.makeText(this, "Please  Select Category", Toast.LENGTH_SHORT).show();
            return false;
        } else if (code.getText().toString().equalsIgnoreCase("")) {
            Toast.makeText(this, "Please Enter Code", Toast.LENGTH_SHORT).show();
            return false;
        } else if (iName.getText().toString().equalsIgnoreCase("")) {
            Toast.makeText(this, "Please Enter Name", Toast.LENGTH_SHORT).show();
            return false;
        } else if (iDescription.getText().toString().equalsIgnoreCase("")) {
            Toast.makeText(this, "Please Enter Description", Toast.LENGTH_SHORT).show();
            return false;
        } else if (iQuantity.getText().toString().equalsIgnoreCase("")) {
            Toast.makeText(this, "Please Enter Quantity", Toast.LENGTH_SHORT).show();
            return false;
        } else if (iReorder.getText().toString().equalsIgnoreCase("")) {
            Toast.makeText(this, "Please  Enter Reorder Count", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }
    }

    /**
     * The ids come from the button tags as Integers; the code, name, description and both counts
     * are sent as the raw strings from the fields, so a quantity typed as "12" goes out as "12"
     * rather than as a number.
     */
    void save() {
        APIinterface apiInterface = APIClient.getClient().create(APIinterface.class);
        Map<String, Object> jsonParams = new ArrayMap<>();
        jsonParams.put("Skip", 0);
        jsonParams.put("SelectedCategoryId", null);
        jsonParams.put("StockItemCategoryId", category_btn.getTag());
        jsonParams.put("StockItemTypeId", type_btn.getTag());
        jsonParams.put("Code", code.getText().toString());
        jsonParams.put("Name", iName.getText().toString());
        jsonParams.put("Description", iDescription.getText().toString());
        jsonParams.put("CurrentCount", iQuantity.getText().toString());
        jsonParams.put("ReorderCount", iReorder.getText().toString());
        Call<InventoryAdd> call = apiInterface.addInventory(hive.user.token, new JSONObject(jsonParams).toString());
        // Shown once the call is built; each outcome branch below hides it again.
        loading.setVisibility(View.VISIBLE);
        call.enqueue(new Callback<InventoryAdd>() {
            @Override
            public void onResponse(@NotNull Call<InventoryAdd> call, @NotNull Response<InventoryAdd> response) {

                Log.d("TAG", "onResponse: ");
                try {


                    if (response.body().getSuccess()) {
                        loading.setVisibility(View.GONE);
                        // Success closes the screen.
                        finish();

                    } else {
                        StringBuilder stringBuilder = new StringBuilder();
                        for (Message temp : response.body().getMessage()) {
                            stringBuilder.append(temp.text);
                        }

                        Hive.alertDialog(AddInventoryActivity.this, null, stringBuilder.toString());
                        loading.setVisibility(View.GONE);
                    }
                } catch (Exception e) {

                    Hive.alertDialog(AddInventoryActivity.this, null, e.getMessage());
                    loading.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(@NotNull Call<InventoryAdd> call, @NotNull Throwable t) {

                t.printStackTrace();
                Hive.alertDialog(AddInventoryActivity.this, null, t.getMessage());
                loading.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Clearing the tags as well as the texts also resets the category filter used by the type
     * menu.
     */
    void clear() {
        category_btn.setTag(null);
        type_btn.setTag(null);
        category_btn.setText(null);
        type_btn.setText(null);
        code.setText(null);
        iName.setText(null);
        iDescription.setText(null);
        iReorder.setText(null);
        iQuantity.setText(null);
    }
}
