/*
 * Drives the assets tab through its own views against the test service and checks what the list
 * shows. It covers text search, sort, limit and category filters, the chained location, floor,
 * room and seat menus, barcode scanning, reused rows, deletion, failed calls and an overtaken
 * search. Each test starts with openAssets and wraps any action that searches in searched, so rows
 * are read only after the reply has been handled. Where it can, a test builds its expected rows
 * from the service's own records with expected instead of fixed names.
 */
package com.quaronix.hivemobile.activity.assets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quaronix.hivemobile.R;
import com.quaronix.hivemobile.activity.scan.ScanActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.IOException;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class AssetsFragmentTest extends AssetsTestBase {

    /** The service's assets whose name or tag holds the text and whose field is id, ordered by key, at most limit. */
    List<String> expected(String text, String field, int id, String key, int limit) {
        // Only the record side is lowered, so text must already be lower case; an empty text
        // matches every asset. Ties on key are broken by Id so the order is fixed. For example,
        // expected("", "AssetCategoryId", 2, "Tag", 25) keeps each asset in category 2 and sorts
        // them by tag.
        return service.records("assets").stream()
                .filter(a -> (a.get("Name") + " " + a.get("Tag")).toLowerCase().contains(text))
                .filter(a -> field == null || id == ((Number) a.getOrDefault(field, 0)).intValue())
                .sorted(Comparator.comparing((Map<String, Object> a) -> (String) a.get(key))
                        .thenComparing(a -> num(a, "Id")))
                .limit(limit).map(a -> (String) a.get(key)).collect(Collectors.toList());
    }

    @Test
    public void findAssetsByTextSortFilterAndLimit() {
        openAssets();
        RecyclerView rv = main.findViewById(R.id.rvAssets);
        // Four assets match "dell", and all of them are in the IT Equipment group.
        searched(() -> type(main, R.id.searchInput, "dell"));
        assertEquals(expected("dell", null, 0, "Name", 10), rows(rv, R.id.name));
        assertEquals(List.of("IT Equipment", "IT Equipment", "IT Equipment", "IT Equipment"), rows(rv, R.id.group));

        // Clearing the text gives back the full list, cut to the starting limit of 10.
        searched(() -> main.findViewById(R.id.clear_searchtxt).performClick());
        assertEquals(expected("", null, 0, "Name", 10), rows(rv, R.id.name));
        searched(() -> pick(main.findViewById(R.id.limitFilter), "25"));
        // Twelve rows: the service holds twelve assets, fewer than the new limit of 25. The delete
        // test confirms this count, since eleven remain after one removal.
        assertEquals(12, rv.getAdapter().getItemCount());
        assertEquals(expected("", null, 0, "Name", 25), rows(rv, R.id.name));
        // The limit of 25 stays in force, and only the order key changes to the tag.
        searched(() -> main.findViewById(R.id.sortByTag).performClick());
        assertEquals(expected("", null, 0, "Tag", 25), rows(rv, R.id.tag));

        // The category menu is used after the filter button is clicked. The earlier sort and limit
        // still apply, which is why the expectation keeps Tag and 25. Furniture is category 2 in
        // the service data.
        main.findViewById(R.id.filterButton).performClick();
        searched(() -> pick(main.findViewById(R.id.categoryFilter), "Furniture"));
        assertEquals(expected("", "AssetCategoryId", 2, "Tag", 25), rows(rv, R.id.tag));
    }

    @Test
    public void filterMenusListOnlyTheChildrenOfTheChosenParent() {
        openAssets();
        RecyclerView rv = main.findViewById(R.id.rvAssets);
        // Before a location is chosen, the floor menu has no entries.
        main.findViewById(R.id.floorFilter).performClick();
        assertEquals(List.of(), titles(ShadowPopupMenu.getLatestPopupMenu()));

        searched(() -> pick(main.findViewById(R.id.locationFilter), "Head Office"));
        // searchedPick returns the popup it picked from, so its titles can be read after the
        // search the pick started. Only the chosen location's floors are listed.
        assertEquals(List.of("Ground Floor", "First Floor"), titles(searchedPick(main.findViewById(R.id.floorFilter), "First Floor")));
        assertEquals(List.of("Office 101", "Open Plan East"), titles(searchedPick(main.findViewById(R.id.roomFilter), "Open Plan East")));
        // Open Plan East is room 4, so the list holds that room's assets.
        assertEquals(expected("", "RoomId", 4, "Tag", 10), rows(rv, R.id.tag));
        assertEquals(List.of("Desk E1", "Desk E2", "Desk E3"), titles(searchedPick(main.findViewById(R.id.seatFilter), "Desk E2")));
        // Choosing the seat narrows the list to the one asset at that desk.
        assertEquals(List.of("A-0005"), rows(rv, R.id.tag));

        searched(() -> pick(main.findViewById(R.id.categoryFilter), "Computers"));
        // Choosing a category limits the type menu to that category's types. The location filters
        // stay in force, so the same single asset remains.
        assertEquals(List.of("Laptop", "Monitor"), titles(searchedPick(main.findViewById(R.id.typeFilter), "Monitor")));
        assertEquals(List.of("A-0005"), rows(rv, R.id.tag));
    }

    @Test
    public void aScannedBarcodeFillsTheSearchAndNarrowsTheList() {
        openAssets();
        RecyclerView rv = main.findViewById(R.id.rvAssets);
        // Searching with empty text returns the starting limit of 10 rows.
        searched(() -> main.findViewById(R.id.searchButton).performClick());
        assertEquals(10, rv.getAdapter().getItemCount());

        main.findViewById(R.id.scan_asset_btn).performClick();
        // nextStarted gives the intent that the scan button launched, and the test checks that it
        // targets ScanActivity.
        Intent scan = nextStarted();
        assertEquals(ScanActivity.class.getName(), scan.getComponent().getClassName());
        // This replies as ScanActivity does, with the barcode in the barcodeData extra. The tag is
        // expected to fill the search box and start a new search.
        searched(() -> shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("barcodeData", "A-0007")));
        assertEquals("A-0007", text(rv.getRootView(), R.id.searchInput));
        assertEquals(List.of("Ergonomic Chair"), rows(rv, R.id.name));
    }

    /** Whether the first row shows its location and its assignee. */
    static List<Boolean> locationAndAssigneeShown(RecyclerView rv) {
        // Only the first row is checked, because each search below leaves one match in it.
        View row = row(rv, 0);
        return List.of(row.findViewById(R.id.location).getVisibility() == View.VISIBLE,
                row.findViewById(R.id.employeeDivisionName).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aReusedRowShowsTheLocationAndAssigneeItsAssetHas() {
        openAssets();
        RecyclerView rv = main.findViewById(R.id.rvAssets);
        // Each search rebinds the first row to a different asset. The visitor chair has neither a
        // location nor an assignee.
        searched(() -> type(main, R.id.searchInput, "visitor"));
        assertEquals(List.of(false, false), locationAndAssigneeShown(rv));
        searched(() -> type(main, R.id.searchInput, "switch"));
        // The switch has a location but no assignee.
        assertEquals("Store Room", text(row(rv, 0), R.id.location));
        assertEquals(List.of(true, false), locationAndAssigneeShown(rv));
        searched(() -> type(main, R.id.searchInput, "latitude"));
        // This asset has an assignee but no location, and the assignee text starts with the
        // person's name.
        assertEquals(List.of(false, true), locationAndAssigneeShown(rv));
        assertTrue(text(row(rv, 0), R.id.employeeDivisionName).startsWith("Alice Johnson"));
    }

    @Test
    public void aReusedRowShowsTheCategoryItsAssetHas() {
        // A mutable copy is made so the service can treat it like its other records. The new asset
        // has no category id and is added before the tab opens, so the first search sees it.
        service.records("assets").add(new HashMap<>(Map.of("Id", 13, "Name", "Spare Cable", "Tag", "A-0013", "StatusId", 1)));
        openAssets();
        RecyclerView rv = main.findViewById(R.id.rvAssets);
        searched(() -> type(main, R.id.searchInput, "cable"));
        // An asset with no category hides its category label.
        assertEquals(View.GONE, row(rv, 0).findViewById(R.id.assetCategoryName).getVisibility());
        searched(() -> type(main, R.id.searchInput, "visitor"));
        // Reused for an asset that has a category, the row shows both the category label and
        // assetABC again.
        assertEquals(List.of(View.VISIBLE, View.VISIBLE), List.of(row(rv, 0).findViewById(R.id.assetCategoryName).getVisibility(),
                row(rv, 0).findViewById(R.id.assetABC).getVisibility()));
        assertEquals("Furniture", text(row(rv, 0), R.id.assetCategoryName));
    }

    @Test
    public void deleteAnAssetFromItsRow() {
        openAssets();
        RecyclerView rv = main.findViewById(R.id.rvAssets);
        // Searching the tag leaves a single row for asset 9.
        searched(() -> type(main, R.id.searchInput, "A-0009"));
        row(rv, 0).findViewById(R.id.delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.yes).performClick();
        // The delete is complete when the list is empty. Eleven of the twelve seeded assets are
        // left.
        waitFor(() -> rv.getAdapter().getItemCount() == 0);
        assertNull(record("assets", "Id", 9));
        assertEquals(11, service.records("assets").size());
    }

    @Test
    public void aFailedDeleteShowsAnAlert() throws IOException {
        openAssets();
        RecyclerView rv = main.findViewById(R.id.rvAssets);
        searched(() -> type(main, R.id.searchInput, "A-0009"));
        // Calls start failing only after the list has loaded, so just the delete call fails.
        failCalls();
        row(rv, 0).findViewById(R.id.delete).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.findViewById(R.id.yes).performClick();
        // The error alert is known to have appeared once the latest dialog is no longer the
        // confirmation.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != confirm);
        assertNotNull(alertMessage());
        // The row and the record both remain.
        assertEquals(1, rv.getAdapter().getItemCount());
        assertNotNull(record("assets", "Id", 9));
    }

    @Test
    public void withoutLookupsTheFilterButtonsOpenNothingAndTheLimitStillWorks() throws IOException {
        // This signs in without openAssets, so the tab's lookup call is made while calls fail.
        main = signIn();
        failCalls();
        selectTab(main, R.id.navigation_home);
        waitFor(() -> alertMessage() != null); // the lookups call failed
        main.findViewById(R.id.filterButton).performClick();
        main.findViewById(R.id.categoryFilter).performClick();
        // Without lookups, the category button opens no menu.
        assertNull(ShadowPopupMenu.getLatestPopupMenu());
        pick(main.findViewById(R.id.limitFilter), "25");
        // The chosen limit is still kept on the limit button's tag.
        assertEquals(25, main.findViewById(R.id.limitFilter).getTag());
    }

    @Test
    public void theReplyToAnOlderSearchDoesNotEndTheNewerOne() throws InterruptedException {
        openAssets();
        RecyclerView rv = main.findViewById(R.id.rvAssets);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // The older search is started, and idle runs the main-thread tasks it queued.
        type(main, R.id.searchInput, "dell");
        looper.idle();
        // Waits, without handling it, for the reply to "dell": it is queued before anything the newer search brings.
        for (long end = System.currentTimeMillis() + 10_000; looper.isIdle() && System.currentTimeMillis() < end; ) Thread.sleep(5);
        // A newer search starts while the reply to "dell" is still queued.
        type(main, R.id.searchInput, "switch");
        // Only the stale reply is handled. The loading indicator must stay visible, because the
        // newer search has not answered yet.
        looper.runOneTask();
        assertEquals(View.VISIBLE, main.findViewById(R.id.loading).getVisibility());
        settle();
        // Only the newer search's result is shown, and no alert is raised.
        assertEquals(List.of("Cisco 24-port Switch"), rows(rv, R.id.name));
        assertNull(alertMessage());
    }

    @Test
    public void aSearchLeavesNoRowOfTheListItCleared() throws IOException {
        openAssets();
        RecyclerView rv = main.findViewById(R.id.rvAssets);
        searched(() -> type(main, R.id.searchInput, "dell"));
        // The second search fails. No row from the first search may remain drawn in the list.
        failCalls();
        searched(() -> type(main, R.id.searchInput, "dell 27"));
        assertEquals(0, rv.getChildCount());
    }
}
