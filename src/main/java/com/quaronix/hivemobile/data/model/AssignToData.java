/*
 * Holds one assignment choice as a Serializable, so it can travel in an Intent extra: a date, plus
 * an employee, building, floor, room and seat, each stored as an id with a display name. The
 * building and floor names can be set, but this class gives no getter for them.
 */
package com.quaronix.hivemobile.data.model;

import java.io.Serializable;

/**
 * Who or where a new asset is assigned to, and from when. It travels to AddAssetActivity as the
 * "addAssignTo" extra.
 */
public class AssignToData implements Serializable {
    /**
     * The date is kept as a plain string, in whatever format the caller sets; nothing here parses
     * or checks it.
     */
    private String date;
    /**
     * Ids that are never set read as 0, the int default, so a reader cannot tell an unset id from
     * a real id of 0.
     */
    private int employeeID;
    private String employeeName;
    private int buildingID;
    private String buildingName;
    private int floorID;
    private String floorName;
    private int roomID;
    private String roomName;
    private int seatID;
    private String seatName;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getEmployeeID() {
        return employeeID;
    }

    public void setEmployeeID(int employeeID) {
        this.employeeID = employeeID;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    public int getBuildingID() {
        return buildingID;
    }

    public void setBuildingID(int buildingID) {
        this.buildingID = buildingID;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    public int getFloorID() {
        return floorID;
    }

    public void setFloorID(int floorID) {
        this.floorID = floorID;
    }

    public void setFloorName(String floorName) {
        this.floorName = floorName;
    }

    public int getRoomID() {
        return roomID;
    }

    public void setRoomID(int roomID) {
        this.roomID = roomID;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public int getSeatID() {
        return seatID;
    }

    public void setSeatID(int seatID) {
        this.seatID = seatID;
    }

    public String getSeatName() {
        return seatName;
    }

    public void setSeatName(String seatName) {
        this.seatName = seatName;
    }
}
