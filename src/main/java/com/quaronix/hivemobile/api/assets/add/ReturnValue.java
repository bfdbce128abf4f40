package com.quaronix.hivemobile.api.assets.add;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * Maps the short keys "Category" and "Type", unlike the get payload's "AssetCategoryId" and
 * "AssetTypeId".
 */
public class ReturnValue {

        @SerializedName("Id")
        public int id;
        @SerializedName("Name")
        public String name;
        @SerializedName("Category")
        public int assetCategoryId;
        public int statusId;
        @SerializedName("Type")
        public int assetTypeId;
        @SerializedName("Tag")
        public String tag;
        public String description;
        @SerializedName("Notes")
        public String notes;
        public int fromStockItemEventId;
        @SerializedName("StockItemId")
        public int stockItemId;
        @SerializedName("AssignmentType")
        public String assignmentType;
        public Object decommissionDate;
        /**
         * A string that Gson cannot parse as a Date fails the whole response.
         */
        public Date purchaseDate;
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
