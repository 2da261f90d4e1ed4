/*
 * Screen that asks the user to confirm deleting their account, passes the request to
 * DeleteAccountPresenter and shows the result in a dialog. The deletion button is enabled only
 * while the checkbox is ticked. The presenter calls back into onAccountDeleted, which records the
 * result and builds the dialog. After a successful result, pressing OK or destroying the fragment
 * runs resetAccount. That method unregisters from the remote service when the anti-theft module is
 * connected, then removes device admin and wipes the app's user data. Whether the dialog was
 * visible, and the result it held, are kept across recreation in the saved-state bundle.
 */
package de.melteza.mobilesecurity.license.deleteaccount

import android.app.ActivityManager
import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.lifecycle.lifecycleScope

import dagger.android.support.DaggerFragment

import de.melteza.antitheft.lockscreen.AntiTheftDeviceAdminReceiver
import de.melteza.antitheft.preferences.AntiTheftPreferences
import de.melteza.kmpLib_mobileRemoteServices.repository.getPlatformHttpEngine
import de.melteza.kmpLib_mobileRemoteServices.repository.RemoteRepository
import de.melteza.mobile.alib_permissions.controller.PermissionHandler
import de.melteza.mobile.encryptedpreferences.SecurePreferences
import de.melteza.mobile.modularlog.api.Flow
import de.melteza.mobile.modularlog.api.facade.Log
import de.melteza.mobilesecurity.business.RemotePreferences
import de.melteza.mobilesecurity.databinding.FragmentDeleteAccountBinding
import de.melteza.mobilesecurity.featuretoggle.FeatureTogglePreferences
import de.melteza.mobilesecurity.mdm.report.RemoteServiceHandler
import de.melteza.mobilesecurity2.R
import de.melteza.updatemanager.domain.service.UpdateManagerService

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DeleteAccountFragment : DaggerFragment(), DeleteAccountContract.View {

    companion object {
        private const val IS_DELETE_DIALOG_SHOWN = "IS_DELETE_DIALOG_SHOWN"
        private const val IS_DELETE_SUCCESSFUL = "IS_DELETE_SUCCESSFUL"

        fun newInstance() = DeleteAccountFragment()
    }

    @Inject
    lateinit var securePreferences: SecurePreferences

    @Inject
    lateinit var featureTogglePreferences: FeatureTogglePreferences

    @Inject
    lateinit var updateManagerService: UpdateManagerService

    /**
     * Created in onCreate, after injection, because it takes this fragment as its view together
     * with the injected preferences and service.
     */
    lateinit var presenter: DeleteAccountPresenter

    private var binding: FragmentDeleteAccountBinding? = null

    private var deleteDialog: AlertDialog? = null

    /**
     * Set by a successful result and cleared once the OK button has run the reset. onDestroy
     * checks it, so a success dialog closed without OK still resets the app.
     */
    private var shouldResetAppOnClose: Boolean = false

    private var isDeleteSuccessful: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        presenter = DeleteAccountPresenter(this, requireContext(), securePreferences, updateManagerService)

        // Re-show the result dialog after recreation, once the fragment is ready
        if (savedInstanceState?.getBoolean(IS_DELETE_DIALOG_SHOWN) == true) {
            // The 100 ms wait runs on IO, and the dialog is rebuilt back on Main, because showing
            // a dialog needs the main thread.
            lifecycleScope.launch(Dispatchers.IO) {
                delay(100)
                launch(Dispatchers.Main) {
                    onAccountDeleted(savedInstanceState.getBoolean(IS_DELETE_SUCCESSFUL))
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Records false when no dialog was ever created, so the recreated fragment does not show
        // one.
        outState.putBoolean(IS_DELETE_DIALOG_SHOWN, deleteDialog?.isShowing ?: false)
        outState.putBoolean(IS_DELETE_SUCCESSFUL, isDeleteSuccessful)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): android.view.View? {
        binding = FragmentDeleteAccountBinding.inflate(inflater, container, false)

        // The message embeds the stored account name. The binding is non-null here because it was
        // assigned just above.
        binding!!.textViewMessage.text = this.resources.getString(
            R.string.delete_account_description,
            securePreferences.getAccountName()
        )

        binding!!.checkboxAcceptDeletion.setOnCheckedChangeListener { buttonView, isChecked ->
            binding!!.btnAcceptDeletion.isEnabled = isChecked
        }
        // Only starts the request; the result arrives later through onAccountDeleted.
        binding!!.btnAcceptDeletion.setOnClickListener {
            presenter.startAccountDeletion()
        }

        return binding?.root
    }

    override fun onAccountDeleted(success: Boolean) {
        shouldResetAppOnClose = success
        isDeleteSuccessful = success
        val dialogMessageString = if (success) {
            getString(R.string.account_deletion_success)
        } else {
            getString(R.string.account_deletion_failed)
        }
        // Each result replaces the previous dialog reference. The OK handler reads
        // shouldResetAppOnClose when it is clicked, not the success value captured here.
        deleteDialog = AlertDialog.Builder(requireContext())
            .setTitle(R.string.delete_account_title)
            .setMessage(dialogMessageString)
            .setPositiveButton(R.string._ok) { dialog, _ ->
                dialog.dismiss()
                if (shouldResetAppOnClose) {
                    resetAccount()
                    // Cleared so that onDestroy does not run the reset a second time.
                    shouldResetAppOnClose = false
                }
            }
            .create()

        deleteDialog?.show()
    }

    private fun resetAccount() {
        try {
            context?.let { context ->
                if (AntiTheftPreferences(context).isDeviceConnectedToRemoteService()) {
                    // clearData is handed to unregisterClient as the function to run, with
                    // Dispatchers.IO as its context, instead of being called directly here.
                    RemoteServiceHandler(
                        RemoteRepository(
                            RemotePreferences(context).getActiveRemoteServerUrl(), getPlatformHttpEngine()
                        ),
                        securePreferences
                    ).unregisterClient(
                        context = Dispatchers.IO,
                        function = {
                            clearData(context)
                        }
                    )
                } else {
                    clearData(context)
                }
            }
        } catch (e: Exception) {
            // Failures while building the remote client or clearing data are only logged, not
            // rethrown.
            e.printStackTrace()
            Log.error(Flow.AUTH, DeleteAccountFragment::class.java, "Could not reset the app.")
        }
    }

    private fun clearData(context: Context) {
        val permissions = PermissionHandler()
        permissions.removeDeviceAdmin(
            context,
            AntiTheftDeviceAdminReceiver.getComponentName(context)
        )

        val activityManager = (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager)
        // Wipes all of this app's data; when this succeeds, the system also ends the app's
        // process.
        activityManager.clearApplicationUserData()
    }

    override fun onDestroy() {
        if (shouldResetAppOnClose) {
            resetAccount()
        }
        super.onDestroy()
    }
}
