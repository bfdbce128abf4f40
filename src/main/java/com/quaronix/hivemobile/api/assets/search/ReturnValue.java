/*
 * One page of search results: hasMore reports whether more results exist, and items holds the
 * assets on this page, or null when "Items" is absent.
 */
package com.quaronix.hivemobile.api.assets.search;

import com.quaronix.hivemobile.data.model.Asset;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReturnValue {

        @SerializedName("HasMore")
        public boolean hasMore;
        @SerializedName("Items")
        public List<Asset> items = null;
}
