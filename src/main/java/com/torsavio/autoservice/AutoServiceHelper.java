/*
 * Holds a single private static int, index, starting at zero.
 */
package com.torsavio.autoservice;

public class AutoServiceHelper {

    private static int index;


}
