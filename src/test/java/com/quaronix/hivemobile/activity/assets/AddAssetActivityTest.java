/*
 * Drives the add-asset flow end to end against the in-process service. A speed dial action on the
 * assets tab starts SegueToAssetAddActivity, where an employee, or a building, floor and room, is
 * chosen together with an effective date. Its Next starts AddAssetActivity, whose save writes to
 * the service's records. The helpers null the activities' adapter fields before typing, so waitFor
 * can tell when fresh suggestions have arrived. The tests check saved fields, validation alerts,
 * stock counts, screens whose lookups are empty, dates picked west of UTC, and attribute rows
 * rebound to other positions.
 */
package com.quaronix.hivemobile.activity.assets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;

import com.leinardi.android.speeddial.FabWithLabelView;
import com.leinardi.android.speeddial.SpeedDialView;
import com.quaronix.hivemobile.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class AddAssetActivityTest extends AssetsTestBase {

    /** Opens the assets tab and taps its speed dial action: the intent of the screen it starts. */
    Intent tapAction(int action) {
        openAssets();
        SpeedDialView fab = main.findViewById(R.id.addButton);
        fab.open();
        ((FabWithLabelView) fab.findViewById(action)).getFab().performClick();
        // The tap starts the next screen through the application; nextStarted waits for that
        // intent and returns it.
        return nextStarted();
    }

    /** Opens the assets tab's speed dial action and the screen it starts. */
    SegueToAssetAddActivity segue(int action) {
        SegueToAssetAddActivity segue = Robolectric.buildActivity(SegueToAssetAddActivity.class, tapAction(action)).setup().get();
        // The segue screen loads its lookups asynchronously. Waiting until they are non-empty
        // makes sure later picker taps find entries.
        waitFor(() -> !segue.lookups.isEmpty());
        return segue;
    }

    AddAssetActivity next(SegueToAssetAddActivity segue) {
        // Next hands the choices made here to AddAssetActivity. The add screen counts as ready
        // once its attributeAdapter has been set.
        segue.findViewById(R.id.assignNext).performClick();
        AddAssetActivity add = Robolectric.buildActivity(AddAssetActivity.class, nextStarted()).setup().get();
        waitFor(() -> add.attributeAdapter != null);
        return add;
    }

    /** The add screen for Alice Johnson from 15 Jan 2024, through the Employee speed dial action. */
    AddAssetActivity addForAlice() {
        SegueToAssetAddActivity segue = segue(R.id.action_addEmployee);
        chooseEmployee(segue, "ali");
        pickDate(segue, segue.findViewById(R.id.effectiveDate), "01/15/2024");
        return next(segue);
    }

    /**
     * Types text into the employee field and chooses a suggestion from the adapter that this text
     * produced.
     */
    static void chooseEmployee(SegueToAssetAddActivity segue, String text) {
        AutoCompleteTextView employee = segue.findViewById(R.id.assignToEmployee);
        // Clearing adapter first makes waitFor wait for the suggestions built from this text, not
        // for an adapter left over from an earlier search.
        segue.adapter = null;
        employee.setText(text);
        waitFor(() -> segue.adapter != null);
        choose(employee);
    }

    /** Types into the stock item field and picks its first suggestion. */
    static void chooseStockItem(AddAssetActivity add, String text) {
        AutoCompleteTextView stock = add.findViewById(R.id.stock_item);
        add.adapter = null;
        stock.setText(text);
        waitFor(() -> add.adapter != null);
        choose(stock);
    }

    /** Picks the value of the first attribute row's lookup. */
    static void pickAttribute(AddAssetActivity add, String value) {
        // Row 0 of the attribute list is laid out so that its holder exists, and value is then
        // picked from that row's lookup popup.
        pick(row(add.findViewById(R.id.assetAttributeRV), 0).findViewById(R.id.addAttributeValueCombo), value);
    }

    void save(AddAssetActivity add) {
        add.findViewById(R.id.save).performClick();
        // The added-list button becomes visible only after a save succeeds, so this is how the
        // helper waits for the service's reply; a refused save leaves the button hidden.
        waitFor(() -> add.findViewById(R.id.showList).getVisibility() == View.VISIBLE);
    }

    /** The row holder that shows an attribute of the add screen's list. */
    static AttributeAdapter.ViewHolder attributeRow(AddAssetActivity add, int position) {
        // Laying the list out tall binds every row, so the holder for any position is non-null.
        RecyclerView list = laidOut(add.findViewById(R.id.assetAttributeRV));
        return (AttributeAdapter.ViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void addATypedAssetForAnEmployeeThenRemoveItFromTheAddedList() {
        AddAssetActivity add = addForAlice();
        // The add screen's title names the employee chosen on the segue screen.
        assertEquals("To Alice Johnson", text(add.findViewById(R.id.save).getRootView(), R.id.addingToTitle));

        type(add, R.id.name, "Desk Monitor");
        pick(add.findViewById(R.id.category), "Computers"); // fills in the category's last type, Monitor
        pick(add.findViewById(R.id.group), "IT Equipment");
        pickDate(add, add.findViewById(R.id.date), "01/15/2024");
        pickAttribute(add, "27 in");
        add.findViewById(R.id.tag).performClick(); // the scan screen, left with back
        // Returning RESULT_CANCELED with no data checks that backing out of the scan screen leaves
        // the form usable; the real tag is scanned next.
        shadowOf(add).receiveResult(nextStarted(), Activity.RESULT_CANCELED, null);
        scan(add, add.findViewById(R.id.tag), "T-9001");
        type(add, R.id.description, "On the desk");
        save(add);

        // The service held 12 assets before this save, so the new record gets Id 13.
        Map<String, Object> saved = record("assets", "Id", 13);
        // The numbers are the service's ids for the picked category, the type that pick filled in,
        // the group and the employee. AssignmentType is saved as the string Employees, and
        // StatusId is expected to be 2.
        assertEquals(List.of("Desk Monitor", "T-9001", "On the desk", 1, 2, 1, "Employees", 1, 2),
                List.of(saved.get("Name"), saved.get("Tag"), saved.get("Description"), saved.get("AssetCategoryId"),
                        saved.get("AssetTypeId"), saved.get("GroupId"), saved.get("AssignmentType"), saved.get("EmployeeId"), saved.get("StatusId")));
        // Only the AttributeId and Value of the picked attribute reach the service, as a one-entry
        // list.
        assertEquals(List.of(Map.of("AttributeId", 3, "Value", "27 in")), saved.get("Attributes"));

        type(add, R.id.name, "Second Monitor"); // the cleared form's date, group and category are not chosen again
        scan(add, add.findViewById(R.id.tag), "T-9004");
        add.findViewById(R.id.save).performClick();
        // This save is refused on the device with the completion alert, because the cleared form
        // lacks the date, group and category.
        assertEquals("Please complete all fields", alertMessage());

        // The added list opens in a dialog and holds only the tag from the first, successful save.
        add.findViewById(R.id.showList).performClick();
        RecyclerView added = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.rvAddedAssets);
        assertEquals(List.of("T-9001"), rows(added, R.id.tag));
        // Delete asks for confirmation; answering yes removes the row and the service's record
        // with Id 13.
        row(added, 0).findViewById(R.id.delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.yes).performClick();
        waitFor(() -> added.getAdapter().getItemCount() == 0);
        assertNull(record("assets", "Id", 13));
    }

    @Test
    public void addAnInventoryItemForARoom() {
        // On the room path, the building, floor and room are picked from popups in that order.
        SegueToAssetAddActivity segue = segue(R.id.action_addRoom);
        pick(segue.findViewById(R.id.assignToBuilding), "Head Office");
        pick(segue.findViewById(R.id.assignToFloor), "Ground Floor");
        pick(segue.findViewById(R.id.assignToRoom), "Store Room");
        pickDate(segue, segue.findViewById(R.id.effectiveDate), "02/01/2024");
        AddAssetActivity add = next(segue);

        // Ticking the inventory box makes the stock item pick fill in the type and, as the saved
        // Name shows, the asset's name.
        add.findViewById(R.id.isFromInvCheckbox).performClick();
        chooseStockItem(add, "cisco");
        assertEquals("Network Switch", text(add.findViewById(R.id.save).getRootView(), R.id.type));
        pick(add.findViewById(R.id.group), "IT Equipment");
        pickDate(add, add.findViewById(R.id.date), "02/01/2024");
        pickAttribute(add, "48");
        scan(add, add.findViewById(R.id.tag), "T-9002");
        save(add);

        Map<String, Object> saved = record("assets", "Id", 13);
        // StockItemId 11 links the asset to the picked stock item. The category and type come from
        // that item, and the building, floor and room come from the segue picks.
        assertEquals(List.of("Cisco 24-port Switch", "T-9002", 11, 5, 8, "Rooms", 1, 1, 5),
                List.of(saved.get("Name"), saved.get("Tag"), saved.get("StockItemId"), saved.get("AssetCategoryId"),
                        saved.get("AssetTypeId"), saved.get("AssignmentType"), saved.get("BuildingId"), saved.get("FloorId"), saved.get("RoomId")));
        assertEquals(List.of(Map.of("AttributeId", 8, "Value", "48")), saved.get("Attributes"));
        // The service tracks stock counts; the record at index 10 is expected to read 1 after this
        // inventory save.
        assertEquals(1, service.records("stockItems").get(10).get("CurrentCount"));
    }

    @Test
    public void nextNeedsAnEmployeeAndADateAndTheServiceRefusesAnEmptyStockItem() {
        SegueToAssetAddActivity segue = segue(R.id.action_addEmployee);
        View next = segue.findViewById(R.id.assignNext);
        // With a date but no employee, Next stays hidden; it shows only after an employee is
        // picked from the suggestions.
        pickDate(segue, segue.findViewById(R.id.effectiveDate), "01/15/2024");
        assertEquals(View.GONE, next.getVisibility());
        chooseEmployee(segue, "hana");
        assertEquals(View.VISIBLE, next.getVisibility());
        type(segue, R.id.assignToEmployee, "Bob"); // typed over, not picked
        assertEquals(View.GONE, next.getVisibility());
        // Clearing the field hides Next as well.
        type(segue, R.id.assignToEmployee, "");
        assertEquals(View.GONE, next.getVisibility());
        chooseEmployee(segue, "hana");
        AddAssetActivity add = next(segue);

        // Saving the untouched form is refused on the device with the completion alert.
        add.findViewById(R.id.save).performClick();
        assertEquals("Please complete all fields", alertMessage());
        add.findViewById(R.id.isFromInvCheckbox).performClick();
        chooseStockItem(add, "cisco");
        type(add, R.id.stock_item, "Epson Projector"); // typed over, not picked
        pick(add.findViewById(R.id.group), "AV Equipment");
        pickDate(add, add.findViewById(R.id.date), "01/15/2024");
        scan(add, add.findViewById(R.id.tag), "T-9003");
        // The stock field holds typed-over text rather than a pick at this point; the asset count
        // checked at the end shows that no asset was saved.
        add.findViewById(R.id.save).performClick();
        // This pick is one the service reports as out of stock, so the save reaches the service
        // and its refusal message is shown.
        chooseStockItem(add, "epson");
        add.findViewById(R.id.save).performClick();
        // Once the loading view is hidden, the reply has been handled and its alert can be read.
        waitFor(() -> add.findViewById(R.id.assetAddLoading).getVisibility() == View.GONE);
        assertTrue(alertMessage(), alertMessage().contains("out of stock"));
        assertEquals(12, service.records("assets").size());
        // A refused save leaves the added-list button hidden.
        assertEquals(View.GONE, add.findViewById(R.id.showList).getVisibility());
    }

    @Test
    public void pickersTappedWithoutLookupsOpenNothing() throws IOException {
        // The intent is taken while the service still answers. failCalls then points Hive.baseURl
        // at a server that answers 404, so the segue and add screens get lookups with no body.
        Intent started = tapAction(R.id.action_addRoom);
        failCalls(); // the lookups come back without a body
        SegueToAssetAddActivity segue = Robolectric.buildActivity(SegueToAssetAddActivity.class, started).setup().get();
        segue.findViewById(R.id.assignToBuilding).performClick();
        pickDate(segue, segue.findViewById(R.id.effectiveDate), "02/01/2024");
        segue.findViewById(R.id.assignNext).performClick();
        AddAssetActivity add = Robolectric.buildActivity(AddAssetActivity.class, nextStarted()).setup().get();
        // With empty lookups, tapping the building, category, type and group pickers must open no
        // popup at all, so the latest popup stays null.
        for (int id : new int[] {R.id.category, R.id.type, R.id.group}) add.findViewById(id).performClick();
        assertNull(ShadowPopupMenu.getLatestPopupMenu());
    }

    @Test
    public void datesPickedWestOfUtcKeepTheirDay() {
        TimeZone zone = TimeZone.getDefault();
        // A zone behind UTC: a date stored as local midnight and then read in UTC would fall on
        // the previous day, which the assertions rule out.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            SegueToAssetAddActivity segue = segue(R.id.action_addEmployee);
            chooseEmployee(segue, "ali");
            pickDate(segue, segue.findViewById(R.id.effectiveDate), "01/15/2024");
            // The effective date is read from the segue screen's field before the test leaves that
            // screen.
            String effective = text(segue.findViewById(android.R.id.content), R.id.effectiveDate);
            AddAssetActivity add = next(segue);
            type(add, R.id.name, "Desk Monitor");
            pick(add.findViewById(R.id.category), "Computers");
            pick(add.findViewById(R.id.group), "IT Equipment");
            pickDate(add, add.findViewById(R.id.date), "01/15/2024");
            String purchase = text(add.findViewById(android.R.id.content), R.id.date);
            scan(add, add.findViewById(R.id.tag), "T-9001");
            save(add);

            Map<String, Object> saved = record("assets", "Id", 13);
            // Both fields show the day, abbreviated month and year, and the first ten characters
            // of each saved timestamp must give the same day in ISO form.
            assertEquals(List.of("15 Jan 2024", "15 Jan 2024", "2024-01-15", "2024-01-15"), List.of(effective, purchase,
                    saved.get("PurchaseDate").toString().substring(0, 10), saved.get("AssignedDate").toString().substring(0, 10)));
        } finally {
            // The default time zone is shared by the whole JVM, so it is restored even when an
            // assertion fails and later tests see the usual zone.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void attributeRowsShowOnlyTheAttributeTheyAreBoundTo() {
        // Two more attributes for type 1 are added before the screen loads: one with no lookup and
        // one whose lookup is a comma-separated list of two values.
        service.records("attributes").add(new LinkedHashMap<>(Map.of("Id", 9, "Name", "Asset Code", "StockItemTypeId", 1, "AttributeLookup", "")));
        service.records("attributes").add(new LinkedHashMap<>(Map.of("Id", 10, "Name", "Keyboard", "StockItemTypeId", 1, "AttributeLookup", "US,UK")));
        AddAssetActivity add = addForAlice();
        pick(add.findViewById(R.id.category), "Computers");
        pick(add.findViewById(R.id.type), "Laptop"); // RAM, Serial Number, Asset Code, Keyboard
        // ram holds row 0 and serial holds row 1. Picking on row 3 and typing in serial give
        // values to the fourth and second attributes.
        AttributeAdapter.ViewHolder ram = attributeRow(add, 0), serial = attributeRow(add, 1);
        pick(attributeRow(add, 3).comboValue, "UK");
        serial.testValue.setText("SN-1");

        // Scrolling binds the rows again, to other attributes.
        add.attributeAdapter.bindViewHolder(serial, 2);
        // Rebinding the serial holder to position 2 must clear the text it shows, because that
        // attribute has no value yet, and SN-1 must stay with the attribute at position 1.
        assertEquals("", serial.testValue.getText().toString());
        serial.testValue.setText("AC-7");
        // The ram holder is rebound to position 3, a lookup row; tapping its combo afterwards must
        // leave the latest popup the same as before.
        add.attributeAdapter.bindViewHolder(ram, 3);
        PopupMenu shown = ShadowPopupMenu.getLatestPopupMenu();
        ram.comboValue.performClick();
        assertSame(shown, ShadowPopupMenu.getLatestPopupMenu());
        add.attributeAdapter.bindViewHolder(ram, 0);
        // Bound back to position 0, which has no value, the combo shows the placeholder rather
        // than the UK picked for the row at position 3.
        assertEquals("Select value", ram.comboValue.getText().toString());
        // Each attribute keeps its own value in add.attributes, whatever holder showed it: none
        // for the first, then SN-1, AC-7 and UK.
        assertEquals(Arrays.asList(null, "SN-1", "AC-7", "UK"), add.attributes.stream().map(a -> a.Value).toList());

        pick(add.findViewById(R.id.category), "Office Supplies");
        pick(add.findViewById(R.id.type), "Printer Paper");
        pick(add.findViewById(R.id.type), "Toner"); // a type without attributes
        // Choosing a type that has no attributes empties the list instead of keeping the previous
        // type's rows.
        assertEquals(0, add.attributeAdapter.getItemCount());
    }
}
