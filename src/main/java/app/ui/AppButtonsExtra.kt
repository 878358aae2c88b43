package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import theme2.AppTextStyles

/** The small filled primary button; while [inProgress] is true it can't be pressed. */
@Composable
fun primaryButtonSmall(
    modifier: Modifier = Modifier,
    inProgress: Boolean = false,
    text: String,
    onClick: () -> Unit
) {
    actionButtonSmall(
        modifier = modifier,
        enabled = !inProgress,
        text = text,
        contentDescription = text,
        onClick = onClick
    )
}

/** The medium outlined button with 15sp medium text. */
@Composable
fun OutlinedButtonMedium(
    modifier: Modifier = Modifier,
    text: String,
    textStyle: TextStyle = AppTextStyles.size15Medium,
    onClick: () -> Unit
) {
    outlinedActionButton(
        modifier = modifier,
        text = text,
        contentDescription = text,
        textStyle = textStyle,
        onClick = onClick
    )
}

/** The loading ring with [label] under it (no label when blank). */
@Composable
fun LoadingIndicator(
    modifier: Modifier = Modifier,
    label: String? = null
) {
    LoadingProgressIndicator(
        modifier = modifier,
        text = label?.takeIf { it.isNotBlank() }
    )
}

/** Status pill (for example "Closed" or "Sold out"): [textColor] text over [backgroundColor]. */
@Composable
fun StatusPill(
    modifier: Modifier = Modifier,
    text: String,
    textStyle: TextStyle,
    textColor: Color,
    backgroundColor: Color,
    verticalPadding: Dp? = null
) {
    Pill(
        modifier = modifier,
        text = text,
        textStyle = textStyle,
        textColor = textColor,
        backgroundColor = backgroundColor,
        verticalPadding = verticalPadding
    )
}
