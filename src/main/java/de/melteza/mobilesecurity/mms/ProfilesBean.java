/*
 * Holds the three profile names as string constants for use elsewhere.
 */
package de.melteza.mobilesecurity.mms;

public class ProfilesBean {

    public static final String PROFILE_TODDLER = "Toddler";
    public static final String PROFILE_TEENAGER = "Teenager";
    public static final String PROFILE_PRIVATE = "Private";

}
