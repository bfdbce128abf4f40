/*
 * Base activity that subclasses extend for shared navigation, version lookup, keyboard hiding and
 * permission checks. initData must run before appData is used. Each goTo method starts its target
 * activity with the extras that screen expects and then finishes the current one. goToMainScreen
 * also clears the task, so Main becomes its only activity.
 */
package com.quaronix.hivemobile.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.quaronix.hivemobile.activity.assets.AddAssetActivity;
import com.quaronix.hivemobile.activity.login.LoginActivity;
import com.quaronix.hivemobile.activity.settings.dataSetup.crud.add.AddActivity;
import com.quaronix.hivemobile.data.AppData;
import com.quaronix.hivemobile.data.model.AssignToData;

public class ActivityBase extends AppCompatActivity {
    /**
     * Shared AppData instance, null until initData runs.
     */
    protected AppData appData;
    private static final int PERMISSION_REQ_ID = 22;
    /**
     * The full set that checkSelfPermission requests whenever the single permission it checks is
     * missing.
     */
    private static final String[] REQUESTED_PERMISSIONS =
            {
                Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
            };

    protected void initData() {
        appData = AppData.getInstance(getApplicationContext());
    }

    protected void goToLoginScreen() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * The receiving screen gets the "sender" and "senderType" extras; finishing here means Back
     * does not return to this activity.
     */
    protected void goToAddScreen(String sender, String senderType) {
        Intent intent = new Intent(this, AddActivity.class);
        intent.putExtra("sender", sender);
        intent.putExtra("senderType", senderType);
        startActivity(intent);
        finish();
    }

    protected void goToAssetAddScreen(String sender, String senderType, AssignToData assignTo) {
        Intent intent = new Intent(this, AddAssetActivity.class);
        intent.putExtra("sender", sender);
        intent.putExtra("senderType", senderType);
        // putExtra accepts assignTo only because AssignToData is Parcelable or Serializable.
        intent.putExtra("addAssignTo", assignTo);
        startActivity(intent);
        finish();
    }

    protected void goToMainScreen() {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        // NEW_TASK combined with CLEAR_TASK removes every activity in the task, so Back from Main
        // leaves the app instead of returning to login or splash.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Returns the installed versionCode as text, for example "1", or an empty string if the
     * package lookup fails.
     */
    protected String getversion() {
        String version = "";
        PackageInfo pInfo;

        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            int versionCode = pInfo.versionCode;
            version = String.valueOf(versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    public void closeKeyboard(){
        // With no focused view there is no window token to hide the keyboard from, so nothing
        // happens.
        View view = this.getCurrentFocus();

        if (view != null) {
            InputMethodManager imm = (InputMethodManager)this.getSystemService(this.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

        }
    }

    /**
     * Returns true when the permission is already granted. Otherwise it requests every entry of
     * REQUESTED_PERMISSIONS under requestCode and returns false, and the answer arrives later in
     * onRequestPermissionsResult.
     */
    public boolean checkSelfPermission(String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(this,
                permission)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, REQUESTED_PERMISSIONS,requestCode);
            return false;
        }

        return true;
    }
}
