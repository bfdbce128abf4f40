/*
 * Application subclass that sets up shared state at start-up and offers static helpers to the rest
 * of the app. onCreate builds the User, swaps the default server address for the one the saved
 * user holds, and stores the application context that getAppContext hands out. isOnline reports
 * whether any network is connected. Both alertDialog overloads show a message in the
 * alert_dialog_error layout, and the list form first joins the server message texts.
 */
package com.quaronix.hivemobile;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.multidex.MultiDexApplication;

import com.quaronix.hivemobile.data.model.Message;
import com.quaronix.hivemobile.data.model.User;

import java.util.List;

public class Hive extends MultiDexApplication {

    /**
     * Set only in onCreate, so getAppContext returns null if it is called before the application
     * has been created.
     */
    private static Context context;
    /**
     * Default server address, kept static so every caller reads the same value; onCreate replaces
     * it with the saved user's api value when that is non-empty.
     */
    public static String baseURl = "https://assets.example";
    public User user;
    public static String token = "";
    private static String UpdateAbleTag ;

    @Override
    public void onCreate() {
        super.onCreate();
        user = new User(this);
        // A saved sign-in keeps its endpoint.
        if (!TextUtils.isEmpty(user.api)) {
            baseURl = user.api;
        }
        context = getApplicationContext();
    }

    public static Context getAppContext() {
        return Hive.context;
    }


    /**
     * Returns true as soon as any network reports CONNECTED; a null context, a missing
     * ConnectivityManager or a null network list all give false.
     */
    public static boolean isOnline(Context mContext) {
        if (mContext != null) {
            ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(mContext.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo[] info = cm.getAllNetworkInfo();
                if (info != null) {
                    for (int i = 0; i < info.length; i++) {
                        if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    public static void alertDialog(Context mContext, String title, String content) {

        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.alert_dialog_error, null);

        final AlertDialog alert = new AlertDialog.Builder(mContext).create();

        alert.setCancelable(true);

        alert.setView(dialogView);

        // The transparent window background lets only the inflated layout's own background show
        // around the dialog.
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView tvSubTitle = (TextView) dialogView.findViewById(R.id.tvSubTitle);

        // A null or empty title hides the subtitle view entirely instead of leaving a blank line.
        if (!TextUtils.isEmpty(title)) {
            tvSubTitle.setVisibility(View.VISIBLE);
            tvSubTitle.setText(title);
        } else
            tvSubTitle.setVisibility(View.GONE);

        TextView tvMessage = (TextView) dialogView.findViewById(R.id.tvMessage);
        tvMessage.setText(content);
        TextView tvOk = (TextView) dialogView.findViewById(R.id.tvOk);

        // The isShowing check makes a repeated tap on OK do nothing once the dialog is gone.
        tvOk.setOnClickListener(view -> {
            if (alert != null && alert.isShowing())
                alert.dismiss();
        });

        // Any exception from show() is caught and dropped, so the caller gets neither a dialog nor
        // an error.
        try {
            alert.show();

        } catch (Exception e) {

        }
    }

    /** Shows a refusal's server messages, their texts joined, as alertDialog does. */
    public static void alertDialog(Context mContext, List<Message> messages) {
        // Texts are appended with no separator, so the messages "Bad" and "Input" show as
        // "BadInput"; an empty list shows an empty message, and a null list throws
        // NullPointerException in the loop.
        StringBuilder stringBuilder = new StringBuilder();
        for (Message temp : messages) {
            stringBuilder.append(temp.text);
        }
        alertDialog(mContext, null, stringBuilder.toString());
    }
}
