/*
 * Collects an API endpoint, user name and password, and sends only the name and password, as a
 * JSON string, to the login call built on that endpoint. The typed endpoint is written to
 * Hive.baseURl before APIClient.getClient runs, because the client reads its base URL from there.
 * A reply whose success flag is set has its profile and token copied into hive.user, which is
 * saved with update; the token is also copied into Hive.token, and then the main screen opens. A
 * failed request, an unparsable endpoint or a refused sign-in each ends in an alert, and the user
 * stays on this screen.
 */
package com.quaronix.hivemobile.activity.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.quaronix.hivemobile.Hive;
import com.quaronix.hivemobile.R;
import com.quaronix.hivemobile.activity.ActivityBase;
import com.quaronix.hivemobile.api.APIClient;
import com.quaronix.hivemobile.api.APIinterface;
import com.quaronix.hivemobile.api.log_in.Login;
import com.quaronix.hivemobile.api.log_in.ReturnValue;

import org.json.JSONObject;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sign-in screen: the API endpoint, user name and password. A successful sign-in stores the user
 * and its token and opens the main screen.
 */
public class LoginActivity extends ActivityBase {

    private Hive hive;
    private TextInputEditText apiEndpoint;
    private TextInputEditText userName;
    private TextInputEditText password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // The application object holds the stored user, so it must be fetched before the endpoint
        // field is filled from hive.user.api.
        hive = (Hive) getApplication();
        initData();

        apiEndpoint = findViewById(R.id.apiEndpoint);
        userName = findViewById(R.id.userName);
        password = findViewById(R.id.password);
        MaterialButton signIn = findViewById(R.id.signIn);

        // The endpoint the user signed in to last, else the built-in one.
        apiEndpoint.setText(TextUtils.isEmpty(hive.user.api) ? Hive.baseURl : hive.user.api);
        signIn.setOnClickListener(v -> signIn());
    }

    private void signIn() {
        // The endpoint and user name are trimmed, but the password is taken as typed, so leading
        // or trailing spaces stay part of it.
        String api = apiEndpoint.getText().toString().trim();
        String name = userName.getText().toString().trim();
        String pass = password.getText().toString();
        // All three fields are required: if any is empty, an alert is shown and no request is
        // sent.
        if (TextUtils.isEmpty(api) || TextUtils.isEmpty(name) || TextUtils.isEmpty(pass)) {
            Hive.alertDialog(this, null, "Enter the API endpoint, user name and password");
            return;
        }
        closeKeyboard();

        Map<String, Object> jsonParams = new ArrayMap<>();
        jsonParams.put("UserName", name);
        jsonParams.put("Password", pass);
        Call<Login> call;
        try {
            // This is set before the sign-in is known to succeed and is not restored afterwards,
            // so every later client built by getClient uses this address even when the sign-in
            // fails.
            Hive.baseURl = api;
            // Retrofit's builder throws IllegalArgumentException for a base URL it cannot parse;
            // the catch below shows that message. The body is the map rendered by JSONObject with
            // the keys UserName and Password.
            call = APIClient.getClient().create(APIinterface.class)
                    .login(null, new JSONObject(jsonParams).toString());
        } catch (IllegalArgumentException e) {
            Hive.alertDialog(this, null, e.getMessage());
            return;
        }

        call.enqueue(new Callback<Login>() {
            @Override
            public void onResponse(Call<Login> call, Response<Login> response) {
                // A reply without a body, such as an HTTP error status, leaves login null. The
                // NullPointerException from getSuccess then lands in the catch, and its message is
                // shown.
                try {
                    Login login = response.body();
                    if (login.getSuccess()) {
                        ReturnValue profile = login.getData();
                        hive.user.id = profile.getId();
                        // The first and last names are joined by one space, so "First" and "Last"
                        // give "First Last".
                        hive.user.full_name = profile.getFirstName() + " " + profile.getLastName();
                        hive.user.email = profile.getEmailAddress();
                        hive.user.role = profile.getRolesToString();
                        hive.user.token = login.getExtraData().token;
                        // The endpoint that answered is stored, so this screen fills it in the
                        // next time it opens.
                        hive.user.api = api;
                        hive.user.isLogedout = false;
                        hive.user.update(LoginActivity.this);
                        Hive.token = hive.user.token;
                        goToMainScreen();
                    } else {
                        Hive.alertDialog(LoginActivity.this, null, login.printMessage());
                    }
                } catch (Exception e) {
                    Hive.alertDialog(LoginActivity.this, null, e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<Login> call, Throwable t) {
                // Transport failures, such as a refused connection, arrive here instead of in
                // onResponse, and their message is shown as is.
                Hive.alertDialog(LoginActivity.this, null, t.getMessage());
            }
        });
    }
}
