package com.quaronix.hivemobile.api.maps;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The floor plan reply: a reference that the files endpoint serves as SVG.
 */
public class ReturnValue {
    @SerializedName("SVGReference")
    @Expose
    private String SVGReference;

    public String getSVGReference() {
        return SVGReference;
    }
}
