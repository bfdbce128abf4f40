package com.quaronix.hivemobile;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.quaronix.hivemobile.activity.MainActivity;
import com.quaronix.hivemobile.activity.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import com.sun.net.httpserver.HttpServer;

import stub.HiveService;

/**
 * Runs the app's screens against the stand-in service, started in-process on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServiceTestBase {
    protected HiveService service;
    protected Hive hive;
    protected MainActivity main;
    private HttpServer failing;

    @Before
    public void startService() {
        service = HiveService.start(0);
        hive = (Hive) RuntimeEnvironment.getApplication();
    }

    @After
    public void stopService() {
        service.stop();
        if (failing != null) failing.stop(0);
    }

    /** Points the app at a server that answers every call with HTTP 404, so each reply has no body. */
    protected void failCalls() throws IOException {
        failing = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        failing.start();
        Hive.baseURl = "http://127.0.0.1:" + failing.getAddress().getPort() + "/";
    }

    /** Replies arrive on OkHttp's threads and are posted to the main looper: run it until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The next screen the app started, waiting for it. */
    protected Intent nextStarted() {
        waitFor(() -> shadowOf(hive).peekNextStartedActivity() != null);
        return shadowOf(hive).getNextStartedActivity();
    }

    /** The login screen with the service's address, user name and password typed in, and Sign in tapped. */
    protected LoginActivity submitLogin(String user, String password) {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.apiEndpoint, service.url());
        type(login, R.id.userName, user);
        type(login, R.id.password, password);
        login.findViewById(R.id.signIn).performClick();
        return login;
    }

    /** Signs in as admin and opens the main screen the login screen starts. */
    protected MainActivity signIn() {
        submitLogin("admin", "admin123");
        return Robolectric.buildActivity(MainActivity.class, nextStarted()).setup().get();
    }

    /** Signs in and opens a tab of the main screen's bottom navigation. */
    protected MainActivity openTab(int item) {
        main = signIn();
        return selectTab(main, item);
    }

    /** Signs in, opens a list tab and waits for its first rows. */
    protected RecyclerView openList(int tab) {
        openTab(tab);
        waitFor(() -> main.findViewById(R.id.rvAssets) != null
                && ((RecyclerView) main.findViewById(R.id.rvAssets)).getAdapter().getItemCount() > 0);
        return main.findViewById(R.id.rvAssets);
    }

    /** Taps an item of the main screen's bottom navigation. */
    protected static MainActivity selectTab(MainActivity main, int item) {
        ((BottomNavigationView) main.findViewById(R.id.bottomNavigationView)).setSelectedItemId(item);
        waitFor(() -> true);
        return main;
    }

    /** Runs the looper until the shown list's latest search has answered. */
    protected void settle() {
        waitFor(() -> main.findViewById(R.id.loading).getVisibility() == View.GONE);
    }

    /** Picks a filter of the shown list and waits for its search. */
    protected void filter(int button, String title) {
        pick(main.findViewById(button), title);
        settle();
    }

    /** The service's record in table whose field holds value, or null. */
    protected Map<String, Object> record(String table, String field, Object value) {
        return service.records(table).stream().filter(r -> value.equals(r.get(field))).findFirst().orElse(null);
    }

    protected static int num(Map<String, Object> record, String field) {
        return ((Number) record.get(field)).intValue();
    }

    /** The message of the latest Hive.alertDialog, or null if none was shown. */
    protected static String alertMessage() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        return dialog == null ? null : ((TextView) dialog.findViewById(R.id.tvMessage)).getText().toString();
    }

    /** Opens the popup menu of a view and picks the entry with this title. */
    protected static PopupMenu pick(View opener, String title) {
        opener.performClick();
        return pick(title);
    }

    /** Picks the entry with this title from the popup menu shown last. */
    protected static PopupMenu pick(String title) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < popup.getMenu().size(); i++) {
            MenuItem item = popup.getMenu().getItem(i);
            if (title.contentEquals(item.getTitle())) {
                assertTrue(shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item));
                waitFor(() -> true);
                return popup;
            }
        }
        throw new AssertionError("no menu entry " + title);
    }

    /** A view (such as a RecyclerView, to bind every row) laid out tall enough for all it holds. */
    protected static <T extends View> T laidOut(T view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 40000);
        return view;
    }

    /** Row position of a RecyclerView, laid out. */
    protected static View row(RecyclerView list, int position) {
        return laidOut(list).findViewHolderForAdapterPosition(position).itemView;
    }

    /** The text of view id in each row of a RecyclerView. */
    protected static List<String> rows(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) texts.add(text(row(list, i), id));
        return texts;
    }
}
