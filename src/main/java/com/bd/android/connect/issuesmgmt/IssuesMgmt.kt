package com.bd.android.connect.issuesmgmt

import com.bd.android.connect.cloudcom.BdCloudComm
import com.bd.android.connect.cloudcom.BdCloudCommResponse
import com.bd.android.connect.login.BdPdi

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Class that contains all Issues API methods for the given application id.
 */
class IssuesMgmt(private val mAppId: String) {
    /**
     *
     * Manually generate an issue. Manually adding an issue is only trough the same method that handles other automatically detected issues.
     *
     * @param issuesArray ArrayList of [Issue] class objects.
     *
     * @return A code from [BdCloudCommResponse]
     */
    fun addIssues(issuesArray: List<Issue>): BdCloudCommResponse {
        // Every call resolves the pdi afresh for mAppId. With none available, no request is made
        // and -110 is returned instead.
        val pdi = BdPdi.getSpecificPdi(mAppId)
        var response: BdCloudCommResponse

        if (pdi != null) {
            val cloudComm = BdCloudComm()
            val requestBody = JSONObject()
            try {
                // Only this step and the request may throw JSONException; that is reported as -106
                // rather than propagated.
                requestBody.put("issues", generateJsonArray(issuesArray))
                response = cloudComm.request(SERVICE, METHOD_ADD, requestBody, pdi)
            } catch (e: JSONException) {
                response = BdCloudCommResponse(-106, null)
            }

        } else {
            response = BdCloudCommResponse(-110, null)
        }

        return response
    }

    /**
     *
     * Manually generate an issue. Manually adding an issue is only trough the same method that handles other automatically detected issues.
     *
     * @param issuesArray ArrayList of [Issue] class objects.
     *
     * @param callback Interface implementation used to return the server response. Can be set to null in order to make a fire and forget request.
     */
    fun addIssues(issuesArray: List<Issue>, callback: BdCloudComm.ResponseCallback?) {
        // Async variant: failures before sending are delivered through callback, and silently
        // dropped when callback is null.
        val pdi = BdPdi.getSpecificPdi(mAppId)

        if (pdi != null) {
            val cloudComm = BdCloudComm()
            val requestBody = JSONObject()
            try {
                requestBody.put("issues", generateJsonArray(issuesArray))
                cloudComm.requestAsync(SERVICE, METHOD_ADD, requestBody, pdi, callback)
            } catch (e: JSONException) {
                callback?.onResponseCallback(BdCloudCommResponse(-106, null))
            }

        } else {
            callback?.onResponseCallback(BdCloudCommResponse(-110, null))
        }
    }

    /**
     *
     * Removes issues by their identifiers.
     *
     * @param issuesArray [List] that contains issues's identifiers.
     *
     * @return A code from [BdCloudCommResponse]
     */
    fun removeIssues(issuesArray: List<Int>): BdCloudCommResponse {
        val pdi = BdPdi.getSpecificPdi(mAppId)
        var response: BdCloudCommResponse

        if (pdi != null) {
            val cloudComm = BdCloudComm()
            val requestBody = JSONObject()
            try {
                // Ids are wrapped as-is, so [3, 7] is sent as {"issues":[3,7]}, and an empty list
                // sends {"issues":[]}.
                requestBody.put("issues", JSONArray(issuesArray))
                response = cloudComm.request(SERVICE, METHOD_REMOVE, requestBody, pdi)
            } catch (e: JSONException) {
                response = BdCloudCommResponse(-106, null)
            }

        } else {
            response = BdCloudCommResponse(-110, null)
        }

        return response
    }

    /**
     *
     * Removes issues by their identifiers.
     *
     * @param issuesArray [List] that contains issues's identifiers.
     *
     * @param callback Interface implementation used to return the server response. Can be set to null in order to make a fire and forget request.
     */
    fun removeIssues(issuesArray: List<Int>, callback: BdCloudComm.ResponseCallback?) {
        val pdi = BdPdi.getSpecificPdi(mAppId)

        if (pdi != null) {
            val cloudComm = BdCloudComm()
            val requestBody = JSONObject()
            try {
                requestBody.put("issues", JSONArray(issuesArray))
                cloudComm.requestAsync(SERVICE, METHOD_REMOVE, requestBody, pdi, callback)
            } catch (e: JSONException) {
                callback?.onResponseCallback(BdCloudCommResponse(-106, null))
            }

        } else {
            callback?.onResponseCallback(BdCloudCommResponse(-110, null))
        }
    }

