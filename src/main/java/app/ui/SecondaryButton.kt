package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * The outlined button shown next to or under a [PrimaryButton] for the lesser choice (cancel,
 * reset), drawn by [outlinedActionButton].
 */
@Composable
fun SecondaryButton(
    modifier: Modifier = Modifier,
    text: String,
    onClick: () -> Unit = {}
) {
    outlinedActionButton(
        modifier = modifier,
        text = text,
        onClick = onClick
    )
}
