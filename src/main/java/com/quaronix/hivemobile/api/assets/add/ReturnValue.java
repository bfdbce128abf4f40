/*
 * Gson shape of the asset returned after an add. Each JSON key is bound to a field through
 * @SerializedName, and the key names do not always match the field names.
 */
package com.quaronix.hivemobile.api.assets.add;

import com.google.gson.annotations.SerializedName;

public class ReturnValue {

        @SerializedName("Id")
        public int id;
        @SerializedName("Name")
        public String name;
        /**
         * The JSON key "Category" fills assetCategoryId, and "Type" fills assetTypeId further
         * down. Renaming a field keeps the mapping, but changing the annotation string breaks it.
         */
        @SerializedName("Category")
        public int assetCategoryId;
        @SerializedName("StatusId")
        public int statusId;
        @SerializedName("Type")
        public int assetTypeId;
        @SerializedName("Tag")
        public String tag;
        @SerializedName("Description")
        public String description;
        @SerializedName("Notes")
        public String notes;
        /**
         * For int fields, a key that is absent from the JSON leaves the value at 0, so 0 cannot be
         * told apart from a missing key.
         */
        @SerializedName("FromStockItemEventId")
        public int fromStockItemEventId;
        @SerializedName("StockItemId")
        public int stockItemId;
        @SerializedName("AssignmentType")
        public String assignmentType;
        /**
         * Fields typed Object take whatever JSON arrives. With Gson's default handling, a string
         * becomes String, a number becomes Double, an object becomes a map, and JSON null stays
         * null.
         */
        @SerializedName("DecommissionDate")
        public Object decommissionDate;
        @SerializedName("PurchaseDate")
        public Object purchaseDate;
        @SerializedName("EmployeeCode")
        public Object employeeCode;
        @SerializedName("EmployeeFirstName")
        public Object employeeFirstName;
        @SerializedName("EmployeeLastName")
        public Object employeeLastName;
        @SerializedName("LocationName")
        public Object locationName;
        @SerializedName("BuildingName")
        public Object buildingName;
        @SerializedName("FloorName")
        public Object floorName;
        @SerializedName("RoomName")
        public Object roomName;
        @SerializedName("SeatName")
        public Object seatName;
}
