/*
 * Wraps one encrypted SharedPreferences file behind typed getters and setters for account
 * credentials, tokens, device identity, lock-screen settings and SIM serials. A single instance
 * comes from getInstance. Every accessor goes through the securePreferences property, which opens
 * the file and its master key on first use and then reuses them. Some reads also migrate or fill
 * in data as they go: the device GUID moves out of default preferences, the older single SIM
 * serial entries fold into one comma-separated entry, and an empty remote access key is filled
 * from the MMS token. The account state is also cached in memory.
 */
package de.melteza.mobile.encryptedpreferences

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import androidx.preference.PreferenceManager
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys
import de.melteza.mobile.androidcommons.R
import de.melteza.mobile.crypto.Crypto
import de.melteza.crypto.Hashes
import de.melteza.mobile.deviceidentifier.MediaDRMUtils
import de.melteza.mobile.modularlog.api.Flow
import de.melteza.mobile.modularlog.api.facade.Log
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The constructor is private, so instances are created only through getInstance in the companion
 * object.
 */
class SecurePreferences private constructor(private val context: Context) {

    private var cachedPreferences: SharedPreferences? = null
    /**
     * Read and written only by the accountState property. Once it is set, reads of accountState on
     * this instance no longer go to storage.
     */
    private var cachedAccountState: AccountState? = null
    val securePreferences: SharedPreferences
        get() {
            // The file is opened once per instance and every later access returns the cached
            // object.
            cachedPreferences?.let { return it }

            // Fetches the AES256-GCM master key alias from the Android Keystore, creating the key
            // if it does not exist yet.
            val masterKeyAlias =
                MasterKeys.getOrCreate(
                    MasterKeys.AES256_GCM_SPEC
                )

            // Preference keys use AES256-SIV, which encrypts the same key to the same ciphertext,
            // so lookups by key still work. Values use AES256-GCM.
            return EncryptedSharedPreferences.create(
                "secure_prefs",
                masterKeyAlias,
                context,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            ).also {
                cachedPreferences = it
            }
        }

    private fun readAccountStateFromPreferences(): AccountState {
        val savedState = securePreferences.getString(SecurePreferencesKey.ACCOUNT_STATE.key, "")
        Log.debug(
            Flow.PREFERENCES,
            SecurePreferences::class.java,
            "Saved account state into cache: $savedState"
        )
        // The stored string must equal an enum name exactly. A missing entry reads as the empty
        // default, and both that and an unknown name give UNREGISTERED.
        return AccountState.values().find { it.name == savedState } ?: AccountState.UNREGISTERED
    }

    fun getRemoteAccessKey(): String {
        // A missing or empty remote key is replaced by the MMS access token, which is also stored
        // as the remote key. If that token is empty too, an empty string is stored and returned,
        // so the fallback runs again on the next call.
        securePreferences.getString(SecurePreferencesKey.REMOTE_ACCESS_KEY.key, "")
            .let {
                return if (it.isNullOrEmpty()) {
                    val token = getMmsAccessToken()
                    setRemoteAccessKey(token)
                    token
                } else it
            }
    }

    fun getMmsAccessToken(): String {
        return securePreferences.getString(SecurePreferencesKey.MMS_ACCESS_TOKEN.key, "").orEmpty()
    }

    fun setRemoteAccessKey(token: String) {
        securePreferences.edit { putString(SecurePreferencesKey.REMOTE_ACCESS_KEY.key, token) }
    }

    fun getRegistrationNumber(): String? {
        // With no stored value, the packaged default resource is decoded and decrypted on every
        // call, null when it does not decrypt. The result is never written back.
        return securePreferences.getString(
            SecurePreferencesKey.REGISTRATION_NUMBER.key, null
        ) ?: context.getString(R.string.DEFAULT_REGISTRATION_NUMBER).let { regNumberEncoded ->
            Crypto.decodeAndDecrypt(regNumberEncoded)
        }
    }

