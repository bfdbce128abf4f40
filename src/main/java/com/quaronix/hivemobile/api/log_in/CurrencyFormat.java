/*
 * Holds a currency format read from JSON: Placement as an int, Symbol as a string.
 */
package com.quaronix.hivemobile.api.log_in;

import com.google.gson.annotations.SerializedName;

public class CurrencyFormat {

    @SerializedName("Placement")
    public int placement;
    @SerializedName("Symbol")
    public String symbol;
}
