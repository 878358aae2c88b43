/*
 * Two outlined buttons that pass their arguments to the shared outlined drawers: the full-size one
 * puts its icon before the title, and the small one puts its icon after the text.
 */
package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import theme2.AppTextStyles
import androidx.compose.ui.text.TextStyle

/**
 * The outlined retry-style button: [title] after an optional leading [icon].
 */
@Composable
fun AppOutlinedButton(
    modifier: Modifier = Modifier,
    title: String,
    icon: Int? = null,
    contentDescription: String = title,
    textStyle: TextStyle = AppTextStyles.size15Medium,
    onClick: () -> Unit
) {
    // The title goes in as the text, and the content description defaults to it unless a caller
    // passes another.
    outlinedActionButton(
        modifier = modifier,
        text = title,
        contentDescription = contentDescription,
        leadingIcon = icon,
        textStyle = textStyle,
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
    // The icon goes in as trailingIcon, so it follows the text.
    outlinedActionButtonSmall(
        modifier = modifier,
        text = text,
        contentDescription = text,
        trailingIcon = iconRes,
        onClick = onClick
    )
}
