/*
 * Receives a JSON response through Gson, each field bound to the key its @SerializedName names,
 * with the ReturnValue key parsed as the shared inventory stock-item type. getSuccess turns the
 * OperationStatus text into a flag, and getData, getMessage and getErrors return the parsed
 * payload, messages and errors.
 */
package com.quaronix.hivemobile.api.inventory.add;

import com.quaronix.hivemobile.api.inventory.ReturnValue;
import com.quaronix.hivemobile.data.model.ExtraData;
import com.quaronix.hivemobile.data.model.Message;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InventoryTypeAdd {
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
    /**
     * Mapped from the Errors key as a plain array; getErrors returns this same array reference.
     */
    @SerializedName("Errors")
    @Expose
    private String[]   Errors;
    @SerializedName("Messages")
    @Expose
    private List<Message>         Message;
    @SerializedName("WasSuccessful")
    @Expose
    private String     wasSuccessful;
    @SerializedName("ExtraData")
    @Expose
    private ExtraData  extraData;

    public InventoryTypeAdd() {
    }

    /**
     * Case-sensitive substring test: OperationStatus "Success" gives true, and "Pending" gives
     * false.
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
