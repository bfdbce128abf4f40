/*
 * Gson reply envelope that maps the OperationStatus, ReturnValue, Messages and Errors JSON keys
 * onto private fields. Its payload is this package's flat stock item record, not the parent
 * package's ReturnValue. Callers read the outcome through getSuccess and the payload through
 * getData.
 */
package com.quaronix.hivemobile.api.inventory.get;

import com.quaronix.hivemobile.data.model.ExtraData;
import com.quaronix.hivemobile.data.model.Message;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InventoryGet {

    /**
     * Missing keys leave this at 0 and the object fields at null.
     */
    @SerializedName("Total")
    @Expose
    private int total;

    /**
     * Unqualified, so this resolves to ReturnValue in this same get package.
     */
    @SerializedName("ReturnValue")
    @Expose
    private ReturnValue returnValue;


    @SerializedName("OperationStatus")
    @Expose
    private String success;

    @SerializedName("Messages")
    @Expose
    private List<Message> message;

    @SerializedName("Status")
    @Expose
    private String status;

    @SerializedName("WasSuccessful")
    @Expose
    private String wasSuccessful;

    @SerializedName("ExtraData")
    @Expose
    private ExtraData extraData;

    @SerializedName("Errors")
    @Expose
    private String[] errors;

    /**
     * True when the status text contains "Success", case-sensitively; "Success" passes, while
     * "success" or "Error" fail.
     */
    public Boolean getSuccess() {
        return success.contains("Success");
    }

    public void setSuccess( String success) {
        this.success = success;
    }

    /**
     * Returns this package's ReturnValue, whose public fields hold the item's counts, ids and
     * text.
     */
    public ReturnValue getData() {
        return returnValue;
    }

    public void setData( ReturnValue returnValue) {
        this.returnValue = returnValue;
    }

    public List<Message> getMessage() {
        return message;
    }

    public void setMessage(List<Message> message) {
        this.message = message;
    }

    /**
     * Returns the stored array itself; null if no Errors key was sent.
     */
    public String[] getErrors() {
        return errors;
    }

    public void setErrors(String[] errors) {
        this.errors = errors;
    }

}
