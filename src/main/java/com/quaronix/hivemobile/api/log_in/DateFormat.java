/*
 * Holds eight date and time format strings parsed by Gson, as plain and DotNet-prefixed pairs. No
 * field has @Expose, so Gson that excludes unannotated fields skips them all.
 */
package com.quaronix.hivemobile.api.log_in;

import com.google.gson.annotations.SerializedName;

public class DateFormat {

    @SerializedName("DateAndTime")
    public String dateAndTime;
    @SerializedName("DotNetDateAndTime")
    public String dotNetDateAndTime;
    @SerializedName("DotNetMonthText")
    public String dotNetMonthText;
    @SerializedName("DotNetOnlyDate")
    public String dotNetOnlyDate;
    @SerializedName("DotNetOnlyTime")
    public String dotNetOnlyTime;
    @SerializedName("MonthText")
    public String monthText;
    @SerializedName("OnlyDate")
    public String onlyDate;
    @SerializedName("OnlyTime")
    public String onlyTime;

}
