/*
 * Public static component identifier strings; none is final, so any caller can reassign them at
 * runtime.
 */
package de.melteza.um.utils;

public class Component {
    public static String BUSINESS_APP = "AND_B_PGM";
    public static String BUSINESS_SIGNATURES = "AND_B_SG3";
    public static String APP = "AND_MS_PGM";
    public static String SIGNATURES = "AND_MS_SG3";
    public static String SIGNATURES_FREE = "AND_AV_SG3";
}