    fun setAppStoreAllowed(allowed: Boolean) {
        securePreferences.edit {
            putBoolean(SecurePreferencesKey.APP_STORE_ALLOWED.key, allowed)
        }
    }

    fun isTrackingActive(): Boolean {
        return securePreferences.getBoolean(SecurePreferencesKey.DATA_TRACKING.key, false)
    }

    fun setTrackingActive(active: Boolean) {
        securePreferences.edit {
            putBoolean(SecurePreferencesKey.DATA_TRACKING.key, active)
        }
    }

    fun setRegistrationNumber(registrationNumber: String) {
        securePreferences.edit {
            putString(SecurePreferencesKey.REGISTRATION_NUMBER.key, registrationNumber)
        }
    }

    fun isDebugAuthenticated(): Boolean {
        return securePreferences.getBoolean(SecurePreferencesKey.DEBUG_AUTHENTICATED.key, false)
    }

    fun setDebugAuthenticated(authenticated: Boolean) {
        securePreferences.edit {
            putBoolean(SecurePreferencesKey.DEBUG_AUTHENTICATED.key, authenticated)
        }
    }

    /**
     * Moves any legacy GUID out of the default preferences first, then returns the stored value,
     * or generates and stores a new one when none is stored.
     */
    fun getCalculatedGuid(): String {

        // get old value from default shared preferences
        PreferenceManager.getDefaultSharedPreferences(context).also { defaultPreferences ->
            defaultPreferences.getString(LegacyPreferencesKey.CALCULATED_GUID.key, "")
                ?.let { oldCalculatedGuid ->
                    if (oldCalculatedGuid.isNotEmpty()) {
                        // A non-empty legacy value overwrites whatever GUID is already in secure
                        // storage. It is then removed, so this copy happens only once.
                        setCalculatedGuid(oldCalculatedGuid)
                        defaultPreferences.edit {
                            remove(LegacyPreferencesKey.CALCULATED_GUID.key)
                        }
                    }
                }
        }
        securePreferences.getString(SecurePreferencesKey.CALCULATED_GUID.key, "")?.let {
            if (!it.isNullOrEmpty()) return it
        }

        // Reached only when secure storage has no GUID, so a new identifier is generated just on
        // the first run or after the value has been cleared.
        return generateGuid()
            .also { calculatedGuid ->
                setCalculatedGuid(calculatedGuid)
            }
    }

    @SuppressLint("HardwareIds")
    private fun generateGuid(): String {
        // Spaces are stripped from the MediaDRM device id before hashing. If either call returns
        // null, the not-null assertion throws a NullPointerException.
        val guidMediaDRM = MediaDRMUtils.getMediaDRMUniqueDeviceId()!!.replace(" ", "")
        return Hashes.calculateMD5OfString(guidMediaDRM)!!
    }

    fun setCalculatedGuid(guid: String?) {
        securePreferences.edit { putString(SecurePreferencesKey.CALCULATED_GUID.key, guid) }
    }

    fun setFirstName(firstName: String) {
        securePreferences.edit { putString(SecurePreferencesKey.FIRST_NAME.key, firstName) }
    }

    fun setLastName(lastName: String) {
        securePreferences.edit { putString(SecurePreferencesKey.LAST_NAME.key, lastName) }
    }

    fun getMscAccessKey(): String {
        return securePreferences.getString(SecurePreferencesKey.AC_ACCESS_KEY.key, "").orEmpty()
    }

    fun setMscAccessKey(newAccessKey: String) {
        securePreferences.edit { putString(SecurePreferencesKey.AC_ACCESS_KEY.key, newAccessKey) }
    }

    fun getFirebaseToken(): String {
        return securePreferences.getString(SecurePreferencesKey.FIREBASE_TOKEN.key, "").orEmpty()
    }

    fun setFirebaseToken(newFirebaseToken: String) {
        securePreferences.edit {
            putString(
                SecurePreferencesKey.FIREBASE_TOKEN.key,
                newFirebaseToken
            )
        }
    }

