/*
 * Shows a shop logo as a small circular image loaded through Coil with a blurred placeholder. The
 * private class keeps only the image URL. It exposes showLogo as a ColumnScope extension, so the
 * logo can only be emitted from inside a Column's content.
 */
package app.item

import com.galvevo.food.R

import coil.request.ImageRequest
import coil.size.Scale
import coil.compose.AsyncImage
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp

private class ShopLogoContent(
        private val imageUrl: String,
) {

    /**
     * The size of 32 dp is already square, so aspectRatio(1f) keeps it square. FillBounds
     * stretches the image to the box without preserving its aspect, and CircleShape then crops it
     * to a circle.
     */
    @Composable
    fun ColumnScope.showLogo() {
        AsyncImage(
                model = ImageRequest.Builder(LocalContext.current)
                        .data(imageUrl)
                        .crossfade(true)
                        .allowHardware(false)
                        .placeholder(R.drawable.placeholder_blurred)
                        .scale(Scale.FILL)
                        .build(),
                contentDescription = "Restaurant or shop logo image",
                contentScale = ContentScale.FillBounds,
                modifier = Modifier
                        .size(32.dp)
                        .aspectRatio(1f)
                        .clip(CircleShape)
        )
    }
}
