/*
 * Gson model for the response to deleting an asset. Its payload type comes from the inventory
 * package, not from an assets package.
 */
package com.quaronix.hivemobile.api.assets.delete;

import com.quaronix.hivemobile.api.inventory.ReturnValue;
import com.quaronix.hivemobile.data.model.ExtraData;
import com.quaronix.hivemobile.data.model.Message;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AssetDelete {

    /**
     * This ReturnValue is the imported inventory class, so changes to that class change what this
     * response can hold.
     */
    @SerializedName("ReturnValue")
    @Expose
    private ReturnValue returnValue;
    @SerializedName("WasSuccessful")
    @Expose
    private String wasSuccessful;

    @SerializedName("Total")
    @Expose
    private int total;

    @SerializedName("Messages")
    @Expose
    private List<Message> message;

    @SerializedName("Errors")
    @Expose
    private String[] errors;

    @SerializedName("Status")
    @Expose
    private String status;

    @SerializedName("OperationStatus")
    @Expose
    private String success;


    @SerializedName("ExtraData")
    @Expose
    private ExtraData extraData;

    /**
     * Gives true when OperationStatus contains "Success", for example "Success", and false for
     * "Failed". A null status, from a missing key, makes this throw NullPointerException.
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
        return errors;
    }

    public void setErrors(String[] errors) {
        this.errors = errors;
    }

}
