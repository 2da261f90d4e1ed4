/*
 * Finds the address field for the EDGE browser package. It uses the same depth-first collection of
 * EditText nodes with "url_" in their view id and returns the first one with text. Readiness
 * checking is inherited unchanged from UrlNodeDetector.
 */
package de.melteza.webprotection.protection.service.urldetection

import android.view.accessibility.AccessibilityNodeInfo

class EdgeUrlNodeDetector : UrlNodeDetector() {



    /**
     * Look for the url field with a depth-first search
     */
    override fun findPossibleUrlNode(node: AccessibilityNodeInfo): AccessibilityNodeInfo? {
        // If several fields match, the one whose text is empty or null is passed over, so a hidden
        // empty match earlier in the tree does not hide a filled one.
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
     * The viewIdResourceName test needs view ids to be reported, which WebProtectionService
     * enables through FLAG_REPORT_VIEW_IDS.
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
            // Skipping android.view.View children prunes their entire subtrees from the search.
            if (childNode != null && childNode.className != "android.view.View") {
                exploreNodes(childNode, nodeList)
            }
        }
    }




}
