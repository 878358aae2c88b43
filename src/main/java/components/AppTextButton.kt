package components

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import theme2.AppTextStyles
import theme2.LocalAppColors

/**
 * A flat text action, the secondary choice under a dialog's main button (cancel, close).
 */
@Composable
fun AppTextButton(
    modifier: Modifier = Modifier,
    title: String,
    onClick: () -> Unit
) {
    TextButton(
        modifier = modifier,
        onClick = onClick
    ) {
        Text(
            text = title,
            style = AppTextStyles.size15Medium,
            color = LocalAppColors.current.onBackground
        )
    }
}
