package de.melteza.mobilesecurity.util;

import android.os.Build;

public class BuildUtilities {

   /**
    * gets the first supported ABI from the list of supported ABIs
    * @return the first supported ABI
    */
   public String getSupportedABI() {
       // Index 0 is the ABI the device prefers most.
       return Build.SUPPORTED_ABIS[0];
   }
}
