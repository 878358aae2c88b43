package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * The outlined retry-style button: [title] after an optional leading [icon].
 */
@Composable
fun AppOutlinedButton(
    modifier: Modifier = Modifier,
    title: String,
    icon: Int? = null,
    onClick: () -> Unit
) {
    outlinedActionButton(
        modifier = modifier,
        text = title,
        contentDescription = title,
        leadingIcon = icon,
        onClick = onClick
    )
}

/**
 * The small outlined button: [text] followed by an optional [iconRes].
 */
@Composable
fun SmallOutlinedButton(
    modifier: Modifier = Modifier,
    text: String,
    iconRes: Int? = null,
    onClick: () -> Unit
) {
    outlinedActionButtonSmall(
        modifier = modifier,
        text = text,
        contentDescription = text,
        trailingIcon = iconRes,
        onClick = onClick
    )
}
