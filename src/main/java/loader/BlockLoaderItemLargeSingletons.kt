/*
 * Provides placeholder blocks sized from the max width of an enclosing BoxWithConstraints and
 * painted in the theme background color, plus a lambda that renders BlockLoaderItemLarge. Each
 * public value is a lambda stored once on the object that forwards to a private composable.
 */
package loader

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import theme2.LocalAppColors

object BlockLoaderItemLargeSingletons {

    val largeLoaderBlock: @Composable BoxWithConstraintsScope.() -> Unit = {
        drawWideBlock()
    }

    @Composable
    private fun BoxWithConstraintsScope.drawWideBlock() {
        Box(
            modifier = Modifier
                .width(maxWidth)
                .height(maxWidth / 1.77f)
                .background(LocalAppColors.current.background, RoundedCornerShape(18.dp))
        )
    }

    val largeLoaderBlockHalf: @Composable BoxWithConstraintsScope.() -> Unit = {
        drawHalfBlock()
    }

    @Composable
    private fun BoxWithConstraintsScope.drawHalfBlock() {
        Box(
            modifier = Modifier
                .width(maxWidth / 2)
                .height(maxWidth / 2 / 5.15f)
                .background(LocalAppColors.current.background, RoundedCornerShape(18.dp))
        )
    }

    val largeLoaderPreview: @Composable () -> Unit = {
        drawLargePreview()
    }

    @Composable
    private fun drawLargePreview() {
        BlockLoaderItemLarge()
    }
}
