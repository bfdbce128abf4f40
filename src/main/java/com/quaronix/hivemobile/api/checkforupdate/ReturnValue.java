/*
 * Carries the single NeedUpdate flag; with no @SerializedName, Gson matches the JSON key
 * NeedUpdate by field name.
 */
package com.quaronix.hivemobile.api.checkforupdate;

public class ReturnValue {
    public boolean NeedUpdate;

    public boolean isNeedUpdate() {
        return NeedUpdate;
    }

    public void setNeedUpdate(boolean needUpdate) {
        NeedUpdate = needUpdate;
    }
}
