/*
 * Holds the reply to deleting a room as parsed by Gson. Field order here differs from the sibling
 * reply classes, but binding goes by the SerializedName keys, so order has no effect. getSuccess
 * gives the outcome and getData the payload.
 */
package com.quaronix.hivemobile.api.rooms;

import com.quaronix.hivemobile.data.model.ExtraData;
import com.quaronix.hivemobile.data.model.Message;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RoomDelete {
    @SerializedName("WasSuccessful")
    @Expose
    private String wasSuccessful;

    @SerializedName("Status")
    @Expose
    private String status;

    /**
     * Remains null when Messages is absent.
     */
    @SerializedName("Messages")
    @Expose
    private List<Message> message = null;

    @SerializedName("OperationStatus")
    @Expose
    private String success;

    @SerializedName("ReturnValue")
    @Expose
    private ReturnValue returnValue;

    /**
     * A reply without Total leaves this at 0.
     */
    @SerializedName("Total")
    @Expose
    private int total;

    @SerializedName("ExtraData")
    @Expose
    private ExtraData extraData;

    @SerializedName("Errors")
    @Expose
    private String errors[];

    /**
     * Returns true when the status text contains "Success" anywhere, with matching case. A reply
     * with no OperationStatus leaves success null, so this throws NullPointerException.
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

    /**
     * Null if the delete reply carried no ReturnValue.
     */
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