    /**
     *
     * Sets the issues of this device.
     *
     *
     * @param issuesArray ArrayList of [Issue] class objects.
     *
     * @return A code from [BdCloudCommResponse]
     */
    fun setIssues(issuesArray: List<Issue>): BdCloudCommResponse {
        val pdi = BdPdi.getSpecificPdi(mAppId)
        var response: BdCloudCommResponse

        if (pdi != null) {
            val cloudComm = BdCloudComm()
            val requestBody = JSONObject()
            try {
                requestBody.put("issues", generateJsonArray(issuesArray))
                // Same body as add. The server method name is the only difference between
                // replacing the device's issues and appending to them.
                response = cloudComm.request(SERVICE, METHOD_SET_ISSUES, requestBody, pdi)
            } catch (e: JSONException) {
                response = BdCloudCommResponse(-106, null)
            }

        } else {
            response = BdCloudCommResponse(-110, null)
        }

        return response
    }

    /**
     *
     * Sets the issues of this device.
     *
     *
     * @param issuesArray ArrayList of [Issue] class objects.
     *
     * @param callback  Interface implementation used to return the server response. Can be set to null in order to make a fire and forget request.
     */
    fun setIssues(issuesArray: List<Issue>, callback: BdCloudComm.ResponseCallback?) {
        val pdi = BdPdi.getSpecificPdi(mAppId)

        if (pdi != null) {
            val cloudComm = BdCloudComm()
            val requestBody = JSONObject()
            try {
                requestBody.put("issues", generateJsonArray(issuesArray))
                cloudComm.requestAsync(SERVICE, METHOD_SET_ISSUES, requestBody, pdi, callback)
            } catch (e: JSONException) {
                callback?.onResponseCallback(BdCloudCommResponse(-106, null))
            }

        } else {
            callback?.onResponseCallback(BdCloudCommResponse(-110, null))
        }
    }

    /**
     *
     * Gets Issues from a device.
     *
     * @param deviceID The device's ID.
     *
     * @return A code from [BdCloudCommResponse]
     */
    @Throws(JSONException::class)
    fun getDeviceIssues(deviceID: String): BdCloudCommResponse {
        // Targets a given device through a "connect_destination" object instead of an issues
        // array.
        return mgmtSideDeviceIdMethod(METHOD_GET_DEVICE_ISSUES, deviceID)
    }

    /**
     *
     * Gets Issues from a device.
     *
     *
     * @param deviceID The device's ID.
     *
     * @param callback  Interface implementation used to return the server response. Can be set to null in order to make a fire and forget request.
     */
    @Throws(JSONException::class)
    fun getDeviceIssues(deviceID: String, callback: BdCloudComm.ResponseCallback?) {
        // Shares the async helper with fixDeviceIssues; only the method name sent differs.
        mgmtSideDeviceIsMethod(METHOD_GET_DEVICE_ISSUES, deviceID, callback)
    }

    /**
     *
     * Gets Issues from all the devices in the account.
     *
     * @return A code from [BdCloudCommResponse]
     */
    fun getAllIssues(): BdCloudCommResponse {
        // Sends no body; the pdi alone scopes the request to the account.
        return mgmtSideAllDevicesMethod(METHOD_GET_ALL_ISSUES)
    }

    /**
     *
     * Gets Issues from the devices in the account.
     *
     * @param callback  Interface implementation used to return the server response. Can be set to null in order to make a fire and forget request.
     */
    fun getAllIssues(callback: BdCloudComm.ResponseCallback?) {
        mgmtSideAllDevicesMethod(METHOD_GET_ALL_ISSUES, callback)
    }

    /**
     *
     * Fixes Issues from a device.
     *
     * @param deviceID The device's ID.
     *
     * @return A code from [BdCloudCommResponse]
     */
    @Throws(JSONException::class)
    fun fixDeviceIssues(deviceID: String): BdCloudCommResponse {
        return mgmtSideDeviceIdMethod(METHOD_FIX_DEVICE_ISSUES, deviceID)
    }

    /**
     *
     * Fixes Issues from a device.
     *
     *
     * @param deviceID The device's ID.
     *
     * @param callback  Interface implementation used to return the server response. Can be set to null in order to make a fire and forget request.
     */
    @Throws(JSONException::class)
    fun fixDeviceIssues(deviceID: String, callback: BdCloudComm.ResponseCallback?) {
        mgmtSideDeviceIsMethod(METHOD_FIX_DEVICE_ISSUES, deviceID, callback)
    }

    /**
     *
     * Fixes Issues from all the devices in the account.
     *
     * @return A code from [BdCloudCommResponse]
     */
    fun fixAllIssues(): BdCloudCommResponse {
        return mgmtSideAllDevicesMethod(METHOD_FIX_ALL_ISSUES)
    }

