/*
 * Exercises the rooms tab of the main screen against the service: searching, filtering and sorting
 * the list, adding a room in its own activity, editing one in a popup form, and deleting after a
 * confirmation. It also checks how each path reacts when replies come back without a body. The
 * tests open the list through openRooms, which keeps the RecyclerView in list for the row lookups
 * that follow. Counts of shown dialogs mark progress, so each count depends on every earlier step
 * having shown exactly its own dialogs.
 */
package com.quaronix.hivemobile.activity.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaronix.hivemobile.R;
import com.quaronix.hivemobile.ServiceTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public class RoomFragmentTest extends ServiceTestBase {
    /**
     * Set by openRooms and null until then, so a test must call openRooms before it touches list.
     */
    private RecyclerView list;

    private void openRooms() {
        list = openList(R.id.navigation_room);
    }

    @Test
    public void textAndLocationNarrowTheRooms() {
        openRooms();
        assertEquals(service.records("rooms").size(), list.getAdapter().getItemCount());
        // The row is fetched before typing, so the click below uses a view from the full,
        // unfiltered list.
        View first = row(list, 0);
        type(main, R.id.searchInput, "open");
        first.performClick();
        settle();
        // The search ignores case here: "open" matches both Open Plan rooms.
        assertEquals(List.of("Open Plan East", "Open Plan North"), rows(list, R.id.roomName));

        main.findViewById(R.id.filterButton).performClick();
        filter(R.id.locationFilter, "Head Office");
        // The filter combines with the search text: location Head Office keeps only Open Plan East
        // of the two matches.
        assertEquals(List.of("Open Plan East"), rows(list, R.id.roomName));
        // The roomType field shows the building and the floor joined by a slash.
        assertEquals(List.of("Head Office / First Floor"), rows(list, R.id.roomType));
    }

    @Test
    public void eachFilterListsItsOwnLookupAndTheSortReachesTheService() {
        openRooms();
        filter(R.id.categoryFilter, "Office");
        // The category filter alone keeps the service's order. After sortByCode, the two offices
        // move ahead of the open plans, so the order now comes from the room codes.
        assertEquals(List.of("Office 101", "Open Plan East", "Office N1", "Open Plan North"), rows(list, R.id.roomName));
        main.findViewById(R.id.sortByCode).performClick();
        settle();
        assertEquals(List.of("Office 101", "Office N1", "Open Plan East", "Open Plan North"), rows(list, R.id.roomName));
        filter(R.id.groupFilter, "IT Department");
        filter(R.id.locationFilter, "Head Office");
        assertEquals(List.of("Office 101", "Open Plan East"), rows(list, R.id.roomName));
        filter(R.id.typeFilter, "Open Plan");
        assertEquals(List.of("Open Plan East"), rows(list, R.id.roomName));
        filter(R.id.floorFilter, "Ground Floor");
        // Ground Floor leaves no match, so the adapter is empty and a No data found toast is
        // shown, not an alert.
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals("No data found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addRoomRefusesMissingFieldsThenSaves() {
        openRooms();
        main.findViewById(R.id.addButton).performClick();
        // The add button starts AddRoomActivity by intent. The test builds that activity from the
        // intent and waits for its lookups before it picks from the menus.
        AddRoomActivity add = Robolectric.buildActivity(AddRoomActivity.class, nextStarted()).setup().get();
        waitFor(() -> !add.lookups.isEmpty());

        // With nothing picked, the local check fails at once: an alert, plus a toast naming the
        // first empty picker, the building.
        add.findViewById(R.id.rSave).performClick();
        assertEquals("Please complete all fields", alertMessage());
        assertEquals("Please Select Building", ShadowToast.getTextOfLatestToast());

        pick(add.findViewById(R.id.rBuilding), "North Annex");
        pick(add.findViewById(R.id.rFloor), "First Floor");
        pick(add.findViewById(R.id.rCategory), "Office");
        pick(add.findViewById(R.id.rType), "Private Office");
        pick(add.findViewById(R.id.rAssignGroup), "IT Department");
        type(add, R.id.rCode, "OF-N2");
        // A blank name passes the local check, but the service rejects it with Name is required.,
        // so the form stays open until a real name is typed.
        type(add, R.id.rName, " ");
        type(add, R.id.rDescription, "Corner office");
        type(add, R.id.rSquareFootage, "130.5");
        type(add, R.id.rCapacity, "3");
        add.findViewById(R.id.rSave).performClick();
        waitFor(() -> "Name is required.".equals(alertMessage()));
        type(add, R.id.rName, "Office N2");
        add.findViewById(R.id.rSave).performClick();
        waitFor(add::isFinishing);

        Map<String, Object> room = record("rooms", "Name", "Office N2");
        assertEquals("OF-N2", room.get("Code"));
        // Picked labels are saved as lookup ids: North Annex is building 2, First Floor is floor
        // 4, Office is category 2, Private Office is type 3 and IT Department is group 2. Capacity
        // 3 is the typed value.
        assertEquals(List.of(2, 4, 2, 3, 2, 3), List.of(num(room, "BuildingId"), num(room, "FloorId"),
                num(room, "RoomCategoryId"), num(room, "RoomTypeId"), num(room, "GroupId"), num(room, "Capacity")));
        // Square footage keeps its fraction, so 130.5 is stored as the number 130.5, not rounded.
        assertEquals(130.5, ((Number) room.get("SquareFoot")).doubleValue(), 0);
    }

    @Test
    public void editRoomSavesTheChanges() {
        openRooms();
        // Tapping a row opens the edit form in a popup window. The form fills in later, so the
        // wait checks both the name and the type picker.
        row(list, 1).performClick();
        PopupWindow popup = shadowOf(hive).getLatestPopupWindow();
        View form = popup.getContentView();
        waitFor(() -> text(form, R.id.rName).equals("Huddle A") && !text(form, R.id.rType).isEmpty());
        assertEquals("Head Office", text(form, R.id.rBuilding));
        assertEquals("Huddle Room", text(form, R.id.rType));

        ((TextView) form.findViewById(R.id.rName)).setText(" ");
        ((TextView) form.findViewById(R.id.rCapacity)).setText("");
        // Capacity was cleared, so the number check fails locally before the blank name ever
        // reaches the service.
        form.findViewById(R.id.rSave).performClick();
        assertEquals("Please enter numbers for capacity and square footage", alertMessage());
        ((TextView) form.findViewById(R.id.rCapacity)).setText("6");
        form.findViewById(R.id.rSave).performClick();
        // With capacity 6 the blank name reaches the service, and its rejection leaves the popup
        // showing.
        waitFor(() -> "Name is required.".equals(alertMessage()));
        assertTrue(popup.isShowing());
        ((TextView) form.findViewById(R.id.rName)).setText("Huddle B");
        pick(form.findViewById(R.id.rBuilding), "North Annex");
        pick(form.findViewById(R.id.rFloor), "First Floor");
        pick(form.findViewById(R.id.rCategory), "Office");
        pick(form.findViewById(R.id.rType), "Private Office");
        form.findViewById(R.id.rSave).performClick();
        waitFor(() -> !popup.isShowing());

        Map<String, Object> room = record("rooms", "Name", "Huddle B");
        // Id 2 shows that the tapped row's record was updated, not a new one added. FloorId 4 and
        // the other ids come from the new picks.
        assertEquals(List.of(2, 6, 2, 4, 2, 3), List.of(num(room, "Id"), num(room, "Capacity"), num(room, "BuildingId"),
                num(room, "FloorId"), num(room, "RoomCategoryId"), num(room, "RoomTypeId")));
        // HasWhiteboard is never touched by this test, and it is still true after the save.
        assertEquals(true, room.get("HasWhiteboard"));
    }

    @Test
    public void deleteRoomAfterConfirming() {
        openRooms();
        int before = service.records("rooms").size();
        // The remove icon in the row opens a confirmation dialog. The delete follows the yes tap,
        // and the list shrinks by one once the reply arrives.
        row(list, 0).findViewById(R.id.removeRoom).performClick();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        confirm.findViewById(R.id.yes).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == before - 1);

        assertEquals(before - 1, service.records("rooms").size());
        // Row 0 was Boardroom, so its record is gone from the service and its name is gone from
        // the list.
        assertNull(record("rooms", "Name", "Boardroom"));
        assertFalse(rows(list, R.id.roomName).contains("Boardroom"));
    }

    @Test
    public void repliesWithoutABodyShowAnAlert() throws IOException {
        openRooms();
        row(list, 1).performClick();
        View form = shadowOf(hive).getLatestPopupWindow().getContentView();
        waitFor(() -> !text(form, R.id.rType).isEmpty());
        // From here on, calls get replies without a body. The popup's lookups were loaded
        // beforehand, so the save reaches the service and shows the first alert.
        failCalls();
        form.findViewById(R.id.rSave).performClick();
        waitFor(() -> ShadowDialog.getShownDialogs().size() == 1);

        // Opening another row now fails to load its data, which shows the second alert. Its save
        // then stops at the local check, because the pickers stayed empty.
        row(list, 0).performClick();
        View unloaded = shadowOf(hive).getLatestPopupWindow().getContentView();
        waitFor(() -> ShadowDialog.getShownDialogs().size() == 2);
        unloaded.findViewById(R.id.rSave).performClick();
        assertEquals("Please complete all fields", alertMessage());

        // The confirmation is the third dialog, and the failed delete brings the count to five.
        row(list, 0).findViewById(R.id.removeRoom).performClick();
        ShadowAlertDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        waitFor(() -> ShadowDialog.getShownDialogs().size() == 5);
        // A search that fails shows a sixth alert, and that alert's message is empty.
        type(main, R.id.searchInput, "x");
        waitFor(() -> ShadowDialog.getShownDialogs().size() == 6);
        assertEquals("", alertMessage());
    }

    @Test
    public void menusNeedingLookupsStayShutWhileThereAreNone() throws IOException {
        // The sign-in runs before calls fail, so the login succeeds. Opening the tab afterwards
        // makes its lookup loads fail, which shows as two alerts.
        main = signIn();
        failCalls();
        selectTab(main, R.id.navigation_room);
        waitFor(() -> ShadowDialog.getShownDialogs().size() == 2);
        // The category filter and the add screen's building picker both need lookups, so with none
        // loaded neither opens a menu.
        main.findViewById(R.id.categoryFilter).performClick();
        main.findViewById(R.id.addButton).performClick();
        AddRoomActivity add = Robolectric.buildActivity(AddRoomActivity.class, nextStarted()).setup().get();
        waitFor(() -> ShadowDialog.getShownDialogs().size() == 3);
        add.findViewById(R.id.rBuilding).performClick();
        assertNull(ShadowPopupMenu.getLatestPopupMenu());
        // The limit filter has fixed choices and still opens its menu, so the earlier null came
        // from the missing lookups.
        main.findViewById(R.id.limitFilter).performClick();
        assertNotNull(ShadowPopupMenu.getLatestPopupMenu());
    }
}
