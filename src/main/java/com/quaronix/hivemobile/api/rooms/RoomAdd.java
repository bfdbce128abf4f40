/*
 * Holds the reply to adding a room as parsed by Gson, with each field bound to the JSON key in its
 * SerializedName. getSuccess gives the outcome as a boolean, and getData returns the room payload
 * in the shared ReturnValue shape.
 */
package com.quaronix.hivemobile.api.rooms;

import com.quaronix.hivemobile.data.model.ExtraData;
import com.quaronix.hivemobile.data.model.Message;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RoomAdd {
    @SerializedName("OperationStatus")
    @Expose
    private String success;

    @SerializedName("ReturnValue")
    @Expose
    private ReturnValue returnValue;

    /**
     * Null until Gson finds a Messages key.
     */
    @SerializedName("Messages")
    @Expose
    private List<Message> message = null;

    @SerializedName("WasSuccessful")
    @Expose
    private String wasSuccessful;

    @SerializedName("Status")
    @Expose
    private String status;

    /**
     * Stays 0 when the reply has no Total.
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
     * Checks whether OperationStatus contains "Success", case-sensitively, so "Success" yields
     * true and "Error" false. If the key was absent, success is null and this throws
     * NullPointerException.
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
     * Null when the reply lacks ReturnValue.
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
