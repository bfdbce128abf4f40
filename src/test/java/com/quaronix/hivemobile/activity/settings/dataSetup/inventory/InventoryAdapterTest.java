/*
 * Robolectric tests for the inventory data-setup lists (categories, types and attributes) opened
 * through the search screen, checked against the records the test service holds. The helpers build
 * on each other: list opens a section and waits for its two lookups, save drives a row's edit
 * popup, edit also waits for that popup to close, and alerted captures the alert an action raises.
 * The tests cover saved edits, alerts for refused or failed saves and deletes, pickers that open
 * nothing while lookups are missing, an offline opening, and deletes that touch only one table.
 */
package com.quaronix.hivemobile.activity.settings.dataSetup.inventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaronix.hivemobile.R;
import com.quaronix.hivemobile.activity.settings.SettingsTestBase;
import com.quaronix.hivemobile.activity.settings.dataSetup.crud.search.SearchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public class InventoryAdapterTest extends SettingsTestBase {

    /** The row reading name in the section's list. */
    private static View row(RecyclerView rv, String name) {
        // indexOf takes the first row with that name, so with duplicate names the first one wins;
        // a missing name throws instead of passing -1 to the positional row.
        int position = rows(rv, R.id.inventoryName).indexOf(name);
        if (position < 0) {
            throw new AssertionError("no row " + name);
        }
        return row(rv, position);
    }

    /** The section's list, once its lookups have arrived. */
    private RecyclerView list(String section) {
        RecyclerView rv = rows(openSection(section));
        // Until the adapter holds both lookups its pickers have nothing to show, which
        // beforeTheLookupsArriveThePickersOpenNothing relies on, so every test using list starts
        // from a filled adapter.
        waitFor(() -> ((InventoryAdapter) rv.getAdapter()).lookups.size() == 2);
        return rv;
    }

    /** Opens the edit popup of the row, renames it, runs change and taps Save; the popup. */
    private PopupWindow save(RecyclerView rv, String name, String newName, Consumer<View> change) {
        row(rv, name).performClick();
        PopupWindow popup = shadowOf(hive).getLatestPopupWindow();
        ((TextView) popup.getContentView().findViewById(R.id.iName)).setText(newName);
        // change runs after the rename and before Save, so it can set other fields or check the
        // form's layout.
        change.accept(popup.getContentView());
        popup.getContentView().findViewById(R.id.save_Add).performClick();
        return popup;
    }

    /** Saves as save does and waits for the popup to close. */
    private void edit(RecyclerView rv, String name, String newName, Consumer<View> change) {
        PopupWindow popup = save(rv, name, newName, change);
        // A closed popup is taken as the save having finished, so callers read the records only
        // after this.
        waitFor(() -> !popup.isShowing());
    }

    /** Runs action and waits for the alert it brings; its message. */
    private static String alerted(Runnable action) {
        // The dialog shown before is kept so an older alert cannot end the wait; the wait compares
        // references, so only a newly shown dialog counts.
        Dialog before = ShadowDialog.getLatestDialog();
        action.run();
        waitFor(() -> ShadowDialog.getLatestDialog() != before);
        return alertMessage();
    }

    @Test
    public void editingACategoryAndATypeIsSaved() {
        RecyclerView rv = list("Categories");
        edit(rv, "Furniture", "Office Furniture", form -> { });
        assertEquals("Office Furniture", record("categories", "Id", 2).get("Name"));
        // The code is unchanged, which shows that saving a rename keeps the fields the form did
        // not touch.
        assertEquals("FURN", record("categories", "Id", 2).get("Code"));
        assertTrue(rows(rv, R.id.inventoryName).contains("Office Furniture"));

        RecyclerView types = list("Types");
        edit(types, "Chair", "Stool", form -> {
            View block = laidOut(form).findViewById(R.id.typeConstraintLayout);
            assertTrue(form.findViewById(R.id.iCategory).isShown() && form.findViewById(R.id.iIssueMethod).isShown());
            // Checks that the text view is laid out below the type-only block rather than
            // overlapping it.
            assertTrue(form.findViewById(R.id.materialTextView2).getTop() >= block.getBottom());
            form.findViewById(R.id.iCategory).performClick();
            pick("Computers");
            form.findViewById(R.id.iIssueMethod).performClick();
            pick("Consumable");
        });
        Map<String, Object> type = record("types", "Id", 4);
        assertEquals("Stool", type.get("Name"));
        // Each pick is stored as the id of the chosen lookup entry, not as its text.
        assertEquals(1, type.get("StockItemCategoryId"));
        assertEquals(2, type.get("StockItemMethodId"));
        // the row shows the saved type, and opens with it again
        assertEquals("Computers", text(row(types, "Stool"), R.id.inventoryCategory));
        row(types, "Stool").performClick();
        assertEquals("Consumable", text(shadowOf(hive).getLatestPopupWindow().getContentView(), R.id.iIssueMethod));
    }

    @Test
    public void aRefusedOrUnansweredSaveOrDeleteIsReported() throws IOException {
        // Both lists are opened first, so that each popup stays tied to its own list across both
        // loops.
        List<RecyclerView> lists = List.of(list("Categories"), list("Types"));
        PopupWindow[] popups = new PopupWindow[2];
        for (int i = 0; i < 2; i++) {
            int at = i;
            String name = text(row(lists.get(i), 0), R.id.inventoryName);
            // A name of a single space counts as blank and is refused with this message, and the
            // popup stays open for correction.
            assertEquals("Name is required.", alerted(() -> popups[at] = save(lists.get(at), name, " ", form -> { })));
            assertTrue(popups[i].isShowing());
        }
        // From here on, the retried save on the still-open popup and the confirmed delete each
        // raise an alert without closing the popup or removing a row.
        failCalls();
        for (int i = 0; i < 2; i++) {
            RecyclerView rv = lists.get(i);
            alerted(popups[i].getContentView().findViewById(R.id.save_Add)::performClick);
            assertTrue(popups[i].isShowing());
            int shown = rv.getAdapter().getItemCount();
            row(rv, 0).findViewById(R.id.removeItem).performClick();
            alerted(ShadowDialog.getLatestDialog().findViewById(R.id.yes)::performClick);
            assertEquals(shown, rv.getAdapter().getItemCount());
        }
    }

    @Test
    public void beforeTheLookupsArriveThePickersOpenNothing() {
        RecyclerView rv = list("Types");
        ((InventoryAdapter) rv.getAdapter()).lookups.clear();
        edit(rv, "Chair", "Stool", form -> {
            form.findViewById(R.id.iCategory).performClick();
            form.findViewById(R.id.iIssueMethod).performClick();
            // No popup menu at all means neither picker opened one.
            assertNull(ShadowPopupMenu.getLatestPopupMenu());
        });
        // Only the name changed, so the type keeps its category 2 and method 1.
        assertEquals(2, record("types", "Id", 4).get("StockItemCategoryId"));
        assertEquals(1, record("types", "Id", 4).get("StockItemMethodId"));
    }

    @Test
    public void aSectionOpenedOfflineSaysSo() {
        Intent intent = sectionIntent("Types");
        // The intent is built while the service still runs; stopping it before the activity is set
        // up makes every call of that screen fail.
        service.stop();
        Robolectric.buildActivity(SearchActivity.class, intent).setup();
        waitFor(() -> ShadowDialog.getShownDialogs().size() == 2);
    }

    @Test
    public void removingARowRemovesThatRecordOnly() {
        // Each case holds the section title, its table, the row to remove and the Id of the record
        // expected to disappear.
        String[][] cases = {{"Categories", "categories", "Networking", "5"}, {"Types", "types", "Monitor", "2"},
                {"Attributes", "attributes", "Colour", "5"}};
        for (String[] c : cases) {
            // Counts of all three tables are taken before each removal, so the check below can
            // show that no other table changes.
            int[] before = {service.records("categories").size(), service.records("types").size(),
                    service.records("attributes").size()};
            RecyclerView rv = rows(openSection(c[0]));
            int shown = rv.getAdapter().getItemCount();
            row(rv, c[2]).findViewById(R.id.removeItem).performClick();
            Dialog confirm = ShadowDialog.getLatestDialog();
            confirm.findViewById(R.id.yes).performClick();
            // Waits for the list to shrink by exactly one row.
            waitFor(() -> rv.getAdapter().getItemCount() == shown - 1);
            assertFalse(confirm.isShowing());
            assertNull(record(c[1], "Id", Integer.parseInt(c[3])));
            List<String> tables = List.of("categories", "types", "attributes");
            for (int t = 0; t < 3; t++) {
                // Only the section's own table loses one record; the message names the section and
                // the table when a count is off.
                assertEquals(c[0] + " " + tables.get(t), before[t] - (tables.get(t).equals(c[1]) ? 1 : 0),
                        service.records(tables.get(t)).size());
            }
        }
    }
}
