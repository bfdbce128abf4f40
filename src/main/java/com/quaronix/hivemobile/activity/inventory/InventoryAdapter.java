/*
 * Shows a list of stock items as rows of name, code and optional category, and lets the user
 * delete an item or edit it in a full-size popup form. Each change goes to the server through the
 * shared API client with Hive.token. Deleting goes from the row's remove button to a confirmation
 * dialog, then a delete request, and only a successful reply removes the item from the list.
 * Tapping a row opens the form: a fetch of that item fills its fields and the category and type
 * tags, and the pickers are built from lookup lists the constructor requests. Save sends an update
 * that, on success, patches the matching list entries and closes the popup. The context and parent
 * saved in onCreateViewHolder are used by the dialogs, toasts and popup, so the row-triggered
 * paths rely on a row having been created first.
 */
package com.quaronix.hivemobile.activity.inventory;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.ArrayMap;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.quaronix.hivemobile.Hive;
import com.quaronix.hivemobile.R;
import com.quaronix.hivemobile.api.APIClient;
import com.quaronix.hivemobile.api.APIinterface;
import com.quaronix.hivemobile.api.getlookups.GetLookUps;
import com.quaronix.hivemobile.api.inventory.delete.InventoryDelete;
import com.quaronix.hivemobile.api.inventory.get.InventoryGet;
import com.quaronix.hivemobile.api.inventory.search.Items;
import com.quaronix.hivemobile.api.inventory.update.InventoryUpdate;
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

public class InventoryAdapter extends RecyclerView.Adapter<InventoryAdapter.ViewHolder> {
    /**
     * The adapter keeps the caller's list object, not a copy, so deletions made here also change
     * that list; update swaps in another one.
     */
    private List<Items> mInventorys;
    String senderType, sender;
    Context context;

    Hive hive;

    ViewGroup parent;
    /**
     * Each entry in these lists is a map with Text, Value and ParentValue keys. Index 0 feeds the
     * category picker and index 1 the type picker.
     */
    List<List<Object>> lookups = new ArrayList<>();

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each call stores the parent's context and the parent itself, which the dialogs, toasts
        // and the edit popup's size depend on.
        LayoutInflater inflater = LayoutInflater.from(context = parent.getContext());
        this.parent = parent;

