/*
 * Shows the remote-event history stored in the database as a list, or an empty-history message. In
 * onViewCreated the fragment builds a HistoryPresenterImpl from the database and itself as the
 * view, and waits for loadHistoryFromDatabase inside runBlocking. The results come back through
 * the two MobileSecurityCenterHistoryView methods. The binding exists only between onCreateView
 * and onDestroyView, and both view methods reach it through safe calls. The presenter is detached
 * in onDestroy.
 */
package de.melteza.antitheft.mobilesecuritycenter.history.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.melteza.antitheft.R
import de.melteza.antitheft.databinding.FragmentMobileSecurityCenterHistoryBinding
import de.melteza.antitheft.mobilesecuritycenter.history.presenter.HistoryPresenterImpl
import de.melteza.antitheft.mobilesecuritycenter.history.repository.db.AntiTheftDataBase
import de.melteza.antitheft.mobilesecuritycenter.history.repository.db.entities.RemoteEvent
import de.melteza.antitheft.utils.show
import kotlinx.coroutines.runBlocking

/**
 * The history fragment shows a list of performed actions from the
 * remote action center.
 */
class HistoryFragment : Fragment(), MobileSecurityCenterHistoryView {

    /**
     * Lazy, so requireContext() runs only on first access, after the fragment is attached. The !!
     * turns a null from getInstance into a NullPointerException at that moment.
     */
    private val antiTheftDataBase: AntiTheftDataBase by lazy {
        AntiTheftDataBase.getInstance(
            requireContext()
        )!!
    }

    /**
     * Set in onCreateView and cleared in onDestroyView, so the fragment does not keep the
     * destroyed view hierarchy.
     */
    private var viewBinding: FragmentMobileSecurityCenterHistoryBinding? = null
    private lateinit var viewManager: RecyclerView.LayoutManager
    /**
     * Nullable because showEmptyHistoryMessage can run before any list was shown. In that case
     * there is nothing to clear.
     */
    private var viewAdapter: EventAdapter? = null
    private lateinit var actionCenterHistoryPresenterImpl: HistoryPresenterImpl

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewBinding = FragmentMobileSecurityCenterHistoryBinding.inflate(inflater, container, false)
        return viewBinding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The property's type is non-null, so this block runs whenever the lazy value resolves.
        antiTheftDataBase?.let {
            actionCenterHistoryPresenterImpl = HistoryPresenterImpl(it, this)
            // runBlocking blocks the calling thread until the suspend call returns.
            runBlocking {
                actionCenterHistoryPresenterImpl.loadHistoryFromDatabase()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        activity?.setTitle(R.string.mobile_security_center_events_history_title)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Relies on onViewCreated having set the presenter. Otherwise the lateinit access throws
        // UninitializedPropertyAccessException.
        actionCenterHistoryPresenterImpl.detachView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewBinding = null
    }

    override fun showMobileSecurityCenterEvents(mobileSecurityCenterEvents: List<RemoteEvent>) {
        // A new layout manager and adapter are created on each call, replacing any earlier ones.
        viewManager = LinearLayoutManager(requireContext())
        viewAdapter = EventAdapter(mobileSecurityCenterEvents)

        viewBinding?.recyclerViewMsecEvents?.apply {
            setHasFixedSize(true)
            layoutManager = viewManager
            adapter = viewAdapter
        }
    }

    override fun showEmptyHistoryMessage() {
        // Clears any previously shown events before revealing the empty-history text.
        viewAdapter?.clearAdapter()
        viewBinding?.textViewEmptyHistory?.show()
    }
}
