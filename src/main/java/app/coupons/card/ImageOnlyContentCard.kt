/*
 * Renders a tappable card that shows only a remote, possibly animated image inside a rounded,
 * elevated surface. ImageOnlyContentCard draws the surface and sends taps to onCardClick, which
 * raises a copy-code event only when the state holds a coupon code. contentBody lays out the image
 * and loads it through a Coil loader set up to decode animated formats.
 */
package app.coupons.card

import android.os.Build
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import app.contentcard.ImageOnlyContentCardState
import coil.ComponentRegistry
import coil.ImageLoader
import coil.compose.AsyncImage
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import coil.request.ImageRequest
import theme2.LocalAppColors

@Composable
fun ImageOnlyContentCard(
    modifier: Modifier = Modifier,
    cardState: ImageOnlyContentCardState,
    onClick: (CardEvent) -> Unit
) {
    val appColors = LocalAppColors.current
    Surface(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .clickable { onCardClick(cardState, onClick) },
        shape = RoundedCornerShape(18.dp),
        color = appColors.background,
        shadowElevation = 4.dp
    ) { contentBody(cardState) }
}

/**
 * A null couponCode makes the tap a no-op: onClick is never invoked, so a card without a code
 * still looks clickable but emits nothing.
 */
private fun onCardClick(cardState: ImageOnlyContentCardState, onClick: (CardEvent) -> Unit) {
    cardState.couponCode?.run {
        // Inside run, this is the non-null coupon code string.
        onClick(CardEvent.CopyCodeEvent(this))
    }
}

@Composable
private fun contentBody(cardState: ImageOnlyContentCardState) {
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(Color.Transparent)
    ) {
        val (contentImage) = createRefs()
        // Animated image support: platform ImageDecoder on API 28+, GIF decoder below
        val imageLoader =
            with(ImageLoader.Builder(LocalContext.current)) {
                // The registry gets exactly one decoder factory, picked by the API-level check
                // below.
                val components =
                    ComponentRegistry.Builder().apply {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            add(ImageDecoderDecoder.Factory())
                        } else {
                            add(GifDecoder.Factory())
                        }
                    }.build()

                // This loader is handed only to the AsyncImage below, so the animated decoding
                // applies to this card's image alone.
                components(components).build()
            }

        // The request asks for crossfade on load and disables hardware bitmaps, so the decoded
        // image stays in a regular bitmap.
        AsyncImage(
            modifier = Modifier
                .constrainAs(contentImage) {
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    top.linkTo(parent.top)
                    // Height wraps the image, so with ContentScale.FillWidth the image's aspect
                    // ratio sets the card's height.
                    height = Dimension.wrapContent
                    // Start and end are linked to the parent, so fillToConstraints stretches the
                    // image across the card's full width.
                    width = Dimension.fillToConstraints
                }
                .clip(RoundedCornerShape(18.dp)),
            model =
                ImageRequest.Builder(LocalContext.current).data(cardState.imageUrl)
                    .crossfade(true)
                    .allowHardware(false)
                    .build(),
            contentDescription = "Content card image",
            contentScale = ContentScale.FillWidth,
            imageLoader = imageLoader
        )
    }
}
