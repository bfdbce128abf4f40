/*
 * A flat holder of an attribute's Id, Name and AttributeLookup, either left empty or copied from
 * an AssetAttribute.
 */
package com.quaronix.hivemobile.data.model;

public class AttributeList {
    public int Id;
    public String Name;
    public String AttributeLookup;

    public AttributeList() {
    }

    public AttributeList(AssetAttribute assetAttribute) {
        this.Id = assetAttribute.Id;
        this.Name = assetAttribute.Name;
        this.AttributeLookup = assetAttribute.AttributeLookup;
    }
}
