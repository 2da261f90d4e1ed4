// Stand-in for FilterChip and ChipDefaults.filterChipColors of androidx.compose.material 1.2+; the
// registry serves Compose material 1.0.0 only. A selectable Surface with the given colours and
// border around the chip's content row.
package androidx.compose.material

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp

/**
 * Colours here ignore selected and enabled; material's chip colours change with both.
 */
class SelectableChipColors(val backgroundColor: Color, val contentColor: Color)

object ChipDefaults {
    fun filterChipColors(
        backgroundColor: Color = Color.LightGray,
        contentColor: Color = Color.Black
    ): SelectableChipColors = SelectableChipColors(backgroundColor, contentColor)
}

@ExperimentalMaterialApi
@Composable
fun FilterChip(
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    border: BorderStroke? = null,
    colors: SelectableChipColors = ChipDefaults.filterChipColors(),
    content: @Composable RowScope.() -> Unit
) {
    Surface(
        modifier = modifier.selectable(selected = selected, enabled = enabled, role = Role.Checkbox, onClick = onClick),
        shape = RoundedCornerShape(50),
        color = colors.backgroundColor,
        contentColor = colors.contentColor,
        border = border
    ) {
        Row(Modifier.padding(horizontal = 12.dp, vertical = 6.dp), verticalAlignment = Alignment.CenterVertically, content = content)
    }
}
