package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import theme2.LocalAppColors

/**
 * The filled call-to-action button of dialogs and empty states, drawn by [actionButton]. The
 * colours default to the theme's primary pair; destructive actions pass the danger colours.
 */
@Composable
fun PrimaryButton(
    modifier: Modifier = Modifier,
    text: String,
    enabled: Boolean = true,
    backgroundColor: Color = LocalAppColors.current.primary,
    contentColor: Color = LocalAppColors.current.onPrimary,
    onClick: () -> Unit = {}
) {
    actionButton(
        modifier = modifier,
        enabled = enabled,
        text = text,
        containerColor = backgroundColor,
        contentColor = contentColor,
        onClick = onClick
    )
}
