/*
 * Lists assets in a RecyclerView, one row each, showing name, tag, category, type, group,
 * location, status and assigned employee, and lets the user delete an asset or open it for
 * editing. onCreateViewHolder stores the parent's context, which the delete dialog, the network
 * callbacks and the row click handler all use later, so a row must be created before any of them
 * run. Deleting runs from the row's remove button through a confirmation dialog to an asynchronous
 * API call, and only a successful response drops the asset from the list. Tapping a row opens the
 * update screen with the asset's id, except inside the add screen.
 */
package com.quaronix.hivemobile.activity.assets;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.quaronix.hivemobile.Hive;
import com.quaronix.hivemobile.R;
import com.quaronix.hivemobile.api.APIClient;
import com.quaronix.hivemobile.api.APIinterface;
import com.quaronix.hivemobile.api.assets.delete.AssetDelete;
import com.quaronix.hivemobile.data.model.Asset;
import com.quaronix.hivemobile.data.model.Message;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AssetAdapter extends RecyclerView.Adapter<AssetAdapter.ViewHolder> {

    /**
     * Set from the parent in onCreateViewHolder and stays null until the first row is created;
     * every dialog, alert and activity start in this class uses it.
     */
    Context context;
    ViewGroup parent;
    /**
     * Holds the most recent delete request; each call to remove replaces it.
     */
    Call<AssetDelete> assetDeleteCall = null;
    /**
     * The caller's own list object, not a copy, so a successful delete in handleResponse also
     * shrinks the caller's list.
     */
    private List<Asset> mAssets;

    public AssetAdapter(List<Asset> assets) {
        this.mAssets = assets;
    }


    /**
     * The id is passed as a string under the key "id", e.g. asset 42 becomes "42".
     */
    protected void goToUpdateActivity(String id) {
        Intent intent = new Intent(context, UpdateAssetsActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate the custom layout

        context = parent.getContext();
        // The context is captured on each call, so it always reflects the latest parent that
        // requested a row.
        LayoutInflater inflater = LayoutInflater.from(context);
        this.parent = parent;
        // Inflate the layout
        View assetView = inflater.inflate(R.layout.item_asset, parent, false);
        // Return a new holder instance
        ViewHolder viewHolder = new ViewHolder(assetView);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Get the data model based on position


        final Asset asset = mAssets.get(position);
        // Set item views based on your views and data model
        TextView textView = holder.nameTextView;
        // The asset's name and tag are always shown; the remaining views depend on which fields
        // are present.
        ConstraintLayout assetLayout = holder.assetABC;
        textView.setText(asset.name);
        TextView tagView = holder.tagTextView;
        tagView.setText(asset.tag);
        TextView assetCategoryNameView = holder.assetCategoryNameTextView;
        assetCategoryNameView.setText(asset.assetCategoryName);
        TextView assetTypeNameView = holder.assetTypeNameTextView;
        assetTypeNameView.setText(asset.assetTypeName);
        TextView groupView = holder.groupTextView;
        groupView.setText(asset.groupName);
        TextView locationView = holder.locationTextView;
        TextView statusView = holder.statusIdTextView;
        TextView employeeDivisionNameView = holder.employeeDivisionNameTextView;
        // Rows are recycled, so each view hidden below for a lack of data is shown again first.
        for (View view : new View[]{assetLayout, assetCategoryNameView, assetTypeNameView, groupView, locationView, statusView, employeeDivisionNameView})
            view.setVisibility(View.VISIBLE);
        // An asset without a category name shows only name and tag; the later branches may still
        // set text on hidden views, but they stay hidden.
        if (asset.assetCategoryName == null) {
            assetLayout.setVisibility(View.GONE);
            assetCategoryNameView.setVisibility(View.GONE);
            assetTypeNameView.setVisibility(View.GONE);
            groupView.setVisibility(View.GONE);
            locationView.setVisibility(View.GONE);
            statusView.setVisibility(View.GONE);
            employeeDivisionNameView.setVisibility(View.GONE);
        }
        // A seat takes priority over a room: with both present the seat name and seat icon are
        // shown; with neither the location view is hidden.
        if (asset.seatName != null) {
            locationView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.round_event_seat_24, 0, 0, 0);
            locationView.setText(asset.seatName);
        } else if (asset.roomName != null) {
            locationView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.round_door_front_20, 0, 0, 0);
            locationView.setText(asset.roomName);
        } else {
            locationView.setVisibility(View.GONE);
        }
        // Only a positive employee id counts as assigned; e.g. first "A", last "B", code "7" and
        // division "X" show as "A B (7) - X", and without a division the " - X" part is left off.
        if (asset.employeeId > 0) {
            if (asset.employeeDivisionName != null)
                employeeDivisionNameView.setText(asset.employeeFirstName + " " + asset.employeeLastName + " (" + asset.employeeCode + ") - " + asset.employeeDivisionName);
            else
                employeeDivisionNameView.setText(asset.employeeFirstName + " " + asset.employeeLastName + " (" + asset.employeeCode + ")");

        } else {
            employeeDivisionNameView.setVisibility(View.GONE);
        }
        // Status 1 gets the check icon and status 2 the assignment icon, both showing the status
        // name; any other status id hides the view.
        if (asset.statusId == 1) {
            statusView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.round_check_24, 0, 0, 0);
            statusView.setText(asset.statusName);
        } else if (asset.statusId == 2) {
            statusView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.round_assignment_24, 0, 0, 0);
            statusView.setText(asset.statusName);
        } else {
            statusView.setVisibility(View.GONE);
        }

        Button decommissionBtn = holder.decommissionButton;
        Button offCampusBtn = holder.offCampusButton;
        Button serviceBtn = holder.serviceButton;
        Button deleteBtn = holder.deleteButton;
        serviceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        decommissionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        offCampusBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Buttons are re-enabled on every bind because the row may be reused from another asset.
        decommissionBtn.setEnabled(true);
        offCampusBtn.setEnabled(true);
        serviceBtn.setEnabled(true);
        deleteBtn.setEnabled(true);


        // removeItem is looked up by the same view id as deleteButton, so both fields hold one
        // view and the listener set below replaces the one set on deleteBtn above.
        MaterialButton removeItem = holder.removeItem;
        removeItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The asset is captured per bind, so a reused row always deletes the asset it
                // currently shows.
                showPopupAlert(asset);
            }
        });
    }

    // Return the total count of items
    @Override
    public int getItemCount() {
        return mAssets.size();
    }

    /**
     * Replaces the list reference rather than copying it, then redraws every row.
     */
    public void update(List<Asset> assets){
        mAssets = assets;
        notifyDataSetChanged();
    }

     void showPopupAlert(Asset asset){
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent because the dialog supplies its own window.
        final View dialogView = inflater.inflate(R.layout.alert_dialog_logout, null);
        final AlertDialog alert = new AlertDialog.Builder(context).create();
        alert.setCancelable(true);
        alert.setView(dialogView);
        // The transparent window background lets the inflated layout's own shape show instead of
        // the default dialog frame.
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        MaterialButton yes;
        MaterialButton no;
        yes = dialogView.findViewById(R.id.yes);
        no = dialogView.findViewById(R.id.no);
        MaterialTextView prompt = dialogView.findViewById(R.id.textForAlert);
        prompt.setText(R.string.sure_delete);
        no.setOnClickListener(view->{
            alert.dismiss();
        });
        // Dismissing right after remove does not wait for the request; the list only changes later
        // when the response arrives.
        yes.setOnClickListener(view->{
            remove(asset);
            alert.dismiss();
        });
        alert.show();
    }
     /**
      * Sends a delete for one asset; e.g. id 42 gives a JSON body with Skip 0 and Ids [42].
      */
     void remove(Asset item){
        // A new API interface is built on every call from the shared client.
        APIinterface apiInterface = APIClient.getClient().create(APIinterface.class);
        Map<String, Object> jsonParams = new ArrayMap<>();
        jsonParams.put("Skip", 0);
        List<Integer> ids = new ArrayList<>();
        ids.add(item.id);
        jsonParams.put("Ids", ids);
        assetDeleteCall = apiInterface.deleteOfficeAsset(Hive.token, new JSONObject(jsonParams).toString());
        // enqueue runs the request asynchronously and delivers the result to these callbacks, so
        // the list is not touched here.
        assetDeleteCall.enqueue(new Callback<AssetDelete>() {
             @Override
             public void onResponse(Call<AssetDelete> call, Response<AssetDelete> response) {
                 try {
                     // An empty body is turned into an AssertionError with no message so it
                     // reaches the same catch as any other failure.
                     if(response.body() == null)
                         throw new AssertionError();
                     // Any exception thrown while handling, such as a missing message list, is
                     // also caught below and shown as an alert.
                     handleResponse(response, item);
                 }catch (Exception | AssertionError e){
                     // Both exceptions and errors are shown to the user through the shared alert
                     // helper with the caught message.
                     Hive.alertDialog(context, null, e.getMessage());
                 }
             }

             @Override
             public void onFailure(Call<AssetDelete> call, Throwable t) {
                 // Network or conversion failures are printed and then shown with the throwable's
                 // message.
                 t.printStackTrace();
                 Hive.alertDialog(context, null, t.getMessage());
             }
         });

    }
     void handleResponse(Response<AssetDelete> response, Asset item){
         // getSuccess is a nullable Boolean, so null is treated as failure rather than unboxed.
         if (response.body().getSuccess() != null && response.body().getSuccess()) {
             // Removes the first element equal to item from the shared list and redraws all rows.
             mAssets.remove(item);
             notifyDataSetChanged();
         } else {
             StringBuilder stringBuilder = new StringBuilder();
             // All message texts are joined with no separator, e.g. "Not found" and "Denied"
             // become "Not foundDenied".
             for(Message temp: response.body().getMessage()){
                 stringBuilder.append(temp.text);
             }
             Hive.alertDialog(context, null, stringBuilder.toString());
         }
     }
    // Provide a direct reference to each of the views within a data item
    // Used to cache the views within the item layout for fast access
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        // Your holder should contain a member variable
        // for any view that will be set as you render a row
        public TextView nameTextView;
        public TextView tagTextView;
        public TextView assetCategoryNameTextView;
        public TextView assetTypeNameTextView;
        public TextView statusIdTextView;
        public TextView groupTextView;
        public TextView locationTextView;
        public TextView employeeDivisionNameTextView;
        public Button serviceButton;
        public Button deleteButton;
        public Button decommissionButton;
        public Button offCampusButton;
        public ConstraintLayout assetABC;
        public MaterialButton removeItem;

        // We also create a constructor that accepts the entire item row
        // and does the view lookups to find each subview
        public ViewHolder(View itemView) {
            // Stores the itemView in a public final member variable that can be used
            // to access the context from any ViewHolder instance.
            super(itemView);
            nameTextView = (TextView) itemView.findViewById(R.id.name);
            tagTextView = (TextView) itemView.findViewById(R.id.tag);
            assetCategoryNameTextView = (TextView) itemView.findViewById(R.id.assetCategoryName);
            assetTypeNameTextView = (TextView) itemView.findViewById(R.id.assetTypeName);
            statusIdTextView = (TextView) itemView.findViewById(R.id.statusId);
            groupTextView = (TextView) itemView.findViewById(R.id.group);
            locationTextView = (TextView) itemView.findViewById(R.id.location);
            employeeDivisionNameTextView = (TextView) itemView.findViewById(R.id.employeeDivisionName);
            serviceButton = (Button) itemView.findViewById(R.id.service);
            deleteButton = (Button) itemView.findViewById(R.id.delete);
            decommissionButton = (Button) itemView.findViewById(R.id.decommission);
            offCampusButton = (Button) itemView.findViewById(R.id.offCampus);
            assetABC = (ConstraintLayout) itemView.findViewById(R.id.assetABC);
            removeItem = (MaterialButton) itemView.findViewById(R.id.delete);
            // The whole row is clickable and routes to this holder's onClick.
            itemView.setOnClickListener(this::onClick);
        }

        /**
         * Tapping a row opens the update screen for the asset at the holder's current adapter
         * position.
         */
        @Override
        public void onClick(View v) {

            // Items are not opened for editing inside the add screen
            if (context.getClass() == AddAssetActivity.class)  {
                return;
            }
            // Get item position
            goToUpdateActivity(Integer.toString(mAssets.get(getAdapterPosition()).id));
        }
    }

}
