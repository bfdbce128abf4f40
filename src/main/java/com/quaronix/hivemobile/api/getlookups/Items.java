/*
 * Describes one lookup entry: seven integer values, a parent value and display text, plus
 * ExtraData from the data.model.api package. The constructor sets only Value, Text and
 * ParentValue, so Value2 to Value7 stay 0 until their setters run; new Items(5, "Open", 0) reports
 * getValue2() as 0.
 */
package com.quaronix.hivemobile.api.getlookups;

import com.quaronix.hivemobile.data.model.api.ExtraData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Items {
    @SerializedName("Value")
    int Value;
    @SerializedName("Value2")
    int Value2;
    @SerializedName("Value3")
    int Value3;

    @SerializedName("Value4")
    int Value4;
    @SerializedName("Value5")
    int Value5;
    @SerializedName("Value6")
    int Value6;

    @SerializedName("Value7")
    int Value7;
    @SerializedName("ParentValue")
    int ParentValue;
    @Expose
    @SerializedName("Text")
    String      Text;


    @SerializedName("ExtraData")
    ExtraData   ExtraData;


    /**
     * Lacking a no-argument constructor or a registered InstanceCreator, Gson allocates instances
     * without running this constructor, so fields absent from the JSON stay 0 or null.
     */
    public Items(int value, String text, int parentValue) {
        Text = text;
        Value = value;
        ParentValue = parentValue;
    }


    public String getText() {
        return Text;
    }

    public void setText(String text) {
        Text = text;
    }

    public int getParentValue() {
        return ParentValue;
    }

    public void setParentValue(int parentValue) {
        ParentValue = parentValue;
    }

    public int getValue() {
        return Value;
    }

    public void setValue(int value) {
        Value = value;
    }

    public int getValue2() {
        return Value2;
    }

    public void setValue2(int value2) {
        Value2 = value2;
    }

    public int getValue3() {
        return Value3;
    }

    public void setValue3(int value3) {
        Value3 = value3;
    }

    public int getValue4() {
        return Value4;
    }

    public void setValue4(int value4) {
        Value4 = value4;
    }

    public int getValue5() {
        return Value5;
    }

    public void setValue5(int value5) {
        Value5 = value5;
    }

    public int getValue6() {
        return Value6;
    }

    public void setValue6(int value6) {
        Value6 = value6;
    }

    public int getValue7() {
        return Value7;
    }

    public void setValue7(int value7) {
        Value7 = value7;
    }

    public ExtraData getExtraData() {
        return ExtraData;
    }

    public void setExtraData(ExtraData extraData) {
        ExtraData = extraData;
    }
}
