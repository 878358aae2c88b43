/*
 * Holds reusable composable lambdas: one draws a back-arrow image with 8dp padding on each side,
 * and the other wraps BackIconOverlay with a click action that does nothing.
 */
package app.ui

import com.galvevo.food.R

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import ui.compose.util.ComposeUtils

object BackIconOverlaySingletons {
    val backIconImageLambda: @Composable () -> Unit = {
        BackIconImagePreview()
    }

    private val backIconButtonLambda: @Composable () -> Unit = {
        BackIconButtonContent()
    }

    @Composable
    fun BackIconImagePreview() {
        // The tint comes from ComposeUtils.iconTint() on each composition, so the arrow takes that
        // color instead of the drawable's own color.
        Image(
            painter = painterResource(id = R.drawable.ic_arrow_back_24),
            contentDescription = "Back",
            modifier = Modifier.padding(start = 8.dp, end = 8.dp),
            colorFilter = ColorFilter.tint(ComposeUtils.iconTint())
        )
    }

    @Composable
    fun BackIconButtonContent() {
        BackIconOverlay {
            // No-op.
        }
    }
}
