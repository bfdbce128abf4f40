/*
 * Holds lookup rows from the Items key and a flag from HasMore, which lacks @Expose.
 */
package com.quaronix.hivemobile.api.getlookups;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReturnValue {
    /**
     * Untyped elements make Gson read JSON numbers as Double, so [[1, "Open"]] becomes [[1.0,
     * "Open"]].
     */
    @SerializedName("Items")
    @Expose
    public List<List<Object>> LookUps;

    @SerializedName("HasMore")
    public      boolean                     hasMore;


    public List<List<Object>> getLookUps() {
        return LookUps;
    }

    public void setLookUps(List<List<Object>> lookUps) {
        LookUps = lookUps;
    }
}
