package com.bd.android.connect.issuesmgmt

import com.google.gson.annotations.SerializedName

import org.json.JSONArray

/**
 * This class describes the main structure of Issues
 * @see [IssuesMgmt]
 */
class Issue {

    /**
     * This constructor should only be used for adjusting Issues from Gson.
     */
    constructor()

    /**
     * This constructor should only be used for creating Issues manually.
     * @param issueId Int that contains a specific id of the Issue. Those values are distinct for each issue type
     * @param fixable Integer that indicates whether a specific Issue is fixable or not
     * @param severity Integer that indicates the severity level of a specific Issue type
     * @param params JSONArray that includes parameters that contain issue related additional information. It may be empty.
     */
    constructor(issueId: Int, fixable: Int, severity: Int, params: JSONArray) {
        // Nothing is validated here; params is kept as the given array rather than copied.
        this.issueId = issueId
        this.fixable = fixable
        this.severity = severity
        this.params = params
    }

    /**
     * Defaults to an empty array, so an Issue built by Gson without a "params" key still
     * serialises as [] rather than null.
     */
    @SerializedName("params")
    var params = JSONArray()


    /**
     * Int that contains a specific id of the Issue. Those values are distinct for each issue type
     */
    @SerializedName("issue_id")
    var issueId = 0
    
    
    /**
     * Integer that indicates whether a specific Issue is fixable or not
     */
    @SerializedName("fixable")
    var fixable = 0
    
    
    /**
     * Integer that indicates the severity level of a specific Issue type
     */
    @SerializedName("severity")
    var severity = 0
}
