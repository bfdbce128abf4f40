/*
 * Maps a login reply from JSON through Gson. The status, the user details under ReturnValue,
 * messages, errors and extra data land in private fields, which the getters expose. getSuccess
 * reduces the status text to a Boolean, and printMessage joins the message texts into one string.
 */
package com.quaronix.hivemobile.api.log_in;

import com.quaronix.hivemobile.data.model.ExtraData;
import com.quaronix.hivemobile.data.model.Message;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Login {
    @SerializedName("OperationStatus")
    @Expose
    private String success;
    /**
     * Resolves to the ReturnValue class in this package, which holds the user details, not the
     * inventory one.
     */
    @SerializedName("ReturnValue")
    @Expose
    private ReturnValue returnValue;
    @SerializedName("Messages")
    @Expose
    private List<Message> message;
    @SerializedName("Status")
    @Expose
    private String status;
    @SerializedName("Errors")
    @Expose
    private String[] errors;
    @SerializedName("Total")
    @Expose
    private int total;
    @SerializedName("ExtraData")
    @Expose
    private ExtraData extraData;
    @SerializedName("WasSuccessful")
    @Expose
    private String wasSuccessful;

    /**
     * True only when OperationStatus contains "Success", matching case. A null status throws
     * NullPointerException.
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
        return this.errors;
    }

    public void setErrors(String[] errors) {
        this.errors = errors;
    }

    public ExtraData getExtraData(){
        return extraData;
    }

    public void setExtraData(ExtraData extraData){
        this.extraData = extraData;
    }

    /**
     * Appends each message text in list order with no separator, so "Bad" then "Login" give
     * "BadLogin". An empty list gives "" and a null list throws NullPointerException.
     */
    public String printMessage() {
        StringBuilder stringBuilder = new StringBuilder();
        for (Message m : message) {
            stringBuilder.append(m.message);
        }

        return stringBuilder.toString();
    }


}
