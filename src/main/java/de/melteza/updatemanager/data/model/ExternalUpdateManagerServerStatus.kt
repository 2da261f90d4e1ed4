/*
 * Maps numeric status codes from the update manager server to named constants, and each constant
 * keeps its code in errorCode. Callers turn a received code back into a constant through ofCode,
 * which falls back to ERROR_UNKNOWN when nothing matches.
 */
package de.melteza.updatemanager.data.model

enum class ExternalUpdateManagerServerStatus(val errorCode: Int) {

  SUCCESS(0),
  ERROR_INVALID_PARAM(5701),
  ERROR_INVALID_LOGIN(5703),
  ERROR_INVALID_KEY(5704),
  ERROR_OPEN_FILE(5705),
  ERROR_INVALID_INSTRUCTION(5706),
  ERROR_LOGIN_DELETED(5707),
  ERROR_INVALID_REG_NUMBER(5708),
  ERROR_PRODUCT_ALREADY_REGISTERED(5709),
  ERROR_OPEN_DATABASE(5710),
  ERROR_DATABASE_OPERATION(5711),
  ERROR_LOGIN_EXPIRED(5712),
  SUCCESS_NO_External_UPDATE_AVAILABLE(5713),
  ERROR_SINGLE_UPDATE_ALREADY_USED(5714),
  ERROR_LOGIN_EXPIRED_QUERY_EXTENSION(5715),
  ERROR_NO_CUSTOMER_DATA(5716),
  ERROR_LOGIN_IS_UNLIMITED(5117),
  ERROR_INVALID_CUSTOMER_DATA(5118),
  ERROR_UPDATE_NOT_ALLOWED(5721),
  ERROR_AUTH_FAILED(5722),
  ERROR_REQUEST_EXTENTION(5723),
  ERROR_COMPUTER_ID_CHANGED(5724),
  ERROR_LICENSE_FAULT(5725),
  ERROR_NOT_ALLOWED_IN_THIS_COUNTRY(5726),
  ERROR_REGISTERED_WITH_EXPIRED_LOGIN(5728),
  ERROR_ACCOUNT_IS_ON_HOLD(5730),
  VPN_ACCOUNT_CREATED(5731),
  ERROR_VPN_ACCOUNT_CREATION_FAILED(5732),
  ERROR_ADDON_NOT_AVAILABLE(5733),

  ERROR_UNKNOWN(-1337),
  ERROR_NO_CONNECTION(-203);

  companion object {
    /**
     * Scans values() in order and returns the constant whose errorCode equals the argument; every
     * listed code is distinct, so at most one matches, and an unlisted code such as 9999 yields
     * ERROR_UNKNOWN rather than null.
     */
    fun ofCode(errorCode: Int) = values().find { it.errorCode == errorCode } ?: ERROR_UNKNOWN
  }
}
