/*
 * Supplies lookup Items to a type-ahead list, where each row shows an item's text and carries its
 * numeric value as a tag. The custom filter narrows the shown items to those whose text contains
 * the typed string, ignoring case, and converts a chosen result back to its text. The full set is
 * copied into tempItems at construction, and each filtering pass searches that copy.
 * publishResults then replaces the adapter's contents with the matches.
 */
package com.quaronix.hivemobile.activity.assets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quaronix.hivemobile.R;
import com.quaronix.hivemobile.api.getlookups.Items;

import java.util.ArrayList;
import java.util.List;

public class EmployeeAdapter extends ArrayAdapter<Items> {

    Context context;
    int resource, textViewResourceId;
    /**
     * items is the same list handed to ArrayAdapter, so clear() and add() in publishResults change
     * what getView reads.
     */
    List<Items> items, tempItems, suggestions;

    public EmployeeAdapter(Context context, int resource, int textViewResourceId, List<Items> items) {
        super(context, resource, textViewResourceId, items);
        this.context = context;
        this.resource = resource;
        this.textViewResourceId = textViewResourceId;
        this.items = items;
        // Copy kept apart from the adapter's list so filtering always searches every item
        tempItems = new ArrayList<Items>(items);
        suggestions = new ArrayList<>();
    }


    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // A recycled row is reused as is; otherwise R.layout.row is inflated, regardless of the
        // resource passed to the constructor.
        View view = convertView;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.row, parent, false);
        }
        Items item = items.get(position);
        if (item != null) {
            TextView lblName = view.findViewById(R.id.lbl_name);
            if (lblName != null)
                lblName.setText(item.getText());
            // The tag carries the item's value as an Integer, so the text shown and the id are
            // read from one view.
            lblName.setTag(Integer.valueOf(item.getValue()));
        }
        return view;
    }


    @Override
    public Filter getFilter() {
        return nameFilter;
    }

    /**
     * Custom Filter implementation for custom suggestions we provide.
     */
    Filter nameFilter = new Filter() {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            return ((Items) (resultValue)).getText();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // A null constraint returns empty results with count 0, which publishResults treats as
            // nothing to change.
            if (constraint != null) {
                // A fresh list per pass: the previous pass's list may still be read by
                // publishResults on the UI thread.
                suggestions = new ArrayList<>();
                for (Items item : tempItems) {
                    // For example, typing "an" matches both "Dana" and "ANNA".
                    if (item.getText().toLowerCase().contains(constraint.toString().toLowerCase())) {
                        suggestions.add(item);
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = suggestions;
                filterResults.count = suggestions.size();
                return filterResults;
            } else {
                return new FilterResults();
            }
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            List<Items> filteredItems = (ArrayList<Items>) filterResults.values;
            // When nothing matches, the previous contents are kept rather than emptied.
            if (filterResults != null && filterResults.count > 0) {
                clear();
                for (Items item : filteredItems) {
                    add(item);
                    notifyDataSetChanged();
                }
            }
        }
    };
}
