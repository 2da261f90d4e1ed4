/*
 * Supplies the App Control card's data and its highlighting rule by reading the protected-app
 * count from the DAO and attempts from preferences.
 */
package de.melteza.mobilesecurity.activitylog.appcontrol

import de.melteza.AppControlPreferences
import de.melteza.mobilesecurity.activitylog.base.CardViewEvaluator
import de.melteza.protection.database.b2c.daos.ProtectedAppsDao

class AppControlStateEvaluator : CardViewEvaluator {

    suspend fun getProtectedAppsCount(protectedAppsDao: ProtectedAppsDao) = protectedAppsDao.getProtectedAppsCount()


    fun getUnauthorizedLockScreenAttempts(appControlPreferences: AppControlPreferences) = appControlPreferences.getUnauthorizedLockScreenAttempts()

    /**
     * Any count above zero is treated as reported, and a non-numeric string throws
     * NumberFormatException.
     */
    fun isUnauthorizedAttemptsReported(unauthorizedAttempts: String): Boolean {
        return unauthorizedAttempts.toInt() > 0
    }

}
