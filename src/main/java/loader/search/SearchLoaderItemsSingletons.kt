package loader.search

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import theme2.LocalAppColors

/**
 * Lambdas are held as object properties so the same instances are reused across calls. The box
 * fills maxHeight and aspectRatio(5f) makes its width five times that: 20dp high gives 100dp wide.
 * RoundedCornerShape(50) is percent, which rounds the short ends fully.
 */
internal object SearchLoaderItemsSingletons {

    /**
     * Cached lambda for BoxWithConstraintsScope content.
     */
    val boxWithConstraintsLambda: @Composable BoxWithConstraintsScope.() -> Unit = {
        Box(
            modifier = Modifier
                .height(maxHeight)
                .aspectRatio(5f)
                .background(
                    color = LocalAppColors.current.loaderColor(),
                    shape = RoundedCornerShape(50)
                )
        )
    }

    /**
     * Cached lambda showing the circle-and-bars loader.
     */
    private val itemsLoaderLambda: @Composable () -> Unit = {
        SearchLoaderItem1()
    }

    /**
     * Cached lambda showing the bar loader.
     */
    private val loaderItemLambda: @Composable () -> Unit = {
        SearchLoaderItem2()
    }

    /**
     * Cached lambda showing the cards loader.
     */
    private val loaderAltLambda: @Composable () -> Unit = {
        SearchLoaderItem3()
    }

    /**
     * Cached lambda showing the aisle item loader.
     */
    private val fallbackLoaderLambda: @Composable () -> Unit = {
        SearchLoaderAisleItem()
    }
}
