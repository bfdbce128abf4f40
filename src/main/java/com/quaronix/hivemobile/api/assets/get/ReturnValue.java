/*
 * Gson shape of a single asset with its details. This version uses its own key names, for example
 * "AssetCategoryId", where the add model uses "Category". It also adds a group id and a list of
 * attributes.
 */
package com.quaronix.hivemobile.api.assets.get;

import com.quaronix.hivemobile.data.model.AssetAttribute;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReturnValue {
        @SerializedName("Id")
        public int id;
        @SerializedName("Name")
        public String name;
        @SerializedName("AssetCategoryId")
        public int assetCategoryId;
        @SerializedName("StatusId")
        public int statusId;
        /**
         * The JSON key "GroupId" fills assetGroupId.
         */
        @SerializedName("GroupId")
        public int assetGroupId;
        @SerializedName("AssetTypeId")
        public int assetTypeId;
        @SerializedName("Tag")
        public String tag;
        @SerializedName("Description")
        public String description;
        @SerializedName("Notes")
        public String notes;
        @SerializedName("FromStockItemEventId")
        public int fromStockItemEventId;
        @SerializedName("StockItemId")
        public int stockItemId;
        @SerializedName("AssignmentType")
        public String assignmentType;
        @SerializedName("DecommissionDate")
        public Object decommissionDate;
        @SerializedName("PurchaseDate")
        public Object purchaseDate;
        /**
         * The employee and location fields are String here, while the add model types the same
         * keys as Object. Gson therefore expects JSON strings or null for them.
         */
        @SerializedName("EmployeeCode")
        public String employeeCode;
        @SerializedName("EmployeeFirstName")
        public String employeeFirstName;
        @SerializedName("EmployeeLastName")
        public String employeeLastName;
        @SerializedName("LocationName")
        public String locationName;
        @SerializedName("BuildingName")
        public String buildingName;
        @SerializedName("FloorName")
        public String floorName;
        @SerializedName("RoomName")
        public String roomName;
        @SerializedName("SeatName")
        public String seatName;
        /**
         * Starts as null, and stays null when the response has no "Attributes" key. Callers need a
         * null check before looping over it.
         */
        @SerializedName("Attributes")
        public List<AssetAttribute> attributes = null;
}
