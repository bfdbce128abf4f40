/*
 * Holds a suggestions response: Gson binds each JSON key named in @SerializedName to a field, and
 * the ReturnValue key arrives as a list of getlookups Items rather than a wrapper object.
 * getSuccess derives a flag from OperationStatus, while getData, getMessage, getErrors and
 * getExtraData return the parsed parts as stored.
 */
package com.quaronix.hivemobile.api.getsuggestions;

import com.quaronix.hivemobile.api.getlookups.Items;
import com.quaronix.hivemobile.data.model.Message;
import com.quaronix.hivemobile.data.model.api.ExtraData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetSuggestions {
    @SerializedName("Status")
    @Expose
    private String              status;

    @SerializedName("OperationStatus")
    @Expose
    private String              success;

    @SerializedName("Total")
    @Expose
    private int                 total;

    @SerializedName("Errors")
    @Expose
    private String[]            Errors;

    @SerializedName("Messages")
    @Expose
    private List<Message>        Messages;

    @SerializedName("WasSuccessful")
    @Expose
    private String              wasSuccessful;

    /**
     * Each element is an Items entry, so only its Text is filled if the Gson instance excludes
     * unexposed fields.
     */
    @SerializedName("ReturnValue")
    @Expose
    private List<Items> returnValue;

    /**
     * ExtraData here is the data.model.api type, the same one Items uses, not
     * data.model.ExtraData.
     */
    @SerializedName("ExtraData")
    @Expose
    private ExtraData           extraData;

    public GetSuggestions() {
    }

    /**
     * Case-sensitive substring check: OperationStatus "Success" gives true, and "Error" gives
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

    public List<Items> getData() {
        return returnValue;
    }

    public void setData(List<Items> returnValue) {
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
