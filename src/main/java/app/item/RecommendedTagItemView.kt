/*
 * Draws a recommended tag tile: a 64dp image loaded from imageUrl above a centered label of up to
 * two lines. AndroidView hosts the tile in a ComposeView. Each update sets that view's
 * transitionName and replaces its content. A tap passes the same view to onClick. Android uses
 * transitionName to match views in shared-element transitions.
 */
package app.item

import coil.request.ImageRequest
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import coil.compose.AsyncImage
import theme2.AppTextStyles
import theme2.LocalAppColors

/**
 * The padding comes before the fixed 80×99dp size, so it adds space around the tile instead of
 * shrinking it. The caller's modifier is chained after the size, so a size it sets cannot override
 * those dimensions. Position is used only in the transition name: text "Cats", imageUrl "u",
 * position 3 give "Cats-u-3", so tiles with the same text and URL still get distinct names.
 */
@Composable
fun RecommendedTagItemView(
    modifier: Modifier = Modifier,
    position: Int = 0,
    text: String = "",
    imageUrl: String = "",
    paddingStart: Dp = 0.dp,
    paddingEnd: Dp = 0.dp,
    paddingTop: Dp = 0.dp,
    paddingBottom: Dp = 0.dp,
    onClick: (composeView: ComposeView) -> Unit
) {
    // Remembered in the outer composition, so the same interaction source is reused each time
    // update calls setContent again.
    val interactionSource = remember { MutableInteractionSource() }

    // The content is hosted in a ComposeView so that the view itself can be handed to onClick
    AndroidView(
        modifier = Modifier
            .padding(
                start = paddingStart,
                end = paddingEnd,
                top = paddingTop,
                bottom = paddingBottom
            )
            .width(80.dp)
            .height(99.dp)
            .then(modifier),
        factory = { context -> ComposeView(context) },
        update = { composeView ->
            composeView.transitionName = "$text-$imageUrl-$position"

            composeView.setContent {
                // The whole tile is the click target, and indication = null means a tap shows no
                // ripple or other press feedback.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .clickable(
                            interactionSource = interactionSource,
                            indication = null,
                            onClick = { onClick(composeView) }
                        ),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = androidx.compose.ui.Alignment.CenterHorizontally
                ) {
                    // allowHardware(false) makes Coil decode into a software bitmap instead of a
                    // hardware one. crossfade fades the image in once it loads. FillHeight scales
                    // the image to the 64dp height while keeping its aspect ratio.
                    AsyncImage(
                        model = ImageRequest.Builder(LocalContext.current)
                            .data(imageUrl)
                            .crossfade(true)
                            .allowHardware(false)
                            .build(),
                        contentDescription = text,
                        modifier = Modifier
                            .height(64.dp)
                            .width(64.dp)
                            .semantics { contentDescription = "ivImage" },
                        contentScale = ContentScale.FillHeight
                    )

                    // The label spans the full tile width and is centered. Text longer than two
                    // lines ends in an ellipsis.
                    Text(
                        text = text,
                        modifier = Modifier.fillMaxWidth(),
                        color = LocalAppColors.current.onBackground,
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        style = AppTextStyles.size13Normal
                    )
                }
            }
        }
    )
}
