package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import theme2.AppTextStyles
import theme2.LocalAppColors

/**
 * The filled primary button of the forms and sheets: [text], with an optional trailing [iconRes].
 * A disabled button takes the theme's disabled colours.
 */
@Composable
fun appButton(
    modifier: Modifier = Modifier,
    text: String,
    isButtonEnabled: Boolean = true,
    iconRes: Int? = null,
    containerColor: Color = LocalAppColors.current.primary,
    contentColor: Color = LocalAppColors.current.onPrimary,
    onClick: () -> Unit,
) {
    actionButton(
        modifier = modifier,
        enabled = isButtonEnabled,
        text = text,
        contentDescription = text,
        trailingIcon = iconRes,
        containerColor = containerColor,
        contentColor = contentColor,
        onClick = onClick,
    )
}

/**
 * The outlined counterpart of [appButton], for the secondary choice beside it.
 */
@Composable
fun appOutlinedButton(
    modifier: Modifier = Modifier,
    text: String,
    onClick: () -> Unit,
) {
    outlinedActionButton(
        modifier = modifier,
        text = text,
        contentDescription = text,
        onClick = onClick,
    )
}

/**
 * A filled button with an optional leading [icon]; [backgroundColor] and [contentColor] default to
 * the theme's primary pair.
 */
@Composable
fun mrDButton(
    modifier: Modifier = Modifier,
    text: String,
    enabled: Boolean = true,
    icon: Int? = null,
    backgroundColor: Color = LocalAppColors.current.primary,
    contentColor: Color = LocalAppColors.current.onPrimary,
    onClick: () -> Unit,
) {
    actionButton(
        modifier = modifier,
        enabled = enabled,
        text = text,
        contentDescription = text,
        leadingIcon = icon,
        containerColor = backgroundColor,
        contentColor = contentColor,
        onClick = onClick,
    )
}

/**
 * The outlined counterpart of [mrDButton].
 */
@Composable
fun mrDOutlinedButton(
    modifier: Modifier = Modifier,
    text: String,
    contentDescription: String? = null,
    textStyle: TextStyle = AppTextStyles.size15Medium,
    onClick: () -> Unit,
) {
    outlinedActionButton(
        modifier = modifier,
        text = text,
        contentDescription = contentDescription,
        textStyle = textStyle,
        onClick = onClick,
    )
}
