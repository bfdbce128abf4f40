/*
 * Lets the user pick a building and then one of its floors from server lookups, then shows that
 * floor's SVG plan and pans it by dragging. onCreate requests the floor and building lookups and
 * prepares a screen-sized bitmap. The two buttons open popup menus built from those lookups, and
 * each choice is kept in the button's tag. Once a floor is chosen, loadMap asks the API for the
 * map record and fetchSvg downloads and renders its SVG into the shared bitmap. onTouchEvent moves
 * the view box on each move event and redraws into that same bitmap, so svg, newBM and bmCanvas
 * are used from both the OkHttp worker thread and the UI thread.
 */
package com.quaronix.hivemobile.activity.settings.map;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.ArrayMap;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.caverock.androidsvg.PreserveAspectRatio;
import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;
import com.quaronix.hivemobile.Hive;
import com.quaronix.hivemobile.R;
import com.quaronix.hivemobile.activity.ActivityBase;
import com.quaronix.hivemobile.api.APIClient;
import com.quaronix.hivemobile.api.APIinterface;
import com.quaronix.hivemobile.api.getlookups.GetLookUps;
import com.quaronix.hivemobile.api.maps.GetMaps;
import com.quaronix.hivemobile.data.model.Message;
import com.google.android.material.button.MaterialButton;
import com.google.gson.internal.LinkedTreeMap;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MapActivity extends ActivityBase implements View.OnClickListener {
    MaterialButton rBuilding_btn, rFloor_btn;
    /**
     * Index 0 holds floor entries and index 1 building entries, each a Gson map with Text, Value
     * and ParentValue keys; replaced as a whole when getLookups succeeds.
     */
    List<List<Object>> lookups = new ArrayList<>();
    Hive hive;
    float dpHeight, dpWidth;
    /**
     * Last parsed plan: null until a download parses and set back to null after a parse failure,
     * which makes onTouchEvent skip panning and redrawing.
     */
    SVG svg = null;
    ImageView imageView;
    /**
     * Static, so one client and its disk cache are shared by every instance of this activity;
     * created on the first fetchSvg call.
     */
    static OkHttpClient httpClient;
    /**
     * The only bitmap the ImageView shows; bmCanvas draws into it, so each render from fetchSvg or
     * a drag overwrites the same pixels.
     */
    Bitmap newBM;
    Canvas bmCanvas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        hive = (Hive) getApplication();
        imageView = findViewById(R.id.imageview);
        rBuilding_btn = findViewById(R.id.building_map);
        rFloor_btn = findViewById(R.id.floor_map);
        // Started before the listeners are set; until its response arrives lookups stays empty and
        // CreateMenu returns without opening a menu.
        getLookups();
        rBuilding_btn.setOnClickListener(this::onClick);
        rFloor_btn.setOnClickListener(this::onClick);

        // Bitmap sized to the screen in dp, used as the render target for the map
        DisplayMetrics metrics = this.getResources().getDisplayMetrics();
        // Pixels divided by density give dp, e.g. 1080 x 2340 px at density 2.75 gives 392.73 x
        // 850.91 dp, and the int casts below make a 392 x 850 bitmap.
        dpHeight = metrics.heightPixels / metrics.density;
        dpWidth = metrics.widthPixels / metrics.density;
        newBM = Bitmap.createBitmap((int) dpWidth, (int) dpHeight, Bitmap.Config.ARGB_8888);
        bmCanvas = new Canvas(newBM);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.building_map:
            case R.id.floor_map:
                closeKeyboard();
                CreateMenu(view);
                break;

        }
    }

    /**
     * Sends the building tag as Id and the floor tag as FloorId with Skip 0; called only from the
     * menu listener after a floor has been chosen.
     */
    void loadMap() {

        APIinterface apiInterface = APIClient.getClient().create(APIinterface.class);
        Map<String, Object> jsonParams = new ArrayMap<>();
        jsonParams.put("Skip", 0);
        jsonParams.put("Id", rBuilding_btn.getTag());
        jsonParams.put("FloorId", rFloor_btn.getTag());
        Call<GetMaps> call = apiInterface.GetMap(Hive.token, new JSONObject(jsonParams).toString());
        call.enqueue(new Callback<GetMaps>() {

            @Override
            public void onResponse(Call<GetMaps> call, Response<GetMaps> response) {
                try {
                    // A null body becomes an AssertionError so the catch shows an alert rather
                    // than failing inside the callback; that error carries a null message.
                    if (response.body() == null) throw new AssertionError();
                    fetchSvg(MapActivity.this, response.body().getData().getSVGReference(), imageView);
                } catch (Exception | AssertionError ex) {
                    Hive.alertDialog(MapActivity.this, null, ex.getMessage());
                }
            }

            @Override
            public void onFailure(Call<GetMaps> call, Throwable t) {
                t.printStackTrace();
                Hive.alertDialog(MapActivity.this, null, t.getMessage());
            }
        });
    }

    /**
     * Downloads and renders the SVG on OkHttp's background thread. The ImageView updates are posted
     * to the UI thread.
     */
    void fetchSvg(Activity activity, String url, ImageView image) {
        if (httpClient == null) {
            // Create an HTTP client that uses a cache on the filesystem.
            httpClient = new OkHttpClient.Builder()
                    .cache(new Cache(activity.getCacheDir(), 5191680L))
                    .build();
        }
        // The download URL is the base URL, the files path, the SVGReference from the map record
        // and the token as a query parameter.
        String imageUrl = Hive.baseURl + "/files/get/" + url + "?token=" + Hive.token;

        Request request = new Request.Builder().url(imageUrl).build();
        httpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                // OkHttp calls back on its worker thread, so the home icon placeholder is set
                // through runOnUiThread.
                activity.runOnUiThread(() -> image.setImageResource(R.drawable.ic_home_black_24dp));
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                // Read data from the network
                InputStream inputStream = response.body().byteStream();
                try {
                    // Parse the SVG from the InputStream
                    svg = SVG.getFromInputStream(inputStream);
                } catch (SVGParseException e) {
                    e.printStackTrace();
                    // Not a plan (an error page, say): drop any earlier plan and show this as a
                    // failed download.
                    svg = null;
                    // Reuses the network-failure path to show the placeholder; the return keeps
                    // the null svg from reaching the rendering code below.
                    onFailure(call, new IOException(e));
                    return;
                } finally {
                    // Runs after both a successful parse and a parse failure, so the response
                    // stream is closed either way.
                    inputStream.close();
                }
                // AndroidSVG reports -1 when the root has no width or height; then nothing is
                // drawn and the previous bitmap stays on screen. For a 2000 x 2000 document on the
                // 392.73 x 850.91 dp screen, the view box and document size become 1607.27 x
                // 1149.09.
                if ((svg.getDocumentWidth() != -1f) & (svg.getDocumentHeight() != -1f)) {
                    // FULLSCREEN stretches the view box to fill the canvas without keeping its
                    // aspect ratio.
                    svg.setDocumentPreserveAspectRatio(PreserveAspectRatio.FULLSCREEN);
                    int docWidth = (int) Math.ceil(svg.getDocumentWidth());
                    int docHeight = (int) Math.ceil(svg.getDocumentHeight());
                    svg.setDocumentViewBox(0, 0, docWidth - dpWidth, docHeight - dpHeight);
                    svg.setDocumentWidth(docWidth - dpWidth);
                    svg.setDocumentHeight(docHeight - dpHeight);
                    // The bitmap is reused, so it is filled white first to erase the earlier plan.
                    bmCanvas.drawRGB(255, 255, 255);
                    svg.renderToCanvas(bmCanvas);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Clearing first makes the view drop its previous drawable before it
                            // takes a new one wrapping the same bitmap.
                            image.setImageDrawable(null);
                            image.setImageDrawable(new BitmapDrawable(newBM));
                        }
                    });
                }
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Every listed action marks the event as consumed; the default branch leaves it false.
        boolean consumed = false;
        int actionIndex = e.getActionIndex();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                Log.w("TAG", "Action down");
                int eventX = (int) e.getX(0);
                int eventY = (int) e.getY(0);
                consumed = true;
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                Log.w("TAG", "Pointer down");
                int pID = e.getPointerId(actionIndex);
                eventX = (int) e.getX(actionIndex);
                eventY = (int) e.getY(actionIndex);
                consumed = true;
                break;

            case MotionEvent.ACTION_UP:
                consumed = true;
                Log.w("TAG", "Action up");

                break;

            case MotionEvent.ACTION_POINTER_UP:
                pID = e.getPointerId(actionIndex);
                consumed = true;
                Log.w("TAG", "Pointer up");
                break;

            case MotionEvent.ACTION_CANCEL:
                consumed = true;

                Log.w("TAG", "Cancel");
                break;

            case MotionEvent.ACTION_MOVE:

                int pointerCount = e.getPointerCount();
                Log.w("TAG", "Move");
                // Each pointer in turn sets the view box origin, so with several fingers down the
                // last pointer's position decides the origin.
                for (int i = 0; i < pointerCount; i++) {
                    pID = e.getPointerId(i);
                    eventX = (int) e.getX(i);
                    eventY = (int) e.getY(i);
                    // No map loaded yet
                    if (svg == null) continue;
                    // getDocumentWidth now returns the width fetchSvg set, not the file's own: in
                    // the 2000 x 2000 example each move uses a view box of 1608 - 392.73 = 1215.27
                    // by 1150 - 850.91 = 299.09.
                    int docWidth = (int) Math.ceil(svg.getDocumentWidth());
                    int docHeight = (int) Math.ceil(svg.getDocumentHeight());
                    // Panning moves the view box origin to the pointer position and keeps the size
                    // set in fetchSvg; the plan is then drawn again below.
                    svg.setDocumentViewBox(eventX, eventY, docWidth - dpWidth, docHeight - dpHeight);

                }
                // One redraw after all pointers; the ImageView already holds a drawable around
                // newBM, so invalidate is enough to repaint it.
                if (svg != null) {
                    bmCanvas.drawRGB(255, 255, 255);
                    svg.renderToCanvas(bmCanvas);
                    imageView.invalidate();
                }
                consumed = true;
                break;
            default:
                break;
        }
        // Handled actions report true even when the base class does not consume the event.
        return super.onTouchEvent(e) || consumed;
    }


    /**
     * Relies on lookups holding floors at index 0 and buildings at index 1, the order in which
     * getLookups requests them. lookups stays empty until that request succeeds, and until then no
     * menu opens.
     */
    void CreateMenu(View v) {
        if (lookups.isEmpty()) return;

        PopupMenu popup = new PopupMenu(this, v);
        List<Object> lookupEntries = new ArrayList<>();

        // Both buttons share this method; the clicked view's id picks which lookup list fills the
        // menu.
        switch (v.getId()) {

            case R.id.building_map:
                lookupEntries = lookups.get(1);
                break;
            case R.id.floor_map:
                lookupEntries = lookups.get(0);
                break;
        }
        for (Object n : lookupEntries) {
            // Gson turns untyped JSON objects into LinkedTreeMap and numbers into Double, hence
            // these casts; a missing Value or ParentValue fails on unboxing and throws.
            LinkedTreeMap<Object, Object> t = (LinkedTreeMap<Object, Object>) n;
            String text = t.get("Text").toString();
            double value = (Double) t.get("Value");
            double parentValue = (Double) t.get("ParentValue");

            switch (v.getId()) {

                case R.id.floor_map:
                    // Only floors belonging to the selected building
                    if (rBuilding_btn.getTag() != null)
                        if (parentValue == (Integer) rBuilding_btn.getTag())
                            popup.getMenu().add((int) parentValue, (int) value, Menu.NONE, text);
                    break;

                default:
                    // ParentValue becomes the group id and Value the item id, so the chosen item's
                    // id is the entry's Value truncated to int, e.g. 12.0 becomes 12.
                    popup.getMenu().add((int) parentValue, (int) value, Menu.NONE, text);

            }
        }

        MaterialButton filterButton = (MaterialButton) v;

        // Items from popup_menu are added after the lookup entries already in the menu.
        popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {

                filterButton.setText(menuItem.getTitle());
                // The tag holds the entry's Value as an Integer; loadMap sends it and the floor
                // filter above compares against it.
                filterButton.setTag(menuItem.getItemId());

                // The map loads only once a floor is chosen; changing the building later with a
                // floor already set reloads using the new building and the old floor.
                if (rFloor_btn.getTag() != null)
                    loadMap();

                return true;

            }
        });
        popup.setOnDismissListener(new PopupMenu.OnDismissListener() {
            @Override
            public void onDismiss(PopupMenu menu) {
            }
        });

        popup.show();
    }


    void getLookups() {

        APIinterface apiInterface = APIClient.getClient().create(APIinterface.class);
        Map<String, Object> jsonParams = new ArrayMap<>();
        jsonParams.put("Skip", 0);
        List<String> names = new ArrayList<>();
        names.add("Floors");
        names.add("Buildings");
        jsonParams.put("Names", names);
        // The token comes from hive.user here, while loadMap and fetchSvg read the static
        // Hive.token.
        Call<GetLookUps> call = apiInterface.getLookups(hive.user.token, new JSONObject(jsonParams).toString());
        call.enqueue(new Callback<GetLookUps>() {
            @Override
            public void onResponse(Call<GetLookUps> call, Response<GetLookUps> response) {
                Log.d("TAG", "onResponse: ");
                try {
                    // A null body throws here and ends in the catch below, which shows the
                    // exception's message in an alert.
                    if (response.body().getSuccess()) {
                        lookups = response.body().getData().LookUps;
                        // An empty result only shows a toast; lookups stays empty, so CreateMenu
                        // keeps returning early.
                        if (lookups.size() == 0) Toast.makeText(MapActivity.this, "No data found", Toast.LENGTH_SHORT).show();
                    } else {
                        StringBuilder returnMsg = new StringBuilder();
                        List<Message> m = response.body().getMessage();
                        // Server messages are joined with no separator into a single alert text.
                        for (Message temp : m) {
                            returnMsg.append(temp.text);
                        }
                        Hive.alertDialog(MapActivity.this, null, returnMsg.toString());
                    }
                } catch (Exception ex) {
                    Hive.alertDialog(MapActivity.this, null, ex.getMessage());
                }
            }

            @Override
            public void onFailure(Call<GetLookUps> call, Throwable t) {
                t.printStackTrace();
                Hive.alertDialog(MapActivity.this, null, t.getMessage());

            }
        });
    }
}
