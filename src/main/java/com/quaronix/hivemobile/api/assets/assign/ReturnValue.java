/*
 * Plain asset holder with public fields and no @SerializedName. Any Gson mapping onto it would use
 * the Java field names themselves as JSON keys, such as "id" rather than "Id".
 */
package com.quaronix.hivemobile.api.assets.assign;

import java.util.Date;

public class ReturnValue {

    public int id;
    public String name;
    public int assetCategoryId;
    public int statusId;
    public int assetTypeId;
    public String tag;
    public String description;
    public String notes;
    public int fromStockItemEventId;
    public int stockItemId;
    public String assignmentType;
    public Object decommissionDate;
    /**
     * Typed as Date, unlike the Object date fields in the other asset models.
     */
    public Date purchaseDate;
    public Object employeeCode;
    public Object employeeFirstName;
    public Object employeeLastName;
    public Object locationName;
    public Object buildingName;
    public Object floorName;
    public Object roomName;
    public Object seatName;
}
