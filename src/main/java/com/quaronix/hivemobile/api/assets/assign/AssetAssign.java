/*
 * Gson model for the response to assigning an asset. It has the same envelope as the add response,
 * and it returns its asset in the add package's ReturnValue.
 */
package com.quaronix.hivemobile.api.assets.assign;

import com.quaronix.hivemobile.data.model.ExtraData;
import com.quaronix.hivemobile.data.model.Message;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AssetAssign {

    /**
     * Written fully qualified because this package declares its own ReturnValue. An import would
     * clash with that class, and the short name alone would point to the local one.
     */
    @SerializedName("ReturnValue")
    @Expose
    private com.quaronix.hivemobile.api.assets.add.ReturnValue returnValue;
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
     * Evaluates to true when OperationStatus contains "Success", so "Success" is true and "Error"
     * is false. If the JSON has no OperationStatus, this throws NullPointerException.
     */
    public Boolean getSuccess() {
        return success.contains("Success");
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public com.quaronix.hivemobile.api.assets.add.ReturnValue getData() {
        return returnValue;
    }

    public void setData(com.quaronix.hivemobile.api.assets.add.ReturnValue returnValue) {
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
