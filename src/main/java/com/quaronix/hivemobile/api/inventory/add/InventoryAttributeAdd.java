/*
 * Gson fills these fields from JSON, binding each to the key in its @SerializedName, and reads the
 * payload under ReturnValue as the shared inventory stock-item ReturnValue. Callers check
 * getSuccess first, then read getData, getMessage and getErrors; apart from its name, the class
 * matches InventoryAdd.
 */
package com.quaronix.hivemobile.api.inventory.add;

import com.quaronix.hivemobile.api.inventory.ReturnValue;
import com.quaronix.hivemobile.data.model.ExtraData;
import com.quaronix.hivemobile.data.model.Message;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * This is the custom response of the InventoryAttribute Add endpoint
 */

public class InventoryAttributeAdd {
    @SerializedName("Status")
    @Expose
    private String status;
    @SerializedName("OperationStatus")
    @Expose
    private String success;
    @SerializedName("ReturnValue")
    @Expose
    private ReturnValue returnValue;
    @SerializedName("Total")
    @Expose
    private int        total;
    @SerializedName("Errors")
    @Expose
    private String[]   Errors;
    /**
     * Mapped from the Messages key; getMessage and setMessage read and replace this list as a
     * whole.
     */
    @SerializedName("Messages")
    @Expose
    private List<Message>         Message;
    @SerializedName("WasSuccessful")
    @Expose
    private String     wasSuccessful;
    @SerializedName("ExtraData")
    @Expose
    private ExtraData  extraData;

    public InventoryAttributeAdd() {
    }

    /**
     * Substring match on OperationStatus, case-sensitive: "Success" yields true, and "success"
     * yields false.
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
