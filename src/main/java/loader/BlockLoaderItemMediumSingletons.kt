/*
 * Provides placeholder shapes for an enclosing BoxWithConstraints, sized with aspectRatio and
 * painted in the theme background color from LocalAppColors, plus a lambda that renders
 * BlockLoaderItemMedium. Each public value is a lambda created once on the object that forwards to
 * a private composable.
 */
package loader

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import theme2.LocalAppColors

object BlockLoaderItemMediumSingletons {

    val mediumLoaderBlock: @Composable BoxWithConstraintsScope.() -> Unit = {
        drawMediumSquare()
    }

    @Composable
    private fun BoxWithConstraintsScope.drawMediumSquare() {
        Box(
            modifier = Modifier
                .aspectRatio(1f)
                .background(
                    LocalAppColors.current.background,
                    RoundedCornerShape(20)
                )
        )
    }

    val mediumLoaderWide: @Composable BoxWithConstraintsScope.() -> Unit = {
        drawMediumWide()
    }

    @Composable
    private fun BoxWithConstraintsScope.drawMediumWide() {
        Box(
            modifier = Modifier
                .height(maxHeight)
                .aspectRatio(10f)
                .background(LocalAppColors.current.background, RoundedCornerShape(50))
        )
    }

    val mediumLoaderPreview: @Composable () -> Unit = {
        drawMediumPreview()
    }
    @Composable
    private fun drawMediumPreview() {
        BlockLoaderItemMedium()
    }

    val mediumLoaderTall: @Composable BoxWithConstraintsScope.() -> Unit = {
        drawMediumTall()
    }

    @Composable
    private fun BoxWithConstraintsScope.drawMediumTall() {
        Box(
            modifier = Modifier
                .height(maxHeight)
                .aspectRatio(6f)
                .background(LocalAppColors.current.background, RoundedCornerShape(50))
        )
    }
}
