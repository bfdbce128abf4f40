/*
 * One row of a search result page, read from public fields that Gson fills by @SerializedName key.
 * Next to each category, type and method id it carries that entry's name or code. Absent numbers
 * stay 0 and absent text stays null. With no @Expose, a Gson built with
 * excludeFieldsWithoutExposeAnnotation would skip every field.
 */
package com.quaronix.hivemobile.api.inventory.search;

import com.google.gson.annotations.SerializedName;

public class Items {

    @SerializedName("StockItemCategoryCode")
    public String stockItemCategoryCode;
    @SerializedName("ReorderCount")
    public int reorderCount;
    @SerializedName("StockItemTypeName")
    public String stockItemTypeName;
    @SerializedName("IsActive")
    public boolean isActive;
    @SerializedName("Code")
    public String code;
    @SerializedName("StockItemCategoryId")
    public int stockItemCategoryId;
    @SerializedName("Id")
    public int id;
    @SerializedName("StockItemTypeCode")
    public String stockItemTypeCode;
    @SerializedName("StockItemTypeId")
    public int stockItemTypeId;
    @SerializedName("StockItemCategoryName")
    public String stockItemCategoryName;
    @SerializedName("StockItemMethodName")
    public String stockItemMethodName;
    @SerializedName("CurrentCount")
    public int currentCount;
    @SerializedName("StockItemMethodId")
    public int stockItemMethodId;
    @SerializedName("Description")
    public String description;
    @SerializedName("Name")
    public String name;


}
