/*
 * Describes one room as it appears inside a list reply, with each public field filled by Gson from
 * the JSON key in its SerializedName. Keys absent from the JSON leave numbers at 0, booleans false
 * and references null.
 */
package com.quaronix.hivemobile.api.rooms;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Items {

    @SerializedName("GroupId")
    public int groupId;
    @SerializedName("Id")
    public int id;
    @SerializedName("Seats")
    public List<Object> seats;
    @SerializedName("RoomCategoryId")
    public int roomCategoryId;
    @SerializedName("RoomTypeId")
    public int roomTypeId;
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
    @SerializedName("GroupName")
    public String groupName;
    /**
     * With no SerializedName, Gson matches these two against the JSON keys floorName and
     * buildingName unless its naming policy says otherwise.
     */
    public String floorName;
    public String buildingName;
    @SerializedName("LocationId")
    public int locationId;
    /**
     * Declared as Object, so a string arrives as a String and a nested object as a map.
     */
    @SerializedName("LocationName")
    public Object locationName;
}
