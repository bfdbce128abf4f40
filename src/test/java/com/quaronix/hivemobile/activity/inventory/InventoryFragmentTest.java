/*
 * Exercises the inventory tab and its add and edit screens against the test service. It covers
 * category, type and text filters, limit and sort, adding and editing stock items including the
 * service's refusals, deletion, reused rows, and failed or unreachable calls. openInventory keeps
 * the tab's RecyclerView in list for the tests that use it. filter, or type followed by settle,
 * together with waitFor, make each assertion run after the reply it depends on. Editing happens in
 * a popup window, reached through the latest popup window of hive.
 */
package com.quaronix.hivemobile.activity.inventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaronix.hivemobile.Hive;
import com.quaronix.hivemobile.R;
import com.quaronix.hivemobile.ServiceTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public class InventoryFragmentTest extends ServiceTestBase {
    /**
     * Set by openInventory. It is the tab's list of stock items.
     */
    private RecyclerView list;

    private void openInventory() {
        list = openList(R.id.navigation_inventory);
    }

    @Test
    public void categoryTypeAndTextNarrowTheStockItems() {
        openInventory();
        main.findViewById(R.id.filterButton).performClick();
        filter(R.id.categoryFilter, "Computers");
        assertEquals(List.of("Dell Latitude 5440", "MacBook Pro 14", "Dell 27 Monitor", "LG 24 Monitor"),
                rows(list, R.id.inventoryName));
        // The type filter narrows within the chosen category, and the text narrows further.
        filter(R.id.typeFilter, "Monitor");
        assertEquals(List.of("Dell 27 Monitor", "LG 24 Monitor"), rows(list, R.id.inventoryName));
        type(main, R.id.searchInput, "dell");
        settle();
        assertEquals(List.of("Dell 27 Monitor"), rows(list, R.id.inventoryName));
        // The category column shows the name looked up for the item's category id.
        assertEquals(List.of("Computers"), rows(list, R.id.inventoryCategory));
    }

    @Test
    public void thePickedLimitAndSortReachTheService() {
        openInventory();
        // The tab starts with a limit of 10.
        assertEquals(10, list.getAdapter().getItemCount());
        filter(R.id.limitFilter, "25");
        // A limit of 25 is more than the number of stock items, so every item is listed.
        assertEquals(service.records("stockItems").size(), list.getAdapter().getItemCount());
        main.findViewById(R.id.sortByCode).performClick();
        settle();
        assertEquals(List.of("Ergonomic Chair", "Visitor Chair", "Sit-Stand Desk"), rows(list, R.id.inventoryName).subList(0, 3));
    }

    @Test
    public void addStockItemRefusesMissingFieldsThenSaves() {
        openInventory();
        main.findViewById(R.id.addButton).performClick();
        // setup runs the full lifecycle of the add screen built from the started intent. The test
        // then waits for its lookups.
        AddInventoryActivity add = Robolectric.buildActivity(AddInventoryActivity.class, nextStarted()).setup().get();
        waitFor(() -> !add.lookups.isEmpty());

        // An empty form is refused at once, with both an alert and a toast about the missing type.
        add.findViewById(R.id.iSave).performClick();
        assertEquals("Please complete all fields", alertMessage());
        assertEquals("Please Select Type", ShadowToast.getTextOfLatestToast());

        pick(add.findViewById(R.id.iCategory), "Office Supplies");
        pick(add.findViewById(R.id.iType), "Toner");
        type(add, R.id.i_Code, "TN-05A");
        // A blank name gets past the form check and is refused in the reply, so the test waits for
        // that message.
        type(add, R.id.iName, " ");
        type(add, R.id.iDescription, "Black toner");
        type(add, R.id.iQuantity, "6");
        type(add, R.id.iReorder, "2");
        add.findViewById(R.id.iSave).performClick();
        waitFor(() -> "Name is required.".equals(alertMessage()));
        type(add, R.id.iName, "HP 05A Toner");
        add.findViewById(R.id.iSave).performClick();
        waitFor(add::isFinishing);

        Map<String, Object> item = record("stockItems", "Name", "HP 05A Toner");
        assertEquals("TN-05A", item.get("Code"));
        // Office Supplies is category 4 and Toner is type 7. The quantity and reorder level are
        // stored as numbers.
        assertEquals(List.of(4, 7, 6, 2), List.of(num(item, "StockItemCategoryId"), num(item, "StockItemTypeId"),
                num(item, "CurrentCount"), num(item, "ReorderCount")));
    }

    @Test
    public void editStockItemSavesTheChanges() {
        openInventory();
        // The third row is the Dell 27 Monitor. Tapping it opens the edit popup, which fills in
        // after its reply arrives.
        row(list, 2).performClick();
        PopupWindow popup = shadowOf(hive).getLatestPopupWindow();
        View form = popup.getContentView();
        waitFor(() -> text(form, R.id.iName).equals("Dell 27 Monitor"));

        ((TextView) form.findViewById(R.id.iName)).setText("Dell 27 Laptop");
        ((TextView) form.findViewById(R.id.iQuantity)).setText("14");
        pick(form.findViewById(R.id.iType), "Laptop");
        form.findViewById(R.id.iSave).performClick();
        waitFor(() -> !popup.isShowing());

        Map<String, Object> item = record("stockItems", "Name", "Dell 27 Laptop");
        // The item keeps Id 3 and takes type 1 (Laptop), in category 1.
        assertEquals(List.of(3, 14, 1, 1), List.of(num(item, "Id"), num(item, "CurrentCount"),
                num(item, "StockItemTypeId"), num(item, "StockItemCategoryId")));
    }

    @Test
    public void deleteStockItemAfterConfirming() {
        openInventory();
        int before = service.records("stockItems").size();
        row(list, 0).findViewById(R.id.removeItem).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).findViewById(R.id.yes).performClick();
        // Nine rows are left of the ten shown, and the next item moves up to the first row.
        waitFor(() -> list.getAdapter().getItemCount() == 9);

        assertEquals(before - 1, service.records("stockItems").size());
        assertNull(record("stockItems", "Name", "Dell Latitude 5440"));
        assertEquals("MacBook Pro 14", rows(list, R.id.inventoryName).get(0));
    }

    @Test
    public void aReusedRowShowsTheCategoryAgain() {
        // Category 0 matches no category, so the row hides its category label.
        record("stockItems", "Name", "Dell Latitude 5440").put("StockItemCategoryId", 0);
        openInventory();
        type(main, R.id.searchInput, "latitude");
        settle();
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.inventoryCategory).getVisibility());
        type(main, R.id.searchInput, "macbook");
        settle();
        // When the row is reused for an item that has a category, the label shows again.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.inventoryCategory).getVisibility());
    }

    @Test
    public void editShowsTheRefusalThenTheSavedRow() {
        openInventory();
        row(list, 2).performClick();
        PopupWindow popup = shadowOf(hive).getLatestPopupWindow();
        View form = popup.getContentView();
        waitFor(() -> text(form, R.id.iName).equals("Dell 27 Monitor"));

        // The Monitor type does not belong to Furniture. The service refuses the save and the
        // popup stays open.
        pick(form.findViewById(R.id.iCategory), "Furniture");
        form.findViewById(R.id.iSave).performClick();
        waitFor(() -> "StockItemTypeId 2 (Monitor) is not in StockItemCategoryId 2.".equals(alertMessage()));
        assertTrue(popup.isShowing());

        // A type from the new category and a new code are accepted. Row 2 is updated in place,
        // while the name is unchanged.
        pick(form.findViewById(R.id.iType), "Desk");
        ((TextView) form.findViewById(R.id.i_Code)).setText("DK-27");
        form.findViewById(R.id.iSave).performClick();
        waitFor(() -> !popup.isShowing());
        assertEquals(List.of("Dell 27 Monitor", "DK-27", "Furniture"), List.of(text(row(list, 2), R.id.inventoryName),
                text(row(list, 2), R.id.inventoryCode), text(row(list, 2), R.id.inventoryCategory)));
    }

    @Test
    public void aStockItemTheServiceDidNotSendCannotBeSaved() throws IOException {
        openInventory();
        // The item fails to load, so the form has no item to save. With no type picked, the save
        // is refused at once even with name and code typed in.
        failCalls();
        row(list, 2).performClick();
        View form = shadowOf(hive).getLatestPopupWindow().getContentView();
        waitFor(() -> alertMessage() != null);
        ((TextView) form.findViewById(R.id.iName)).setText("Dell 27 Monitor");
        ((TextView) form.findViewById(R.id.i_Code)).setText("MN-D27");
        form.findViewById(R.id.iType).performClick();
        form.findViewById(R.id.iSave).performClick();
        assertEquals("Please complete all fields", alertMessage());
    }

    @Test
    public void menusOpenNothingBeforeTheirLookups() throws IOException {
        main = signIn();
        // Every lookup fails, so none of the clicks below may open a menu or crash.
        failCalls();
        selectTab(main, R.id.navigation_inventory);
        settle();
        main.findViewById(R.id.filterButton).performClick();
        main.findViewById(R.id.categoryFilter).performClick();
        main.findViewById(R.id.typeFilter).performClick();

        main.findViewById(R.id.addButton).performClick();
        AddInventoryActivity add = Robolectric.buildActivity(AddInventoryActivity.class, nextStarted()).setup().get();
        add.findViewById(R.id.iCategory).performClick();
        add.findViewById(R.id.iType).performClick();
        add.finish();

        // The app is pointed at the test service again so that the list and the item load. The
        // popup stays open after its menu buttons are tapped.
        Hive.baseURl = service.url();
        main.findViewById(R.id.searchButton).performClick();
        settle();
        row(main.findViewById(R.id.rvAssets), 2).performClick();
        PopupWindow popup = shadowOf(hive).getLatestPopupWindow();
        waitFor(() -> text(popup.getContentView(), R.id.iName).equals("Dell 27 Monitor"));
        popup.getContentView().findViewById(R.id.iCategory).performClick();
        popup.getContentView().findViewById(R.id.iType).performClick();
        assertTrue(popup.isShowing());
    }

    @Test
    public void anUnreachableServiceIsReportedNotACrash() {
        main = signIn();
        // With the service stopped, the test waits a fixed second for the failure to show, then
        // expects a connection error alert instead of a crash.
        service.stop();
        selectTab(main, R.id.navigation_inventory);
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
        assertTrue(alertMessage().startsWith("Failed to connect"));
    }
}
