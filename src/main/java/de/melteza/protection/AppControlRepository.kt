/*
 * Runs the DAO's protected-app count query inside runBlocking, so the calling thread waits for the
 * number.
 */
package de.melteza.protection

import de.melteza.protection.database.b2c.daos.ProtectedAppsDao

import kotlinx.coroutines.runBlocking

class AppControlRepository {
    fun getProtectedAppsCount(protectedAppsDao: ProtectedAppsDao): Int {
        return runBlocking {
            protectedAppsDao.getProtectedAppsCount()
        }
    }
}
