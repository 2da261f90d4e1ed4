/*
 * Holds one set of registration form values, validates them and runs a RegistrationTask on the
 * AsyncTask thread pool. setData has to be called before register, because validation reads the
 * lateinit fields. The task reports back through onStart, onCancel and onFinish, which forward to
 * the IRegistrationCallback given to register. A status of 0 stores the returned account data in
 * SecurePreferences as REGISTERED, and any other result sets UNREGISTERED.
 */
package de.melteza.mobilesecurity.launcher.registration

import android.os.AsyncTask
import de.melteza.mobile.encryptedpreferences.AccountState
import de.melteza.mobile.encryptedpreferences.SecurePreferences
import de.melteza.mobilesecurity.base.CorePreferences
import de.melteza.mobilesecurity.launcher.UpdateManagerId
import de.melteza.mobilesecurity.util.InputValidator
import de.melteza.um.connection.RandomServer
import de.melteza.um.tasks.PerformRegistration

/**
 * The model which provides logic for the registration.
 */
class RegistrationInteractor(
        private val corePreferences: CorePreferences,
        private val updateManagerId: UpdateManagerId,
        private val securePreferences: SecurePreferences)
    : RegistrationTask.Callback {

    /**
     * Replaced on each register call. Task events that arrive before the first call are dropped by
     * the safe calls.
     */
    private var callback: IRegistrationCallback? = null

    private lateinit var registrationNumber: String
    private lateinit var firstName: String
    private lateinit var lastName: String
    private lateinit var dealerNumber: String
    private lateinit var email: String
    private var agreeToAdvertisement: Boolean = false
    private var isStaging: Boolean = false

    fun setData(registrationNumber: String,
                firstName: String,
                lastName: String,
                email: String,
                dealerNumber: String,
                agreeToAdvertisement: Boolean,
                shouldUseStagingServer: Boolean) {
        this.registrationNumber = registrationNumber
        this.firstName = firstName
        this.lastName = lastName
        this.email = email
        this.dealerNumber = dealerNumber
        this.agreeToAdvertisement = agreeToAdvertisement
        this.isStaging = shouldUseStagingServer
    }

    /**
     * Register your product.
     *
     * @param callback the registration handle which will get information about the registration process.
     * @param task     the task to invoke the registration at the server.
     */
    fun register(callback: IRegistrationCallback, task: RegistrationTask) {
        this.callback = callback

        // Applied before validation, so the server choice changes even when the input is then
        // rejected.
        RandomServer.setUseTestServer(isStaging)

        // Rejected input is reported with ERROR_INVALID_INPUT. The task never starts, onStart
        // never fires and the account state stays as it was.
        if (!dataIsValid()) {
            this.callback?.onRegistrationError(ERROR_INVALID_INPUT)
            return
        }

        task.setCallback(this)
        // parameters is evaluated here, on the calling thread, so a missing trial id is generated
        // and stored before the task runs.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, parameters)
    }

    private val parameters: RegistrationTask.Params
        get() {
            val params = RegistrationTask.Params()

            params.registrationNumber = registrationNumber
            params.firstName = firstName
            params.surName = lastName
            params.setEmail(email)
            params.dealerNumber = dealerNumber
            val advertisementAcceptanceState = if (agreeToAdvertisement) "12" else "8"
            params.advertisementAcceptanceState = advertisementAcceptanceState

            // The trial id is made only once. Null or empty triggers calculateTrial and storage,
            // and later runs reuse the stored value.
            var trial: String? = securePreferences.getTrialId()

            if (trial.isNullOrEmpty()) {
                trial = updateManagerId.calculateTrial()
                securePreferences.setTrialId(trial)
            }

            // For example, generation 3 and trial id T1 give "G=3;C=T1".
            params.additionalInfo = "G=" + corePreferences.getVersionGeneration() + ";C=" + trial

            return params
        }

    private fun dataIsValid(): Boolean {
        // The registration number and dealer number are not checked here.
        return InputValidator.isValidName(firstName) && InputValidator.isValidName(lastName) && InputValidator.isValidEmail(email)
    }

    override fun onStart() {
        callback?.onRegistrationStart()
    }

    override fun onCancel() {
        callback?.onRegistrationCancel()
    }

    override fun onFinish(registrationResult: PerformRegistration.Result) {
        // An invalid response and a valid one with a non-zero status both end in handleError.
        if (registrationResult.isValidResponse()) {
            handleRegistrationResult(registrationResult)
        } else {
            handleError(registrationResult.status)
        }
    }

    private fun handleRegistrationResult(result: PerformRegistration.Result) {
        when (val resultState = result.status) {
            STATUS_SUCCESS -> {
                val accountName = result.userName
                val accountPassword = result.password
                onRegisterSuccess(accountName, accountPassword)
                // Preferences are written before onRegistrationFinish, so the listener already
                // sees REGISTERED.
                callback?.onRegistrationFinish()
            }
            else -> handleError(resultState)
        }
    }

    private fun handleError(resultState: Int) {
        // Resets the state even if an earlier registration had succeeded.
        securePreferences.accountState = AccountState.UNREGISTERED
        callback?.onRegistrationError(resultState)
    }

    private fun onRegisterSuccess(accountName: String, accountPassword: String) {
        securePreferences.setAccountName(accountName)
        securePreferences.setAccountPassword(accountPassword)
        securePreferences.setRegistrationNumber(registrationNumber)
        securePreferences.accountState = AccountState.REGISTERED
        securePreferences.setAccountEmail(email)
        securePreferences.setFirstName(firstName)
        securePreferences.setLastName(lastName)
    }

    companion object {
        private const val ERROR_INVALID_INPUT = 5708
        private const val STATUS_SUCCESS = 0
    }
}
