/*
 * Wraps a lookup-list response, with Gson mapping each JSON key named in @SerializedName onto
 * these fields. getSuccess derives a flag from OperationStatus, and getData returns this package's
 * ReturnValue, whose Items field holds the lookup rows as nested lists; messages, errors and
 * ExtraData are reached through their accessors.
 */
package com.quaronix.hivemobile.api.getlookups;

import com.quaronix.hivemobile.data.model.ExtraData;
import com.quaronix.hivemobile.data.model.Message;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetLookUps {
    @SerializedName("Status")
    @Expose
    private String       status;

    @SerializedName("OperationStatus")
    @Expose
    private String       success;

    @SerializedName("Total")
    @Expose
    private int          total;

    @SerializedName("Errors")
    @Expose
    private String[]     Errors;

    @SerializedName("Messages")
    @Expose
    private List<Message> Messages;

    @SerializedName("WasSuccessful")
    @Expose
    private String       wasSuccessful;

    /**
     * Same-package ReturnValue, holding the rows as List<List<Object>> plus a HasMore flag.
     */
    @SerializedName("ReturnValue")
    @Expose
    private ReturnValue returnValue;

    @SerializedName("ExtraData")
    @Expose
    private ExtraData    extraData;

    public GetLookUps() {
    }

    /**
     * Substring test on OperationStatus: any value containing "Success", matched case-sensitively,
     * yields true, and everything else yields false.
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
        return Messages;
    }

    public void setMessage(List<Message> message) {
        Messages = message;
    }

    public String[] getErrors() {
        return Errors;
    }

    public void setErrors(String[] errors) {
        Errors = errors;
    }

    public ExtraData getExtraData() {
        return extraData;
    }

    public void setExtraData(ExtraData extraData) {
        this.extraData = extraData;
    }
}
