package com.quaronix.hivemobile.data.model;

/**
 * One attribute of an asset. Gson writes it under its field names into StockItemAttributes and
 * Attributes, and reads an asset's Attributes list into it.
 */
public class AssetAttribute {
    public int Id;
    public int AttributeId;
    public String Name;
    public String AttributeLookup;
    public String Value;

    public void setId(int id) {
        Id = id;
    }

    public void setAttributeId(int attributeId) {
        AttributeId = attributeId;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setAttributeLookup(String attributeLookup) {
        AttributeLookup = attributeLookup;
    }

    public void setValue(String value) {
        Value = value;
    }
}
