package com.quaronix.hivemobile.activity.assets;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.PopupMenu;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.textfield.TextInputLayout;
import com.quaronix.hivemobile.R;
import com.quaronix.hivemobile.ServiceTestBase;


import java.util.ArrayList;
import java.util.List;

/** Steps a user takes on the assets tab and the screens it opens. */
abstract class AssetsTestBase extends ServiceTestBase {
    /** Signs in and opens the assets tab, waiting for its filter lookups. */
    AssetsFragment openAssets() {
        openTab(R.id.navigation_home);
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.flFragment) instanceof AssetsFragment);
        AssetsFragment f = (AssetsFragment) main.getSupportFragmentManager().findFragmentById(R.id.flFragment);
        waitFor(() -> !f.lookups.isEmpty());
        return f;
    }

    /** Runs a user action on the assets tab that searches, and waits for the reply. */
    void searched(Runnable action) {
        action.run();
        settle();
    }

    PopupMenu searchedPick(View button, String title) {
        PopupMenu[] popup = new PopupMenu[1];
        searched(() -> popup[0] = pick(button, title));
        return popup[0];
    }

    static List<String> titles(PopupMenu popup) {
        List<String> out = new ArrayList<>();
        Menu menu = popup.getMenu();
        for (int i = 0; i < menu.size(); i++) out.add(menu.getItem(i).getTitle().toString());
        return out;
    }

    /** Types a date into the date picker the button opens, and confirms it. */
    static void pickDate(FragmentActivity activity, View button, String date) {
        button.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        MaterialDatePicker<?> picker = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (f instanceof MaterialDatePicker) picker = (MaterialDatePicker<?>) f;
        View root = picker.getDialog().getWindow().getDecorView();
        root.findViewById(R.id.mtrl_picker_header_toggle).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((TextInputLayout) root.findViewById(R.id.mtrl_picker_text_input_date)).getEditText().setText(date);
        root.findViewById(R.id.confirm_button).performClick();
        waitFor(() -> button.getTag() != null);
    }

    /** Picks the first entry of the drop-down of a field whose suggestions have arrived. */
    static void choose(AutoCompleteTextView field) {
        field.showDropDown();
        waitFor(field::isPopupShowing);
        field.setListSelection(0);
        field.performCompletion();
    }

    /** Taps the screen's tag or scan button and answers as ScanActivity does with this barcode. */
    void scan(Activity activity, View button, String barcode) {
        button.performClick();
        shadowOf(activity).receiveResult(nextStarted(), Activity.RESULT_OK, new Intent().putExtra("barcodeData", barcode));
    }
}
