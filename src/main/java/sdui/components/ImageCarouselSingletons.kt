/*
 * Exposes one stored composable lambda that renders a full-size box with a centered stub string,
 * colored from the current LocalAppColors theme value.
 */
package sdui.components

import com.galvevo.food.R

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import theme2.AppTextStyles
import theme2.LocalAppColors

/**
 * Composable lambda singletons for the image carousel.
 */
object ImageCarouselSingletons {

    /** Carousel content placeholder: a centered stub text filling the available space */
    val contentSlot: @Composable () -> Unit = { renderCarouselBox() }

    /**
     * Private, so the stored contentSlot lambda is the only way callers reach it.
     */
    @Composable
    private fun renderCarouselBox() {
        // TopStart is only the default for children; the Text's own Center alignment overrides it.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart,
        ) {
            // Both the string resource and the color are resolved during composition.
            Text(
                text = stringResource(id = R.string.video_carousal_stub),
                modifier = Modifier.align(Alignment.Center),
                color = LocalAppColors.current.textColor,
                style = AppTextStyles.size13Normal
            )
        }
    }
}
