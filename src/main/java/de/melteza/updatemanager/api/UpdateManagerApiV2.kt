/*
 * Declares an empty interface with no calls, so it offers no endpoints.
 */
package de.melteza.updatemanager.api

interface UpdateManagerApiV2
