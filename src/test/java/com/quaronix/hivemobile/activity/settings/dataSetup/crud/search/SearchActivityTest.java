/*
 * Checks the inventory search screen in each section: the first page of names, searching as the
 * user types, clearing the search, changing the page size through the limit menu, and the back
 * button. names waits for the loading indicator to hide before it reads the rows. serviceNames
 * rebuilds the expected page from the service's records, sorted by name without regard to case.
 */
package com.quaronix.hivemobile.activity.settings.dataSetup.crud.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaronix.hivemobile.R;
import com.quaronix.hivemobile.activity.settings.SettingsTestBase;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchActivityTest extends SettingsTestBase {

    private static List<String> names(SearchActivity search) {
        waitFor(() -> search.findViewById(R.id.loading).getVisibility() == View.GONE);
        return rows(rows(search), R.id.inventoryName);
    }

    /** The service's names in the list's order (by name), the first limit of them. */
    private List<String> serviceNames(String table, int limit) {
        List<String> names = new ArrayList<>();
        for (Map<String, Object> r : service.records(table)) {
            names.add((String) r.get("Name"));
        }
        names.sort(String.CASE_INSENSITIVE_ORDER);
        // Math.min keeps subList in range when the table has fewer rows than the limit.
        return names.subList(0, Math.min(limit, names.size()));
    }

    @Test
    public void eachSectionListsSearchesByTypedTextAndByLimit() {
        String[][] sections = {{"Categories", "categories", "Furniture"}, {"Types", "types", "Printer Paper"},
                {"Attributes", "attributes", "Screen Size"}};
        for (String[] s : sections) {
            // Twenty extra rows, Extra 00 to Extra 19, push each table past the page of 10 first
            // shown, so raising the limit to 25 has more rows to show.
            for (int i = 0; i < 20; i++) {
                service.records(s[1]).add(new HashMap<>(Map.of("Id", 100 + i, "Code", "X" + i,
                        "Name", String.format("Extra %02d", i), "StockItemTypeId", 1)));
            }
            SearchActivity search = openSection(s[0]);
            assertEquals(s[0], serviceNames(s[1], 10), names(search));

            // typed key by key, each key searching with what the field holds
            EditText input = search.findViewById(R.id.searchInput);
            // The three keys are appended one at a time, with a wait after each, so every partial
            // text runs its own search. For Categories, fur leaves only Furniture.
            for (char key : s[2].substring(0, 3).toLowerCase().toCharArray()) {
                input.append(String.valueOf(key));
                names(search);
            }
            assertEquals(s[2].substring(0, 3).toLowerCase(), input.getText().toString());
            assertEquals(List.of(s[2]), names(search));
            search.findViewById(R.id.clear_searchtxt).performClick();
            assertEquals(serviceNames(s[1], 10), names(search));

            View limit = search.findViewById(R.id.limitFilter);
            pickContext(limit, "25");
            assertEquals("Limit: 25", ((TextView) limit).getText().toString());
            // Picking 25 relabels the filter and reloads the list with up to 25 names.
            assertEquals(serviceNames(s[1], 25), names(search));

            search.findViewById(R.id.goBackSStep_btn).performClick();
            assertTrue(search.isFinishing());
        }
    }

    @Test
    public void aRowTappedWhileASearchRunsOpensNothing() {
        SearchActivity search = openSection("Types");
        // The row is fetched before typing, so the click lands while the search reload is still
        // pending, and it must open no popup.
        View first = row(rows(search), 0);
        ((EditText) search.findViewById(R.id.searchInput)).append("x");
        first.performClick();
        assertNull(shadowOf(hive).getLatestPopupWindow());
    }
}
