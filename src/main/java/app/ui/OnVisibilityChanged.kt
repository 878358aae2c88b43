/*
 * Wraps content in a Box that measures, after each layout pass, how much of it lies inside the
 * display bounds, and calls onVisible once the visible part reaches the width and height
 * fractions. A remembered flag stops repeat calls, and with repeatable set, leaving the screen
 * clears that flag so the next entry fires again.
 */
package app.ui

import android.content.Context
import android.graphics.Point
import android.view.WindowManager
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity

@Composable
fun VisibilityChangedView(
    onVisible: () -> Unit,
    enabled: Boolean = true,
    repeatable: Boolean = false,
    widthFraction: Float = 1f,
    heightFraction: Float = 1f,
    content: @Composable () -> Unit
) {
    val visibleState = remember(enabled) { mutableStateOf(false) }
    val density = LocalDensity.current
    val context = LocalContext.current

    val onGlobalPositionModifier = Modifier.onGloballyPositioned { layoutCoordinates ->
        if (!enabled) {
            return@onGloballyPositioned
        }

        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val screenSize = Point()
        windowManager.defaultDisplay.getSize(screenSize)
        // Pixels are turned into dp and back into px with the same density, so both values stay in
        // pixels to match boundsInWindow.
        val screenWidth = with(density) { screenSize.x.toDp().toPx() }
        val screenHeight = with(density) { screenSize.y.toDp().toPx() }

        // Part of the view that lies within the screen.
        val windowBounds = layoutCoordinates.boundsInWindow()
        val clippedBounds = windowBounds.intersect(
            Rect(
                left = 0f,
                top = 0f,
                right = screenWidth,
                bottom = screenHeight
            )
        )

        // When the view is fully off screen, the intersection comes out inverted, and its negative
        // width or height is clamped to zero here.
        val visibleWidth = (clippedBounds.right - clippedBounds.left).coerceAtLeast(0f)
        val visibleHeight = (clippedBounds.bottom - clippedBounds.top).coerceAtLeast(0f)
        val composableWidth = layoutCoordinates.size.width.toFloat()
        val composableHeight = layoutCoordinates.size.height.toFloat()

        // Example: a view 200px tall with heightFraction 0.5 counts as visible once at least 100px
        // of its height is on screen; with the default of 1f, the whole view must be on screen.
        val isVisible = visibleWidth >= composableWidth * widthFraction &&
            visibleHeight >= composableHeight * heightFraction

        if (isVisible) {
            // Repeatable fires once each time the view comes on screen; otherwise only on the
            // first visible pass until enabled changes.
            if (!visibleState.value) {
                onVisible()
            }
            visibleState.value = true
        } else if (repeatable) {
            visibleState.value = false
        }
    }

    Box(modifier = onGlobalPositionModifier, contentAlignment = Alignment.TopStart) {
        content()
    }
}
