/*
 * Draws a pill-shaped button filled with the theme's primary colors that calls onRetry when
 * clicked, using the caller's modifier and content padding, with RetryLabel supplying the
 * contents.
 */
package app.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import theme2.LocalAppColors

@Composable
fun RetryButtonPrimary(
    modifier: Modifier = Modifier,
    buttonPadding: PaddingValues,
    onRetry: () -> Unit
) {
    val colorPalette = LocalAppColors.current
    val retryColors = ButtonDefaults.outlinedButtonColors(
        containerColor = colorPalette.primary,
        contentColor = colorPalette.onPrimary,
        disabledContainerColor = colorPalette.onPrimary
    )
    // The value 50 is a percentage, so each corner is rounded by half the shorter side and both
    // ends become full semicircles.
    val buttonShape = RoundedCornerShape(50)
    Button(
        onClick = { onRetry() },
        modifier = modifier,
        shape = buttonShape,
        colors = retryColors,
        contentPadding = buttonPadding
    ) {
        RetryLabel()
    }
}

/**
 * The refresh icon and "Retry" label inside the button.
 */
@Composable
private fun RowScope.RetryLabel() {
    // The button's RowScope is passed as the receiver, so the label is laid out inside the
    // button's row.
    ComposableSingletonsRetryButtonPrimary.lambda1(this)
}
