/*
 * Declares an empty public Utils class with no fields or methods.
 */
package com.quaronix.hivemobile.api;

public class Utils {

}
