/*
 * Tests the map screen reached through Settings: picking a building narrows the floor menu, and
 * picking a floor draws that floor's plan, which the tests tell apart by sampling the colours of
 * the shown bitmap. They also check that dragging pans the plan, that a floor with no plan file or
 * a failing call is handled, and that without lookups or network the pickers open nothing and a
 * placeholder is shown.
 */
package com.quaronix.hivemobile.activity.settings.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Menu;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.quaronix.hivemobile.Hive;
import com.quaronix.hivemobile.R;
import com.quaronix.hivemobile.activity.MainActivity;
import com.quaronix.hivemobile.activity.settings.SettingsTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Native graphics makes drawing write real pixels to bitmaps, which colours and sameAs below
 * depend on.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapActivityTest extends SettingsTestBase {

    private static Set<Integer> colours(ImageView image) {
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        Set<Integer> colours = new HashSet<>();
        // Only every fourth pixel in each direction is sampled, so a 100 by 100 bitmap gives 625
        // samples, and a detail narrower than four pixels may be missed.
        for (int x = 0; x < bitmap.getWidth(); x += 4) {
            for (int y = 0; y < bitmap.getHeight(); y += 4) {
                // Forcing the alpha byte to full makes the same colour drawn at different
                // opacities count once.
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
        // Waiting for a BitmapDrawable that is a different object from the one before keeps a plan
        // still shown from an earlier pick from ending the wait.
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable && image.getDrawable() != before);
        return colours(image);
    }

    /** Signs in and taps Settings, Map: the map screen's intent. */
    private Intent mapIntent() {
        MainActivity main = openSettings(signIn());
        tapRow(main, R.id.settingsList, "Map");
        // The intent is read from the started-activity queue, so the map screen is built from it
        // separately by each test.
        return nextStarted();
    }

    @Test
    public void theChosenFloorsPlanShows() throws IOException {
        MapActivity map = Robolectric.buildActivity(MapActivity.class, mapIntent()).setup().get();
        waitFor(() -> map.lookups.size() == 2);
        map.findViewById(R.id.building_map).performClick();
        pick("North Annex");
        map.findViewById(R.id.floor_map).performClick();
        Menu floors = ShadowPopupMenu.getLatestPopupMenu().getMenu();
        // North Annex lists only its own two floors, with item ids 3 and 4.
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

        // dragging across the plan pans it
        ImageView image = map.findViewById(R.id.imageview);
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // The shown bitmap is changed in place by panning, so a copy is kept to compare pixels
        // against.
        Bitmap before = shown.copy(shown.getConfig(), false);
        // A press at 0,0 followed by a move to 100,50 is the drag.
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100, 50, 0));
        assertFalse(before.sameAs(shown));

        // a floor whose plan file is missing shows no plan, not the one before
        record("floors", "Id", 1).remove("Svg");
        map.findViewById(R.id.floor_map).performClick();
        pick("Ground Floor");
        // A different bitmap object shows that the panned plan was replaced.
        waitFor(() -> ((BitmapDrawable) image.getDrawable()).getBitmap() != shown);

        // a map request that gets no answer body is reported
        failCalls();
        map.findViewById(R.id.floor_map).performClick();
        pick("First Floor");
        waitFor(() -> alertMessage() != null);
    }

    @Test
    public void withoutLookupsOrNetworkNothingBreaks() throws Exception {
        // The intent is taken while calls still work, because signing in needs the service.
        Intent intent = mapIntent();
        failCalls();
        MapActivity map = Robolectric.buildActivity(MapActivity.class, intent).setup().get();
        // The alert comes from the failed lookup load, after which neither picker has entries to
        // offer.
        waitFor(() -> alertMessage() != null);
        map.findViewById(R.id.building_map).performClick();
        map.findViewById(R.id.floor_map).performClick();
        assertNull(ShadowPopupMenu.getLatestPopupMenu());

        // a plan download that fails at the network shows the placeholder, set on the main thread
        Hive.baseURl = service.url();
        service.stop();
        ImageView image = map.findViewById(R.id.imageview);
        map.fetchSvg(map, "floor-1.svg", image);
        Thread.sleep(500);
        // The image is still empty after the sleep, so the download thread does not set it itself;
        // the placeholder only arrives in the wait that follows.
        assertNull(image.getDrawable());
        waitFor(() -> image.getDrawable() != null);
    }
}
