package app.layout

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import coil.compose.AsyncImage
import coil.compose.AsyncImagePainter

/**
 * Shows the image at [imageUrl]; until it has loaded, the small image at [previewUrl] (a
 * fiftieth of the size, so it arrives first) stands in for it, stretched to the same bounds, and
 * under both the [placeholder]. [isLoading] is called when the full image starts loading,
 * [content] when it has loaded and [onFailure] when it could not be loaded; [overlay] is drawn
 * over the image.
 */
@Composable
fun asyncImageWithPreview(
    imageUrl: String?,
    previewUrl: String?,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    placeholder: Painter? = null,
    contentScale: ContentScale = ContentScale.Fit,
    isLoading: () -> Unit = {},
    content: () -> Unit = {},
    onFailure: (AsyncImagePainter.State.Error) -> Unit = {},
    overlay: @Composable BoxScope.() -> Unit = {}
) {
    var fullImageLoaded by remember(imageUrl) { mutableStateOf(false) }
    Box(modifier = modifier) {
        // The preview is dropped once the full image is in, so it is not drawn under it any more.
        if (!fullImageLoaded && !previewUrl.isNullOrEmpty()) {
            AsyncImage(
                model = previewUrl,
                contentDescription = null,
                modifier = Modifier.matchParentSize(),
                placeholder = placeholder,
                contentScale = contentScale
            )
        }
        AsyncImage(
            model = imageUrl,
            contentDescription = contentDescription,
            modifier = Modifier.matchParentSize(),
            placeholder = if (previewUrl.isNullOrEmpty()) placeholder else null,
            error = placeholder,
            contentScale = contentScale,
            onLoading = { isLoading() },
            onSuccess = {
                fullImageLoaded = true
                content()
            },
            onError = { onFailure(it) }
        )
        overlay()
    }
}
