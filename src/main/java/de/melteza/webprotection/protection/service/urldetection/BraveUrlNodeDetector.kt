/*
 * Finds the address field for the BRAVE browser package. It walks the node tree depth-first and
 * collects every EditText whose view id contains "url_". It then returns the first collected node
 * with non-empty text, or null. The class does not override isUrlFieldReadyToCheck, so it keeps
 * the base class behaviour.
 */
package de.melteza.webprotection.protection.service.urldetection

import android.view.accessibility.AccessibilityNodeInfo

class BraveUrlNodeDetector : UrlNodeDetector() {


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
     * Matches are appended in pre-order, so a parent match comes before its descendants and
     * earlier siblings come before later ones.
     */
    private fun exploreNodes(parentNode: AccessibilityNodeInfo, nodeList: MutableList<AccessibilityNodeInfo>) {
        val isUrlNode = parentNode.className == "android.widget.EditText"
        val childNodes = parentNode.childCount

        if (isUrlNode && parentNode.viewIdResourceName != null && parentNode.viewIdResourceName.contains("url_")) {
            nodeList.add(parentNode)
        }

        for (childIndex in 0 until childNodes) {
            val childNode = parentNode.getChild(childIndex)
            // Null children and android.view.View children are skipped along with their whole
            // subtrees, so a URL field nested under a plain View is never found.
            if (childNode != null && childNode.className != "android.view.View") {
                exploreNodes(childNode, nodeList)
            }
        }
    }


}
