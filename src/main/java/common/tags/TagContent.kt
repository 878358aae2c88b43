/*
 * Shows caller content in a rounded, padded surface that lives inside its own ComposeView, so that
 * Android view can carry a transition name. The AndroidView factory creates the ComposeView. The
 * update block sets the tag as its transition name and composes the themed surface into it. A
 * click on the surface passes that same ComposeView to onClick.
 */
package common.tags

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import theme2.AppTheme
import theme2.LocalAppColors

/**
 * Rounded tag hosted in its own [ComposeView] so the view can carry [tag] as its
 * transition name; a click hands that view to [onClick].
 */

@Composable
fun TagContent(
    modifier: Modifier = Modifier,
    tag: String = "",
    onClick: (ComposeView) -> Unit,
    content: @Composable () -> Unit
) {
    // The update block sets the transition name and content on the view made by the factory, so a
    // new tag value replaces the old name.
    AndroidView(factory = { ComposeView(it) }, update = {
        it.transitionName = tag
        it.setContent {
            // AppTheme provides LocalAppColors, which the Surface below reads for its background.
            AppTheme {
                val interactionSource = remember { MutableInteractionSource() }
                // Keyed on onClick, so a new callback rebuilds the click modifier. Inside the
                // click lambda, `it` is the update block's ComposeView (clickable's callback takes
                // no argument), so onClick receives the hosting view.
                val clicks = remember(onClick) {
                    // A null indication means a click draws no ripple or highlight.
                    Modifier.clickable(
                        interactionSource = interactionSource,
                        indication = null
                    ) { onClick(it) }
                }

                // The caller's modifier goes on this inner Surface, not on the AndroidView, and
                // the click handling is chained after it.
                Surface(
                    modifier = modifier.then(clicks),
                    shape = RoundedCornerShape(14.dp),
                    color = LocalAppColors.current.background
                ) {
                    Box(
                        modifier = Modifier.padding(
                            PaddingValues(
                                start = 16.dp,
                                top = 12.dp,
                                end = 16.dp,
                                bottom = 12.dp
                            )
                        ),
                        contentAlignment = Alignment.TopStart
                    ) {
                        content()
                    }
                }
            }
        }
    })
}
