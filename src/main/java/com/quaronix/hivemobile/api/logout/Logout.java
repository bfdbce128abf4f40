/*
 * Holds a logout reply as Gson fills it from JSON, with each field taking the value of the JSON
 * key named in its SerializedName. Callers read the outcome through getSuccess, the payload
 * through getData, and any messages, errors or extra data through the other getters.
 */
package com.quaronix.hivemobile.api.logout;

import com.quaronix.hivemobile.api.log_in.ReturnValue;
import com.quaronix.hivemobile.data.model.ExtraData;
import com.quaronix.hivemobile.data.model.Message;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Logout {

    /**
     * OperationStatus is kept as raw text, and getSuccess reduces it to a boolean when asked.
     */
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

    /**
     * A missing Total key leaves this primitive at 0.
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
     * Case-sensitive substring test, so "Success" gives true and "Failed" gives false. When
     * OperationStatus was absent, success is null and contains throws NullPointerException.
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
     * The ReturnValue type here comes from the log_in package, so a logout reply's payload is
     * parsed with the same shape as a login reply's. Returns null when the key is missing.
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
