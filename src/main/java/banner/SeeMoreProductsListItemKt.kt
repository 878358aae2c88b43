/*
 * Shows a clickable tile with four product thumbnails in a two-by-two grid above a one-line text
 * label, drawn inside an Android ComposeView that is embedded through AndroidView.
 * SeeMoreProductsListItem creates the ComposeView once. On each AndroidView update,
 * configureComposeView replaces the view's Compose content and sets its transition name. Rendering
 * runs composeViewContent, then clickableSurface for the clip and click handling, then
 * seeMoreTextColumns for the image cards. A click passes that same ComposeView back to the caller.
 */
package banner

import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import app.ui.basicCardView
import coil.compose.AsyncImage
import coil.request.ImageRequest
import theme2.AppTextStyles
import theme2.AppTheme
import theme2.LocalAppColors
import com.galvevo.food.R

/**
 * The modifier goes on the outer card, not the image, so padding passed by the caller spaces whole
 * cards apart. Each card has no elevation, a 1dp outline border and 10dp corners.
 */
@Composable
private fun ProductImage(
    modifier: Modifier = Modifier,
    imageUrl: String?,
) {
    basicCardView(
        modifier = modifier,
        elevation = 0.dp,
        border = BorderStroke(1.dp, LocalAppColors.current.outline),
        cornerRadius = 10.dp,
        content = { productImageContent(imageUrl) }
    )
}

@Composable
private fun productImageContent(imageUrl: String?) {
    // Coil loads the URL asynchronously with crossfade and with hardware bitmaps turned off. The
    // result is cropped to fill a fixed 53dp square, so every thumbnail has the same size whatever
    // the source image's shape.
    AsyncImage(
        model = ImageRequest.Builder(LocalContext.current)
            .data(imageUrl)
            .crossfade(true)
            .allowHardware(false)
            .build(),
        contentDescription = "Product Name",
        modifier = Modifier
            .size(53.dp),
        contentScale = ContentScale.Crop
    )
}

@Composable
fun SeeMoreProductsListItem(
    imageUrl1: String?,
    imageUrl2: String?,
    imageUrl3: String?,
    imageUrl4: String?,
    transitionName: String = "",
    onItemClicked: (ComposeView) -> Unit,
) {
    // One shape value goes to both the clip and the Surface in clickableSurface, so the ripple and
    // the surface outline share the same 14dp corners.
    val roundedCornerShape = RoundedCornerShape(14.dp)
    // The hosting ComposeView carries the transition name and is handed to onItemClicked.
    AndroidView(
        factory = ::createComposeView,
        update = {
            configureComposeView(
                transitionName = transitionName,
                roundedCornerShape = roundedCornerShape,
                onItemClicked = onItemClicked,
                imageUrl1 = imageUrl1,
                imageUrl2 = imageUrl2,
                imageUrl3 = imageUrl3,
                imageUrl4 = imageUrl4,
                composeView = it
            )
        }
    )
}

/**
 * AndroidView calls this factory once per instance with the host Context. The returned ComposeView
 * stays empty until the update block sets its content.
 */
private fun createComposeView(context: Context): ComposeView {
    return ComposeView(context)
}

/**
 * This runs from the AndroidView update block, after the factory and again when state read there
 * changes. Each call replaces the entire composition inside the view through setContent.
 */
private fun configureComposeView(
    transitionName: String,
    roundedCornerShape: RoundedCornerShape,
    onItemClicked: (ComposeView) -> Unit,
    imageUrl1: String?,
    imageUrl2: String?,
    imageUrl3: String?,
    imageUrl4: String?,
    composeView: ComposeView
) {
    // The content lambda captures composeView itself, so a click hands back this exact view, not a
    // new one.
    composeView.setContent {
        composeViewContent(
            roundedCornerShape = roundedCornerShape,
            onItemClicked = onItemClicked,
            composeView = composeView,
            imageUrl1 = imageUrl1,
            imageUrl2 = imageUrl2,
            imageUrl3 = imageUrl3,
            imageUrl4 = imageUrl4,
        )
    }
    // The transition name is reassigned on every update, so a changed name replaces the earlier
    // one on the same view.
    composeView.transitionName = transitionName
}

@Composable
private fun composeViewContent(
    roundedCornerShape: RoundedCornerShape,
    onItemClicked: (ComposeView) -> Unit,
    composeView: ComposeView,
    imageUrl1: String?,
    imageUrl2: String?,
    imageUrl3: String?,
    imageUrl4: String?,
) {
    AppTheme() {
        clickableSurface(roundedCornerShape, onItemClicked, composeView, imageUrl1, imageUrl2, imageUrl3, imageUrl4)
    }
}

@Composable
private fun clickableSurface(
    roundedCornerShape: RoundedCornerShape,
    onItemClicked: (ComposeView) -> Unit,
    composeView: ComposeView,
    imageUrl1: String?,
    imageUrl2: String?,
    imageUrl3: String?,
    imageUrl4: String?,
) {
    // Clip comes before clickable, so the ripple stays inside the rounded corners. The interaction
    // source is remembered, so it survives recomposition.
    val clickableModifier = Modifier
        .clip(roundedCornerShape)
        .clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = ripple(color = LocalAppColors.current.onBackground.copy(alpha = 0.5f)),
            onClick = { invokeOnClick(onItemClicked, composeView) }
        )

    Surface(
        modifier = clickableModifier,
        shape = roundedCornerShape,
        color = Color.Transparent
    ) {
        seeMoreTextColumns(imageUrl1, imageUrl2, imageUrl3, imageUrl4)
    }
}

/**
 * The caller gets the View whose transitionName was set in configureComposeView.
 */
private fun invokeOnClick(onItemClicked: (ComposeView) -> Unit, composeView: ComposeView) {
    onItemClicked(composeView)
}

@Composable
private fun seeMoreTextColumns(
    imageUrl1: String?,
    imageUrl2: String?,
    imageUrl3: String?,
    imageUrl4: String?,
) {
    // Each row holds two 53dp images with a 6dp gap, 112dp in total. With the 4dp start padding
    // that makes 116dp, which fits inside the 120dp column.
    Column(
        Modifier
            .width(120.dp)
            .padding(start = 4.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,

            ) {
            ProductImage(imageUrl = imageUrl1, modifier = Modifier.padding(end = 6.dp))
            ProductImage(imageUrl = imageUrl2)
        }
        // A 6dp top padding gives the same gap between rows as between images. Images fill the
        // grid row by row: url1 and url2 on top, url3 and url4 below.
        Row(
            modifier = Modifier.padding(top = 6.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,

            ) {
            ProductImage(imageUrl = imageUrl3, modifier = Modifier.padding(end = 6.dp))
            ProductImage(imageUrl = imageUrl4)
        }

        // Because the Box fills the column's inner width, the label is centred under the grid
        // rather than aligned to the start.
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.Center,
        ) {
            // maxLines = 1 keeps the label on one line, and any longer text is cut off rather than
            // wrapped.
            Text(
                text = stringResource(R.string.string_3ba),
                modifier = Modifier.padding(top = 8.dp),
                color = LocalAppColors.current.onBackground,
                style = AppTextStyles.size14Bold,
                maxLines = 1
            )
        }
    }
}
