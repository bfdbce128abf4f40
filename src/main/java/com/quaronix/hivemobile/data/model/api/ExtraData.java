package com.quaronix.hivemobile.data.model.api;

/**
 * ExtraData of a lookup or suggestion item: the stock item's category and type.
 */
public class ExtraData {
    public int CategoryId;
    public String CategoryName;
    public int TypeId;
    public String TypeName;
}
