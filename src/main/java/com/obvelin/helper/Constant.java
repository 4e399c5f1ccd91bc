/*
 * Holds two ad unit ID strings as public static final constants for other classes to read.
 */
package com.obvelin.helper;

public class Constant {

    public static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    public static final String AD_UNIT_ID_INT = "ca-app-pub-0000000000000000/1111111111";

}
