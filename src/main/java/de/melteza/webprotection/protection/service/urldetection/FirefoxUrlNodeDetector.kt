/*
 * Finds the address field for the FIREFOX browser package. Unlike the other detectors, it matches
 * TextView nodes rather than EditText nodes whose view id contains "url_", and it returns the
 * first match with text. It treats the field as ready only when the field reports no selection at
 * all.
 */
package de.melteza.webprotection.protection.service.urldetection

import android.view.accessibility.AccessibilityNodeInfo

class FirefoxUrlNodeDetector : UrlNodeDetector()  {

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
     * AccessibilityNodeInfo returns -1 for both selection indices when there is no selection, so
     * this is true only in that state. Example: a cursor at 0 (0,0) gives false, and no selection
     * (-1,-1) gives true.
     */
    override fun isUrlFieldReadyToCheck(node: AccessibilityNodeInfo): Boolean {
        return node.getTextSelectionStart() == -1 && node.getTextSelectionEnd() == -1
    }

    private fun exploreNodes(parentNode: AccessibilityNodeInfo, nodeList: MutableList<AccessibilityNodeInfo>) {
        // An EditText does not match here, so this detector finds nothing in a tree where the
        // field is an EditText.
        val isUrlNode = parentNode.className == "android.widget.TextView"
        val childNodes = parentNode.childCount
        if (isUrlNode && parentNode.viewIdResourceName != null && parentNode.viewIdResourceName.contains(
                "url_"
            )
        ) {
            nodeList.add(parentNode)
        }
        for (childIndex in 0 until childNodes) {
            val childNode = parentNode.getChild(childIndex)
            // As in the other detectors, null children and android.view.View subtrees are not
            // explored.
            if (childNode != null && childNode.className != "android.view.View") {
                exploreNodes(childNode, nodeList)
            }
        }
    }

}
