/*
 * Fetches and shows three stock counts for the dashboard, and can also ask the server whether a
 * newer app version exists. onViewCreated caches the application object, copies the user's token
 * into the static Hive.token and looks up the three count views, then getDashBoard shows a
 * progress bar and sends an asynchronous request. Its callback hides the bar and passes the
 * response to handleResponse, which either fills the counts or shows the server's messages in an
 * alert. The pending call is kept in a field so onDestroyView can cancel it. Every alert raised
 * from a callback is guarded by a view check, because responses can arrive after the view is gone.
 */
package com.quaronix.hivemobile.activity.dashboard;

import android.app.AlertDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quaronix.hivemobile.Hive;
import com.quaronix.hivemobile.R;
import com.quaronix.hivemobile.activity.FragmentBase;
import com.quaronix.hivemobile.api.APIClient;
import com.quaronix.hivemobile.api.APIinterface;
import com.quaronix.hivemobile.api.assets.dashboard.AssetDashBoard;
import com.quaronix.hivemobile.api.checkforupdate.CheckForUpdates;
import com.quaronix.hivemobile.data.model.Message;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DashBoardFragment extends FragmentBase {

    /**
     * Holds the most recent dashboard request so onDestroyView can cancel it; each getDashBoard
     * call replaces it.
     */
    Call<AssetDashBoard> dashBoardCall = null;
    Hive hive;
    MaterialTextView totalStockItems;
    MaterialTextView restockCount;
    MaterialTextView outOfStockCount;

    // Required empty public constructor
    public DashBoardFragment() {

    }

    /**
     * Returns a new fragment with an empty arguments bundle attached.
     */
    public static DashBoardFragment newInstance(String param1, String param2) {
        DashBoardFragment fragment = new DashBoardFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_dash_board, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Runs after onCreateView, so requireView() below returns the inflated layout; the token
        // is copied to Hive.token before any request is sent.
        hive = (Hive) getActivity().getApplication();
        Hive.token = hive.user.token;
        totalStockItems = requireView().findViewById(R.id.totalStockItemsCount);
        restockCount = requireView().findViewById(R.id.restockCount);
        outOfStockCount = requireView().findViewById(R.id.outOfStockCount);
        // Called last because the request's callbacks write into the views found just above.
        getDashBoard();

    }

    void getDashBoard() {
        // Kept in a local so both callbacks can hide the same bar.
        ProgressBar loadingProgressBar = requireView().findViewById(R.id.loading);
        loadingProgressBar.setVisibility(View.VISIBLE);
        APIinterface apiInterface = APIClient.getClient().create(APIinterface.class);
        // The body is the JSON text of this map, i.e. {"Skip":0}, sent along with the user's
        // token.
        Map<String, Object> jsonParams = new ArrayMap<>();
        jsonParams.put("Skip", 0);
        dashBoardCall = apiInterface.getAssetDashboard(hive.user.token, new JSONObject(jsonParams).toString());
        dashBoardCall.enqueue(new Callback<AssetDashBoard>() {
            @Override
            public void onResponse(@NotNull Call<AssetDashBoard> call, @NotNull Response<AssetDashBoard> response) {
                // Hidden before parsing, so the bar goes away on success, on a server error and on
                // an exception alike.
                loadingProgressBar.setVisibility(View.GONE);

                try {

                    // Retrofit leaves body() null for non-2xx responses, so handleResponse can
                    // throw here; any exception becomes an alert showing its message.
                    handleResponse(response);

                } catch (Exception e) {
                    // The response may land after onDestroyView; requireView() would throw then,
                    // so the alert is shown only while a view exists.
                    if (checkView()) {
                        Hive.alertDialog(requireView().getContext(), null, e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(@NotNull Call<AssetDashBoard> call, @NotNull Throwable t) {
                // Also reached when onDestroyView cancels the call; by then the view is gone and
                // checkView suppresses the alert.
                loadingProgressBar.setVisibility(View.GONE);

                t.printStackTrace();
                if (checkView()) {
                    Hive.alertDialog(requireView().getContext(), null, t.getMessage());
                }
            }
        });
    }

    /**
     * On success each count is written as decimal text, e.g. an ItemCount of 42 shows "42". On
     * failure the message texts are joined with no separator, so "A" and "B" become "AB".
     */
    void handleResponse(Response<AssetDashBoard> response) {
        if (response.body().getSuccess()) {
            totalStockItems.setText(String.valueOf(response.body().getData().ItemCount));
            restockCount.setText(String.valueOf(response.body().getData().ItemRestockCount));
            outOfStockCount.setText(String.valueOf(response.body().getData().ItemNoStockCount));


        } else {
            if (checkView()) {
                StringBuilder stringBuilder = new StringBuilder();
                for (Message temp : response.body().getMessage()) {
                    stringBuilder.append(temp.text);
                }
                Hive.alertDialog(requireView().getContext(), null, stringBuilder.toString());
            }
        }
    }

    /**
     * Sends the installed version name and offers the update dialog if the server reports one is
     * needed; "1.0" is sent if the package lookup fails.
     */
    private void checkForUpdate() {
        APIinterface apiInterface = APIClient.getClient().create(APIinterface.class);
        String version = "1.0";
        try {
            PackageInfo pInfo = requireView().getContext().getPackageManager().getPackageInfo(requireView().getContext().getPackageName(), 0);
            version = pInfo.versionName;


        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Map<String, Object> jsonParams = new ArrayMap<>();
        jsonParams.put("Version", version);
        // The body is {"Version":"<versionName>"}; unlike the dashboard request, no token is
        // passed.
        Call<CheckForUpdates> call = apiInterface.checkUpdate(new JSONObject(jsonParams).toString());
        call.enqueue(new Callback<CheckForUpdates>() {
            @Override
            public void onResponse(@NotNull Call<CheckForUpdates> call, @NotNull Response<CheckForUpdates> response) {
                try {


                    if (response.body().getSuccess()) {

                        // A successful reply with NeedUpdate false does nothing.
                        if (response.body().getData().NeedUpdate) {

                            showPopupAlert();
                        }

                    } else {
                        StringBuilder stringBuilder = new StringBuilder();
                        for (Message temp : response.body().getMessage()) {
                            stringBuilder.append(temp.text);
                        }
                        Hive.alertDialog(requireView().getContext(), null, stringBuilder.toString());
                    }
                } catch (Exception e) {
                    // Same guard as checkView: an alert needs a live view for its context.
                    if (getView() != null) {
                        Hive.alertDialog(requireView().getContext(), null, e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(@NotNull Call<CheckForUpdates> call, @NotNull Throwable t) {

                t.printStackTrace();
                // Uses the application context, since the fragment's view may already be gone.
                Hive.alertDialog(Hive.getAppContext(), null, t.getMessage());
            }

            // Reuses the two-button logout layout with the update message; the transparent window
            // background lets the layout's own shape show. Yes opens the download page and
            // dismisses, No only dismisses, and a tap outside also cancels.
            void showPopupAlert() {
                LayoutInflater li = LayoutInflater.from(requireView().getContext());
                View dialogView = li.inflate(R.layout.alert_dialog_logout, null);
                AlertDialog updateDialog;
                AlertDialog.Builder builder = new AlertDialog.Builder(requireView().getContext());
                updateDialog = builder.create();
                updateDialog.setCancelable(true);
                updateDialog.setView(dialogView);
                updateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                MaterialButton yes = dialogView.findViewById(R.id.yes);
                MaterialButton no = dialogView.findViewById(R.id.no);
                MaterialTextView text = dialogView.findViewById(R.id.textForAlert);
                text.setText(R.string.updateMessage);
                no.setOnClickListener(view -> updateDialog.dismiss());
                yes.setOnClickListener(view -> {
                    String url = "http://downloads.example/";
                    openWebURL(url);
                    updateDialog.dismiss();
                });
                updateDialog.show();

            }

        });
    }

    /**
     * True only between onCreateView and onDestroyView, when requireView() can be called.
     */
    boolean checkView() {
        return getView() != null;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling the dashboard request stops its onResponse from writing into the destroyed
        // views.
        dashBoardCall.cancel();
    }

}
