/*
 * Holds a room search reply as parsed by Gson. Matches arrive through getData, whose items list
 * holds one Items entry per room and whose hasMore flag tells whether more pages exist. getSuccess
 * gives the overall outcome.
 */
package com.quaronix.hivemobile.api.rooms;

import com.quaronix.hivemobile.data.model.ExtraData;
import com.quaronix.hivemobile.data.model.Message;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RoomSearch {

    @SerializedName("OperationStatus")
    @Expose
    private String success;

    @SerializedName("ReturnValue")
    @Expose
    private ReturnValue returnValue;

    /**
     * Null when the reply omits Messages.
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
     * Defaults to 0 if the reply has no Total.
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
     * True when OperationStatus contains "Success" with the same case, false otherwise. A missing
     * status leaves success null, and the call then throws NullPointerException.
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
     * Null if the reply has no ReturnValue. Otherwise its items may also be null when the server
     * sends no Items key.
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
