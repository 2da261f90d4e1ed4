package de.melteza.webprotection.protection.service.urldetection

import android.view.accessibility.AccessibilityNodeInfo

/**
 * Base detector for the address field of a browser. Apps without a detector of their own get this
 * one: it knows no address field, so it finds none. The readiness rule is shared by the browsers
 * that don't override it: the field is checked once the user no longer edits it.
 */
open class UrlNodeDetector {

    open fun findPossibleUrlNode(node: AccessibilityNodeInfo): AccessibilityNodeInfo? {
        return null
    }

    open fun isUrlFieldReadyToCheck(node: AccessibilityNodeInfo): Boolean {
        // A focused field is still being edited, so its text is checked only after focus leaves
        // it.
        return !node.isFocused
    }
}
