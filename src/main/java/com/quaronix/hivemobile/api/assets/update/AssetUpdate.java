/*
 * Holds one asset-update response as Gson fills it from JSON, each field bound to its key by
 * @SerializedName. Callers read the outcome through getSuccess, then the payload through getData,
 * which returns the ReturnValue type from the asset search package, with getMessage and getErrors
 * alongside.
 */
package com.quaronix.hivemobile.api.assets.update;

import com.quaronix.hivemobile.api.assets.search.ReturnValue;
import com.quaronix.hivemobile.data.model.ExtraData;
import com.quaronix.hivemobile.data.model.Message;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AssetUpdate {
    @SerializedName("Status")
    @Expose
    private String       status;
    @SerializedName("OperationStatus")
    @Expose
    private String       success;
    @SerializedName("ReturnValue")
    @Expose
    private ReturnValue  returnValue;
    @SerializedName("Total")
    @Expose
    private int          total;
    @SerializedName("Errors")
    @Expose
    private String[]     Errors;
    @SerializedName("Messages")
    @Expose
    private List<Message> Message;
    @SerializedName("WasSuccessful")
    @Expose
    private String       wasSuccessful;
    @SerializedName("ExtraData")
    @Expose
    private ExtraData    extraData;


    public AssetUpdate() {
    }

    /**
     * Reports success when the OperationStatus text contains "Success" anywhere, matched
     * case-sensitively: "Success" gives true, while "success" or "Failed" give false.
     */
    public Boolean getSuccess() {
        if (success.contains("Success")) {
            return true;
        } else {
            return false;
        }
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public ReturnValue getData() {
        return returnValue;
    }

    public void setData(ReturnValue returnValue) {
        this.returnValue = returnValue;
    }

    public List<Message> getMessage() {
        return Message;
    }

    public void setMessage(List<Message> message) {
        Message = message;
    }

    public String[] getErrors() {
        return Errors;
    }

    public void setErrors(String[] errors) {
        Errors = errors;
    }
}
