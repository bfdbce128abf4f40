/*
 * Gson model for the response to fetching one asset. The detailed asset, including its attribute
 * list, sits in ReturnValue, and the envelope matches the other asset calls except for the type of
 * errors.
 */
package com.quaronix.hivemobile.api.assets.get;

import com.quaronix.hivemobile.data.model.ExtraData;
import com.quaronix.hivemobile.data.model.Message;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AssetGet {

    @SerializedName("ReturnValue")
    @Expose
    private ReturnValue returnValue;
    @SerializedName("WasSuccessful")
    @Expose
    private String wasSuccessful;

    @SerializedName("Total")
    @Expose
    private int total;

    @SerializedName("Messages")
    @Expose
    private List<Message> message;

    /**
     * Declared as Object rather than String[], so Gson accepts any JSON here, whether an array,
     * string, object or null. Callers must check the runtime type before using it.
     */
    @SerializedName("Errors")
    @Expose
    private Object errors;

    @SerializedName("Status")
    @Expose
    private String status;

    @SerializedName("OperationStatus")
    @Expose
    private String success;


    @SerializedName("ExtraData")
    @Expose
    private ExtraData extraData;

    /**
     * True only when the OperationStatus text contains "Success"; throws NullPointerException if
     * that key was absent.
     */
    public Boolean getSuccess() {
        return success.contains("Success");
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
        return message;
    }

    public void setMessage(List<Message> message) {
        this.message = message;
    }

    public Object getErrors() {
        return errors;
    }

    public void setErrors(Object errors) {
        this.errors = errors;
    }

}
