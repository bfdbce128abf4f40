/*
 * Holds the reply to a maps request once Gson has mapped its JSON keys onto these fields through
 * SerializedName. getSuccess turns the status text into a boolean, while getData exposes the
 * payload as this package's ReturnValue.
 */
package com.quaronix.hivemobile.api.maps;

import com.quaronix.hivemobile.data.model.ExtraData;
import com.quaronix.hivemobile.data.model.Message;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetMaps {

    @SerializedName("OperationStatus")
    @Expose
    private String success;
    @SerializedName("ReturnValue")
    @Expose
    private ReturnValue returnValue;
    @SerializedName("Messages")
    @Expose
    private List<Message> message = null;
    @SerializedName("WasSuccessful")
    @Expose
    private String wasSuccessful;
    @SerializedName("Status")
    @Expose
    private String status;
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
     * True only if OperationStatus contains the exact substring "Success". An absent status leaves
     * success null, and this call then throws NullPointerException.
     */
    public Boolean getSuccess() {
        if(success.contains("Success")){
            return  true;
        }else {
            return  false;
        }
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    /**
     * Null if the reply had no ReturnValue key.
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

    public ExtraData getExtraData() {
        return extraData;
    }

    public void setExtraData(ExtraData extraData) {
        this.extraData = extraData;
    }
}
