// Stand-in for CircularProgressIndicator of androidx.compose.material 1.0.0 (the only version the
// registry serves): its spinner animates through keyframes of animation-core 1.0, which
// animation-core 1.6 no longer holds (NoSuchMethodError when drawn). A plain ring in the given
// colour and stroke width; build/android.sh leaves the library's file class out.
@file:JvmName("ProgressIndicatorKt")

package androidx.compose.material

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun CircularProgressIndicator(
    modifier: Modifier = Modifier,
    color: Color = MaterialTheme.colors.primary,
    strokeWidth: Dp = 4.dp
) {
    Canvas(modifier.size(40.dp)) {
        drawArc(color, 0f, 270f, false, style = Stroke(strokeWidth.toPx()))
    }
}
