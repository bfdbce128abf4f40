/*
 * Screen for adding one inventory record of the kind named by the senderType intent extra: a
 * category, a type or an attribute. setup wires the views, shapes the form for that kind and
 * starts getLookups, whose reply fills lookups with the option lists that the category,
 * issue-method and type buttons offer through popup menus. Picking an option writes its text onto
 * the button and its numeric id into the button's tag. Save runs validate and then add, which
 * posts the form as a JSON string with the user's token. The matching handler closes the screen on
 * success or shows the server's messages.
 */
package com.quaronix.hivemobile.activity.settings.dataSetup.crud.add;

import android.content.Intent;
import android.os.Bundle;
import android.util.ArrayMap;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.quaronix.hivemobile.Hive;
import com.quaronix.hivemobile.R;
import com.quaronix.hivemobile.activity.ActivityBase;
import com.quaronix.hivemobile.api.APIClient;
import com.quaronix.hivemobile.api.APIinterface;
import com.quaronix.hivemobile.api.getlookups.GetLookUps;
import com.quaronix.hivemobile.api.inventory.add.InventoryAttributeAdd;
import com.quaronix.hivemobile.api.inventory.add.InventoryCategoryAdd;
import com.quaronix.hivemobile.api.inventory.add.InventoryTypeAdd;
import com.quaronix.hivemobile.data.model.Message;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements OnClickListener so the category, issue-method and type buttons share one tap handler,
 * onClick.
 */
public class AddActivity extends ActivityBase implements View.OnClickListener {

    /**
     * Application object cast in onCreate; it supplies the user's token, id and full name to every
     * request.
     */
    Hive hive;
    TextInputEditText name, code, iLookups;
    MaterialButton issueMethod, category, iType;
    /**
     * Option lists from getLookups, read as 0 categories, 1 issue methods and 2 types, the order
     * in which getLookups requests them. Each entry is a Gson map with Text, Value and
     * ParentValue. The list stays empty until a successful reply, and while it is empty both menu
     * builders return without opening anything.
     */
    List<List<Object>> lookups = new ArrayList<>();
    /**
     * Holds the last category request that add sent; each save replaces it.
     */
    Call<InventoryCategoryAdd> inventoryCategoryCall = null;
    Call<InventoryTypeAdd> inventoryTypeCall = null;

