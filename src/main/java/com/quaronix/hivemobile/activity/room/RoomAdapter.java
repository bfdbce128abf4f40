/*
 * Lists rooms in a RecyclerView and lets the user delete or edit them through server calls. At
 * construction the adapter requests five lookup lists (room types, categories, floors, buildings,
 * groups) into the shared lookups field, and both the pick menus of CreateMenu and the id-to-text
 * matching in getRoom read that field by fixed index. Each row's remove button goes through a
 * confirmation dialog to remove and then handleResponse, which drops the row on success. Tapping a
 * row opens an edit popup: getRoom fills it, menu picks write ids into button tags, and Save reads
 * those tags into updateItem.
 */
package com.quaronix.hivemobile.activity.room;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.ArrayMap;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.quaronix.hivemobile.Hive;
import com.quaronix.hivemobile.R;
import com.quaronix.hivemobile.api.APIClient;
import com.quaronix.hivemobile.api.APIinterface;
import com.quaronix.hivemobile.api.getlookups.GetLookUps;
import com.quaronix.hivemobile.api.rooms.Items;
import com.quaronix.hivemobile.api.rooms.RoomDelete;
import com.quaronix.hivemobile.api.rooms.RoomGet;
import com.quaronix.hivemobile.api.rooms.RoomUpdate;
import com.quaronix.hivemobile.data.model.Message;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RoomAdapter extends RecyclerView.Adapter<RoomAdapter.ViewHolder> {

    Hive hive;
    Context context;
    ViewGroup parent;
    /**
     * Indexed by the order of names sent in getLookups: 0 types, 1 categories, 2 floors, 3
     * buildings, 4 groups. Each entry is read as a LinkedTreeMap with Text, Value and ParentValue
     * keys.
     */
    List<List<Object>> lookups = new ArrayList<>();
    /**
     * Holds the latest delete request made by remove; each new delete overwrites it.
     */
    Call<RoomDelete> roomDeleteCall = null;
    Call<RoomGet> roomGetCall = null;

    // Store a member variable for the rooms
    private List<Items> mRooms;


    // Pass in the room list into the constructor
    public RoomAdapter(List<Items> listdata, Context context) {
        // The caller's list object is kept as is, so removals in handleResponse and name or code
        // edits in updateItem act on that same list.
        this.mRooms = listdata;
        // The lookup callbacks below may show a dialog before any row exists.
        this.context = context;
        // Lookups load asynchronously; until they arrive, lookups is an empty list, CreateMenu
        // opens no menu and the fixed indexes in getRoom have nothing to read.
        getLookups();
    }

    // Usually involves inflating a layout from XML and returning the holder
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // context and parent are overwritten on each new view holder. The popups read parent, so
        // it stays null until the first row is created.
        this.context = context;
        this.parent = parent;
        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflate the custom layout
        View rowView = inflater.inflate(R.layout.items_room, parent, false);

        // Return a new holder instance
        return new ViewHolder(rowView);
    }


    // Involves populating data into the item through holder
    @Override
    public void onBindViewHolder(RoomAdapter.ViewHolder holder, int position) {
        // Get the data model based on position
        final Items room = mRooms.get(position);

        // Set item views based on your views and data model
        TextView textView = holder.nameTextView;
        textView.setText(room.name);
        TextView codeView = holder.codeTextView;
        codeView.setText(room.code);
        TextView typeView = holder.typeTextView;
        // The cast requires locationName to hold a String at runtime; the row shows name, code and
        // this location text.
        typeView.setText((String) room.locationName);
        MaterialButton removeRoom = holder.removeRoom;
        // The listener captures this row's Items object rather than its position, so the delete
        // targets that room even if the list shifts before the dialog is confirmed.
        removeRoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopupAlert(room);
            }
        });
    }

    /**
     * Builds a confirmation dialog from the alert_dialog_logout layout with its text replaced by
     * the delete question; only the yes button starts a delete.
     */
    void showPopupAlert(Items room){
        View alert = LayoutInflater.from(context).inflate(R.layout.alert_dialog_logout,null);
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setCancelable(true);
        alertDialog.setView(alert);
        // A transparent window background lets the inflated layout's own background show instead
        // of the dialog frame.
        alertDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));

        MaterialButton yes = alert.findViewById(R.id.yes);
        MaterialButton no = alert.findViewById(R.id.no);
        MaterialTextView textForAlert = alert.findViewById(R.id.textForAlert);
        textForAlert.setText(R.string.sure_delete);

        no.setOnClickListener(view -> alertDialog.dismiss());
        yes.setOnClickListener(view -> {
            // The dialog closes as soon as remove enqueues the request, before the server answers;
            // the row disappears later in handleResponse.
            remove(room);
            alertDialog.dismiss();
        });
        alertDialog.show();
    }

    /**
     * Sends a delete for a single room, as the JSON body {"Skip":0,"Ids":[id]} with the session
     * token; the reply goes to handleResponse.
     */
    void remove(Items item) {
        APIinterface apiInterface = APIClient.getClient().create(APIinterface.class);
        Map<String, Object> jsonParams = new ArrayMap<>();

        jsonParams.put("Skip", 0);
        List<Integer> ids = new ArrayList<>();
        ids.add(item.id);
        jsonParams.put("Ids", ids);
        roomDeleteCall = apiInterface.deleteRoom(Hive.token, new JSONObject(jsonParams).toString());
        roomDeleteCall.enqueue(new Callback<RoomDelete>() {
            @Override
            public void onResponse(Call<RoomDelete> call, Response<RoomDelete> response) {
                try {

                    // An empty body becomes an AssertionError so the catch below shows an alert;
                    // exceptions thrown inside handleResponse land in the same catch.
                    if(response.body() == null)throw new AssertionError();
                    handleResponse(response, item);
                } catch (Exception | AssertionError e) {
                    Hive.alertDialog(context, null, e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<RoomDelete> call, Throwable t) {
                // Network or conversion failure: the trace is printed and the throwable's message
                // shown in an alert.
                t.printStackTrace();
                Hive.alertDialog(context,null,t.getMessage());
            }
        });
    }

    /**
     * Success must be a non-null true; a null flag counts as a refusal. Removal goes by equality
     * of the Items object, then the whole list is redrawn.
     */
    void handleResponse(Response<RoomDelete> response, Items item){
        if(response.body().getSuccess()!=null&&response.body().getSuccess()) {
            mRooms.remove(item); notifyDataSetChanged();
        }else {
            // Message texts are joined with no separator, e.g. "Code taken" and "Name empty" show
            // as "Code takenName empty".
            StringBuilder stringBuilder = new StringBuilder();
            for (Message temp: response.body().getMessage()){
                stringBuilder.append(temp.text);
            }
            Hive.alertDialog(context, null,stringBuilder.toString());
        }

    }

    // Returns the total count of items in the list
    @Override
    public int getItemCount() {
        return mRooms.size();
    }

    /**
     * Opens a full-size edit popup for the room at position; v is the tapped row and only serves
     * as the anchor for showAtLocation.
     */
    public void showUpdate(View v, final int position) {
        // inflate the layout of the popup window
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.activity_add_room, null);
        // getAdapterPosition gives -1 when the row has no position, for example while it is being
        // removed; the popup is then dropped without being shown.
        if (position < 0) {
            return;
        }

        final Items item = this.mRooms.get(position);
        // The popup takes the RecyclerView's size, read from the parent saved in
        // onCreateViewHolder.
        int width = parent.getWidth();
        int height = parent.getHeight();

        ConstraintLayout checkboxConstraintLayout = popupView.findViewById(R.id.checkboxConstraintLayout);
        MaterialButton save_btn = popupView.findViewById(R.id.rSave);
        MaterialTextView title = popupView.findViewById(R.id.title);
        ProgressBar loading = popupView.findViewById(R.id.roomAddLoading);
        MaterialButton category_btn = popupView.findViewById(R.id.rCategory);
        MaterialButton type_btn = popupView.findViewById(R.id.rType);
        MaterialButton assignGroup_btn = popupView.findViewById(R.id.rAssignGroup);
        MaterialButton floor_btn = popupView.findViewById(R.id.rFloor);
        MaterialButton building_btn = popupView.findViewById(R.id.rBuilding);
        MaterialCheckBox hasWhiteboard = popupView.findViewById(R.id.hasWhiteboard);
        MaterialCheckBox hasPolycom = popupView.findViewById(R.id.hasPolycom);
        MaterialCheckBox hasProjector = popupView.findViewById(R.id.hasProjector);
        TextInputEditText code = popupView.findViewById(R.id.rCode);
        TextInputEditText name = popupView.findViewById(R.id.rName);
        TextInputEditText rDescription = popupView.findViewById(R.id.rDescription);
        TextInputEditText rSquareFootage = popupView.findViewById(R.id.rSquareFootage);
        TextInputEditText rCapacity = popupView.findViewById(R.id.rCapacity);
        MaterialButton close_btn = popupView.findViewById(R.id.backBtn);
        // The inflated form is adjusted for editing: loading spinner and checkbox container
        // hidden, and the close button drawn with a clear icon as its background instead of its
        // icon.
        loading.setVisibility(View.GONE);
        checkboxConstraintLayout.setVisibility(View.GONE);
        close_btn.setIcon(null);
        close_btn.setBackgroundResource(R.drawable.baseline_clear_24);
        // Group, building and category menus pass -1 and list every entry; floor and type pass
        // their parent button's tag.
        assignGroup_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreateMenu(view, -1);
            }
        });
        building_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreateMenu(view, -1);
            }
        });
        floor_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Floors of the building picked in this popup; none until the room has loaded.
                CreateMenu(view, building_btn.getTag() == null ? -1 : (int) building_btn.getTag());
            }
        });
        category_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreateMenu(view, -1);
            }
        });
        type_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreateMenu(view, category_btn.getTag() == null ? -1 : (int) category_btn.getTag());
            }
        });
        title.setText(R.string.updateRoom);
        popupView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));

        // create the popup window
        boolean focusable = true; // lets taps outside the popup also dismiss it

        // A focusable popup also receives keyboard input, which the text fields need.
        final PopupWindow popupWindow = new PopupWindow(popupView, width, height, focusable);


        int id = item.id;
        // getRoom is asynchronous: the popup opens with empty fields and untagged buttons, which
        // fill in when the room arrives.
        getRoom(id, category_btn, type_btn, assignGroup_btn, floor_btn, building_btn, hasWhiteboard, hasPolycom,
        hasProjector, code, name, rDescription, rSquareFootage, rCapacity, popupWindow);

        save_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tag is set by getRoom or a menu pick; one still null (the room did not
                // load, or a lookup had no match) refuses the save. Capacity must parse as an int
                // and square footage as a double, e.g. "12" and "250.5", or the save is refused.
                if (type_btn.getTag() == null || category_btn.getTag() == null || building_btn.getTag() == null
                        || floor_btn.getTag() == null || assignGroup_btn.getTag() == null) {
                    Hive.alertDialog(context, null, "Please complete all fields");
                    return;
                }
                try {
                    // Tags hold Integer ids unboxed by the casts; the text is trimmed first, so a
                    // capacity of " 12 " parses as 12.
                    updateItem(item.id, code.getText().toString().trim(),
                            (int) type_btn.getTag(), (int) category_btn.getTag(),
                            (int) building_btn.getTag(), (int) floor_btn.getTag(),
                            name.getText().toString().trim(), rDescription.getText().toString().trim(),
                            Integer.parseInt(rCapacity.getText().toString().trim()), Double.parseDouble(rSquareFootage.getText().toString().trim()),
                            hasProjector.isChecked(), hasWhiteboard.isChecked(), hasPolycom.isChecked(),
                            ( int) assignGroup_btn.getTag(), popupWindow);
                } catch (NumberFormatException e) {
                    Hive.alertDialog(context, null, "Please enter numbers for capacity and square footage");
                }
            }
        });

        // show the popup window
        // which view you pass in doesn't matter, it is only used for the window token
        popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);

        // dismiss the popup window when the close button is tapped
        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Fetches one room with {"Skip":0,"Id":id}, writes its values into the popup's views, then
     * tags each of the five pick buttons with the room's id for it so Save can proceed.
     */
    void getRoom(final int id, MaterialButton category_btn, MaterialButton type_btn,
                 MaterialButton assignGroup_btn, MaterialButton floor_btn,
                 MaterialButton building_btn, MaterialCheckBox hasWhiteboard,
                 MaterialCheckBox hasPolycom, MaterialCheckBox hasProjector,
                 TextInputEditText code,TextInputEditText name,TextInputEditText rDescription,
                 TextInputEditText rSquareFootage,TextInputEditText rCapacity, PopupWindow popupWindow
    ){


        APIinterface apiInterface = APIClient.getClient().create(APIinterface.class);
        Map<String, Object> jsonParams = new ArrayMap<>();

        jsonParams.put("Skip", 0);
        jsonParams.put("Id", id);
        Call<RoomGet> roomGetCall = apiInterface.getRoom(Hive.token, new JSONObject(jsonParams).toString());
        roomGetCall.enqueue(new Callback<RoomGet>() {
            @Override
            public void onResponse(Call<RoomGet> call, Response<RoomGet> response) {
                try{

                    if(response.body() == null)throw new AssertionError();
                    // Redraws every row; the popup's fields are set directly below and do not
                    // depend on it.
                    notifyDataSetChanged();

                    name.setText(response.body().getData().name);
                    code.setText(response.body().getData().code);
                    rDescription.setText(response.body().getData().description);
                    // Numbers become text with String.valueOf, e.g. capacity 12 shows as "12", and
                    // Save parses them back.
                    rSquareFootage.setText(String.valueOf(response.body().getData().squareFoot));
                    rCapacity.setText(String.valueOf(response.body().getData().capacity));
                    hasWhiteboard.setChecked(response.body().getData().hasWhiteboard);
                    hasPolycom.setChecked(response.body().getData().hasPolycom);
                    hasProjector.setChecked(response.body().getData().hasProjector);

                    // Look up the display entries matching the room's ids
                    Object building = lookups.get(3).stream().filter(lookup -> (((Double)((LinkedTreeMap)lookup).get("Value")).intValue() == response.body().getData().buildingId)).findAny().orElse(null);
                    // Gson reads untyped JSON numbers as Double, hence the Double cast before
                    // intValue: a Value of 7.0 matches floorId 7. The floor search is not narrowed
                    // by building, and findAny takes whichever match it finds.
                    Object floor = lookups.get(2).stream().filter(lookup -> (((Double)((LinkedTreeMap)lookup).get("Value")).intValue() == response.body().getData().floorId)).findAny().orElse(null);
                    Object group = lookups.get(4).stream().filter(lookup -> (((Double)((LinkedTreeMap)lookup).get("Value")).intValue() == response.body().getData().groupId)).findAny().orElse(null);
                    Object type = lookups.get(0).stream().filter(lookup -> (((Double)((LinkedTreeMap)lookup).get("Value")).intValue() == response.body().getData().roomTypeId)).findAny().orElse(null);
                    Object category = lookups.get(1).stream().filter(lookup -> (((Double)((LinkedTreeMap)lookup).get("Value")).intValue() == response.body().getData().roomCategoryId)).findAny().orElse(null);

                    // A room id with no lookup match leaves null here, so the cast and get throw
                    // and the catch shows an alert. Texts set before the throw stay, but the tags
                    // come after all five texts, so none are set and Save refuses.
                    building_btn.setText(((LinkedTreeMap)building).get("Text").toString());
                    floor_btn.setText(((LinkedTreeMap)floor).get("Text").toString());
                    assignGroup_btn.setText(((LinkedTreeMap)group).get("Text").toString());
                    category_btn.setText(((LinkedTreeMap)category).get("Text").toString());
                    type_btn.setText(((LinkedTreeMap)type).get("Text").toString());

                    // Tags hold the room's own ids; Save reads them, and the floor and type menus
                    // filter by the building and category tags.
                    building_btn.setTag(response.body().getData().buildingId);
                    floor_btn.setTag(response.body().getData().floorId);
                    assignGroup_btn.setTag(response.body().getData().groupId);
                    category_btn.setTag(response.body().getData().roomCategoryId);
                    type_btn.setTag(response.body().getData().roomTypeId);


                } catch (Exception | AssertionError e) {
                    // Lookups not yet loaded also end here, as an index error from lookups.get.
                    Hive.alertDialog(parent.getContext(), null, e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<RoomGet> call, Throwable t) {
                t.printStackTrace();
                Hive.alertDialog(parent.getContext(), null, t.getMessage());
            }
        });
    }

    /**
     * Swaps in a new list object and redraws every row; later removals and edits act on this new
     * list.
     */
    public void update(List<Items> items){
        mRooms = items;
        notifyDataSetChanged();
    }

    // Provide a direct reference to each of the views within a data item
    // Used to cache the views within the item layout for fast access
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        // Your holder should contain a member variable
        // for any view that will be set as you render a row
        public TextView nameTextView;
        public TextView codeTextView;
        public TextView typeTextView;
        public MaterialButton removeRoom;

        // We also create a constructor that accepts the entire item row
        // and does the view lookups to find each subview
        public ViewHolder(View itemView) {
            // Stores the itemView in a public final member variable that can be used
            // to access the context from any ViewHolder instance.
            super(itemView);

            nameTextView = (TextView) itemView.findViewById(R.id.roomName);
            codeTextView = (TextView) itemView.findViewById(R.id.roomCode);
            typeTextView = (TextView) itemView.findViewById(R.id.roomType);
            removeRoom = (MaterialButton) itemView.findViewById(R.id.removeRoom);
            // The whole row opens the edit popup; the remove button has its own listener set in
            // onBindViewHolder.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition reflects the row's current place in the list, and showUpdate
            // returns early when it is -1.
            showUpdate(v, getAdapterPosition());
        }

    }

    /**
     * Sends the edited room as one JSON object whose keys match the parameter names, e.g. Capacity
     * 12 and SquareFoot 250.5, plus Skip 0, with the session token.
     */
    void updateItem(int Id,String Code,
                    int RoomTypeId,int RoomCategoryId,int BuildingId,int FloorId,
                    String Name, String Description, int Capacity, double SquareFoot,
                    Boolean HasProjector, Boolean HasWhiteboard, Boolean HasPolycom, int GroupId,PopupWindow popupWindow
                    ){


        APIinterface apiInterface = APIClient.getClient().create(APIinterface.class);
        Map<String, Object> jsonParams = new ArrayMap<>();

        jsonParams.put("Skip", 0);
        jsonParams.put("Id", Id);
        jsonParams.put("Code", Code);
        jsonParams.put("RoomTypeId", RoomTypeId);
        jsonParams.put("RoomCategoryId", RoomCategoryId);
        jsonParams.put("BuildingId", BuildingId);
        jsonParams.put("FloorId", FloorId);
        jsonParams.put("GroupId", GroupId);
        jsonParams.put("HasProjector", HasProjector);
        jsonParams.put("HasWhiteboard", HasWhiteboard);
        jsonParams.put("HasPolycom", HasPolycom);
        jsonParams.put("SquareFoot", SquareFoot);
        jsonParams.put("Capacity", Capacity);
        jsonParams.put("Name", Name);
        jsonParams.put("Description", Description);
        Call<RoomUpdate> roomUpdateCall = apiInterface.updateRoom(Hive.token, new JSONObject(jsonParams).toString());
        roomUpdateCall.enqueue(new Callback<RoomUpdate>() {
            @Override
            public void onResponse(Call<RoomUpdate> call, Response<RoomUpdate> response) {
                try{

                    if(response.body() == null)throw new AssertionError();
                    // On success the room's row takes the saved name and code and the popup
                    // closes; a refusal shows the server's messages and keeps the popup open.
                    if(response.body().getSuccess()) {
                        // Every row with this id takes the new name and code; the location text
                        // shown in the row is not changed here.
                        for (Items room : mRooms) {
                            if (room.id == Id) { room.name = Name; room.code = Code; }
                        }
                        notifyDataSetChanged();

                        popupWindow.dismiss();
                    }else {
                        // This two-argument overload receives the server's message list directly
                        // rather than joined text.
                        Hive.alertDialog(parent.getContext(), response.body().getMessage());
                    }

                } catch (Exception | AssertionError e) {
                    // A null success flag unboxes to a NullPointerException and lands here, as
                    // does a missing body.
                    Hive.alertDialog(parent.getContext(), null, e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<RoomUpdate> call, Throwable t) {
                t.printStackTrace();
                Hive.alertDialog(parent.getContext(), null, t.getMessage());
            }
        });
    }

    /**
     * ParentId is -1 for menus that list every entry. Floors and types receive the buildingId or
     * roomCategoryId picked in the popup.
     */
    void CreateMenu(View v, int ParentId) {
        if (lookups.isEmpty()) return;
        // The menu anchors to the tapped button, and that button's view id picks which lookup list
        // feeds it.
        PopupMenu popup = new PopupMenu(context, v);
        List<Object> lookupEntries = new ArrayList<>();

        // A view id outside these five leaves lookupEntries empty, so the menu holds only the
        // inflated items.
        switch (v.getId()){
            case R.id.rAssignGroup:
                lookupEntries = lookups.get(4);
                break;
            case R.id.rBuilding:
                lookupEntries = lookups.get(3);
                break;
            case R.id.rCategory:
                lookupEntries = lookups.get(1);
                break;
            case R.id.rFloor:
                lookupEntries = lookups.get(2);
                break;
            case R.id.rType:
                lookupEntries = lookups.get(0);
                break;
        }

        // Each entry becomes a menu item with group ParentValue, item id Value and title Text;
        // Gson's doubles are cast to int, so Value 7.0 gives item id 7.
        for (Object n: lookupEntries){
            LinkedTreeMap<Object, Object> t = (LinkedTreeMap<Object, Object>) n;

            String text = t.get("Text").toString();
            double value = (double) t.get("Value");
            double parentValue = (double) t.get("ParentValue");
            switch (v.getId()){
                // Floors and types are only listed under their selected parent
                case R.id.rFloor:
                case R.id.rType:
                    // With ParentId -1 no floor or type entries are added; with building 3 picked,
                    // only floors whose ParentValue is 3.0 are listed.
                    if(ParentId!=-1&&parentValue==ParentId)
                        popup.getMenu().add((int) parentValue, (int) value, Menu.NONE, text);
                    break;

                default:
                    popup.getMenu().add((int) parentValue, (int) value, Menu.NONE, text);
                    break;
            }
        }

        final MaterialButton filterButton = (MaterialButton) v;

        // The menu resource's items are appended after the lookup entries.
        popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(
                new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        // A new building or category drops the floor or type picked under the old one
                        int child = v.getId() == R.id.rBuilding ? R.id.rFloor : v.getId() == R.id.rCategory ? R.id.rType : 0;
                        // Integer.valueOf lets equals compare with the Integer tag, and a null tag
                        // never matches, so a first pick also clears the child. E.g. building tag
                        // 7, pick 9: floor cleared; pick 7 again: floor kept.
                        if (child != 0 && !Integer.valueOf(menuItem.getItemId()).equals(filterButton.getTag())) {
                            // The child button is found in the root view of the tapped button,
                            // which is the popup's view tree.
                            MaterialButton childButton = v.getRootView().findViewById(child);
                            childButton.setTag(null);
                            childButton.setText(null);
                        }
                        // Show the chosen entry and keep its id as the button tag
                        filterButton.setText(menuItem.getTitle());
                        filterButton.setTag(menuItem.getItemId());

                        return true;
                    }
                });
        popup.setOnDismissListener(new PopupMenu.OnDismissListener() {
            @Override
            public void onDismiss(PopupMenu popupMenu) {
            }

        });
        // Showing the popup menu
        popup.show();



    }

    /**
     * Requests the five lookup lists by name in one call; their order here fixes the indexes read
     * by getRoom and CreateMenu.
     */
    void getLookups(){
        APIinterface apiInterface = APIClient.getClient().create(APIinterface.class);
        Map<String, Object> jsonParams = new ArrayMap<>();
        jsonParams.put("Skip", 0);
        List<String> names = new ArrayList<>();
        names.add("RoomTypes");
        names.add("RoomCategories");
        names.add("Floors");
        names.add("Buildings");
        names.add("RoomGroups?Mode=CanManage");
        jsonParams.put("Names", names);
        Call<GetLookUps> call = apiInterface.getLookups(Hive.token, new JSONObject(jsonParams).toString());
        call.enqueue(new Callback<GetLookUps>() {
            @Override
            public void onResponse(Call<GetLookUps> call, Response<GetLookUps> response) {
                Log.d("TAG", "onResponse: ");
                try{
                    // A missing body throws a NullPointerException here, caught below and shown as
                    // an alert; lookups then stays as it was.
                    if(response.body().getSuccess()) {
                        // The server's list replaces the field as a whole and is later read by
                        // position, not by name.
                        lookups = response.body().getData().LookUps;
                        if(lookups.size() == 0) {
                            // An empty list only shows a toast; CreateMenu keeps returning early
                            // while lookups is empty.
                            Toast.makeText(context, "No data found", Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        // Message texts are joined with no separator, as in handleResponse.
                        StringBuilder stringBuilder = new StringBuilder();
                        for (Message temp: response.body().getMessage()){
                            stringBuilder.append(temp.text);
                        }
                        Hive.alertDialog(context, null,stringBuilder.toString());
                    }
                } catch (Exception e) {
                    Hive.alertDialog(context, null, e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<GetLookUps> call, Throwable t) {
                t.printStackTrace();
                // Network or conversion failure leaves lookups unchanged; the message is shown in
                // an alert.
                Hive.alertDialog(context,null,t.getMessage());
            }
        });
    }



}
