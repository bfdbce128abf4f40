package com.quaronix.hivemobile.activity.settings.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Menu;
import android.widget.ImageView;

import com.quaronix.hivemobile.R;
import com.quaronix.hivemobile.activity.MainActivity;
import com.quaronix.hivemobile.activity.settings.SettingsTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapActivityTest extends SettingsTestBase {

    private static Set<Integer> colours(ImageView image) {
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        Set<Integer> colours = new HashSet<>();
        for (int x = 0; x < bitmap.getWidth(); x += 4) {
            for (int y = 0; y < bitmap.getHeight(); y += 4) {
                colours.add(bitmap.getPixel(x, y) | 0xFF000000);
            }
        }
        return colours;
    }

    /** Picks the floor and waits for its plan to replace the image shown. */
    private static Set<Integer> showFloor(MapActivity map, String floor) {
        ImageView image = map.findViewById(R.id.imageview);
        Object before = image.getDrawable();
        map.findViewById(R.id.floor_map).performClick();
        pick(floor);
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable && image.getDrawable() != before);
        return colours(image);
    }

    @Test
    public void theChosenFloorsPlanShows() {
        MainActivity main = openSettings(signIn());
        tapRow(main, R.id.settingsList, "Map");
        MapActivity map = Robolectric.buildActivity(MapActivity.class, nextStarted()).setup().get();
        waitFor(() -> map.lookups.size() == 2);
        map.findViewById(R.id.building_map).performClick();
        pick("North Annex");
        map.findViewById(R.id.floor_map).performClick();
        Menu floors = ShadowPopupMenu.getLatestPopupMenu().getMenu();
        assertEquals(2, floors.size());
        assertEquals(3, floors.getItem(0).getItemId());
        assertEquals(4, floors.getItem(1).getItemId());

        map.findViewById(R.id.building_map).performClick();
        pick("Head Office");
        Set<Integer> ground = showFloor(map, "Ground Floor");
        assertTrue(ground.containsAll(List.of(0xFF2E7D32, 0xFF1565C0, 0xFFF9A825)));
        // a second load draws the same way, not turned further
        Set<Integer> first = showFloor(map, "First Floor");
        assertTrue(first.containsAll(List.of(0xFF2E7D32, 0xFF1565C0)));
        assertFalse(first.contains(0xFFF9A825));
    }
}
