/*
 * Flat suggestion fields with no Gson annotations, so JSON keys must match these lowercase field
 * names exactly unless a naming policy is set.
 */
package com.quaronix.hivemobile.api.getsuggestions;

import com.quaronix.hivemobile.data.model.ExtraData;

public class ReturnValue {
    public int parentValue;

    public int value;

    public Object value2;

    public Object value3;

    public int value4;

    public Object value5;

    public Object value6;

    public Object value7;

    public String text;

    public ExtraData extraData;
}