    fun getLoginLimit(): Date? {
        // The limit is stored as an eight-digit yyyyMMdd string. A missing entry reads as an empty
        // string, which fails to parse and yields null, as does any unparsable text.
        val loginLimitStored = securePreferences.getString(SecurePreferencesKey.LOGIN_LIMIT.key, "").orEmpty()

        return try {
            val format = SimpleDateFormat("yyyyMMdd", Locale.US)
            format.parse(loginLimitStored)
        } catch (ex: Exception) {
            null
        }

    }

    /**
     * A null date, or a failed format, stores null in place of a date string, so getLoginLimit
     * then returns null.
     */
    fun setLoginLimit(date: Date?) {
        if (date == null) {
            securePreferences.edit {
                putString(SecurePreferencesKey.LOGIN_LIMIT.key, null)
            }
        } else {
            try {
                val loginLimit = SimpleDateFormat("yyyyMMdd", Locale.US).format(date)

                securePreferences.edit {
                    putString(SecurePreferencesKey.LOGIN_LIMIT.key, loginLimit)
                }
            } catch (e: Exception) {
                securePreferences.edit {
                    putString(SecurePreferencesKey.LOGIN_LIMIT.key, null)
                }
            }
        }
    }

    /**
     * The state of the mobile account
     * @see AccountState
     */
    var accountState: AccountState
        get() {
            // get from cache once
            cachedAccountState?.let {
                Log.debug(
                    Flow.PREFERENCES,
                    SecurePreferences::class.java,
                    "Read from account state cache: $it"
                )
                return cachedAccountState ?: AccountState.UNREGISTERED
            }.also {
                // When the cache is set, the let block returns early, so this also-block runs only
                // on a cache miss. It reads storage once and caches the result. For example, a
                // first call with nothing stored caches UNREGISTERED, and later calls log and
                // return it without reading storage.
                readAccountStateFromPreferences().also {
                    cachedAccountState = it
                }
            }
            return cachedAccountState ?: AccountState.UNREGISTERED
        }
        set(value) {
            Log.debug(
                Flow.PREFERENCES,
                SecurePreferences::class.java,
                "Saving to preferences and account state cache: ${value.name}"
            )
            // The cache is updated before the write, so reads on this instance see the new state
            // even while the apply-style edit is still pending.
            cachedAccountState = value
            securePreferences.edit { putString(SecurePreferencesKey.ACCOUNT_STATE.key, value.name) }
        }

    fun setMmsDeviceLockEnabled(enabled: Boolean) {
        securePreferences.edit {
            putBoolean(SecurePreferencesKey.MMS_DEVICE_LOCK_ENABLED.key, enabled)
        }
    }

    fun setMmsDeviceLockPin(pin: String) {
        securePreferences.edit { putString(SecurePreferencesKey.MMS_DEVICE_LOCK_PIN.key, pin) }
    }

    fun getAccountName(): String {
        return securePreferences.getString(SecurePreferencesKey.ACCOUNT_NAME.key, "").orEmpty()
    }

    fun setAccountEmail(emailAddress: String) {
        securePreferences.edit {
            putString(SecurePreferencesKey.ACCOUNT_EMAIL.key, emailAddress)
        }
    }

    fun getAccountEmail(): String {
        return securePreferences.getString(SecurePreferencesKey.ACCOUNT_EMAIL.key, "").orEmpty()
    }

    fun setAccountName(name: String) {
        securePreferences.edit {
            putString(SecurePreferencesKey.ACCOUNT_NAME.key, name)
        }
    }

    fun setAccountPassword(password: String) {
        securePreferences.edit {
            putString(SecurePreferencesKey.ACCOUNT_PASSWORD.key, password)
        }
    }

    fun getAccountPassword(): String {
        return securePreferences.getString(SecurePreferencesKey.ACCOUNT_PASSWORD.key, "").orEmpty()
    }

    fun getTrialId(): String {
        return securePreferences.getString(SecurePreferencesKey.TRIAL_ID.key, "").orEmpty()
    }

    fun setDeviceName(deviceName: String) {
        securePreferences.edit { putString(SecurePreferencesKey.DEVICE_NAME.key, deviceName) }
    }

