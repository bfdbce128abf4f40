/*
 * A Gson-decoded server message with its type code, type text, title, text and message strings.
 * FieldName is Object, so its value arrives untyped.
 */
package com.quaronix.hivemobile.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Message {
    @SerializedName("TypeText")
    @Expose
    public String typeText;
    @SerializedName("Message")
    @Expose
    public String message;
    @SerializedName("Text")
    @Expose
    public String text;
    @SerializedName("FieldName")
    @Expose
    public Object fieldName;
    @SerializedName("Type")
    @Expose
    public int type;
    @SerializedName("Title")
    @Expose
    public String title;
}
