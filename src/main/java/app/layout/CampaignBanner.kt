/*
 * Draws a full-width, rounded banner image and reports each tap to the caller as a banner click
 * event instead of navigating itself. The banner height comes from the size label, and the surface
 * behind the image gets the opaque background color only when backgroundType equals the opaque
 * code. The event bundles the banner's id, targets and title with a fixed campaign-banner type
 * code, leaving the caller to act on it.
 */
package app.layout

import coil.request.ImageRequest
import app.R
import app.productdetail.LandingViewEvent
import app.swimlane.ImageBackgroundType
import app.swimlane.SizeOption
import app.swimlane.SwimlaneType
import coil.compose.AsyncImage
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import theme2.AppColorPalette
import ui.compose.util.debugPlaceholder

@Composable
fun CampaignBanner(
    id: String,
    title: String,
    targetId: String?,
    targetUrl: String?,
    imageUrl: String,
    imageSize: String,
    backgroundType: String? = ImageBackgroundType.OPAQUE.code,
    onEvent: (LandingViewEvent) -> Unit
) {
    // Only an exact match with the LARGE label gives 211dp; any other string, including an unknown
    // label, falls back to 125dp.
    val height = if (imageSize == SizeOption.LARGE.label) 211.dp else 125.dp
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(top = 8.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // clickable comes after padding in the chain, so the 8dp side insets are excluded from the
        // tap area as well as from the drawn surface.
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .height(height)
                .align(Alignment.Center)
                .padding(start = 8.dp, end = 8.dp)
                .clickable {
                    // The type code is fixed, so every tap from this banner is reported as a
                    // campaign banner whatever its target.
                    val campaignType = SwimlaneType.CAMPAIGN_BANNER.code

                    // targetId and targetUrl may both be null and are forwarded unchanged for the
                    // event handler to resolve.
                    onEvent(
                        LandingViewEvent.BannerClickEvent(
                            id,
                            targetId,
                            targetUrl,
                            campaignType,
                            title
                        )
                    )
                },
            shape = RoundedCornerShape(34.dp),
            color = if (backgroundType == ImageBackgroundType.OPAQUE.code) AppColorPalette.opaqueBackground else Color.Transparent
        ) {
            // FillBounds stretches the image to the padded width and fixed height without keeping
            // its aspect ratio, and hardware bitmaps are turned off for this request.
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current)
                    .data(imageUrl)
                    .crossfade(true)
                    .allowHardware(false)
                    .build(),
                contentDescription = "banner image",
                placeholder = debugPlaceholder(R.drawable.bg_banner_placeholder),
                contentScale = ContentScale.FillBounds,
            )
        }
    }
}
