/*
 * Declares a BaseRequest subtype that carries a single accessibility service name.
 */
package de.melteza.mobile.alib_permissions.data.request

class AccessibilityRequest(val accessibilityServiceName: String) : BaseRequest()
