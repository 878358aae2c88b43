package designsystem

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * The text-only button for the least prominent action.
 */
@Composable
fun TertiaryButton(
    modifier: Modifier = Modifier,
    text: String,
    enabled: Boolean = true,
    onClick: () -> Unit
) {
    TextButton(modifier = modifier, enabled = enabled, onClick = onClick) {
        Text(text)
    }
}
