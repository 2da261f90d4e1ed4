package de.melteza.protection

import android.app.AppOpsManager
import android.app.usage.StorageStats
import android.app.usage.StorageStatsManager
import android.os.Parcel
import android.os.Process
import de.melteza.mobilesecurity.TestApp
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowStorageStatsManager
import java.util.UUID

/**
 * The app started on a device where the user granted usage access and drawing over other apps
 * (the two permissions app control's setup asks for) before the process started.
 */
class UsageAccessGrantedApp : TestApp() {
    override fun onCreate() {
        // Both are set before super.onCreate(), so whatever the app starts there already finds
        // them granted.
        setUsageAccess(AppOpsManager.MODE_ALLOWED)
        ShadowSettings.setCanDrawOverlays(true)
        super.onCreate()
    }
}

internal fun android.content.Context.setUsageAccess(mode: Int) {
    // setMode is not in the public SDK, so it is looked up by reflection. The mode is set only for
    // this app's own uid and package.
    AppOpsManager::class.java
        .getMethod("setMode", String::class.java, Int::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType)
        .invoke(getSystemService(AppOpsManager::class.java), AppOpsManager.OPSTR_GET_USAGE_STATS,
            Process.myUid(), packageName, mode)
}

/**
 * The device's storage statistics for an app's uid, which the app list reads with usage access;
 * Robolectric's StorageStatsManager answers only by package. Each app here uses no bytes.
 */
@Implements(StorageStatsManager::class)
class ShadowStorageStatsByUid : ShadowStorageStatsManager() {
    @Implementation
    protected fun queryStatsForUid(storageUuid: UUID?, uid: Int): StorageStats {
        // An empty parcel reads as zero for every size, so each uid reports no bytes. The parcel
        // is recycled once the stats are built.
        val empty = Parcel.obtain()
        return StorageStats.CREATOR.createFromParcel(empty).also { empty.recycle() }
    }
}
