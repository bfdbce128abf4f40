/*
 * Gson model for the response to adding an asset: the outer fields mirror the JSON keys named in
 * @SerializedName, and the created asset arrives in the nested ReturnValue. Callers check
 * getSuccess first and then read getData, getMessage or getErrors. Total, Status, WasSuccessful
 * and ExtraData are filled by Gson but have no accessors here.
 */
package com.quaronix.hivemobile.api.assets.add;

import com.quaronix.hivemobile.data.model.ExtraData;
import com.quaronix.hivemobile.data.model.Message;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AssetAdd {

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

    @SerializedName("Errors")
    @Expose
    private String[] errors;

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
     * Reads OperationStatus as a substring match: "Success" gives true and "Failed" gives false.
     * If the key is missing, the field stays null and this call throws NullPointerException.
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

    public String[] getErrors() {
        return errors;
    }

    public void setErrors(String[] errors) {
        this.errors = errors;
    }

}
