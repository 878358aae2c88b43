package app.ui.dialog

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * The app's default alert: optional title and message above a column of caller-drawn buttons.
 * Tapping outside or back calls onDismiss unless isCancelable is false.
 */
@Composable
fun AlertDefaultDialog(
    modifier: Modifier = Modifier,
    title: String? = null,
    message: String? = null,
    buttons: List<@Composable () -> Unit> = emptyList(),
    isCancelable: Boolean = true,
    onDismiss: () -> Unit = {}
) {
    MrDAlertDefaultDialog(
        modifier = modifier,
        title = title,
        message = message,
        dismissible = isCancelable,
        items = buttons,
        onDismissRequest = onDismiss
    )
}
