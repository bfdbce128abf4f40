/*
 * Adds records through AddActivity for each inventory section. The form is reached through the
 * section's search screen, so its intent is the one the app sends. openAdd waits until the form's
 * three lookup lists are filled. saved types a name and a code, saves, waits for the form to
 * finish, then checks the table's last record in the service. The other tests cover a refused
 * empty name, replies without a body, and pickers that open nothing after the lookups failed.
 */
package com.quaronix.hivemobile.activity.settings.dataSetup.crud.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.quaronix.hivemobile.R;
import com.quaronix.hivemobile.activity.settings.SettingsTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public class AddActivityTest extends SettingsTestBase {

    /** The add form's intent, as the section's add button sends it. */
    private Intent addIntent(String section) {
        openSection(section).findViewById(R.id.addIButton).performClick();
        return nextStarted();
    }

    private AddActivity openAdd(String section) {
        AddActivity add = Robolectric.buildActivity(AddActivity.class, addIntent(section)).setup().get();
        // All three lookup lists are awaited for every section, so picks made right after this
        // call find their items.
        waitFor(() -> add.lookups.size() == 3);
        return add;
    }

    private Map<String, Object> saved(AddActivity add, String table, String name, String code) {
        type(add, R.id.iName, name);
        type(add, R.id.iCode, code);
        add.findViewById(R.id.save_Add).performClick();
        waitFor(add::isFinishing);
        List<Map<String, Object>> records = service.records(table);
        // The new record is taken as the last one in the table, so this check relies on the
        // service appending each add at the end.
        Map<String, Object> last = records.get(records.size() - 1);
        assertEquals(name, last.get("Name"));
        assertEquals(code, last.get("Code"));
        return last;
    }

    @Test
    public void addsACategoryATypeAndAnAttribute() {
        saved(openAdd("Categories"), "categories", "Lighting", "LIGHT");

        AddActivity add = openAdd("Types");
        // The category and issue method pickers open on a long press, while the attribute's type
        // picker opens on a plain click.
        add.findViewById(R.id.iCategory).performLongClick();
        pick("Furniture");
        add.findViewById(R.id.iIssueMethod).performLongClick();
        pick("Consumable");
        Map<String, Object> type = saved(add, "types", "Lamp", "LAMP");
        // Furniture is category 2 and Consumable is issue method 2 in the service's lookups.
        assertEquals(2, type.get("StockItemCategoryId"));
        assertEquals(2, type.get("StockItemMethodId"));

        add = openAdd("Attributes");
        add.findViewById(R.id.iType).performClick();
        pick("Chair");
        type(add, R.id.iLookups, "Oak,Pine");
        Map<String, Object> attribute = saved(add, "attributes", "Wood", "WOOD");
        // Chair is type 4, and the lookup text is stored as typed, with its comma list intact.
        assertEquals(4, attribute.get("StockItemTypeId"));
        assertEquals("Oak,Pine", attribute.get("AttributeLookup"));
    }

    @Test
    public void anEmptyNameIsRefused() {
        AddActivity add = openAdd("Categories");
        type(add, R.id.iCode, "LIGHT");
        add.findViewById(R.id.save_Add).performClick();
        waitFor(() -> true);
        assertEquals("Please enter a name", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        // Five is the service's starting number of categories, so nothing was added.
        assertEquals(5, service.records("categories").size());
    }

    @Test
    public void anAddThatGetsNoAnswerBodyIsReported() throws IOException {
        // All three forms are opened with their lookups loaded before calls start failing, so each
        // save reaches the service and fails there.
        List<AddActivity> forms = List.of(openAdd("Categories"), openAdd("Types"), openAdd("Attributes"));
        failCalls();
        for (AddActivity add : forms) {
            Dialog before = ShadowDialog.getLatestDialog();
            type(add, R.id.iName, "Lamp");
            type(add, R.id.iCode, "LAMP");
            add.findViewById(R.id.save_Add).performClick();
            // A new latest dialog marks the reported failure, and the form stays open.
            waitFor(() -> ShadowDialog.getLatestDialog() != before);
            assertFalse(add.isFinishing());
        }
    }

    @Test
    public void withoutLookupsThePickersOpenNothing() throws IOException {
        // Both intents are fetched while calls still work. The forms are built after failCalls, so
        // their lookup loads fail and the pickers have nothing to show.
        Intent types = addIntent("Types"), attributes = addIntent("Attributes");
        failCalls();
        AddActivity add = Robolectric.buildActivity(AddActivity.class, types).setup().get();
        add.findViewById(R.id.iCategory).performLongClick();
        add.findViewById(R.id.iIssueMethod).performLongClick();
        Robolectric.buildActivity(AddActivity.class, attributes).setup().get().findViewById(R.id.iType).performClick();
        assertNull(ShadowPopupMenu.getLatestPopupMenu());
    }
}
