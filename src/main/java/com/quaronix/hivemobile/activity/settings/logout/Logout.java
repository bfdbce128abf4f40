/*
 * Asks the user to confirm logging out in a dialog with yes and no buttons. Choosing yes clears
 * the stored user through hive.user.remove, opens LoginActivity with no transition animation and
 * finishes the calling activity. Choosing no, or cancelling, only closes the dialog.
 */
package com.quaronix.hivemobile.activity.settings.logout;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;

import com.quaronix.hivemobile.Hive;
import com.quaronix.hivemobile.R;
import com.quaronix.hivemobile.activity.ActivityBase;
import com.quaronix.hivemobile.activity.login.LoginActivity;
import com.google.android.material.button.MaterialButton;

public class Logout extends ActivityBase {

    public void logoutDialog(Context context, Activity activity, Hive hive) {

        View alertView;
        AlertDialog alertDialog;

        LayoutInflater inflater = LayoutInflater.from(context);
        alertView = inflater.inflate(R.layout.alert_dialog_logout, null);

        alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setCancelable(true);
        alertDialog.setView(alertView);
        // A transparent window background leaves the inflated layout as the only visible surface,
        // with no default dialog frame around it.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        MaterialButton yes = alertView.findViewById(R.id.yes);
        MaterialButton no = alertView.findViewById(R.id.no);

        no.setOnClickListener(view -> {
            alertDialog.dismiss();
        });
        yes.setOnClickListener(view -> {
            // Dismissing before finish() below keeps the dialog's window from remaining attached
            // to an activity that is ending.
            alertDialog.dismiss();
            hive.user.remove(activity);

            Intent intent = new Intent(activity, LoginActivity.class);
            context.startActivity(intent);
            // Zero for both animation resources switches off the slide between this screen and the
            // login screen.
            activity.overridePendingTransition(0, 0);
            activity.finish();
        });

        alertDialog.show();
    }
}
