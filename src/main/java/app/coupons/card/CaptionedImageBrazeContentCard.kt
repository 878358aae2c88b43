/*
 * Renders a content card as a rounded surface with a header image on top and the card's info below
 * it. A remembered loading flag links the parts: the image request's callbacks set it, and the
 * shimmer brush behind the image reads it as its enabled switch. A ConstraintLayout pins the image
 * to the top at full width and hangs ContentCardInfo from the image's bottom edge. Click events
 * are not handled here and go straight to ContentCardInfo.
 */
package app.coupons.card

import com.galvevo.food.R

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import coil.compose.AsyncImage
import coil.request.ImageRequest
import app.contentcard.ContentCardState.CaptionedImageContentCardState
import loader.createShimmerBrush
import theme2.LocalAppColors

@Composable
fun CaptionedImageBrazeContentCard(
    modifier: Modifier = Modifier,
    cardState: CaptionedImageContentCardState,
    onClickEvent: (CardEvent) -> Unit,
) {
    // Starts true so the shimmer is on from the first frame, before the image request reports
    // anything; remember keeps the value across recompositions.
    var isLoading by remember { mutableStateOf(true) }
    val colors = LocalAppColors.current
    val cardContainerColor = colors.cardBackground
    val cardCornerRadius = 18.dp
    val cardShape = RoundedCornerShape(cardCornerRadius)

    Surface(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        shape = cardShape,
        color = cardContainerColor
    ) {
        // This local shadows the modifier parameter, so the caller's modifier reaches only the
        // outer Surface and not the layout inside it.
        val modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(Color.Transparent)

        ConstraintLayout(modifier) {
            val (brazeHeaderImage, brazeCard) = createRefs()
            // The clip and border use their own 18.dp literals, so changing cardCornerRadius above
            // leaves this inner shape unchanged.
            Surface(
                modifier = Modifier
                    .clip(RoundedCornerShape(18.dp))
                    .border(1.dp, LocalAppColors.current.cardBorder, RoundedCornerShape(18.dp))
                    .constrainAs(brazeHeaderImage) {
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        top.linkTo(parent.top)
                        height = Dimension.wrapContent
                        // fillToConstraints stretches the header between the parent's start and
                        // end links, while wrapContent lets the image decide its height.
                        width = Dimension.fillToConstraints
                    },
                color = Color.White,
            ) {
                // Shimmer behind the header image while it is loading
                val headerModifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .background(
                        brush = createShimmerBrush(
                            enabled = isLoading,
                            targetValue = 1300f,
                            baseColor = Color.Transparent,
                        )
                    )

                // With ContentScale.FillWidth the image is scaled to the card's width, so its
                // aspect ratio sets the header height. onError also clears the flag, so a failed
                // load ends the shimmer just as a successful one does.
                AsyncImage(
                    model = ImageRequest.Builder(LocalContext.current)
                        .data(cardState.headerUrl)
                        .crossfade(true)
                        .allowHardware(false)
                        .placeholder(R.drawable.loop_icon_tiny)
                        .build(),
                    contentDescription = "Content card header",
                    modifier = headerModifier,
                    contentScale = ContentScale.FillWidth,
                    onLoading = {  isLoading = true },
                    onSuccess = {  isLoading = false },
                    onError = { isLoading = false },
                )
            }
            ContentCardInfo(
                modifier = Modifier
                    .constrainAs(brazeCard) {
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        // Only the top is linked, to the header's bottom, so the info sits
                        // directly below the image.
                        top.linkTo(brazeHeaderImage.bottom)
                    },
                cardState = cardState,
                onClickEvent = onClickEvent
            )
        }
    }
}
