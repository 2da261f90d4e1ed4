/*
 * Holds the app's custom permission names as string constants, nested in a permission class so
 * they read as Manifest.permission.NAME, like the platform's own.
 */
package de.melteza.mobilesecurity;

public final class Manifest
{
   /**
    * Custom permission name strings, all under the de.melteza.mobilesecurity prefix.
    */
   public static final class permission
   {
      public static final String ACCESS_GISFA_DATA="de.melteza.mobilesecurity.ACCESS_GISFA_DATA";

      public static final String C2D_MESSAGE="de.melteza.mobilesecurity.permission.C2D_MESSAGE";

      public static final String MAPS_RECEIVE="de.melteza.mobilesecurity.permission.MAPS_RECEIVE";
   }
}
