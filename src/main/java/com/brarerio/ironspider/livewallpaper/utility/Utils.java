/*
 * Process-wide static values; fields start null, zero or false.
 */
package com.brarerio.ironspider.livewallpaper.utility;

public class Utils
{
    public static String value;
    public static String[] stringarray;
    public static float finalValue;
    public static boolean testvalue;
}
