// Stand-in for two icons of androidx.compose.material:material-icons-extended, which the registry
// does not serve at the Compose material version used here (1.0.0). Plain solid-shape
// placeholders built with material-icons-core.
package androidx.compose.material.icons.filled

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.materialIcon
import androidx.compose.material.icons.materialPath
import androidx.compose.ui.graphics.vector.ImageVector

private fun circleIcon(name: String): ImageVector = materialIcon(name = name) {
    materialPath {
        moveTo(12.0f, 2.0f)
        arcToRelative(10.0f, 10.0f, 0.0f, true, true, 0.0f, 20.0f)
        arcToRelative(10.0f, 10.0f, 0.0f, true, true, 0.0f, -20.0f)
        close()
    }
}

private var fingerprint: ImageVector? = null
private var cancel: ImageVector? = null

val Icons.Filled.Fingerprint: ImageVector
    get() = fingerprint ?: circleIcon("Filled.Fingerprint").also { fingerprint = it }

val Icons.Filled.Cancel: ImageVector
    get() = cancel ?: circleIcon("Filled.Cancel").also { cancel = it }
