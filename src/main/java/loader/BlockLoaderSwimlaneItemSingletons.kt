/*
 * Holds composable lambdas that draw loader placeholder shapes in the theme's loaderBackground
 * colour. As vals of an object, each lambda is a single instance that is reused on every use. Each
 * one receives the BoxWithConstraintsScope of its caller.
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

//cached composable lambdas because they are created once
internal object BlockLoaderSwimlaneItemSingletons {

    /**
     * Aspect ratio 1 makes the width equal to the height, and the corners are rounded at 20
     * percent.
     */
    val squareItemLambda: @Composable BoxWithConstraintsScope.() -> Unit = {
        Box(
            modifier = Modifier
                .aspectRatio(1f)
                .background(
                    color = LocalAppColors.current.loaderBackground,
                    shape = RoundedCornerShape(20)
                )
        )
    }

    /**
     * The height comes from the parent's maxHeight and the width is five times that, so 24.dp tall
     * gives 120.dp wide; 50 percent corners give pill-shaped ends.
     */
    val wideItemLambda: @Composable BoxWithConstraintsScope.() -> Unit = {
        Box(
            modifier = Modifier
                .height(maxHeight)
                .aspectRatio(5f)
                .background(
                    color = LocalAppColors.current.loaderBackground,
                    shape = RoundedCornerShape(50)
                )
        )
    }

    /**
     * At a ratio of 6.5, a 24.dp height gives 156.dp of width, which is wider than wideItemLambda.
     */
    val tallItemLambda: @Composable BoxWithConstraintsScope.() -> Unit = {
        Box(
            modifier = Modifier
                .height(maxHeight)
                .aspectRatio(6.5f)
                .background(
                    color = LocalAppColors.current.loaderBackground,
                    shape = RoundedCornerShape(50)
                )
        )
    }

    /**
     * Calls BlockLoaderSwimlaneItem with all default arguments as a parameterless composable.
     */
    val loaderPreviewLambda: @Composable () -> Unit = {
        BlockLoaderSwimlaneItem()
    }
}
