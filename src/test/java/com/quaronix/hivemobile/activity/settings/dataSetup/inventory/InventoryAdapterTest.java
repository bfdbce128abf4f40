package com.quaronix.hivemobile.activity.settings.dataSetup.inventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaronix.hivemobile.R;
import com.quaronix.hivemobile.activity.settings.SettingsTestBase;
import com.quaronix.hivemobile.activity.settings.dataSetup.crud.search.SearchActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public class InventoryAdapterTest extends SettingsTestBase {

    /** The row reading name in the section's list. */
    private static View row(RecyclerView rv, String name) {
        int position = rows(rv, R.id.inventoryName).indexOf(name);
        if (position < 0) {
            throw new AssertionError("no row " + name);
        }
        return row(rv, position);
    }

    /** Opens the edit popup of the row, renames it and runs change before Save. */
    private void edit(String section, String name, String newName, Consumer<View> change) {
        SearchActivity search = openSection(section);
        RecyclerView rv = rows(search);
        waitFor(() -> ((InventoryAdapter) rv.getAdapter()).lookups.size() == 2);
        row(rv, name).performClick();
        PopupWindow popup = shadowOf(hive).getLatestPopupWindow();
        ((TextView) popup.getContentView().findViewById(R.id.iName)).setText(newName);
        change.accept(popup.getContentView());
        popup.getContentView().findViewById(R.id.save_Add).performClick();
        waitFor(() -> !popup.isShowing());
    }

    @Test
    public void editingACategoryAndATypeIsSaved() {
        edit("Categories", "Furniture", "Office Furniture", form -> { });
        assertEquals("Office Furniture", record("categories", "Id", 2).get("Name"));
        assertEquals("FURN", record("categories", "Id", 2).get("Code"));

        edit("Types", "Chair", "Stool", form -> {
            View block = laidOut(form).findViewById(R.id.typeConstraintLayout);
            assertTrue(form.findViewById(R.id.iCategory).isShown() && form.findViewById(R.id.iIssueMethod).isShown());
            assertTrue(form.findViewById(R.id.materialTextView2).getTop() >= block.getBottom());
            form.findViewById(R.id.iCategory).performClick();
            pick("Computers");
            form.findViewById(R.id.iIssueMethod).performClick();
            pick("Consumable");
        });
        Map<String, Object> type = record("types", "Id", 4);
        assertEquals("Stool", type.get("Name"));
        assertEquals(1, type.get("StockItemCategoryId"));
        assertEquals(2, type.get("StockItemMethodId"));
    }

    @Test
    public void removingARowRemovesThatRecordOnly() {
        String[][] cases = {{"Categories", "categories", "Networking", "5"}, {"Types", "types", "Monitor", "2"},
                {"Attributes", "attributes", "Colour", "5"}};
        for (String[] c : cases) {
            int[] before = {service.records("categories").size(), service.records("types").size(),
                    service.records("attributes").size()};
            RecyclerView rv = rows(openSection(c[0]));
            int shown = rv.getAdapter().getItemCount();
            row(rv, c[2]).findViewById(R.id.removeItem).performClick();
            Dialog confirm = ShadowDialog.getLatestDialog();
            confirm.findViewById(R.id.yes).performClick();
            waitFor(() -> rv.getAdapter().getItemCount() == shown - 1);
            assertFalse(confirm.isShowing());
            assertNull(record(c[1], "Id", Integer.parseInt(c[3])));
            List<String> tables = List.of("categories", "types", "attributes");
            for (int t = 0; t < 3; t++) {
                assertEquals(c[0] + " " + tables.get(t), before[t] - (tables.get(t).equals(c[1]) ? 1 : 0),
                        service.records(tables.get(t)).size());
            }
        }
    }
}
