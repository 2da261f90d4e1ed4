/*
 * Declares a BaseRequest subtype with no fields, so its type alone identifies the request.
 */
package de.melteza.mobile.alib_permissions.data.request

class UsageStatsAndOverdrawRequest : BaseRequest()