        View rowView = inflater.inflate(R.layout.item_inventory, parent, false);
        return new ViewHolder(rowView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Get the data model based on position
        Items item = mInventorys.get(position);

        // Set item views based on your views and data model
        TextView textView = holder.nameTextView;
        textView.setText(item.name);

        TextView codeView = holder.codeTextView;
        codeView.setText(item.code);

        TextView categoryView = holder.categoryTextView;
        // A null category name hides the category view instead of showing empty text; a reused row
        // shows it again for an item with a category.
        if(item.stockItemCategoryName != null){
            categoryView.setText(item.stockItemCategoryName);
            categoryView.setVisibility(View.VISIBLE);
        }else{
            categoryView.setVisibility(View.GONE);
        }

        MaterialButton removeItem = holder.removeItem;
        // The listener is set again on every bind, so a recycled row deletes the item it now
        // shows, not the one it held before.
        removeItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupAlert(item);
            }
        });

    }

    /**
     * Holds the most recent delete request; each remove call overwrites it.
     */
    Call<InventoryDelete> inventoryDeleteCall = null;


    /**
     * Asks for confirmation before deleting. Only the yes button calls remove, while no or the
     * back key just closes the dialog, since it is cancelable.
     */
    void showPopupAlert(Items item){
        View dialogView = LayoutInflater.from(context).inflate(R.layout.alert_dialog_logout, null);
        final AlertDialog alert = new AlertDialog.Builder(context).create();
        alert.setCancelable(true);
        alert.setView(dialogView);
        // A transparent window background means only the inflated layout's own background is
        // drawn, not the default dialog frame.
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        MaterialButton yes = (MaterialButton)dialogView.findViewById(R.id.yes);
        MaterialButton no = (MaterialButton)dialogView.findViewById(R.id.no);
        MaterialTextView message = dialogView.findViewById(R.id.textForAlert);
        message.setText(R.string.sure_delete);

        no.setOnClickListener(view -> {
            alert.dismiss();
        });

        // The dialog closes right after the request is queued; the list changes later, when the
        // server replies.
        yes.setOnClickListener(view -> {
            remove(item);
            alert.dismiss();
        });

        alert.show();
    }

    void remove(Items inventory){
        APIinterface apiInterface = APIClient.getClient().create(APIinterface.class);
        Map<String, Object> jsonParams = new ArrayMap<>();
        jsonParams.put("Skip", 0);
        List<Integer> ids = new ArrayList<>();
        ids.add(inventory.id);
        // The request body is a JSON object built from this map, holding Skip 0 and an Ids array
        // with the single id, for example [42] for id 42.
        jsonParams.put("Ids", ids);

        inventoryDeleteCall = apiInterface.deleteInventory(Hive.token, new JSONObject(jsonParams).toString());
        inventoryDeleteCall.enqueue(new Callback<InventoryDelete>() {
            @Override
            public void onResponse(Call<InventoryDelete> call, Response<InventoryDelete> response) {
                try {
                    assert response.body() != null;
                    // A null body makes handleResponse throw. That exception, like any other error
                    // while handling the reply, lands in the catch and is shown as a dialog.
                    handleResponse(response, inventory);
                } catch (Exception | AssertionError err) {
                    Hive.alertDialog(context, null, err.getMessage());
                }
            }

            @Override
            public void onFailure(Call<InventoryDelete> call, Throwable t) {
                t.printStackTrace();
                // Network or conversion failures only show the error text; the item stays in the
                // list.
                Hive.alertDialog(context, null, t.getMessage());
            }
        });
    }

    void handleResponse(Response<InventoryDelete> response, Items inventory){
        // Success is read as a nullable flag: a null or false value counts as a refusal, and the
        // server messages are shown.
        if (response.body().getSuccess() != null && response.body().getSuccess()){
            // List.remove(Object) drops the first element equal to the passed item, and
            // notifyDataSetChanged then redraws every row.
            mInventorys.remove(inventory);
            notifyDataSetChanged();

        }else{
            StringBuilder stringBuilder = new StringBuilder();
            // Message texts are joined with no separator, so the messages "A" and "B" show as
            // "AB".
            for(Message temp: response.body().getMessage()){
                stringBuilder.append(temp.text);
            }
            Hive.alertDialog(context, null, stringBuilder.toString());
        }
    }

    @Override
    public int getItemCount() { return mInventorys.size(); }

    /**
     * Finds the row's views once, when the row is created; the row itself is the click target that
     * opens the edit popup.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView nameTextView;
        public TextView codeTextView;
        public MaterialButton removeItem;

        public TextView categoryTextView;

        public ViewHolder(View itemView) {
            super(itemView);

            nameTextView = (TextView) itemView.findViewById(R.id.inventoryName);
            codeTextView = (TextView) itemView.findViewById(R.id.inventoryCode);
            removeItem = (MaterialButton) itemView.findViewById(R.id.removeItem);

            categoryTextView = (TextView) itemView.findViewById(R.id.inventoryCategory);

            // A click anywhere on the row, not only on its text views, opens the edit popup.
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            // The position is read at tap time, so the popup edits the item currently in that
            // slot. It is -1 (NO_POSITION) while the row is not bound, and showUpdate rejects that
            // value.
            showUpdate(view, getAdapterPosition());
        }
    }


    /**
     * The lookup request starts as soon as the adapter is built. CreateMenu needs lookups to hold
     * at least two lists, which only a successful response provides; until then it opens nothing.
     */
    public InventoryAdapter(String sender, String senderType, List<Items> listdata) {
        this.mInventorys = listdata;
        this.senderType = senderType;
        this.sender = sender;
        getLookups();

    }

    public void showUpdate(View v, int position){
        // Uses the context stored by onCreateViewHolder, so a row must have been created before
        // this runs.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // inflate the custom popup layout
        View popupView = inflater.inflate(R.layout.activity_add_inventory, null);

        // Rejects NO_POSITION before indexing the list; the layout inflated above is then dropped.
        if (position < 0) {
            return;
        }

        Items item = mInventorys.get(position);

        // The popup is sized from the list's parent view: its full width and its height minus 20
        // pixels. For example, a 1080 by 1800 parent gives a 1080 by 1780 popup.
        int width = parent.getWidth();
        int height = parent.getHeight() -20;

        MaterialButton save_btn = popupView.findViewById(R.id.iSave);

        MaterialTextView title = popupView.findViewById(R.id.title);
        ProgressBar loading = popupView.findViewById(R.id.inventoryAddLoading);
        MaterialButton category_btn = popupView.findViewById(R.id.iCategory);
        MaterialButton type_btn = popupView.findViewById(R.id.iType);
        TextInputEditText code = popupView.findViewById(R.id.i_Code);
        TextInputEditText name = popupView.findViewById(R.id.iName);

        TextInputEditText iDescription = popupView.findViewById(R.id.iDescription);
        TextInputEditText iReorder = popupView.findViewById(R.id.iReorder);
        TextInputEditText iQuantity = popupView.findViewById(R.id.iQuantity);

        MaterialButton close_btn = popupView.findViewById(R.id.backBtn);

        loading.setVisibility(View.GONE);
        close_btn.setIcon(null);
        close_btn.setBackgroundResource(R.drawable.baseline_clear_24);
        // The buttons first show the names from the list row; their tags, which save needs, arrive
        // only with getInventory's reply.
        category_btn.setText(item.stockItemCategoryName);
        type_btn.setText(item.stockItemTypeName);

        category_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The category picker gets -1 as parent id, which its branch in CreateMenu does
                // not filter on, so every category entry is listed.
                CreateMenu(v, -1);
            }
        });

        type_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type menu is filtered by the category id held in the category button's tag.
                // That tag is set when the item loads or a category is picked; until then no menu
                // opens.
                if (category_btn.getTag() == null) return;
                CreateMenu(v, (int)category_btn.getTag());
            }
        });


        title.setText(R.string.updateInventory);
        popupView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));

        // create the popup window
        boolean focusable = true; // lets taps outside the popup also dismiss it
        final PopupWindow popupWindow = new PopupWindow(popupView, width, height, focusable);

        // The id is taken from the item when the popup opens, so the fetch and the later update
        // both target this record.
        int id = item.id;

        // This fills the fields and both button tags from the server. The save and type handlers
        // read those tags and do nothing without them.
        getInventory(id, category_btn, name, code, iDescription, iReorder, iQuantity, type_btn, popupWindow);

        save_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save needs a non-empty name and code plus both tags, which come from the fetch
                // or a menu pick. A failed name or code check shows validate's toast and this
                // dialog together.
                if(validate(code, name) && category_btn.getTag() != null && type_btn.getTag() != null){
                    updateItem(item.id, code.getText().toString().trim(), name.getText().toString().trim(), iDescription.getText().toString().trim(),
                            iReorder.getText().toString().trim(), iQuantity.getText().toString().trim(), (int)category_btn.getTag(), (int)type_btn.getTag(), popupWindow);


                }else{
                    Hive.alertDialog(v.getContext(), null, "Please complete all fields");
                }
            }
        });
        // The popup is shown centred in the window of the tapped row. The close handler is
        // attached afterwards, which works because no click on it can be handled before this
        // method returns.
        popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);

        // dismiss the popup window when the close button is clicked
        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

    }


    /**
     * Replaces the list reference and redraws all rows; the lookups and the saved context and
     * parent stay as they were.
     */
    public void update(List<Items> items) { mInventorys = items; notifyDataSetChanged();}

    /**
     * Fetches one item by id and writes its values into the popup's fields, with the category and
     * type ids stored as the two buttons' tags.
     */
    void getInventory(int id,
                      MaterialButton category_btn,
                      TextInputEditText name,
                      TextInputEditText code,
                      TextInputEditText iDescription,
                      TextInputEditText iReorder,
                      TextInputEditText iQuantity,
                      MaterialButton type_btn, PopupWindow popupWindow){

        APIinterface apiInterface = APIClient.getClient().create(APIinterface.class);
        Map<String, Object> jsonParams = new ArrayMap<>();
        jsonParams.put("Skip", 0);
        jsonParams.put("Id", id);

        Call<InventoryGet> inventoryGetCall = apiInterface.getInventory(Hive.token, new JSONObject(jsonParams).toString());
        inventoryGetCall.enqueue(new Callback<InventoryGet>() {
            @Override
            public void onResponse(Call<InventoryGet> call, Response<InventoryGet> response) {

                try {
                    assert response.body() != null;
                    // Redraws the whole list before filling the form; this reply does not change
                    // the list data itself.
                    notifyDataSetChanged();

                    // Tags hold the numeric ids that updateItem sends and that the type menu
                    // filters on; the buttons' text keeps the names from the list row.
                    category_btn.setTag(response.body().getData().stockItemCategoryId);
                    name.setText(response.body().getData().name);
                    code.setText(response.body().getData().code);
                    iDescription.setText(response.body().getData().description);
                    iReorder.setText(String.valueOf(response.body().getData().reorderCount));
                    iQuantity.setText(String.valueOf(response.body().getData().currentCount));
                    type_btn.setTag(response.body().getData().stockItemTypeId);
                } catch (Exception | AssertionError err) {
                    // A null body or null data throws here. The message is shown, and fields set
                    // before the throw keep their new values while the rest stay empty.
                    Hive.alertDialog(parent.getContext(), null, err.getMessage());
                }
            }

            @Override
            public void onFailure(Call<InventoryGet> call, Throwable t) {
                t.printStackTrace();
                Hive.alertDialog(parent.getContext(), null, t.getMessage());
            }
        });
    }

    /**
     * Reorder and quantity are sent as the typed strings, and quantity is sent as both
     * CurrentCount and AddAmount. On success the row's item takes the saved name, code, category and
     * type, and the popup closes; a refusal shows the server's messages and keeps the popup open.
     */
    void updateItem(int id, String code, String name, String description, String reorder, String quantity, int category, int type, PopupWindow popupWindow){
        APIinterface apiInterface = APIClient.getClient().create(APIinterface.class);
        Map<String, Object> jsonParams = new ArrayMap<>();
        jsonParams.put("Skip", 0);
        jsonParams.put("Id", id);
        jsonParams.put("Name", name);
        jsonParams.put("Description", description);
        jsonParams.put("StockItemTypeId", type);
        jsonParams.put("StockItemCategoryId", category);
        jsonParams.put("Code", code);
        jsonParams.put("CurrentCount", quantity);
        jsonParams.put("ReorderCount", reorder);
        jsonParams.put("IsActive", true);
        jsonParams.put("AddAmount", quantity);

        Call<InventoryUpdate> inventoryUpdateCall = apiInterface.updateInventory(Hive.token, new JSONObject(jsonParams).toString());
        inventoryUpdateCall.enqueue(new Callback<InventoryUpdate>() {
            @Override
            public void onResponse(Call<InventoryUpdate> call, Response<InventoryUpdate> response) {

                try {
                    assert response.body() != null;
                    if (response.body().getSuccess()) {
                        View form = popupWindow.getContentView();
                        // Every list entry with the saved id is patched in place rather than
                        // replaced, and then all rows are redrawn.
                        for (Items item : mInventorys) {
                            if (item.id == id) {
                                item.name = name;
                                item.code = code;
                                item.stockItemCategoryId = category;
                                item.stockItemTypeId = type;
                                // Names come from the popup buttons' current text, which is either
                                // the row's original name or the title of the menu entry picked
                                // last.
                                item.stockItemCategoryName = ((MaterialButton) form.findViewById(R.id.iCategory)).getText().toString();
                                item.stockItemTypeName = ((MaterialButton) form.findViewById(R.id.iType)).getText().toString();
                            }
                        }
                        notifyDataSetChanged();
                        // The popup closes only after its button texts have been copied into the
                        // item.
                        popupWindow.dismiss();
                    } else {
                        Hive.alertDialog(parent.getContext(), response.body().getMessage());
                    }

                } catch (Exception | AssertionError err) {
                    Hive.alertDialog(parent.getContext(), null, err.getMessage());
                }
            }

            @Override
            public void onFailure(Call<InventoryUpdate> call, Throwable t) {
                t.printStackTrace();
                Hive.alertDialog(parent.getContext(), null, t.getMessage());
            }
        });
    }


    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {

    }


    /**
     * Removes by index and rebinds the rows from that position onward so their positions stay
     * current. For example, removing index 1 from 5 items passes range start 1 and count 4.
     */
    public void removeAt(int position) {
        mInventorys.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, mInventorys.size());
    }

    private boolean validate(TextInputEditText code, TextInputEditText name) {
        // A field that is empty or only spaces fails this check, as its trimmed text is what is sent.
        if (name.getText().toString().trim().equalsIgnoreCase("")) {
            // Only the first missing field is reported. The name is checked first and takes focus
            // when empty, while a missing code gets only the toast.
            Toast.makeText(parent.getContext(), "Please enter a name", Toast.LENGTH_SHORT).show();
            name.requestFocus();
            return false;
        }
        if (code.getText().toString().trim().equalsIgnoreCase("")) {
            Toast.makeText(parent.getContext(), "Please enter a code", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }


    /**
     * Fills a popup menu for the category or type button from the lookups. On a pick, it writes
     * the chosen title into the button's text and the chosen id into its tag. The view id picks
     * the lookup list, and any other view gets no lookup entries.
     */
    void CreateMenu(View v, int ParentId){
        if (lookups.isEmpty()) return;
        PopupMenu popup = new PopupMenu(context, v);

        List<Object> lookupEntries = new ArrayList<Object>();
        switch (v.getId()) {
            case R.id.iCategory:
                lookupEntries = lookups.get(0);
                break;
            case R.id.iType:
                lookupEntries = lookups.get(1);
                break;
            default:
                break;
        }

        for (Object n : lookupEntries) {
            // Gson deserialises these untyped entries as LinkedTreeMap with numbers as Double,
            // which is why Value and ParentValue are unboxed as double.
            LinkedTreeMap<Object, Object> t = (LinkedTreeMap<Object, Object>) n;
            String text = t.get("Text").toString();
            double value = (double) t.get("Value");
            double parentValue = (double) t.get("ParentValue");
            // types are only listed under the selected category
            switch (v.getId()) {
                case R.id.iType:

                    // A type entry is listed only when the type button already has a tag and the
                    // entry's ParentValue equals the category id passed in. For example, ParentId
                    // 2 lists the types whose ParentValue is 2.0.
                    if(v.getTag() != null ){
                        if (parentValue == ParentId) {

                            // The menu item's group is the parent value and its id the lookup
                            // value, so Value 7.0 becomes id 7; the click handler reads that id
                            // back as the new tag.
                            popup.getMenu().add((int)parentValue, (int)value, Menu.NONE, text);
                        }
                    }
                    break;
                default:
                    // Category entries are added with no filter, keeping each entry's ParentValue
                    // as the menu group.
                    popup.getMenu().add((int)parentValue, (int)value, Menu.NONE, text);
                    break;

            }
        }

        MaterialButton filterButton = (MaterialButton)v;

        MenuInflater menuInflater = popup.getMenuInflater();
        // The resource menu's items are appended to the same menu after the lookup entries.
        menuInflater.inflate(R.menu.popup_menu, popup.getMenu());

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The tag becomes the picked item's id, that is, the lookup Value, which save and
                // the type filter read.
                filterButton.setText(item.getTitle());
                filterButton.setTag(item.getItemId());

                return true;
            }
        });
        popup.setOnDismissListener(new PopupMenu.OnDismissListener() {
            @Override
            public void onDismiss(PopupMenu menu) {
            }
        });

        popup.show(); //showing popup menu

    }

    /**
     * Asks the server for the category and type lookup lists in one request; a successful reply's
     * LookUps replaces the lookups field.
     */
    void getLookups() {
        APIinterface apiInterface = APIClient.getClient().create(APIinterface.class);

        Map<String, Object> jsonParams = new ArrayMap<>();
        jsonParams.put("Skip", 0);
        List<String> names = new ArrayList<>();
        names.add("StockItemCategories");
        names.add("StockItemTypes");

        // The body carries Skip 0 and the two list names as a JSON array.
        jsonParams.put("Names", names);

        Call<GetLookUps> call = apiInterface.getLookups(Hive.token, new JSONObject(jsonParams).toString());

        call.enqueue(new Callback<GetLookUps>() {
            @Override
            public void onResponse(Call<GetLookUps> call, Response<GetLookUps> response) {
                Log.d("TAG", "onResponse: ");
                try {
                    // Lookups are replaced only on success. An exception while reading the body is
                    // shown once a row has given the adapter its context; the previous lists stay.
                    if (response.body().getSuccess()) {
                        lookups = response.body().getData().LookUps;
                        lookups.size();
                    }
                } catch (Exception e) {
                    if (context != null)
                        Hive.alertDialog(context, null, e.getMessage());
                }

            }

            @Override
            public void onFailure(Call<GetLookUps> call, Throwable t) {
                t.printStackTrace();
                // Before any row exists there is no context, so a failure is only printed as a
                // stack trace.
                if (context != null)
                    Hive.alertDialog(context, null, t.getMessage());
            }

        });
    }

}
