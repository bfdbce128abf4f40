/*
 * Gson model of the reply to an inventory type update, with the same envelope as the other update
 * replies. OperationStatus, ReturnValue, Messages and Errors are read through getters. getSuccess
 * reduces the status string to a yes or no. Fields are private and only Gson or the setters write
 * them.
 */
package com.quaronix.hivemobile.api.inventory.update;

import com.quaronix.hivemobile.api.inventory.ReturnValue;
import com.quaronix.hivemobile.data.model.ExtraData;
import com.quaronix.hivemobile.data.model.Message;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InventoryTypeUpdate {

    /**
     * Kept as the server's text; the Boolean view is computed on each getSuccess call.
     */
    @SerializedName("OperationStatus")
    @Expose
    private String success;
    @SerializedName("ReturnValue")
    @Expose
    private ReturnValue returnValue;
    @SerializedName("Messages")
    @Expose
    private List<Message> message;
    /**
     * Status, Total, ExtraData and WasSuccessful are deserialized, but no accessor here returns
     * them.
     */
    @SerializedName("Status")
    @Expose
    private String status;
    @SerializedName("Errors")
    @Expose
    private String[] errors;
    @SerializedName("Total")
    @Expose
    private int total;
    @SerializedName("ExtraData")
    @Expose
    private ExtraData extraData;
    @SerializedName("WasSuccessful")
    @Expose
    private String wasSuccessful;

    /**
     * Substring check for "Success" in OperationStatus; any text lacking that exact casing gives
     * false. A null status, from a reply missing the key, throws NullPointerException.
     */
    public Boolean getSuccess() {
        return success.contains("Success");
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
        return message;
    }

    public void setMessage(List<Message> message) {
        this.message = message;
    }

    public String[] getErrors() {
        return this.errors;
    }

    public void setErrors(String[] errors) {
        this.errors = errors;
    }


}