    /**
     *
     * Fixes Issues from the devices in the account.
     *
     *
     * @param callback  Interface implementation used to return the server response. Can be set to null in order to make a fire and forget request.
     */
    fun fixAllIssues(callback: BdCloudComm.ResponseCallback?) {
        mgmtSideAllDevicesMethod(METHOD_FIX_ALL_ISSUES, callback)
    }

    /**
     * The device_id put runs before the try, so a JSONException there escapes to the caller, as
     * declared, instead of becoming -106.
     */
    @Throws(JSONException::class)
    private fun mgmtSideDeviceIdMethod(method: String, deviceId: String): BdCloudCommResponse {
        val pdi = BdPdi.getSpecificPdi(mAppId)
        var response: BdCloudCommResponse

        if (pdi != null) {
            val cloudComm = BdCloudComm()
            val requestBody = JSONObject()
            val connectDestination = JSONObject()
            connectDestination.put("device_id", deviceId)
            try {
                // Produces {"connect_destination":{"device_id":"<deviceId>"}}.
                requestBody.put("connect_destination", connectDestination)
                response = cloudComm.request(SERVICE, method, requestBody, pdi)
            } catch (e: JSONException) {
                response = BdCloudCommResponse(-106, null)
            }

        } else {
            response = BdCloudCommResponse(-110, null)
        }

        return response
    }

    /**
     * Callback counterpart of mgmtSideDeviceIdMethod, with the same body layout and the same error
     * codes.
     */
    @Throws(JSONException::class)
    private fun mgmtSideDeviceIsMethod(method: String, deviceId: String, callback: BdCloudComm.ResponseCallback?) {
        val pdi = BdPdi.getSpecificPdi(mAppId)

        if (pdi != null) {
            val cloudComm = BdCloudComm()
            val requestBody = JSONObject()
            val connectDestination = JSONObject()
            connectDestination.put("device_id", deviceId)
            try {
                requestBody.put("connect_destination", connectDestination)
                cloudComm.requestAsync(SERVICE, method, requestBody, pdi, callback)
            } catch (e: JSONException) {
                callback?.onResponseCallback(BdCloudCommResponse(-106, null))
            }

        } else {
            callback?.onResponseCallback(BdCloudCommResponse(-110, null))
        }
    }

    private fun mgmtSideAllDevicesMethod(method: String): BdCloudCommResponse {
        val pdi = BdPdi.getSpecificPdi(mAppId)
        val response: BdCloudCommResponse

        if (pdi != null) {
            val cloudComm = BdCloudComm()
            // A null body is passed through to request unchanged; no empty JSON object is
            // substituted.
            response = cloudComm.request(SERVICE, method, null, pdi)
        } else {
            response = BdCloudCommResponse(-110, null)
        }

        return response
    }

    private fun mgmtSideAllDevicesMethod(method: String, callback: BdCloudComm.ResponseCallback?) {
        val pdi = BdPdi.getSpecificPdi(mAppId)

        if (pdi != null) {
            val cloudComm = BdCloudComm()
            // Returns as soon as the request is queued; the result arrives only through callback,
            // if one is given.
            cloudComm.requestAsync(SERVICE, method, null, pdi, callback)
        } else {
            callback?.onResponseCallback(BdCloudCommResponse(-110, null))
        }
    }

    @Throws(JSONException::class)
    private fun generateJsonArray(listIssues: List<Issue>): JSONArray {
        val jsonArray = JSONArray()
        // Order is kept and duplicates are not removed. For example, two Issues (5,1,2,[]) and
        // (5,1,2,[]) give two identical entries.
        for (i in listIssues.indices) {
            val issue = JSONObject()
            issue.put("issue_id", listIssues[i].issueId)
            issue.put("fixable", listIssues[i].fixable)
            issue.put("severity", listIssues[i].severity)
            // The params JSONArray is embedded by reference, so it is sent as nested JSON and not
            // as a string.
            issue.put("params", listIssues[i].params)
            jsonArray.put(issue)
        }
        return jsonArray
    }

    companion object {
        /**
         * Every request here goes to this service path. Only the method constant changes between
         * calls.
         */
        private const val SERVICE = "connect/issues_mgmt"

        private const val METHOD_ADD = "add"
        private const val METHOD_REMOVE = "remove"
        private const val METHOD_SET_ISSUES = "set_issues"
        private const val METHOD_GET_DEVICE_ISSUES = "get_device_issues"
        private const val METHOD_GET_ALL_ISSUES = "get_all_issues"
        private const val METHOD_FIX_DEVICE_ISSUES = "fix_device_issues"
        private const val METHOD_FIX_ALL_ISSUES = "fix_all_issues"
    }
}
