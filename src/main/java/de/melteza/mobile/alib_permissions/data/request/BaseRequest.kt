/*
 * Open class with no members that serves as the common supertype for the request classes.
 */
package de.melteza.mobile.alib_permissions.data.request

open class BaseRequest
