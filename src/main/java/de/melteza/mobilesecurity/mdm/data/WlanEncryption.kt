/*
 * Encryption kinds a Wi-Fi policy can name, each with its string form.
 */
package de.melteza.mobilesecurity.mdm.data

enum class WlanEncryption(val value: String){
    NO_ENCRYPTION("NO_ENCRYPTION"),
    WEP("WEP"),
    WPA("WPA"),
    WPA_2("WPA_2"),
    WPA_3("WPA_3");

    companion object {
        /**
         * Null or unmatched strings, compared case-sensitively, fall back to NO_ENCRYPTION.
         */
        fun ofValue(value: String?): WlanEncryption {
            for (encryption in entries) {
                if (value.equals(encryption.value)) {
                    return encryption
                }
            }
            return NO_ENCRYPTION
        }
    }
}
