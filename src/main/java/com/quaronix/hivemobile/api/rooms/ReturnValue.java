/*
 * Serves as the payload for every room reply in this package. A single room fills the flat fields,
 * while a list reply fills items and hasMore, and fields the JSON lacks stay at their defaults.
 */
package com.quaronix.hivemobile.api.rooms;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReturnValue {
    @SerializedName("GroupId")
    public int groupId;
    @SerializedName("Id")
    public int id;
    @SerializedName("RoomCategoryId")
    public int roomCategoryId;
    /**
     * False both when the server says no more pages remain and when the key is absent.
     */
    @SerializedName("HasMore")
    public boolean hasMore;
    /**
     * Null when the reply carries no Items key, which is the case for a single-room payload.
     */
    @SerializedName("Items")
    public List<Items> items;
    @SerializedName("Name")
    public String name;
    @SerializedName("Description")
    public String description;
    @SerializedName("Capacity")
    public int capacity;
    @SerializedName("HasPolycom")
    public boolean hasPolycom;
    @SerializedName("HasProjector")
    public boolean hasProjector;
    @SerializedName("HasWhiteboard")
    public boolean hasWhiteboard;
    @SerializedName("SquareFoot")
    public double squareFoot;
    @SerializedName("Code")
    public String code;
    @SerializedName("BuildingId")
    public int buildingId;
    @SerializedName("FloorId")
    public int floorId;
    @SerializedName("RoomTypeId")
    public int roomTypeId;
}
