/*
 * Flat stock item record in a get reply, read straight from public fields that Gson fills by
 * @SerializedName key. Absent numeric keys stay 0, IsActive stays false and text stays null. With
 * no @Expose, a Gson built with excludeFieldsWithoutExposeAnnotation would skip every field.
 */
package com.quaronix.hivemobile.api.inventory.get;

import com.google.gson.annotations.SerializedName;

public class ReturnValue {
    @SerializedName("ReorderCount")
    public int reorderCount;
    @SerializedName("IsActive")
    public boolean isActive;
    @SerializedName("Name")
    public String name;
    @SerializedName("Id")
    public int id;
    @SerializedName("Description")
    public String description;
    @SerializedName("StockItemTypeId")
    public int stockItemTypeId;
    @SerializedName("StockItemCategoryId")
    public int stockItemCategoryId;
    @SerializedName("Code")
    public String code;
    @SerializedName("CurrentCount")
    public int currentCount;

}
