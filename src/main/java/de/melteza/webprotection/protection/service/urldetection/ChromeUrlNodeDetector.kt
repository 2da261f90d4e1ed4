/*
 * Finds the address field for the CHROME browser package. It collects, depth-first, every EditText
 * whose view id contains "url_" and returns the first one with non-empty text. The field only
 * counts as ready when it has a collapsed selection at position 0.
 */
package de.melteza.webprotection.protection.service.urldetection

import android.view.accessibility.AccessibilityNodeInfo

class ChromeUrlNodeDetector : UrlNodeDetector() {


    /**
     * Look for the url field with a depth-first search
     */
    override  fun findPossibleUrlNode(node: AccessibilityNodeInfo): AccessibilityNodeInfo? {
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
     * Example: with start=0 and end=0 this returns true. While the user has the text selected, for
     * example start=0 and end=20, it returns false, and so does the no-selection value of -1.
     */
    override fun isUrlFieldReadyToCheck(node: AccessibilityNodeInfo): Boolean {
        return node.getTextSelectionStart() == 0 && node.getTextSelectionEnd() == 0
    }

    /**
     * A node is tested before its children, and the search does not stop at the first match; the
     * caller picks the first match with text.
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
            // Subtrees rooted at android.view.View are not searched, and neither are null
            // children.
            if (childNode != null && childNode.getClassName() != "android.view.View") {
                exploreNodes(childNode, nodeList)
            }
        }
    }


}
