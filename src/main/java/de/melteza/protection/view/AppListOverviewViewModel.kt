/*
 * Holds the state of a screen that lists launchable apps and lets the user filter them, select
 * several, and mark or unmark them as protected. Private mutable flows are exposed read-only. Two
 * collectors started in init recompute the filtered list whenever the full app list or the chosen
 * filters change. updateData reloads the apps and the protected package names from the package
 * interactor and the database, and both the protect and unprotect paths call it after writing. The
 * stored ActionMode ties the unprotect dialog to a contextual action bar, which is finished once
 * the dialog ends.
 */
package de.melteza.protection.view

import android.app.Application
import android.view.ActionMode
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.CreationExtras
import de.melteza.AppControlPreferences
import de.melteza.mobile.alib_permissions.controller.helper.permissiongroupextractor.AndroidPackageManager
import de.melteza.mobile.encryptedpreferences.SecurePreferences
import de.melteza.packagemanager.AppItem
import de.melteza.packagemanager.PackageInteractor
import de.melteza.protection.database.b2c.AppControlDatabase
import de.melteza.protection.database.b2c.entities.ProtectedApp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Each dependency defaults to one built from the application, which lets Factory create the model
 * from the Application alone.
 */
class AppListOverviewViewModel(
    private val application: Application,
    private val packageInteractor: PackageInteractor = PackageInteractor(
        context = application,
        androidPackageManager = AndroidPackageManager(application.packageManager),
    ),
    private val database: AppControlDatabase = AppControlDatabase.getInstance(application),
    private val appControlPreferences: AppControlPreferences = AppControlPreferences(application),
    private val securePreferences: SecurePreferences = SecurePreferences.getInstance(application)
) : AndroidViewModel(application) {
    /**
     * Set by showUnprotectDialog and kept so that dismissUnprotectDialog and unlockWithPin can
     * finish the contextual bar and then clear it.
     */
    private var mode: ActionMode? = null
    /**
     * Starts true and becomes false only after updateData has emitted both the apps and the
     * protected packages.
     */
    private val _isLoading = MutableStateFlow(true)
    val isLoading = _isLoading.asStateFlow()
    /**
     * Full, unfiltered list; it is not exposed, so observers read filteredApps instead.
     */
    private val _apps = MutableStateFlow<List<AppItem>>(emptyList())
    private val _filteredApps = MutableStateFlow<List<AppItem>>(emptyList())
    val filteredApps = _filteredApps.asStateFlow()
    /**
     * Package names read from the protected apps table.
     */
    private val _protectedApps = MutableStateFlow<List<String>>(emptyList())
    val protectedApps = _protectedApps.asStateFlow()
    private val _isFilterShown = MutableStateFlow(false)
    val isFilterShown = _isFilterShown.asStateFlow()
    private val _selectedAppListFilter = MutableStateFlow<List<AppListFilter>>(emptyList())
    val selectedAppListFilter = _selectedAppListFilter.asStateFlow()
    private val _isSelectionMode = MutableStateFlow(false)
    val isSelectionMode = _isSelectionMode.asStateFlow()
    /**
     * Selected package names; toggling keeps each name at most once.
     */
    private val _selectedApps = MutableStateFlow<List<String>>(emptyList())
    val selectedApps = _selectedApps.asStateFlow()
    private val _unprotectDialogShown = MutableStateFlow(false)
    val unprotectDialogShown = _unprotectDialogShown.asStateFlow()
    /**
     * Read once at construction and read again on every updateData.
     */
    private val _isBiometricsEnabled = MutableStateFlow(appControlPreferences.isBiometricsEnabled())
    val isBiometricsEnabled = _isBiometricsEnabled.asStateFlow()
    /**
     * With no replay or buffer, a package name emitted while nothing collects is not kept.
     */
    private val _navigateToApp = MutableSharedFlow<String>()
    val navigateToApp = _navigateToApp.asSharedFlow()

    /**
     * Both collectors run for the lifetime of viewModelScope. The first also receives the initial
     * empty list, so filteredApps is emitted empty before any data arrives.
     */
    init {
        viewModelScope.launch(Dispatchers.IO) {
            _apps.collect { apps ->
                filterAppList(apps)
            }
        }
        viewModelScope.launch(Dispatchers.IO) {
            _selectedAppListFilter.collect {
                filterAppList(_apps.value)
            }
        }
        updateData()
    }

    fun updateData() {
        viewModelScope.launch(Dispatchers.IO) {
            // Apps are emitted before the protected names, and the loading flag is cleared only
            // after both.
            _apps.emit(packageInteractor.getAllLaunchableActivities().map { AppItem.ofInstalledApp(it) })
            _protectedApps.emit(database.protectedAppsDao().getAllProtectedApps().map { it.appPackageName })
            _isLoading.emit(false)
            _isBiometricsEnabled.emit(appControlPreferences.isBiometricsEnabled())
        }
    }

    /**
     * An app is kept only if it passes every selected filter, so an empty filter list keeps all
     * apps. Example: with filters [A, B], an app that passes A but fails B is dropped. The filters
     * are read from the state flow at call time.
     */
    private suspend fun filterAppList(list: List<AppItem>) {
        val selectedFilters = _selectedAppListFilter.value
        val filteredApps = list.filter {app ->
            var passesFilters = true
            for (filter in selectedFilters) {
                if (!filter.passesFilter(app)) passesFilters = false
            }

            return@filter passesFilters
        }
        _filteredApps.emit(filteredApps)
    }

    fun enableSelectionMode(appPackage: String) {
        // Ignored until setup is completed. Otherwise the call turns selection mode on if needed
        // and toggles the pressed app in the same coroutine.
        if (!appControlPreferences.isSetupCompleted()) return

        viewModelScope.launch(Dispatchers.IO) {
            if (!_isSelectionMode.value) _isSelectionMode.emit(true)
            toggleAppSelected(appPackage)
        }
    }

    fun disableSelectionMode() {
        viewModelScope.launch(Dispatchers.IO) {
            _isSelectionMode.emit(false)
            _selectedApps.emit(emptyList())
        }
    }

    /**
     * Builds a new list and emits it. Example: with [a] selected, toggling "a" gives [], and
     * toggling "b" gives [a, b].
     */
    fun toggleAppSelected(appPackage: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val apps = _selectedApps.value.toMutableList()
            if (apps.contains(appPackage)) {
                apps.remove(appPackage)
            } else {
                apps.add(appPackage)
            }
            _selectedApps.emit(apps)
        }
    }

    fun toggleFilterVisibility() {
        viewModelScope.launch(Dispatchers.IO) {
            _isFilterShown.emit(!_isFilterShown.value)
        }
    }

    /**
     * Emitting the new list wakes the second init collector, which refilters the current apps.
     */
    fun toggleFilterSelection(appListFilter: AppListFilter) {
        viewModelScope.launch(Dispatchers.IO) {
            val selectedFilters = _selectedAppListFilter.value.toMutableList()
            if (selectedFilters.contains(appListFilter)) {
                selectedFilters.remove(appListFilter)
            } else {
                selectedFilters.add(appListFilter)
            }
            _selectedAppListFilter.emit(selectedFilters)
        }
    }

    fun clearAllFilters() {
        viewModelScope.launch(Dispatchers.IO) {
            _selectedAppListFilter.emit(emptyList())
        }
    }

    /**
     * Forms the union of the current selection and the visible filtered apps. Example: [a] plus
     * filtered [a, b] gives [a, a, b], and distinct reduces it to [a, b].
     */
    fun selectAllApps() {
        viewModelScope.launch(Dispatchers.IO) {
            val selectedApps = _selectedApps.value.toMutableList()
            _filteredApps.value.forEach {
                selectedApps.add(it.packageName)
            }
            _selectedApps.emit(selectedApps.distinct())
        }
    }

    fun deselectAllApps() {
        viewModelScope.launch(Dispatchers.IO) {
            _selectedApps.emit(emptyList())
        }
    }

    fun navigate(packageName: String) {
        viewModelScope.launch(Dispatchers.IO) {
            _navigateToApp.emit(packageName)
        }
    }

    fun protectSelectedApps() {
        viewModelScope.launch(Dispatchers.IO) {
            // Each selected package is saved with false as the second argument. Afterwards
            // selection mode is left and the data reloaded, so protectedApps reflects the writes;
            // both calls launch their own coroutines.
            _selectedApps.value.map {
                ProtectedApp(it, false)
            }.forEach {
                database.protectedAppsDao().saveProtectedApp(it)
            }
            disableSelectionMode()
            updateData()
        }
    }

    /**
     * Returns true when any selected package is in protectedApps, using the values current at the
     * time of the call.
     */
    fun isAtLeaseOneSelectedAppProtected(): Boolean {
        val selectedAppsProtected = selectedApps.value.filter {
            protectedApps.value.contains(it)
        }
        println(selectedAppsProtected)
        return selectedAppsProtected.isNotEmpty()
    }

    fun showUnprotectDialog(mode: ActionMode) {
        this.mode = mode
        viewModelScope.launch(Dispatchers.IO) {
            _unprotectDialogShown.emit(true)
        }
    }

    fun dismissUnprotectDialog() {
        // Finishes the stored action mode on the calling thread, then drops the reference.
        this.mode?.finish()
        this.mode = null
        viewModelScope.launch(Dispatchers.IO) {
            _unprotectDialogShown.emit(false)
        }
    }

    fun unlockWithPin(enteredPin: String) {
        // Deletes the selected packages, clears the selection and reloads only when the entered
        // PIN equals the stored one. In either case the action mode is finished and the dialog
        // hidden.
        viewModelScope.launch(Dispatchers.IO) {
            val storedPin = securePreferences.getAppLockScreenPin()
            if (storedPin != enteredPin) {
                println("bla")
            } else {
                _selectedApps.value.forEach {
                    database.protectedAppsDao().deleteProtectedAppWithPackageName(it)
                }
                _selectedApps.emit(emptyList())
                updateData()
            }
            // The action mode has to be finished on the main thread
            launch(Dispatchers.Main) {
                this@AppListOverviewViewModel.mode?.finish()
                this@AppListOverviewViewModel.mode = null
            }

            _unprotectDialogShown.emit(false)
        }
    }

    fun unlockBiometrics() {
        // When a PIN is stored, it is passed to unlockWithPin and the comparison there matches.
        // When none is stored, null differs from the empty string, so nothing is deleted.
        this.unlockWithPin(securePreferences.getAppLockScreenPin() ?: "")
    }

    companion object {
        /**
         * Reads the Application from CreationExtras, where checkNotNull throws
         * IllegalStateException if it is absent. The factory ignores modelClass and always creates
         * this view model.
         */
        val Factory: ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
                // Get the Application object from extras
                val application = checkNotNull(extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY])
                return AppListOverviewViewModel(application) as T
            }
        }
    }
}
