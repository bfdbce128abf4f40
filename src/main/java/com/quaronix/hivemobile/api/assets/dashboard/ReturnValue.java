/*
 * Dashboard counts; the capitalised field names serve as their JSON keys.
 */
package com.quaronix.hivemobile.api.assets.dashboard;

public class ReturnValue {

    public int ItemCount;
    public int ItemNoStockCount;
    public int ItemRestockCount;

}
