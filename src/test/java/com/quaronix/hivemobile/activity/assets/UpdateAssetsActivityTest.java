/*
 * Opens the asset edit screen the way a user does and checks saving, validation and error
 * reporting against the service's records. The user searches the assets tab by tag or name, taps
 * the row, and UpdateAssetsActivity is built from the intent that tap started. tapRow stops after
 * create, so a test can make calls fail or change Hive.baseURl before the screen is shown. shown
 * then runs the rest of the lifecycle, and openRow also waits for attributeAdapter to be set
 * before any field is touched.
 */
package com.quaronix.hivemobile.activity.assets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quaronix.hivemobile.Hive;
import com.quaronix.hivemobile.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public class UpdateAssetsActivityTest extends AssetsTestBase {

    /** Finds the asset by its tag on the assets tab, taps its row and creates the edit screen, which asks for the asset. */
    ActivityController<UpdateAssetsActivity> tapRow(String tag) {
        openAssets();
        RecyclerView rv = main.findViewById(R.id.rvAssets);
        searched(() -> type(main, R.id.searchInput, tag));
        row(rv, 0).performClick();
        // nextStarted is the intent the row tap launched. Only create is run here.
        return Robolectric.buildActivity(UpdateAssetsActivity.class, nextStarted()).create();
    }

    /** Takes the created edit screen on until it shows. */
    static UpdateAssetsActivity shown(ActivityController<UpdateAssetsActivity> created) {
        // postCreate gets no saved state, as for a fresh launch.
        return created.start().postCreate(null).resume().visible().get();
    }

    /** Finds the asset by its tag on the assets tab and taps its row. */
    UpdateAssetsActivity openRow(String tag) {
        UpdateAssetsActivity edit = shown(tapRow(tag));
        waitFor(() -> edit.attributeAdapter != null);
        return edit;
    }

    @Test
    public void editedNameDescriptionAndTagAreSaved() {
        record("assets", "Id", 11).remove("StockItemId"); // a typed asset, whose name is edited in the name field
        UpdateAssetsActivity edit = openRow("A-0011");
        View form = edit.findViewById(R.id.save).getRootView();
        // Asset 11 shows its category, type, group and name.
        assertEquals(List.of("Furniture", "Chair", "Furniture", "Visitor Chair"),
                List.of(text(form, R.id.category), text(form, R.id.type), text(form, R.id.group), text(form, R.id.name)));

        type(edit, R.id.name, "Blue Visitor Chair");
        type(edit, R.id.description, "Stacks of four");
        // Scanning replaces the tag with a new barcode.
        scan(edit, edit.findViewById(R.id.tag), "A-0011B");
        edit.findViewById(R.id.save).performClick();
        // The screen finishing is taken as the sign that the save succeeded.
        waitFor(edit::isFinishing);

        Map<String, Object> saved = record("assets", "Id", 11);
        // Category 2 and type 4 are unchanged by the edit.
        assertEquals(List.of("Blue Visitor Chair", "Stacks of four", "A-0011B", 2, 4),
                List.of(saved.get("Name"), saved.get("Description"), saved.get("Tag"), saved.get("AssetCategoryId"), saved.get("AssetTypeId")));
    }

    @Test
    public void anEmptyTagOrARefusedSaveKeepsTheForm() {
        record("assets", "Id", 9).put("Tag", "");
        // The asset is found by name because its tag is now empty.
        UpdateAssetsActivity edit = openRow("Boardroom Display");
        type(edit, R.id.name, "Lobby Display");
        edit.findViewById(R.id.save).performClick();
        // The empty tag is refused at once, since this alert is checked without waiting.
        assertEquals("Please complete all fields", alertMessage());
        scan(edit, edit.findViewById(R.id.tag), "A-0009");
        type(edit, R.id.name, "");
        edit.findViewById(R.id.save).performClick();
        // With a tag present, the empty name gets past the form check and is refused in the reply,
        // so the test waits for it. The stored name stays unchanged.
        waitFor(() -> "Name is required.".equals(alertMessage()));
        assertFalse(edit.isFinishing());
        assertEquals("Boardroom Display", record("assets", "Id", 9).get("Name"));
    }

    @Test
    public void anAssetThatFailsToLoadOrSaveShowsAnError() throws IOException {
        UpdateAssetsActivity edit = openRow("A-0011");
        type(edit, R.id.description, "Stacks of four");
        failCalls(); // every reply comes back without a body
        edit.findViewById(R.id.save).performClick();
        waitFor(() -> alertMessage() != null);
        assertFalse(edit.isFinishing());
        // The save error is kept so the load error below can be told apart from it.
        Dialog saveError = ShadowAlertDialog.getLatestDialog();

        // A tap on the row again opens a fresh edit screen while calls still fail. Its load error
        // shows as a new dialog.
        row(main.findViewById(R.id.rvAssets), 0).performClick();
        Robolectric.buildActivity(UpdateAssetsActivity.class, nextStarted()).setup();
        waitFor(() -> ShadowAlertDialog.getLatestDialog() != saveError);
        // The failed save left the description unset.
        assertNull(record("assets", "Id", 11).get("Description"));
    }

    @Test
    public void lookupsThatFailAreShownAndTheAssetCanStillBeSaved() throws IOException {
        ActivityController<UpdateAssetsActivity> created = tapRow("A-0011");
        failCalls(); // the lookups the loaded asset asks for come back without a body
        UpdateAssetsActivity edit = shown(created);
        waitFor(() -> alertMessage() != null);
        // The app is pointed at the test service's address so that the save below reaches it.
        Hive.baseURl = service.url();
        type(edit, R.id.description, "Stacks of four");
        edit.findViewById(R.id.save).performClick();
        waitFor(edit::isFinishing);
        assertEquals("Stacks of four", record("assets", "Id", 11).get("Description"));

        // A second screen is created first, and then the address is switched before it is shown,
        // so only its lookups are affected.
        row(main.findViewById(R.id.rvAssets), 0).performClick();
        created = Robolectric.buildActivity(UpdateAssetsActivity.class, nextStarted()).create();
        Hive.baseURl = "http://127.0.0.1:1/"; // nothing listens there: the lookups fail to connect
        shown(created);
        // The alert names the address that could not be reached.
        waitFor(() -> alertMessage().contains("127.0.0.1:1"));
    }
}
