/*
 * Binds a list of AssetAttribute rows into RecyclerView rows, each showing the attribute name and
 * one of three value editors. A plain attribute that already has a value gets a read-only text
 * view, one without a value gets an editable text field, and an attribute with a lookup gets a
 * combo button that opens a popup menu. Edits are written straight back into the AssetAttribute
 * objects held in the list, so the caller reads the results from the same list it passed in. Popup
 * entries come from the shared lookup list, filtered by the clicked button's id and, for the name
 * button, by the type set through updateType. context is captured in onCreateViewHolder, so
 * CreateMenu works only after at least one row has been created.
 */
package com.quaronix.hivemobile.activity.assets;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quaronix.hivemobile.R;
import com.quaronix.hivemobile.data.model.AssetAttribute;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.List;

public class AttributeAdapter extends RecyclerView.Adapter<AttributeAdapter.ViewHolder> {
    /**
     * The list shown by the rows; update(list) and clear() replace the reference rather than
     * copying into it.
     */
    List<AssetAttribute> mAttributes;
    Context context;
    /**
     * Each entry is read as a Gson LinkedTreeMap with keys Text, Value and ParentValue (numbers,
     * which Gson parses as doubles) and Value2 (a comma-separated string).
     */
    List<Object> attributeLookups;
    /**
     * Stays 0 until updateType is called, and 0 adds no lookup entries to the name button's menu.
     */
    int typeId;

    // Provide a direct reference to each of the views within a data item
// Used to cache the views within the item layout for fast access
    public class ViewHolder extends RecyclerView.ViewHolder {

        MaterialButton comboValue;
        TextInputEditText testValue;
        MaterialButton addAttributeName;
        MaterialButton addAttributeDelete;
        MaterialTextView addAttributeValueView;
        /** The watcher added at the last bind, removed when the row is bound again. */
        TextWatcher watcher;

        public ViewHolder(View itemView) {
            super(itemView);

            comboValue = (MaterialButton) itemView.findViewById(R.id.addAttributeValueCombo);

            testValue = itemView.findViewById(R.id.addAttributeValue);

            addAttributeName = (MaterialButton) itemView.findViewById(R.id.addAttributeButton);
            addAttributeDelete = (MaterialButton) itemView.findViewById(R.id.addAttributeDelete);
            addAttributeValueView = (MaterialTextView) itemView.findViewById(R.id.addAttributeValueView);
        }
    }

    AttributeAdapter(List<AssetAttribute> attributes, List<Object> lookupEntries) {
        this.mAttributes = attributes;
        attributeLookups = lookupEntries;
    }

    @NonNull
    @Override
    public AttributeAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Kept in a field because CreateMenu needs a Context to build its PopupMenu.
        context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflate the custom layout
        View assetView = inflater.inflate(R.layout.asset_add_attribute, parent, false);

