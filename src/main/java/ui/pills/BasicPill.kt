/*
 * Draws a text pill whose border, background and text style switch between two parameter sets by
 * its checked state. That state is held locally, seeded from checked, and each click updates it
 * and then reports the new value through onCheckedChange. The clickable flag both gates clicks and
 * dims the pill to half opacity.
 */
package ui.pills

import theme2.LocalAppColors

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.unit.dp

@Composable
fun BasicPill(
    modifier: Modifier,
    text: String,
    textColor: Color,
    selectedTextColor: Color,
    textStyle: TextStyle,
    selectedTextStyle: TextStyle,
    containerColor: Color,
    selectedContainerColor: Color,
    shape: Shape = RectangleShape,
    checked: Boolean = false,
    enabled: Boolean = false,
    clickable: Boolean = true,
    onCheckedChange: (Boolean) -> Unit = { _ -> }
) {
    // Keyed on checked, so a different value from the caller replaces the local toggle, while the
    // same value keeps whatever the clicks set.
    var isChecked by remember(checked) { mutableStateOf(checked) }
    // Remembered so one source survives recomposition; clickable gets it with no indication, so
    // clicks show no ripple.
    val interactionSource = remember { MutableInteractionSource() }
    // Example: with enabled true and isChecked true, a click leaves it true and still calls
    // onCheckedChange(true); with enabled false, true becomes false.
    fun onClick() {
        // With enabled set, a checked pill stays checked when clicked again.
        if (!enabled || !isChecked) {
            isChecked = !isChecked
        }

        onCheckedChange(isChecked)
    }


    // The caller's modifier goes to the inner Box, so its size or padding applies inside the
    // shaped, clickable Surface.
    Surface(
        modifier = Modifier
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = clickable,
                onClick = ::onClick
            )
            .alpha(if (clickable) 1f else 0.5f),
        border = if (isChecked) null else BorderStroke(2.dp, LocalAppColors.current.borderColor),
        color = if (isChecked) selectedContainerColor else containerColor,
        shape = shape,
    ) {
        Box(
            modifier = modifier,
            contentAlignment = Alignment.Center,
        ) {
            // Both branches drop font padding and trim line height at both ends so the text sits
            // vertically centred.
            Text(
                text = text,
                style = if (isChecked) selectedTextStyle.copy(
                    color = selectedTextColor,
                    platformStyle = PlatformTextStyle(includeFontPadding = false),
                    lineHeightStyle = LineHeightStyle(
                        alignment = LineHeightStyle.Alignment.Center, trim = LineHeightStyle.Trim.Both
                    )
                ) else textStyle.copy(
                    color = textColor,
                    platformStyle = PlatformTextStyle(includeFontPadding = false),
                    lineHeightStyle = LineHeightStyle(
                        alignment = LineHeightStyle.Alignment.Center, trim = LineHeightStyle.Trim.Both
                    )
                )
            )
        }
    }
}
