/*
 * Holds an image URL and a title and draws them as an image that fills a Card's column. It builds
 * a Coil request from the URL with crossfade on and hardware bitmaps off, then hands that request
 * to AsyncImage with the title as its description.
 */
package app.ui.aisle

import coil.request.ImageRequest
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import coil.compose.AsyncImage

internal class CardImageContent(
    private val imageUrl: String?,
    private val title: String
) {
    @Composable
    fun ColumnScope.renderImage() {
        val surfaceModifier = Modifier
            .fillMaxSize()
            .semantics { IconSemantics(this) }

        val imageLoader = ImageRequest.Builder(LocalContext.current)
            .data(imageUrl)
            .crossfade(true)
            .allowHardware(false)
            .build()

        // ContentScale.Fit scales the whole image to fit inside the card without cropping any of
        // it.
        AsyncImage(
            model = imageLoader,
            contentDescription = title,
            modifier = surfaceModifier,
            contentScale = ContentScale.Fit
        )
    }

    private val IconSemantics: SemanticsPropertyReceiver.() -> Unit = {
        contentDescription = "ivIcon"
    }
}