    fun setTrialId(trialId: String) {
        securePreferences.edit { putString(SecurePreferencesKey.TRIAL_ID.key, trialId) }
    }

    fun getAppLockScreenPin(): String {
        return securePreferences.getString(SecurePreferencesKey.APP_LOCK_SCREEN_PIN.key, "").orEmpty()
    }

    fun setAppLockScreenPin(value: String) {
        securePreferences.edit {
            putString(SecurePreferencesKey.APP_LOCK_SCREEN_PIN.key, value)
        }
    }

    fun getAppLockSelectedSecurityQuestion(): Int {
        return securePreferences.getInt(SecurePreferencesKey.APP_LOCK_SELECTED_SECURITY_QUESTION.key, 0)
    }

    fun setAppLockSelectedSecurityQuestion(value: Int) {
        securePreferences.edit {
            putInt(SecurePreferencesKey.APP_LOCK_SELECTED_SECURITY_QUESTION.key, value)
        }
    }

    fun getAppLockSecurityAnswer(): String {
        return securePreferences.getString(SecurePreferencesKey.APP_LOCK_SECURITY_ANSWER.key, "").orEmpty()
    }

    fun setAppLockSecurityAnswer(value: String) {
        securePreferences.edit {
            putString(SecurePreferencesKey.APP_LOCK_SECURITY_ANSWER.key, value)
        }
    }

    private fun setSimSerial(simSerial: String) {
        securePreferences.edit {
            // An empty serial removes the entry instead of storing an empty string.
            if (simSerial.isEmpty()) remove(SecurePreferencesKey.SIM_SERIAL.key)
            else putString(SecurePreferencesKey.SIM_SERIAL.key, simSerial)
        }
    }

    fun setSimSerials(simSerials: List<String>) {
        securePreferences.edit {
            // The serials are joined with commas, so a serial that itself contains a comma comes
            // back from getSimSerials as several entries.
            putString(SecurePreferencesKey.SIM_SERIALS.key, simSerials.joinToString(","))
        }
    }

    private fun setSimSerialTwo(simSerial: String) {
        securePreferences.edit {
            if (simSerial.isEmpty()) remove(SecurePreferencesKey.SIM_SERIAL_TWO.key)
            else putString(SecurePreferencesKey.SIM_SERIAL_TWO.key, simSerial)
        }
    }

    private fun getSimSerial(): String {
        return securePreferences.getString(SecurePreferencesKey.SIM_SERIAL.key, "").orEmpty()
    }

    /**
     * convert single sim serial storage into multiple sim serials, clear single storage
     */
    fun getSimSerials(): List<String> {
        // Moves the older single entries into SIM_SERIALS and clears them, which overwrites any
        // list already stored there. Both entries are always written, so SIM_SERIAL "A" with an
        // empty second entry stores "A," and the read below returns ["A", ""].
        if (getSimSerial().isNotEmpty() || getSimSerialTwo().isNotEmpty()) {
            setSimSerials(listOf(getSimSerial(), getSimSerialTwo()))
            setSimSerial("")
            setSimSerialTwo("")
        }
        // A missing entry gives an empty list, but a stored empty string splits into one empty
        // element. Each element is trimmed.
        return securePreferences.getString(SecurePreferencesKey.SIM_SERIALS.key, null)?.split(",")?.map { it.trim() } ?: emptyList()
    }

    private fun getSimSerialTwo(): String {
        return securePreferences.getString(SecurePreferencesKey.SIM_SERIAL_TWO.key, "").orEmpty()
    }

    companion object {

        /**
         * Holds the context passed to the constructor, so the same context stays referenced for as
         * long as the instance exists.
         */
        @SuppressLint("StaticFieldLeak")
        private var instance: SecurePreferences? = null

        @JvmStatic
        fun getInstance(context: Context): SecurePreferences {
            // Only the first call's context is used. Later calls return the existing instance and
            // ignore their argument.
            return instance ?: SecurePreferences(context).also { instance = it }
        }
    }
}
