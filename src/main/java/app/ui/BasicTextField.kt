/*
 * Wraps a basic text field in app colors and adds a hint that is drawn over the field, in the same
 * text style, while the field is empty and unfocused. Focus is tracked in local state that the
 * field's focus events update.
 */
package app.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import theme2.AppTextStyles
import theme2.LocalAppColors

@Composable
fun basicTextField(
    modifier: Modifier = Modifier,
    text: String,
    hintColor: Color,
    hint: String,
    singleLine: Boolean = false,
    onValueChange: (String) -> Unit
) {
    val colors = LocalAppColors.current
    // Not keyed, so it lasts as long as this call stays in the composition, and only
    // onFocusChanged below sets it.
    var focused by remember { mutableStateOf(false) }

    // TopStart alignment stacks the hint at the field's text origin. Text made only of whitespace
    // also counts as empty for the hint.
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        BasicTextField(
            value = text,
            onValueChange = onValueChange,
            modifier = Modifier
                .fillMaxWidth()
                .onFocusChanged { focused = it.isFocused },
            textStyle = AppTextStyles.size15Normal.copy(color = colors.onBackground),
            singleLine = singleLine,
            cursorBrush = SolidColor(colors.primary)
        )

        // The hint is only drawn over an empty, unfocused field
        if (!focused && text.isBlank()) {
            Text(
                text = hint,
                style = AppTextStyles.size15Normal,
                color = hintColor
            )
        }
    }
}
