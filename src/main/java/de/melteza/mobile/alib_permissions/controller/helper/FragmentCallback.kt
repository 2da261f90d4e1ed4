package de.melteza.mobile.alib_permissions.controller.helper

import android.os.Bundle

/**
 * Carries a callback result between fragments; callbackName tells callbacks apart and may be null.
 */
data class FragmentCallback(
        /**Used to identify different callbacks**/
        val callbackName: String?,

        /**Represents whether permission was granted or not**/
        val success: Boolean
) {
        companion object {
                /**
                 * Utility function used to create a bundle with key = "FRAGMENT_CALLBACK_TYPE" and value = [callbackType] and "FRAGMENT_CALLBACK_SUCCESS" and value = [success]
                 * This is used to create callback Bundles easily everywhere so we don't have to create bundle manually everywhere
                 *
                 * @param callbackType Used to identify different callbacks
                 * @param success Represents whether permission was granted or not
                 *
                 * @return Bundle that contains the callback data
                 */
                fun createCallbackBundle(callbackType: String?, success: Boolean): Bundle {
                        // Receivers must read the same two key strings; a missing type stays null
                        // and a missing success flag reads as false.
                        return Bundle().apply {
                                putString("FRAGMENT_CALLBACK_TYPE", callbackType)
                                putBoolean("FRAGMENT_CALLBACK_SUCCESS", success)
                        }
                }
        }
}
