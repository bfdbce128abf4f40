/*
 * Holds one asset record decoded by Gson from a JSON object, with each field bound to the
 * PascalCase key named in its SerializedName. Besides the asset's own category, type, status, tag
 * and name, it carries the building, floor, room and seat it sits in, the employee it is assigned
 * to and a group. Each of these is given as an id plus a code or name.
 */
package com.quaronix.hivemobile.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Asset {
    /**
     * An int field stays 0 when its key is missing or null in the JSON, so a 0 here cannot be told
     * apart from an absent value.
     */
    @SerializedName("AssetCategoryId")
    @Expose
    public int assetCategoryId;
    @SerializedName("AssetTypeId")
    @Expose
    public int assetTypeId;
    @SerializedName("AssetCategoryName")
    @Expose
    public String assetCategoryName;
    @SerializedName("AssetTypeName")
    @Expose
    public String assetTypeName;
    @SerializedName("BuildingId")
    @Expose
    public int buildingId;
    @SerializedName("BuildingCode")
    @Expose
    public String buildingCode;
    @SerializedName("BuildingName")
    @Expose
    public String buildingName;
    @SerializedName("FloorId")
    @Expose
    public int floorId;
    @SerializedName("FloorCode")
    @Expose
    public String floorCode;
    @SerializedName("FloorName")
    @Expose
    public String floorName;
    /**
     * This field is typed Object, so Gson fills it with whatever the JSON decodes to: a number
     * arrives as Double, and a missing or null key gives null. Callers must check the value or
     * cast it.
     */
    @SerializedName("RoomId")
    @Expose
    public Object roomId;
    @SerializedName("RoomCode")
    @Expose
    public String roomCode;
    @SerializedName("RoomName")
    @Expose
    public String roomName;
    @SerializedName("SeatId")
    @Expose
    public Object seatId;
    @SerializedName("SeatCode")
    @Expose
    public String seatCode;
    @SerializedName("SeatName")
    @Expose
    public String seatName;
    @SerializedName("Tag")
    @Expose
    public String tag;
    @SerializedName("StatusId")
    @Expose
    public int statusId;
    @SerializedName("StatusName")
    @Expose
    public String statusName;
    /**
     * Unlike the other ids, this one is a boxed Integer, so a missing Id stays null instead of
     * becoming 0.
     */
    @SerializedName("Id")
    @Expose
    public Integer id;
    @SerializedName("Name")
    @Expose
    public String name;
    @SerializedName("LocationName")
    @Expose
    public String locationName;
    @SerializedName("LocationCode")
    @Expose
    public String locationCode;
    @SerializedName("EmployeeId")
    @Expose
    public int employeeId;
    @SerializedName("EmployeeCode")
    @Expose
    public String employeeCode;
    @SerializedName("EmployeeFirstName")
    @Expose
    public String employeeFirstName;
    @SerializedName("EmployeeLastName")
    @Expose
    public String employeeLastName;
    @SerializedName("EmployeeEmailAddress")
    @Expose
    public String employeeEmailAddress;
    /**
     * This field and the next four are Object like roomId, so a text value arrives as a String
     * that must be cast.
     */
    @SerializedName("EmployeePositionName")
    @Expose
    public Object employeePositionName;
    @SerializedName("EmployeeDepartmentName")
    @Expose
    public Object employeeDepartmentName;
    @SerializedName("EmployeeSectionName")
    @Expose
    public Object employeeSectionName;
    @SerializedName("EmployeeDivisionName")
    @Expose
    public Object employeeDivisionName;
    @SerializedName("PhoneNumber")
    @Expose
    public Object phoneNumber;
    @SerializedName("GroupId")
    @Expose
    public int groupId;
    @SerializedName("GroupName")
    @Expose
    public String groupName;
    /**
     * Holds a single nested object, not a list; AttributeList can copy its Id, Name and
     * AttributeLookup.
     */
    @SerializedName("Attributes")
    @Expose
    public AssetAttribute Attributes;
}
