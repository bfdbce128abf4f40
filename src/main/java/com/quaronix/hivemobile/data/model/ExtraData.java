/*
 * A plain mutable holder of a count, names, codes, type and category ids and a token, with no JSON
 * annotations.
 */
package com.quaronix.hivemobile.data.model;

public class ExtraData {
    public int CurrentCount;
    public String DisplayName;
    public String Code;
    public String TypeName;
    public int TypeId;
    public int Id;
    public String Name;
    public int CategoryId;
    public String CategoryName;
    public String token;
}
