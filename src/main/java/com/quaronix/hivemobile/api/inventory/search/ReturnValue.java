/*
 * Page of search results: the Items array read into a list of Items, plus the HasMore flag.
 */
package com.quaronix.hivemobile.api.inventory.search;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReturnValue {
    @SerializedName("HasMore")
    public boolean hasMore;
    @SerializedName("Items")
    public List<Items> items;

}
