/*
 * Describes one stock item; InventoryAdd, InventoryAttributeAdd, InventoryCategoryAdd and
 * InventoryTypeAdd all return it through getData.
 */
package com.quaronix.hivemobile.api.inventory;

import com.google.gson.annotations.SerializedName;

public class ReturnValue {

    @SerializedName("Id")
    public int id;

    @SerializedName("Name")
    public String name;

    @SerializedName("Code")
    public String code;

    @SerializedName("Description")
    public String description;

    /**
     * Primitive counts and ids read as 0, and IsActive as false, when their keys are absent.
     */
    @SerializedName("CurrentCount")
    public int    currentCount;

    @SerializedName("ReorderCount")
    public int    reorderCount;

    @SerializedName("StockItemTypeId")
    public int    stockItemTypeId;

    @SerializedName("StockItemCategoryId")
    public int    stockItemCategoryId;

    @SerializedName("IsActive")
    public boolean  isActive;
}
