package com.quaronix.hivemobile.activity.assets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AutoCompleteTextView;

import androidx.recyclerview.widget.RecyclerView;

import com.leinardi.android.speeddial.FabWithLabelView;
import com.leinardi.android.speeddial.SpeedDialView;
import com.quaronix.hivemobile.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.Map;

public class AddAssetActivityTest extends AssetsTestBase {

    /** Opens the assets tab's speed dial action and the screen it starts. */
    SegueToAssetAddActivity segue(int action) {
        openAssets();
        SpeedDialView fab = main.findViewById(R.id.addButton);
        fab.open();
        ((FabWithLabelView) fab.findViewById(action)).getFab().performClick();
        SegueToAssetAddActivity segue = Robolectric.buildActivity(SegueToAssetAddActivity.class, nextStarted()).setup().get();
        waitFor(() -> !segue.lookups.isEmpty());
        return segue;
    }

    AddAssetActivity next(SegueToAssetAddActivity segue) {
        segue.findViewById(R.id.assignNext).performClick();
        AddAssetActivity add = Robolectric.buildActivity(AddAssetActivity.class, nextStarted()).setup().get();
        waitFor(() -> add.attributeAdapter != null);
        return add;
    }

    static void chooseEmployee(SegueToAssetAddActivity segue, String text) {
        AutoCompleteTextView employee = segue.findViewById(R.id.assignToEmployee);
        segue.adapter = null;
        employee.setText(text);
        waitFor(() -> segue.adapter != null);
        choose(employee);
    }

    /** Types into the stock item field and picks its first suggestion. */
    static void chooseStockItem(AddAssetActivity add, String text) {
        AutoCompleteTextView stock = add.findViewById(R.id.stock_item);
        stock.setText(text);
        waitFor(() -> add.adapter != null);
        choose(stock);
    }

    /** Picks the value of the first attribute row's lookup. */
    static void pickAttribute(AddAssetActivity add, String value) {
        pick(row(add.findViewById(R.id.assetAttributeRV), 0).findViewById(R.id.addAttributeValueCombo), value);
    }

    void save(AddAssetActivity add) {
        add.findViewById(R.id.save).performClick();
        waitFor(() -> add.findViewById(R.id.showList).getVisibility() == View.VISIBLE);
    }

    @Test
    public void addATypedAssetForAnEmployeeThenRemoveItFromTheAddedList() {
        SegueToAssetAddActivity segue = segue(R.id.action_addEmployee);
        chooseEmployee(segue, "ali");
        pickDate(segue, segue.findViewById(R.id.effectiveDate), "01/15/2024");
        AddAssetActivity add = next(segue);
        assertEquals("To Alice Johnson", text(add.findViewById(R.id.save).getRootView(), R.id.addingToTitle));

        type(add, R.id.name, "Desk Monitor");
        pick(add.findViewById(R.id.category), "Computers"); // fills in the category's last type, Monitor
        pick(add.findViewById(R.id.group), "IT Equipment");
        pickDate(add, add.findViewById(R.id.date), "01/15/2024");
        pickAttribute(add, "27 in");
        scan(add, add.findViewById(R.id.tag), "T-9001");
        type(add, R.id.description, "On the desk");
        save(add);

        Map<String, Object> saved = record("assets", "Id", 13);
        assertEquals(List.of("Desk Monitor", "T-9001", "On the desk", 1, 2, 1, "Employees", 1, 2),
                List.of(saved.get("Name"), saved.get("Tag"), saved.get("Description"), saved.get("AssetCategoryId"),
                        saved.get("AssetTypeId"), saved.get("GroupId"), saved.get("AssignmentType"), saved.get("EmployeeId"), saved.get("StatusId")));
        assertEquals(List.of(Map.of("AttributeId", 3, "Value", "27 in")), saved.get("Attributes"));

        add.findViewById(R.id.showList).performClick();
        RecyclerView added = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.rvAddedAssets);
        assertEquals(List.of("T-9001"), rows(added, R.id.tag));
        row(added, 0).findViewById(R.id.delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.yes).performClick();
        waitFor(() -> added.getAdapter().getItemCount() == 0);
        assertNull(record("assets", "Id", 13));
    }

    @Test
    public void addAnInventoryItemForARoom() {
        SegueToAssetAddActivity segue = segue(R.id.action_addRoom);
        pick(segue.findViewById(R.id.assignToBuilding), "Head Office");
        pick(segue.findViewById(R.id.assignToFloor), "Ground Floor");
        pick(segue.findViewById(R.id.assignToRoom), "Store Room");
        pickDate(segue, segue.findViewById(R.id.effectiveDate), "02/01/2024");
        AddAssetActivity add = next(segue);

        add.findViewById(R.id.isFromInvCheckbox).performClick();
        chooseStockItem(add, "cisco");
        assertEquals("Network Switch", text(add.findViewById(R.id.save).getRootView(), R.id.type));
        pick(add.findViewById(R.id.group), "IT Equipment");
        pickAttribute(add, "48");
        scan(add, add.findViewById(R.id.tag), "T-9002");
        save(add);

        Map<String, Object> saved = record("assets", "Id", 13);
        assertEquals(List.of("Cisco 24-port Switch", "T-9002", 11, 5, 8, "Rooms", 1, 1, 5),
                List.of(saved.get("Name"), saved.get("Tag"), saved.get("StockItemId"), saved.get("AssetCategoryId"),
                        saved.get("AssetTypeId"), saved.get("AssignmentType"), saved.get("BuildingId"), saved.get("FloorId"), saved.get("RoomId")));
        assertEquals(List.of(Map.of("AttributeId", 8, "Value", "48")), saved.get("Attributes"));
        assertEquals(1, service.records("stockItems").get(10).get("CurrentCount"));
    }

    @Test
    public void nextNeedsAnEmployeeAndADateAndTheServiceRefusesAnEmptyStockItem() {
        SegueToAssetAddActivity segue = segue(R.id.action_addEmployee);
        View next = segue.findViewById(R.id.assignNext);
        pickDate(segue, segue.findViewById(R.id.effectiveDate), "01/15/2024");
        assertEquals(View.GONE, next.getVisibility());
        chooseEmployee(segue, "hana");
        assertEquals(View.VISIBLE, next.getVisibility());
        type(segue, R.id.assignToEmployee, "");
        assertEquals(View.GONE, next.getVisibility());
        chooseEmployee(segue, "hana");
        AddAssetActivity add = next(segue);

        add.findViewById(R.id.save).performClick();
        assertEquals("Please complete all fields", alertMessage());
        add.findViewById(R.id.isFromInvCheckbox).performClick();
        chooseStockItem(add, "epson");
        pick(add.findViewById(R.id.group), "AV Equipment");
        scan(add, add.findViewById(R.id.tag), "T-9003");
        add.findViewById(R.id.save).performClick();
        waitFor(() -> add.findViewById(R.id.assetAddLoading).getVisibility() == View.GONE);
        assertTrue(alertMessage(), alertMessage().contains("out of stock"));
        assertEquals(12, service.records("assets").size());
        assertEquals(View.GONE, add.findViewById(R.id.showList).getVisibility());
    }
}
