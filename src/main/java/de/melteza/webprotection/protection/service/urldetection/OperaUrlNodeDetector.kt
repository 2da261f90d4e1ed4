/*
 * Finds the address field for the OPERA browser package. It collects EditText nodes whose view id
 * contains "url_" in depth-first order and returns the first one with non-empty text, or null when
 * none has text.
 */
package de.melteza.webprotection.protection.service.urldetection

import android.view.accessibility.AccessibilityNodeInfo

class OperaUrlNodeDetector : UrlNodeDetector()  {

    override fun findPossibleUrlNode(node: AccessibilityNodeInfo): AccessibilityNodeInfo? {
        val nodeList: MutableList<AccessibilityNodeInfo> = ArrayList()
        exploreNodes(node, nodeList)
        if (nodeList.isNotEmpty()) {
            for (closeNode in nodeList) {
                if (!closeNode.text.isNullOrEmpty()) {
                    return closeNode
                }
            }
        }
        return null
    }

    /**
     * Only delegates to the base implementation, so the behaviour is the same as not overriding;
     * it gives a place to change Opera's readiness rule.
     */
    override fun isUrlFieldReadyToCheck(node: AccessibilityNodeInfo): Boolean {
        return super.isUrlFieldReadyToCheck(node)
    }

    /**
     * Every matching node in the tree is collected, even after one with text has been found,
     * because filtering happens afterwards in findPossibleUrlNode.
     */
    private fun exploreNodes(parentNode: AccessibilityNodeInfo, nodeList: MutableList<AccessibilityNodeInfo>) {
        val isUrlNode = parentNode.className == "android.widget.EditText"
        val childNodes = parentNode.childCount
        if (isUrlNode && parentNode.viewIdResourceName != null && parentNode.viewIdResourceName.contains(
                "url_"
            )
        ) {
            nodeList.add(parentNode)
        }
        for (childIndex in 0 until childNodes) {
            val childNode = parentNode.getChild(childIndex)
            // Children that are null or are android.view.View are not visited.
            if (childNode != null && childNode.className != "android.view.View") {
                exploreNodes(childNode, nodeList)
            }
        }
    }


}
