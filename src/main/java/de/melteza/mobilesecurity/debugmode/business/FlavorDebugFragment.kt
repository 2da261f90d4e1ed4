/*
 * Shows a debug screen that reports root detection and can send the installed app list to the
 * remote service. When the view is created, the overall RootBeer verdict goes into a colored
 * label, and a collapsible list gets one colored row for each public boolean check that it finds
 * by reflection. Clicking the label toggles that list. The send button posts the app list with the
 * stored remote access key on a background coroutine. The binding exists only between onCreateView
 * and onDestroyView, and every view access goes through it with safe calls.
 */
package de.melteza.mobilesecurity.debugmode.business

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.scottyab.rootbeer.RootBeer
import dagger.android.support.DaggerFragment
import de.melteza.kmpLib_mobileRemoteServices.exchange.AppListExchange
import de.melteza.kmpLib_mobileRemoteServices.repository.RemoteRepository
import de.melteza.mobile.encryptedpreferences.SecurePreferences
import de.melteza.mobile.modularlog.api.Flow
import de.melteza.mobile.modularlog.api.facade.Log
import de.melteza.mobilesecurity.databinding.FragmentDebugFlavorBinding
import de.melteza.mobilesecurity.mdm.MdmSyncInteractor
import de.melteza.mobilesecurity2.R
import java.lang.reflect.Modifier
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FlavorDebugFragment : DaggerFragment() {
    companion object {
        fun newInstance(): Fragment = FlavorDebugFragment()
    }

    @Inject
    lateinit var securePreferences: SecurePreferences

    @Inject
    lateinit var remoteRepository: RemoteRepository

    @Inject
    lateinit var mdmSyncInteractor: MdmSyncInteractor

    /**
     * Null outside the view lifecycle, so every safe call on it does nothing after onDestroyView.
     */
    private var binding: FragmentDebugFlavorBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = FragmentDebugFlavorBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        // Cleared before super so the fragment no longer references the destroyed view hierarchy.
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRootDetectionView()

        binding?.btnSendAppList?.setOnClickListener {
            // The key read and the app list collection sit inside launch, so all three calls run
            // on the IO dispatcher; each click starts its own send.
            CoroutineScope(Dispatchers.IO).launch {
                remoteRepository.sendAppList(
                    securePreferences.getRemoteAccessKey(),
                    AppListExchange(mdmSyncInteractor.getInstalledAppList())
                )
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setupRootDetectionView() {
        val rootBeer = RootBeer(requireContext())

        // Only the overall verdict is shown here, in the error color when rooted and the success
        // color otherwise.
        if (rootBeer.isRooted) {
            binding?.tvRootedState?.text = "Overall: rooted"
            binding?.tvRootedState?.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.error
                )
            )
        } else {
            binding?.tvRootedState?.text = "Overall: not rooted"
            binding?.tvRootedState?.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.success
                )
            )
        }

        binding?.tvRootedState?.setOnClickListener {
            // Any state other than VISIBLE, INVISIBLE included, switches to VISIBLE, so the list
            // toggles between shown and GONE.
            if (binding?.llDetailedRootState?.visibility == View.VISIBLE) {
                binding?.llDetailedRootState?.visibility = View.GONE
            } else {
                binding?.llDetailedRootState?.visibility = View.VISIBLE
            }
        }

        // Rows are appended to llDetailedRootState of the newly inflated binding, so each created
        // view gets one set of rows.
        setDetailedRootedState()
    }

    /** Lists each public boolean check of RootBeer with its result, found via reflection. */
    @SuppressLint("SetTextI18n")
    private fun setDetailedRootedState() {
        val rootBeer = RootBeer(requireContext())

        // getMethods includes inherited public members and has no fixed order, so row order can
        // vary; the return type name test matches both boolean and java.lang.Boolean.
        for (method in RootBeer::class.java.methods) {
            if (method.returnType.name.contains("boolean", true)
                && Modifier.isPublic(method.modifiers)) {

                // Methods whose name contains nativelibrary, in any case, get neither a log line
                // nor a row.
                if (method.name.contains("nativelibrary", true)) {
                    continue
                }

                Log.debug(
                    Flow.TEST,
                    FlavorDebugFragment::class.java,
                    "Members" + method.name
                )

                try {
                    // invoke passes no arguments, so a matching method that takes parameters, such
                    // as equals inherited from Object, throws and lands in the catch without
                    // adding a row.
                    val result = method.invoke(rootBeer) as Boolean
                    val textView = TextView(requireContext())
                    if (result) {
                        textView.text = "${method.name} - rooted"
                        textView.setTextColor(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.error
                            )
                        )
                    } else {
                        textView.text = "${method.name} - not rooted"
                        textView.setTextColor(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.success
                            )
                        )
                    }
                    // Added only after invoke succeeded, so a failed check leaves no row.
                    binding?.llDetailedRootState?.addView(textView)
                } catch (e: Exception) {
                    Log.error(
                        Flow.TEST,
                        FlavorDebugFragment::class.java,
                        "Reflection error for rooted check: ${e.message}"
                    )
                }
            }
        }
    }
}
