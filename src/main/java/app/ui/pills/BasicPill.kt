package app.ui.pills

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import theme2.AppTextStyles

/**
 * A choice pill (tip amounts, payment methods). A [selected] pill takes [pressedTextColor],
 * [pressedTextStyle] and [selectionBackgroundColor] and a border 0.5 dp wider than the
 * [shadowColor] outline of the others, which is why callers give it 0.5 dp less padding. The
 * caller's [modifier] pads the text inside the pill. A tap on an [enabled] pill calls [onAction]
 * with whether the pill is selected after it: a [isSelectable] pill is.
 */
@Composable
fun basicPill(
    modifier: Modifier = Modifier,
    text: String,
    textColor: Color,
    backgroundColor: Color,
    shape: Shape = RoundedCornerShape(50),
    textStyle: TextStyle = AppTextStyles.size14Normal,
    shadowColor: Color = Color.Transparent,
    pressedTextColor: Color = textColor,
    pressedTextStyle: TextStyle = textStyle,
    selectionBackgroundColor: Color = backgroundColor,
    enabled: Boolean = true,
    selected: Boolean = false,
    isSelectable: Boolean = true,
    alignItemCenter: Boolean = false,
    onAction: (selected: Boolean) -> Unit = {},
) {
    Surface(
        modifier = Modifier
            .clip(shape)
            .clickable(enabled = enabled) { onAction(isSelectable || selected) },
        shape = shape,
        color = if (selected) selectionBackgroundColor else backgroundColor,
        border = BorderStroke(
            width = if (selected) 1.5.dp else 1.dp,
            color = if (selected) pressedTextColor else shadowColor,
        ),
    ) {
        Box(contentAlignment = if (alignItemCenter) Alignment.Center else Alignment.CenterStart) {
            Text(
                text = text,
                modifier = modifier,
                color = if (selected) pressedTextColor else textColor,
                style = if (selected) pressedTextStyle else textStyle,
                textAlign = if (alignItemCenter) TextAlign.Center else TextAlign.Start,
                maxLines = 1,
            )
        }
    }
}
