/*
 * Start-up screen that, after the camera permission step, opens either the main screen or the
 * login screen. onCreate relaxes StrictMode's thread policy, loads AppData and then calls initUi.
 * If camera access is already granted, a timer opens the next screen after two seconds. If not,
 * the permission is requested, and onRequestPermissionsResult moves on at once when nothing was
 * denied. In both paths, hive.user.isLogedout decides whether login or main opens.
 */
package com.quaronix.hivemobile.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.ArrayMap;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.quaronix.hivemobile.Hive;
import com.quaronix.hivemobile.R;
import com.quaronix.hivemobile.api.APIClient;
import com.quaronix.hivemobile.api.APIinterface;
import com.quaronix.hivemobile.api.checkforupdate.CheckForUpdates;
import com.quaronix.hivemobile.data.model.Message;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Splash extends ActivityBase {

    private static final int REQUEST_CAMERA_PERMISSION = 201;
    /**
     * The Hive application object, read for the saved user's logged-out flag.
     */
    private Hive hive;
    /**
     * Stays null when the permission path runs, which is why onDestroy checks it before
     * cancelling.
     */
    private Timer timer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        hive = ((Hive) getApplication());
        // permitAll removes every thread check, so disk and network calls on the main thread run
        // without StrictMode penalties; this applies on every version above Gingerbread.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        initData();
        initUi();
    }

    @Override
    protected void initData() {
        super.initData();
    }

    private void checkForUpdate(){
        APIinterface apiInterface = APIClient.getClient().create(APIinterface.class);
        Map<String, Object> jsonParams = new ArrayMap<>();
        jsonParams.put("Version", 1.0);
        Call<CheckForUpdates> call =  apiInterface.checkUpdate(new JSONObject(jsonParams).toString());

        call.enqueue(new Callback<CheckForUpdates>() {
            @Override
            public void onResponse(Call<CheckForUpdates> call, Response<CheckForUpdates> response) {
                try {
                    if (response.body().getSuccess()) {
                            boolean needUpdate = response.body().getData().NeedUpdate;
                            Toast.makeText(Hive.getAppContext(), String.valueOf(needUpdate),Toast.LENGTH_LONG).show();
                    }
                    else {
                        StringBuilder stringBuilder = new StringBuilder();
                        for (Message temp : response.body().getMessage()) {
                            stringBuilder.append(temp.text);
                        }
                        Hive.alertDialog(Hive.getAppContext(), null, stringBuilder.toString());
                    }

                } catch (Exception e) {
                    Hive.alertDialog(Hive.getAppContext(), null, e.getMessage());
                }
            }
            @Override
            public void onFailure(Call<CheckForUpdates> call, Throwable t) {
                t.printStackTrace();

                Hive.alertDialog(Hive.getAppContext(), null, t.getMessage());

            }
        });
    }

    private void initUi() {
        // Without camera access the timer is not started, and the next screen waits for the user's
        // answer in onRequestPermissionsResult.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}
                    , REQUEST_CAMERA_PERMISSION);
        } else {

            // TimerTask runs on a background thread, so the screen change is posted back with
            // runOnUiThread. onDestroy cancels the timer, so a closed splash opens nothing.
            timer = new Timer();
            TimerTask  task = new TimerTask() {
                public void run() {
                    runOnUiThread(() -> {
                        if (!hive.user.isLogedout) {
                            goToMainScreen();
                        } else {
                            goToLoginScreen();
                        }
                    });
                }
            };
            // The 2000 ms delay is how long the splash stays before the chosen screen opens.
            timer.schedule(task, 2000);
        }
    }

    @Override
    protected void onDestroy() {
        if (timer != null) timer.cancel();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results for any other request code are ignored.
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            boolean denied = false;
            // One denied entry is enough to keep the splash screen open with nothing further
            // happening. An empty grantResults array, which Android returns when the request is
            // cancelled, leaves denied false and so still navigates.
            for (int result : grantResults) {
                if (result == PackageManager.PERMISSION_DENIED) {
                    denied = true;
                }
            }
            if (!denied) {
                // Unlike the timer path, navigation here runs at once, with no two-second delay.
                if (!hive.user.isLogedout) {

                    goToMainScreen();
                } else {
                    goToLoginScreen();
                }
            }
        }
    }
}
