package com.quaronix.hivemobile.activity.assets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quaronix.hivemobile.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;
import java.util.Map;

public class UpdateAssetsActivityTest extends AssetsTestBase {

    /** Finds the asset by its tag on the assets tab and taps its row. */
    UpdateAssetsActivity openRow(String tag) {
        openAssets();
        RecyclerView rv = main.findViewById(R.id.rvAssets);
        searched(() -> type(main, R.id.searchInput, tag));
        row(rv, 0).performClick();
        UpdateAssetsActivity edit = Robolectric.buildActivity(UpdateAssetsActivity.class, nextStarted()).setup().get();
        waitFor(() -> edit.attributeAdapter != null);
        return edit;
    }

    @Test
    public void editedNameDescriptionAndTagAreSaved() {
        record("assets", "Id", 11).remove("StockItemId"); // a typed asset, whose name is edited in the name field
        UpdateAssetsActivity edit = openRow("A-0011");
        View form = edit.findViewById(R.id.save).getRootView();
        assertEquals(List.of("Furniture", "Chair", "Furniture", "Visitor Chair"),
                List.of(text(form, R.id.category), text(form, R.id.type), text(form, R.id.group), text(form, R.id.name)));

        type(edit, R.id.name, "Blue Visitor Chair");
        type(edit, R.id.description, "Stacks of four");
        scan(edit, edit.findViewById(R.id.tag), "A-0011B");
        edit.findViewById(R.id.save).performClick();
        waitFor(edit::isFinishing);

        Map<String, Object> saved = record("assets", "Id", 11);
        assertEquals(List.of("Blue Visitor Chair", "Stacks of four", "A-0011B", 2, 4),
                List.of(saved.get("Name"), saved.get("Description"), saved.get("Tag"), saved.get("AssetCategoryId"), saved.get("AssetTypeId")));
    }

    @Test
    public void anEmptyTagIsRefused() {
        record("assets", "Id", 9).put("Tag", "");
        UpdateAssetsActivity edit = openRow("Boardroom Display");
        type(edit, R.id.name, "Lobby Display");
        edit.findViewById(R.id.save).performClick();
        assertEquals("Please complete all fields", alertMessage());
        assertFalse(edit.isFinishing());
        assertEquals("Boardroom Display", record("assets", "Id", 9).get("Name"));
    }
}
