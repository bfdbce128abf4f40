/*
 * Holds the response of an update check, which Gson fills from JSON by the key named on each
 * field. getSuccess turns the OperationStatus text into a flag, and getData hands back the
 * same-package ReturnValue, whose isNeedUpdate says whether an update is needed; messages, errors
 * and ExtraData have their own accessors.
 */
package com.quaronix.hivemobile.api.checkforupdate;

import com.quaronix.hivemobile.data.model.ExtraData;
import com.quaronix.hivemobile.data.model.Message;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CheckForUpdates {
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
     * Resolves to ReturnValue in this package without an import, so this is the NeedUpdate holder.
     */
    @SerializedName("ReturnValue")
    @Expose
    private ReturnValue returnValue;

    @SerializedName("ExtraData")
    @Expose
    private ExtraData    extraData;

    public CheckForUpdates() {
    }

    /**
     * True only if OperationStatus contains the substring "Success"; matching is case-sensitive,
     * so "Success" passes and "SUCCESS" does not.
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
