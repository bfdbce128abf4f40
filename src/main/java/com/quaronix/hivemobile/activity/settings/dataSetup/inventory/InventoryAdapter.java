/*
 * Shows inventory entries as rows of name, code and, when present, category, and lets the user
 * delete or edit each one against the server. Building the adapter at once requests the category
 * and issue-method lookups, which later fill the pick menus of the edit form. A row tap opens a
 * popup form whose save button validates the input and sends an update; the remove button asks for
 * confirmation and then sends a delete. Each request runs through Retrofit's enqueue. Its callback
 * changes the shared item list in place only on a success reply, and otherwise shows an alert
 * using the context captured when the list was attached or a row was inflated.
 */
package com.quaronix.hivemobile.activity.settings.dataSetup.inventory;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.ArrayMap;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.quaronix.hivemobile.Hive;
import com.quaronix.hivemobile.R;
import com.quaronix.hivemobile.api.APIClient;
import com.quaronix.hivemobile.api.APIinterface;
import com.quaronix.hivemobile.api.getlookups.GetLookUps;
import com.quaronix.hivemobile.api.inventory.delete.InventoryCategoryDelete;
import com.quaronix.hivemobile.api.inventory.delete.InventoryTypeDelete;
import com.quaronix.hivemobile.api.inventory.search.Items;
import com.quaronix.hivemobile.api.inventory.update.InventoryCategoryUpdate;
import com.quaronix.hivemobile.api.inventory.update.InventoryTypeUpdate;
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
 * Adapter for one inventory list; senderType ("Types" or "Categories") chooses the edit form and
 * update endpoint, and delete picks the category, type or attribute call by it too.
 */
public class InventoryAdapter extends RecyclerView.Adapter<InventoryAdapter.ViewHolder> {

    /**
     * The caller's list, held by reference, so the removals and edits made here change that same
     * list; update swaps it for another.
     */
    private List<Items> mInventorys;
    Context context;
    /**
     * Compared against "Types" and "Categories" to choose the form, validator and endpoints; any
     * other value is treated as the attribute list on delete.
     */
    String senderType;
    String sender;
    ViewGroup parent;
    /**
     * Stays empty until getLookups gets a success reply. CreateMenu reads index 0 for categories
     * and index 1 for issue methods, matching the order in which getLookups asks for the names.
     */
    List<List<Object>> lookups = new ArrayList<>();
    /**
     * The latest delete call of each kind is kept here. The type field also holds attribute
     * deletes, because both endpoints share the type reply class.
     */
    Call<InventoryCategoryDelete> inventoryCategoryDeleteCall = null;
    Call<InventoryTypeDelete> inventoryTypeDeleteCall = null;
    Hive hive;


    /**
     * The lookup request starts here rather than on first edit, so the menus usually have data by
     * the time a user opens a form.
     */
    public InventoryAdapter(String sender, String senderType, List<Items> items) {
        this.mInventorys = items;
        this.senderType = senderType;
        this.sender = sender;
        getLookups();
    }