    /**
     * Both are read from intent extras in setup; senderType decides the form layout there and the
     * request sent in add.
     */
    String senderType, sender;
    AppCompatCheckedTextView titleView;
    ConstraintLayout typeConstraintLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_settings_inventory);

        // The cast needs the app's application class to be Hive, or it throws ClassCastException.
        hive = (Hive) getApplication();
        // setup must run after setContentView because it looks up views by id in that layout.
        setup();
    }

    void setup() {
        Intent intent = getIntent();
        // senderType must be present, because the equals calls below throw NullPointerException on
        // a missing extra.
        senderType = intent.getStringExtra("senderType");
        sender = intent.getStringExtra("sender");

        name = findViewById(R.id.iName);
        code = findViewById(R.id.iCode);
        typeConstraintLayout = findViewById(R.id.typeConstraintLayout);
        ConstraintLayout lookupsConstraintLayout = findViewById(R.id.lookupsConstraintLayout);
        ConstraintLayout attributeConstraintLayout = findViewById(R.id.attributeConstraintLayout);

        category = findViewById(R.id.iCategory);
        issueMethod = findViewById(R.id.iIssueMethod);
        titleView = findViewById(R.id.appCompatCheckedTextView);
        iType = findViewById(R.id.iType);
        iLookups = findViewById(R.id.iLookups);

        // A tap on any of these three buttons goes through onClick to CreateMenu; category and
        // issueMethod also open their lists on long press through onCreateContextMenu.
        iType.setOnClickListener(this);
        category.setOnClickListener(this);
        issueMethod.setOnClickListener(this);
        registerForContextMenu(issueMethod);
        registerForContextMenu(category);

        MaterialButton goBackAStep = findViewById(R.id.goBackAStep_btn);
        MaterialButton save_btn = findViewById(R.id.save_Add);
        goBackAStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        save_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // validate shows its own toast on failure, so nothing is sent until name and code
                // both have text.
                if (validate()) {
                    add();
                }
            }
        });


        if (senderType.equals("Categories")) {
            typeConstraintLayout.setVisibility(View.GONE);
            titleView.setText(R.string.category);
        } else if (senderType.equals("Types")) {
            MaterialTextView materialTextView = findViewById(R.id.materialTextView2);
            titleView.setText(R.string.type_title);
            typeConstraintLayout.setVisibility(View.VISIBLE);
            // Moves the text view's top constraint to the bottom of the type block that this
            // branch makes visible.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)materialTextView.getLayoutParams();
            layoutParams.topToBottom = R.id.typeConstraintLayout;
            materialTextView.setLayoutParams(layoutParams);
        }else{
            titleView.setText(R.string.attribute_title);
            attributeConstraintLayout.setVisibility(View.VISIBLE);
            lookupsConstraintLayout.setVisibility(View.VISIBLE);
        }
        // Runs for every kind, so the option menus stay closed until its reply arrives.
        getLookups();
    }

    /**
     * Builds one JSON body shared by all kinds, adds the fields each kind needs, and sends it
     * asynchronously with the user's token. A senderType other than the three handled here sends
     * no request.
     */
    void add() {

        APIinterface apiInterface = APIClient.getClient().create(APIinterface.class);

        Map<String, Object> jsonParams = new ArrayMap<>();
        jsonParams.put("Skip", 0);
        jsonParams.put("Code", code.getText().toString().trim());
        jsonParams.put("Name", name.getText().toString().trim());

        if (senderType.equals("Categories")) {
            // The map is turned into a JSON string with keys Skip, Code and Name, for example a
            // Code of C1 and a Name of Tools.
            inventoryCategoryCall = apiInterface.addInventoryCategory(hive.user.token, (new JSONObject(jsonParams)).toString());
            inventoryCategoryCall.enqueue(new Callback<InventoryCategoryAdd>() {
                @Override
                public void onResponse(Call<InventoryCategoryAdd> call, Response<InventoryCategoryAdd> response) {
                    try {

                        // Retrofit leaves body null for replies such as HTTP errors. The
                        // AssertionError thrown here carries no message, so the alert gets a null
                        // text.
                        if (response.body() == null) {
                            throw new AssertionError();
                        } else {
                            handleResponse(response);
                        }
                    } catch (Exception | AssertionError e) {
                        // Also catches exceptions thrown inside handleResponse, such as a failed
                        // reply that has no message list.
                        Hive.alertDialog(AddActivity.this, null, e.getMessage());
                    }
                }

                @Override
                public void onFailure(Call<InventoryCategoryAdd> call, Throwable t) {
                    t.printStackTrace();
                    Hive.alertDialog(AddActivity.this, null, t.getMessage());
                }
            });
        } else if (senderType.equals("Types")) {

            // Tags hold the item ids written when an option was picked from a menu; if nothing was
            // picked, the tag is still null.
            jsonParams.put("StockItemCategoryId", category.getTag());
            jsonParams.put("StockItemMethodId", issueMethod.getTag());

            inventoryTypeCall = apiInterface.addInventoryType(hive.user.token, (new JSONObject(jsonParams)).toString());
            inventoryTypeCall.enqueue(new Callback<InventoryTypeAdd>() {
                @Override
                public void onResponse(Call<InventoryTypeAdd> call, Response<InventoryTypeAdd> response) {
                    try {

                        if (response.body() == null) {
                            throw new AssertionError();
                        } else {
                            handleTypeResponse(response);
                        }
                    } catch (Exception | AssertionError e) {
                        Hive.alertDialog(AddActivity.this, null, e.getMessage());
                    }
                }

                @Override
                public void onFailure(Call<InventoryTypeAdd> call, Throwable t) {
                    t.printStackTrace();
                    Hive.alertDialog(AddActivity.this, null, t.getMessage());
                }
            });
        } else if (senderType.equals("Attributes")) {
            // The type id comes from iType's tag, which CreateMenu sets.
            jsonParams.put("StockItemTypeId", iType.getTag());
            jsonParams.put("AttributeLookup", iLookups.getText().toString().trim());
            jsonParams.put("UserId", hive.user.id);
            jsonParams.put("CreatedByName", hive.user.full_name);
            // Puts Name again with the same trimmed value, replacing the entry added at the start.
            jsonParams.put("Name", name.getText().toString().trim());

            // Unlike the other two requests, this call is kept only in a local variable.
            Call<InventoryAttributeAdd> inventoryAttributeCall = apiInterface.addInventoryAttribute(hive.user.token, (new JSONObject(jsonParams)).toString());
            inventoryAttributeCall.enqueue(new Callback<InventoryAttributeAdd>() {
                @Override
                public void onResponse(Call<InventoryAttributeAdd> call, Response<InventoryAttributeAdd> response) {
                    try {

                        if (response.body() == null) {
                            throw new AssertionError();
                        } else {
                            handleAttributeResponse(response);
                        }
                    } catch (Exception | AssertionError e) {
                        Hive.alertDialog(AddActivity.this, null, e.getMessage());
                    }
                }

                @Override
                public void onFailure(Call<InventoryAttributeAdd> call, Throwable t) {
                    t.printStackTrace();
                    Hive.alertDialog(AddActivity.this, null, t.getMessage());
                }
            });
        }
    }

    /**
     * Only a Boolean true success closes the screen; null or false shows the message texts joined
     * with no separator. For example, "Code exists" and "Name required" become "Code existsName
     * required". Any exception here reaches the caller's catch and is shown as an alert.
     */
    void handleResponse(Response<InventoryCategoryAdd> response) {
        if (response.body().getSuccess() != null && response.body().getSuccess()) {
            finish();
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            for (Message temp : response.body().getMessage()) {
                stringBuilder.append(temp.text);
            }
            Hive.alertDialog(this, null, stringBuilder.toString());
        }
    }

    /**
     * Same success and message handling as handleResponse, for attribute replies.
     */
    void handleAttributeResponse(Response<InventoryAttributeAdd> response) {
        if (response.body().getSuccess() != null && response.body().getSuccess()) {
            finish();
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            for (Message temp : response.body().getMessage()) {
                stringBuilder.append(temp.text);
            }
            Hive.alertDialog(this, null, stringBuilder.toString());
        }
    }

    /**
     * Same success and message handling as handleResponse, for type replies.
     */
    void handleTypeResponse(Response<InventoryTypeAdd> response) {
        if (response.body().getSuccess() != null && response.body().getSuccess()) {
            finish();
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            for (Message temp : response.body().getMessage()) {
                stringBuilder.append(temp.text);
            }
            Hive.alertDialog(this, null, stringBuilder.toString());
        }
    }

    /**
     * Checks the raw text, so a value of only spaces passes here and reaches the server as an
     * empty string after add trims it. Name is checked first and takes focus; a missing code only
     * shows a toast.
     */
    private boolean validate() {
        if (name.getText().toString().equalsIgnoreCase("")) {
            Toast.makeText(this, "Please enter a name", Toast.LENGTH_SHORT).show();
            name.requestFocus();
            return false;
        }
        if (code.getText().toString().equalsIgnoreCase("")) {
            Toast.makeText(this, "Please enter a code", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        CreateMenu(view);
    }

    /**
     * Only iType gets lookup entries here. For category and issueMethod the list stays empty, so
     * their tap menu holds just the items inflated from popup_menu.
     */
    void CreateMenu(View v) {
        if (lookups.isEmpty()) return;
        PopupMenu popup = new PopupMenu(this, v);
        List<Object> lookupEntries = new ArrayList<>();
        switch (v.getId()) {
            case R.id.iType:
                // Until getLookups succeeds the list is empty, and no menu opens.
                lookupEntries = lookups.get(2);
                break;
        }

        // Gson stores numbers in these maps as Double. Value becomes the item id and ParentValue
        // the group id, so Value 12.0 with ParentValue 3.0 adds item 12 in group 3. An entry
        // without Value or ParentValue throws NullPointerException when it is unboxed.
        for (Object n : lookupEntries) {
            LinkedTreeMap<Object, Object> t = (LinkedTreeMap) n;
            String text = t.get("Text").toString();
            double value = (Double) t.get("Value");
            double parentValue = (Double) t.get("ParentValue");
            popup.getMenu().add((int) parentValue, (int) value, Menu.NONE, text);
        }
        // The cast holds because only MaterialButtons are registered with this listener.
        MaterialButton filterButton = (MaterialButton)v;
        MenuInflater inflater = popup.getMenuInflater();
        // The items from popup_menu are added after the lookup entries, in the same menu.
        inflater.inflate(R.menu.popup_menu, popup.getMenu());


        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                filterButton.setText(menuItem.getTitle());
                // The tag is later read by add as the id to send.
                filterButton.setTag(menuItem.getItemId());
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

    /**
     * Opens a separate PopupMenu and leaves the context menu itself empty, except for the group
     * button, whose two options go straight into the context menu.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Returns before anything is built while getLookups has not yet filled the lists.
        if (lookups.isEmpty()) return;
        String title = "";
        PopupMenu popup = new PopupMenu(this, v);
        List<Object> lookupEntries = new ArrayList<>();
        switch (v.getId()) {
            case R.id.iCategory:
                // The title becomes a prefix on the button text once an option is picked.
                title = "Category ";
                lookupEntries = lookups.get(0);
                break;
            case R.id.iIssueMethod:
                title = "Issue Method ";
                lookupEntries = lookups.get(1);
                break;
            case R.id.iType:
                title = "Type ";
                lookupEntries = lookups.get(2);
                break;
            // The group button gets fixed options rather than lookups, and returns before any
            // popup is built.
            case R.id.group:
                final MaterialButton groupButton = (MaterialButton) v;
                menu.add(R.string.option_Asset).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        groupButton.setText(item.getTitle());
                        return true;
                    }
                });

                menu.add(R.string.option_Consumable).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        groupButton.setText(item.getTitle());
                        return true;
                    }
                });
                return;

        }

        for (Object n : lookupEntries) {
            LinkedTreeMap<Object, Object> t = (LinkedTreeMap) n;
            String text = t.get("Text").toString();
            double value = (Double) t.get("Value");
            double parentValue = (Double) t.get("ParentValue");
            // Fills the popup the same way as CreateMenu: the entry's Value is the item id and its
            // ParentValue is the group id.
            popup.getMenu().add((int) parentValue, (int) value, Menu.NONE, text);
        }
        MaterialButton filterButton = (MaterialButton)v;
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.popup_menu, popup.getMenu());
        // Copied into a final local because the anonymous listener can capture only effectively
        // final variables, and title is reassigned in the switch.
        String finalTitle = title;
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // For example, the prefix "Category " and the item "Tools" give "Category Tools".
                // The tag holds the entry's Value as an int.
                filterButton.setText(finalTitle + menuItem.getTitle());
                filterButton.setTag(menuItem.getItemId());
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

    /**
     * Requests three named lookup lists in one call; the order of the names fixes the indexes that
     * both menu builders read.
     */
    void getLookups() {
        APIinterface apiInterface = APIClient.getClient().create(APIinterface.class);
        Map<String, Object> jsonParams = new ArrayMap<>();
        jsonParams.put("Skip", 0);
        List<String> names = new ArrayList<>();
        names.add("StockItemCategories");
        names.add("StockItemMethods");
        names.add("StockItemTypes");
        jsonParams.put("Names", names);

        Call<GetLookUps> call = apiInterface.getLookups(hive.user.token, (new JSONObject(jsonParams)).toString());
        call.enqueue(new Callback<GetLookUps>() {
            @Override
            public void onResponse(Call<GetLookUps> call, Response<GetLookUps> response) {
                Log.d("TAG", "onResponse: ");
                try {
                    // On an unsuccessful response lookups keeps its previous value, empty on first
                    // load; a reply without a body is reported.
                    if (response.body().getSuccess()) {
                        // Replaces the whole list. Retrofit delivers this callback on the main
                        // thread, which is also where the menu handlers read lookups.
                        lookups = response.body().getData().LookUps;
                        int dataSize = lookups.size();
                    }
                } catch (Exception e) {
                    Hive.alertDialog(AddActivity.this, null, e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<GetLookUps> call, Throwable t) {
                t.printStackTrace();
                Hive.alertDialog(AddActivity.this, null, t.getMessage());
            }
        });
    }

}
