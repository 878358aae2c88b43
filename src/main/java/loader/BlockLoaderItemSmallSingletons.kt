/*
 * Supplies BlockLoaderItemSmall's three skeleton shapes, each a Box in the theme's skeleton color.
 * Held as lambda values, they are passed as BoxWithConstraints content, whose scope gives the bars
 * their height.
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

object BlockLoaderItemSmallSingletons {
    @Composable
    private fun squareBlockContent(boxScope: BoxWithConstraintsScope) {
        // Ignores its scope; aspectRatio(1f) keeps the box square within its constraints, with
        // corners at 20 percent of the shorter side.
        Box(
            modifier = Modifier
                .aspectRatio(1f)
                .background(
                    LocalAppColors.current.skeletonColor(),
                    RoundedCornerShape(20)
                )
        )
    }

    @Composable
    private fun shortBlockContent(boxScope: BoxWithConstraintsScope) {
        // Height is pinned to the slot's maxHeight and width follows at 5:1, so a 15dp slot gives
        // a 75dp bar; 50 percent corners round its ends fully.
        Box(
            modifier = Modifier
                .height(boxScope.maxHeight)
                .aspectRatio(5f)
                .background(
                    LocalAppColors.current.skeletonColor(),
                    RoundedCornerShape(50)
                )
        )
    }

    @Composable
    private fun tallBlockContent(boxScope: BoxWithConstraintsScope) {
        // Same as the short bar but 10:1, so a 15dp slot gives a 150dp bar.
        Box(
            modifier = Modifier
                .height(boxScope.maxHeight)
                .aspectRatio(10f)
                .background(
                    LocalAppColors.current.skeletonColor(),
                    RoundedCornerShape(50)
                )
        )
    }

    val squareBlockLambda: @Composable (BoxWithConstraintsScope) -> Unit = { scope ->
        squareBlockContent(scope)
    }

    val shortBlockLambda: @Composable (BoxWithConstraintsScope) -> Unit = { scope ->
        shortBlockContent(scope)
    }

    val tallBlockLambda: @Composable (BoxWithConstraintsScope) -> Unit = { scope ->
        tallBlockContent(scope)
    }

    private val blockLoaderLambda: @Composable () -> Unit = { BlockLoaderItemSmall() }

}
