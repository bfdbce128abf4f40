/*
 * Labelled count; Gson maps keys named "Text" and "Count" directly to these fields.
 */
package com.quaronix.hivemobile.api.assets.dashboard;

public class ItemsByCategory {


    public String Text;
    public int Count;
}