    @NonNull
    @Override
    public InventoryAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // context (set already when the adapter is attached) and parent are captured on first
        // inflation; popups and validators use them, so they only work once a view holder has
        // been created.
        context = parent.getContext();
        this.parent = parent;
        // attachToRoot is false because the RecyclerView adds the row itself; attaching here would
        // add it twice.
        View itemView = inflater.inflate(R.layout.item_inventory, parent, false);
        return new ViewHolder(itemView);
    }

    /**
     * The list's context, so that the alerts of replies that come before any row have one.
     */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        context = recyclerView.getContext();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The item is captured as final so that the remove listener below deletes the entry bound
        // to this row, not the one found by a later position.
        final Items item = mInventorys.get(position);
        TextView textView = holder.nameTextView;
        textView.setText(item.name);
        TextView textCode = holder.codeTextView;
        textCode.setText(item.code);
        TextView textCategory = holder.categoryTextView;
        // A null category name hides the label instead of showing empty text.
        if (item.stockItemCategoryName != null) {
            textCategory.setText(item.stockItemCategoryName);
        } else {
            textCategory.setVisibility(View.GONE);
        }
        MaterialButton removeButton = holder.removeItem;
        removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion always goes through the confirmation dialog first; nothing is sent
                // until the user taps yes.
                showPopupAlert(item);
            }
        });
    }

    /**
     * Reuses the yes/no alert layout with the delete prompt. Yes starts remove and closes the
     * dialog at once, so the dialog is gone before the server replies, and any failure appears as
     * a separate alert.
     */
    void showPopupAlert(Items item) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // A null root is passed because the dialog gives the view its window; there is no parent
        // to inflate against.
        @SuppressLint("InflateParams") final View dialogView = inflater.inflate(R.layout.alert_dialog_logout, null);
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setCancelable(true);
        dialog.setView(dialogView);

        // A transparent window background means the layout's own background shows instead of
        // the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        MaterialButton yes = (MaterialButton) dialogView.findViewById(R.id.yes);
        MaterialButton no = (MaterialButton) dialogView.findViewById(R.id.no);
        MaterialTextView prompt = (MaterialTextView) dialogView.findViewById(R.id.textForAlert);
        prompt.setText(R.string.sure_delete);

        no.setOnClickListener(v -> dialog.dismiss());
        yes.setOnClickListener(v -> {
            remove(item);
            dialog.dismiss();
        });

        dialog.show();
    }

    /**
     * Sends a one-id batch such as {"Skip":0,"Ids":[7]} for the item with id 7. The row is taken
     * out only in the reply handlers, after the server reports success.
     */
    void remove(Items item) {
        APIinterface apiInterface = APIClient.getClient().create(APIinterface.class);
        Map<String, Object> jsonParams = new ArrayMap<>();
        jsonParams.put("Skip", 0);
        List<Integer> ids = new ArrayList<>();
        ids.add(item.id);
        jsonParams.put("Ids", ids);

        // the list shown picks the call: types and attributes share the type reply, categories have their own
        if (!senderType.equals("Categories")) {
            // "Types" calls the type delete endpoint; any other non-category value, such as
            // "Attributes", calls the attribute delete endpoint.
            inventoryTypeDeleteCall = senderType.equals("Types") ? apiInterface.deleteInventoryType(Hive.token, new JSONObject(jsonParams).toString()) : apiInterface.deleteInventoryAttribute(Hive.token, new JSONObject(jsonParams).toString());

            inventoryTypeDeleteCall.enqueue(new Callback<InventoryTypeDelete>() {
                @Override
                public void onResponse(Call<InventoryTypeDelete> call, Response<InventoryTypeDelete> response) {
                    try {
                        // Throwing turns a null body into the same catch-and-alert path as any
                        // other exception; an AssertionError built without a message gives a null
                        // alert text.
                        if (response.body() == null) throw new AssertionError();
                        handleTypeResponse(response, item);
                    } catch (Exception | AssertionError e) {
                        Hive.alertDialog(context, null, e.getMessage());
                    }

                }

                @Override
                public void onFailure(Call<InventoryTypeDelete> call, Throwable t) {
                    t.printStackTrace();
                    Hive.alertDialog(context, null, t.getMessage());
                }
            });

        } else {
            inventoryCategoryDeleteCall = apiInterface.deleteInventoryCategory(Hive.token, new JSONObject(jsonParams).toString());

            inventoryCategoryDeleteCall.enqueue(new Callback<InventoryCategoryDelete>() {
                @Override
                public void onResponse(@NonNull Call<InventoryCategoryDelete> call, @NonNull Response<InventoryCategoryDelete> response) {
                    try {
                        if (response.body() == null) throw new AssertionError();

                        handleCategoryResponse(response, item);

                    } catch (Exception | AssertionError e) {
                        Hive.alertDialog(context, null, e.getMessage());
                    }

                }

                @Override
                public void onFailure(@NonNull Call<InventoryCategoryDelete> call, @NonNull Throwable t) {
                    t.printStackTrace();
                    Hive.alertDialog(context, null, t.getMessage());
                }
            });
        }
    }

    /**
     * When success is true, the item is removed by List.remove(Object), so by equals, and the
     * whole list is redrawn. When success is null or false, the message texts are joined with no
     * separator, so ["Name used","In use"] shows "Name usedIn use". A null message list throws,
     * and the caller's catch reports it.
     */
    void handleCategoryResponse(Response<InventoryCategoryDelete> response, Items item) {
        if (response.body().getSuccess() != null && response.body().getSuccess()) {
            mInventorys.remove(item);
            notifyDataSetChanged();
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            for (Message temp : response.body().getMessage()) {
                stringBuilder.append(temp.text);
            }
            Hive.alertDialog(context, null, stringBuilder.toString());
        }
    }

    /**
     * Same rules as handleCategoryResponse, applied to the type and attribute delete reply.
     */
    void handleTypeResponse(Response<InventoryTypeDelete> response, Items item) {
        if (response.body().getSuccess() != null && response.body().getSuccess()) {
            mInventorys.remove(item);
            notifyDataSetChanged();
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            for (Message temp : response.body().getMessage()) {
                stringBuilder.append(temp.text);
            }
            Hive.alertDialog(context, null, stringBuilder.toString());
        }
    }

    @Override
    public int getItemCount() {
        return mInventorys.size();
    }

    /**
     * Looks up the row's views once per holder and makes the whole row clickable, so a tap
     * anywhere on it except the remove button opens the edit form.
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
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION means the holder was just removed or the data changed before layout, so
            // the click is ignored instead of opening a form for a wrong index.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            // For example, a row named Tools at index 2 shows "Tools position = 2" before the form
            // opens.
            Toast.makeText(v.getContext(), nameTextView.getText() + " position = " + getAdapterPosition(), Toast.LENGTH_SHORT).show();
            showUpdate(v, getAdapterPosition());
        }
    }

    /**
     * Reuses the add-inventory layout as an edit form, pre-filled from the item at index. Its size
     * comes from the list's parent: a parent of 1080 by 1920 pixels gives a 1080 by 1880 popup…
     * more precisely, width stays 1080 and height is 1920 minus 20, so 1900. Relies on parent
     * having been set in onCreateViewHolder.
     */
    public void showUpdate(View v, int index) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View popupView = inflater.inflate(R.layout.activity_add_settings_inventory, null);
        final Items item = mInventorys.get(index);
        int width = parent.getWidth();
        int height = parent.getHeight() - 20;

        final MaterialButton close_btn = (MaterialButton) popupView.findViewById(R.id.goBackAStep_btn);
        MaterialButton save_btn = (MaterialButton) popupView.findViewById(R.id.save_Add);
        TextInputEditText name = popupView.findViewById(R.id.iName);
        TextInputEditText code = popupView.findViewById(R.id.iCode);
        ConstraintLayout constraintLayout = popupView.findViewById(R.id.typeConstraintLayout);
        AppCompatCheckedTextView title = popupView.findViewById(R.id.appCompatCheckedTextView);


        final MaterialButton category = popupView.findViewById(R.id.iCategory);
        final MaterialButton issueMethod = popupView.findViewById(R.id.iIssueMethod);

        // The close button shows the clear drawable as its background instead of an icon.
        close_btn.setIcon(null);
        close_btn.setBackgroundResource(R.drawable.baseline_clear_24);
        name.setText(item.name);
        code.setText(item.code);

        // For types, the category and issue-method buttons show the current names, and their tags
        // hold the matching ids; save reads the ids back from the tags, so a menu choice must
        // update both.
        if (senderType.equals("Types")) {
            constraintLayout.setVisibility(View.VISIBLE);
            category.setText(item.stockItemCategoryName);
            category.setTag(item.stockItemCategoryId);
            issueMethod.setText(item.stockItemMethodName);
            issueMethod.setTag(item.stockItemMethodId);
            title.setText(R.string.updateIssueMethod);

            category.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CreateMenu(v);
                }
            });
            issueMethod.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CreateMenu(v);
                }
            });
        } else if (senderType.equals("Categories")) {
            // Categories have no category or method, so that section of the form is hidden.
            constraintLayout.setVisibility(View.GONE);
            title.setText(R.string.updateCategory);
        }

        popupView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        // create the popup window
        final PopupWindow popupWindow = new PopupWindow(popupView, width, height, true);

        // show the popup window
        popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);


        save_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is sent only after validation passes, and the popup stays open until
                // a success reply dismisses it, so on failure the user's input is still there to
                // correct.
                if (senderType.equals("Types")) {
                    if(validateType(code,name)) {
                        // The tags are cast to Integer and unboxed into int for updateTypeItem;
                        // the text fields are trimmed before sending.
                        updateTypeItem(item.id, (Integer) category.getTag(), (Integer) issueMethod.getTag(), code.getText().toString().trim(), name.getText().toString().trim(), popupWindow);
                    }
                } else if (senderType.equals("Categories")) {
                    if (validateCategory(code,name))
                        updateItem(item.id, code.getText().toString().trim(), name.getText().toString().trim(), popupWindow);
                }
            }
        });

        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();

            }
        });
    }

    /**
     * Replaces the list reference and redraws every row, since the new list may differ in any
     * position.
     */
    public void update(List<Items> items) {
        mInventorys = items;
        notifyDataSetChanged();
    }

    /**
     * Body example: {"Skip":0,"Id":7,"Code":"C1","Name":"Tools"}; the popup closes and the row
     * shows the new values only when the reply reports success, else its messages are shown.
     */
    void updateItem(int id, String code, String name, PopupWindow popupWindow) {
        APIinterface apiInterface = APIClient.getClient().create(APIinterface.class);

        Map<String, Object> jsonParams = new ArrayMap<>();
        // The body becomes, for example, {"Skip":0,"Id":7,"Code":"C1","Name":"Tools"}, with key
        // order left to ArrayMap and JSONObject.
        jsonParams.put("Skip", 0);
        jsonParams.put("Id", id);
        jsonParams.put("Code", code);
        jsonParams.put("Name", name);

        Call<InventoryCategoryUpdate> inventoryUpdateCall = apiInterface.updateInventoryCategory(Hive.token, new JSONObject(jsonParams).toString());
        inventoryUpdateCall.enqueue(new Callback<InventoryCategoryUpdate>() {
            @Override
            public void onResponse(Call<InventoryCategoryUpdate> call, Response<InventoryCategoryUpdate> response) {
                try {
                    if (response.body() == null) throw new AssertionError();

                    // getSuccess is unboxed here, so a null success throws and is reported by the
                    // catch below.
                    if (response.body().getSuccess()) {
                        // Every entry with a matching id is changed in place; the list is not
                        // reloaded from the server.
                        for (Items item : mInventorys) {
                            if (item.id == id) {
                                item.code = code;
                                item.name = name;
                            }
                        }
                        notifyDataSetChanged();
                        popupWindow.dismiss();
                    } else {
                        // This overload receives the reply's message list itself rather than
                        // joined text.
                        Hive.alertDialog(parent.getContext(), response.body().getMessage());
                    }

                } catch (Exception | AssertionError e) {
                    // parent is set here because the popup can only be opened from an inflated
                    // row.
                    Hive.alertDialog(parent.getContext(), null, e.getMessage());
                }

            }

            @Override
            public void onFailure(Call<InventoryCategoryUpdate> call, Throwable t) {
                t.printStackTrace();

                Hive.alertDialog(parent.getContext(), null, t.getMessage());
            }
        });
    }

    /**
     * Same body and reply handling as updateItem plus StockItemCategoryId and StockItemMethodId,
     * both taken from the button tags; the row takes their names from the popup's buttons.
     */
    void updateTypeItem(int id, int categoryID, int issueMethodId, String code, String name, PopupWindow popupWindow) {
        APIinterface apiInterface = APIClient.getClient().create(APIinterface.class);

        Map<String, Object> jsonParams = new ArrayMap<>();
        jsonParams.put("Skip", 0);
        jsonParams.put("Id", id);
        jsonParams.put("Code", code);
        jsonParams.put("Name", name);
        jsonParams.put("StockItemCategoryId", categoryID);
        jsonParams.put("StockItemMethodId", issueMethodId);

        Call<InventoryTypeUpdate> inventoryUpdateCall = apiInterface.updateInventoryType(Hive.token, new JSONObject(jsonParams).toString());
        inventoryUpdateCall.enqueue(new Callback<InventoryTypeUpdate>() {
            @Override
            public void onResponse(Call<InventoryTypeUpdate> call, Response<InventoryTypeUpdate> response) {
                try {
                    if (response.body() == null) throw new AssertionError();

                    if (response.body().getSuccess()) {
                        // The names are read from the popup's buttons, which hold either the
                        // original names or the last menu choice, the same choices whose ids were
                        // sent.
                        View form = popupWindow.getContentView();
                        for (Items item : mInventorys) {
                            if (item.id == id) {
                                item.code = code;
                                item.name = name;
                                item.stockItemCategoryId = categoryID;
                                item.stockItemCategoryName = ((MaterialButton) form.findViewById(R.id.iCategory)).getText().toString();
                                item.stockItemMethodId = issueMethodId;
                                item.stockItemMethodName = ((MaterialButton) form.findViewById(R.id.iIssueMethod)).getText().toString();
                            }
                        }
                        notifyDataSetChanged();
                        popupWindow.dismiss();
                    } else {
                        Hive.alertDialog(parent.getContext(), response.body().getMessage());
                    }

                } catch (Exception | AssertionError e) {
                    Hive.alertDialog(parent.getContext(), null, e.getMessage());
                }

            }

            @Override
            public void onFailure(Call<InventoryTypeUpdate> call, Throwable t) {
                t.printStackTrace();

                Hive.alertDialog(parent.getContext(), null, t.getMessage());
            }
        });
    }

    public void setOnItemClickListener(final AdapterView.OnItemClickListener mItemClickListener) {
    }

    /**
     * Removes by index and notifies the removal, then rebinds from that position onward so the
     * following rows get their new positions.
     */
    public void removeAt(int position) {
        mInventorys.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, mInventorys.size());
    }

    /**
     * The name is checked first, and only a name failure moves focus to its field; only the first
     * failure is shown. equalsIgnoreCase("") matches only the empty string, so text made of spaces
     * passes.
     */
    private boolean validateCategory(TextInputEditText etCode, TextInputEditText etName) {
        if (etName.getText().toString().equalsIgnoreCase("")) {
            Toast.makeText(parent.getContext(), "Please enter a name", Toast.LENGTH_SHORT).show();
            etName.requestFocus();
            return false;
        }
        if (etCode.getText().toString().equalsIgnoreCase("")) {
            Toast.makeText(parent.getContext(), "Please enter a code", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;

    }

    /**
     * Same rules as validateCategory, used for the type form.
     */
    private boolean validateType(TextInputEditText etCode, TextInputEditText etName) {
        if (etName.getText().toString().equalsIgnoreCase("")) {
            Toast.makeText(parent.getContext(), "Please enter a name", Toast.LENGTH_SHORT).show();
            etName.requestFocus();
            return false;
        }
        if (etCode.getText().toString().equalsIgnoreCase("")) {
            Toast.makeText(parent.getContext(), "Please enter a code", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;

    }

    /**
     * Fills a popup menu from the lookup list that matches the button id; each entry's Value
     * becomes the menu item id and ParentValue its group id. No menu opens before the lookups
     * have arrived.
     */
    void CreateMenu(View v) {
        // Until the lookups arrive, a tap on either button does nothing.
        if (lookups.isEmpty()) return;

        PopupMenu popup = new PopupMenu(context, v);
        List<Object> lookupEntries = new ArrayList<>();

        // Any other button id keeps the empty list, so the menu holds only the items from
        // popup_menu.
        switch (v.getId()) {
            case R.id.iCategory:
                lookupEntries = lookups.get(0);
                break;
            case R.id.iIssueMethod:
                lookupEntries = lookups.get(1);
                break;
        }

        for (Object n : lookupEntries) {
            // Gson parses untyped JSON objects into LinkedTreeMap and JSON numbers into Double,
            // hence these casts. For example, Value 3.0 becomes menu item id 3.
            LinkedTreeMap<Object, Object> t = (LinkedTreeMap<Object, Object>) n;
            String text = t.get("Text").toString();
            double value = (double) t.get("Value");
            double parentValue = (double) t.get("ParentValue");
            // ParentValue becomes the group id and Value the item id, which is later written to
            // the button's tag as the chosen id.
            popup.getMenu().add((int) parentValue, (int) value, Menu.NONE, text);
        }

        final MaterialButton filterButton = (MaterialButton) v;
        // Items from popup_menu are added after the lookup entries.
        popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Writes the title and id back to the button; save and updateTypeItem read them
                // from there.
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

        popup.show();
    }

    /**
     * Asks for both lookup lists in one request, with a body such as
     * {"Skip":0,"Names":["StockItemCategories","StockItemMethods"]}. The order of the names
     * matches the indices CreateMenu reads.
     */
    void getLookups() {
        APIinterface apiInterface = APIClient.getClient().create(APIinterface.class);
        Map<String, Object> jsonParams = new ArrayMap<>();
        jsonParams.put("Skip", 0);
        List<String> names = new ArrayList<>();
        names.add("StockItemCategories");
        names.add("StockItemMethods");
        jsonParams.put("Names", names);
        Call<GetLookUps> call = apiInterface.getLookups(Hive.token, new JSONObject(jsonParams).toString());

        call.enqueue(new Callback<GetLookUps>() {
            @Override
            public void onResponse(Call<GetLookUps> call, Response<GetLookUps> response) {
                Log.d("TAG", "onResponse: ");
                try {
                    // lookups is replaced only when success is true; a null body or null success
                    // throws inside the try, is reported, and lookups keeps its previous value.
                    if (response.body().getSuccess()) {
                        // Replaces the whole lookup list; the menus built after this read the new
                        // data.
                        lookups = response.body().getData().LookUps;
                        lookups.size();
                    }
                } catch (Exception e) {
                    Hive.alertDialog(context, null, e.getMessage());
                }

            }

            @Override
            public void onFailure(Call<GetLookUps> call, Throwable t) {
                t.printStackTrace();

                // context is null here if the reply fails before the adapter has been attached to
                // a list.
                Hive.alertDialog(context, null, t.getMessage());
            }
        });
    }
}
