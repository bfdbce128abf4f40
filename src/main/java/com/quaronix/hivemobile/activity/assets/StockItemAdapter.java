/*
 * Feeds Items rows into an autocomplete dropdown, showing each item's text in the row layout's
 * lbl_name view. The filter matches the typed text as a case-insensitive substring against
 * tempItems, a copy taken at construction. publishResults then refills the adapter's own list with
 * the matches. Because getView reads that same list, filtering changes which rows appear, and a
 * pass with no matches leaves the previous rows shown.
 */
package com.quaronix.hivemobile.activity.assets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.quaronix.hivemobile.R;
import com.quaronix.hivemobile.api.getlookups.Items;

import java.util.ArrayList;
import java.util.List;

public class StockItemAdapter extends ArrayAdapter<Items> {

    Context context;
    int resource, textViewResourceId;
    List<Items> items, tempItems, suggestions;
    /**
     * items is the list the ArrayAdapter displays and edits in place, so clear and add in
     * publishResults change it.
     */
    public StockItemAdapter(Context context, int resource, int textViewResourceId, List<Items> items) {
        super(context, resource, textViewResourceId, items);
        this.context = context;
        this.resource = resource;
        this.textViewResourceId = textViewResourceId;
        this.items = items;
        tempItems = new ArrayList<Items>(items); // separate copy, unaffected when the adapter list is cleared by filtering
        suggestions = new ArrayList<Items>();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when given, and only new rows are inflated from R.layout.row.
        View view = convertView;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.row, parent, false);
        }
        // Reads the shared list directly, so it sees the rows publishResults last put there.
        Items item = items.get(position);
        if (item != null) {
            TextView lblName = view.findViewById(R.id.lbl_name);
            if (lblName != null)
                lblName.setText(item.getText());


        }
        return view;
    }

    @Override
    public Filter getFilter() {
        return nameFilter;
    }

    Filter nameFilter = new Filter() {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            return ((Items) resultValue).getText();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            if (constraint != null) {
                // A fresh list per pass: the previous pass's list may still be read by
                // publishResults on the UI thread.
                suggestions = new ArrayList<Items>();
                for (Items item : tempItems) {
                    // For example, typing "scan" matches an item with text "Scanner", since both
                    // sides are lower-cased first.
                    if (item.getText().toLowerCase().contains(constraint.toString().toLowerCase())) {
                        suggestions.add(item);
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = suggestions;
                filterResults.count = suggestions.size();
                return filterResults;
            } else {
                // A null constraint yields zero results, which publishResults ignores.
                return new FilterResults();
            }
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            List<Items> filterList = (ArrayList<Items>) results.values;
            // Only a pass with at least one match replaces the rows; otherwise the old ones stay.
            if (results != null && results.count > 0) {
                clear();
                for (Items item : filterList) {
                    // notifyDataSetChanged runs after each add, so the view refreshes once per
                    // match.
                    add(item);
                    notifyDataSetChanged();
                }
            }
        }
    };
};