        // Return a new holder instance
        ViewHolder viewHolder = new ViewHolder(assetView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Final so the listeners below capture this exact object and write edits into it for as
        // long as they stay attached.
        final AssetAttribute attribute = mAttributes.get(position);

        MaterialButton addAttributeDelete = holder.addAttributeDelete;
        MaterialButton addAttributeName = holder.addAttributeName;
        MaterialTextView addAttributeValueView = holder.addAttributeValueView;
        MaterialButton comboValue = holder.comboValue;
        TextInputEditText textValue = holder.testValue;

        addAttributeName.setText(attribute.Name);

        if (attribute.AttributeLookup == null || attribute.AttributeLookup.equals("")) {
            comboValue.setVisibility(View.GONE);

            // A plain attribute that already has a value is shown read-only; only an empty one
            // gets the editable field.
            if(attribute.Value != null && !attribute.Value.equals("")){
                addAttributeValueView.setTag(attribute.Id);
                addAttributeValueView.setVisibility(View.VISIBLE);
                addAttributeValueView.setText(attribute.Value);
                textValue.setVisibility(View.GONE);
            } else {
                textValue.setVisibility(View.VISIBLE);
                addAttributeValueView.setVisibility(View.GONE);

                // A reused row drops the watcher and the text of the attribute it showed before.
                textValue.removeTextChangedListener(holder.watcher);
                textValue.setText(attribute.Value);
                // Each keystroke is copied into the attribute, so its value is current without
                // waiting for focus loss.
                textValue.addTextChangedListener(holder.watcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        attribute.setValue(s.toString());
                    }
                });


                // A view holds a single focus listener, so this replaces the one from the previous
                // bind; on focus loss it stores the final text again.
                textValue.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (!hasFocus) {
                            attribute.setValue(textValue.getText().toString());
                        }
                    }
                });
            }
        } else {
            textValue.setVisibility(View.GONE);
            addAttributeValueView.setVisibility(View.GONE);
            comboValue.setVisibility(View.VISIBLE);
            comboValue.setTag(attribute.Id);
            // The menu is attached only while no value is set yet. A reused row keeps neither the
            // menu nor the value of the attribute it showed before.
            if(attribute.Value != null && !attribute.Value.equals("")) {
                comboValue.setText(attribute.Value);
                comboValue.setOnClickListener(null);
            } else {
                comboValue.setText("Select value");

                comboValue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The attribute Id is passed as the id that CreateMenu matches against
                        // each lookup entry's Value.
                        CreateMenu(attribute, v, attribute.Id);
                    }
                });

            }

        }
    }

    /**
     * Fills a popup with lookup entries chosen by the clicked view's id, then shows it. For
     * example, an entry with Value 5 and Value2 "Red,Blue", opened from a combo whose attribute Id
     * is 5, gives two items titled Red and Blue, each with item id 5 and group ParentValue.
     */
    void CreateMenu(AssetAttribute attribute, View v, Object id)
    {
        PopupMenu popup = new PopupMenu(context, v);

        for (Object n : attributeLookups) {
            LinkedTreeMap<Object, Object> t = (LinkedTreeMap) n;
            String text = t.get("Text").toString();
            // The casts rely on Gson having parsed the numbers as doubles and Value2 as a string.
            double value = (double) t.get("Value");
            String value2 = (String) t.get("Value2");
            double parentValue = (double) t.get("ParentValue");

            switch (v.getId()) {
                case R.id.addAttributeButton:
                    // For example, with typeId 3 an entry with ParentValue 3.0 is added under its
                    // Text, while every entry is skipped while typeId is 0.
                    if (typeId != 0 && parentValue == typeId) {
                        popup.getMenu().add((int) parentValue, (int) value, Menu.NONE, text);
                    }
                    break;

                case R.id.addAttributeValueCombo:

                    // Without an attribute id, no lookup entries are added for the combo.
                    if(id == null) {
                        break;
                    }

                    // Each comma-separated lookup value becomes its own menu entry
                    if ((int)value == (int)id) {

                        // The split keeps surrounding spaces, so "Red, Blue" yields the titles
                        // "Red" and " Blue".
                        String[] lookups = value2.split(",");

                        for (String lookup : lookups) {
                            popup.getMenu().add((int) parentValue, (int) value, Menu.NONE, lookup);
                        }
                    }
                    break;
                // Any other view gets every lookup entry, unfiltered.
                default:
                    popup.getMenu().add((int) parentValue, (int) value, Menu.NONE, text);
                    break;
            }
        }

        // The cast needs v to be a MaterialButton, which both named buttons are.
        final MaterialButton filterButton = (MaterialButton) v;

        MenuInflater menuInflater = popup.getMenuInflater();
        // popup_menu is inflated into the same menu after the lookup items, so its static items
        // are added alongside them.
        menuInflater.inflate(R.menu.popup_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem menuItem) {
                // The chosen title and item id replace the button's text and the attribute Id tag
                // that was set at bind.
                filterButton.setText(menuItem.getTitle());
                filterButton.setTag(menuItem.getItemId());

                switch(v.getId()) {
                    case R.id.addAttributeValueCombo:

                        // Only the combo writes the choice back: the title becomes the value and
                        // the id passed in becomes the attribute id.
                        attribute.setValue(menuItem.getTitle().toString());
                        attribute.setAttributeId((Integer) id);
                        break;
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
    public int getItemCount() {
        return mAttributes.size();
    }

        public void update(List<AssetAttribute> attributes) {
            // Replaces the list and redraws every row.
            mAttributes = attributes;
            notifyDataSetChanged();
        }


    public void clear() {
        // A fresh empty list, so the caller's previous list is left untouched.
        mAttributes = new ArrayList<>();
        notifyDataSetChanged();
    }

    public void update() {

        // Redraws all rows after the caller has changed the attributes in place.
        notifyDataSetChanged();
    }

    public void updateType(int id) {
        // Rows are not refreshed here; the new type applies the next time a name-button menu is
        // built.
        typeId = id;
    }
}
