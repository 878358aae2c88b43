/*
 * Shows an image loaded from a URL through Coil as a square, rounded, fitted icon; Content must
 * run inside composition because it reads the current context.
 */
package app.retail.layout

import coil.request.ImageRequest
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage

class LoadIconImage(private val url: String) {
    @Composable
    fun Content() {
        // Fills the available space, insets by 1dp, clips to 12dp rounded corners and forces a 1:1
        // aspect ratio.
        val modifier = Modifier
            .fillMaxSize()
            .padding(1.dp)
            .clip(RoundedCornerShape(12.dp))
            .aspectRatio(1.0f)
        // Hardware bitmaps are disabled, crossfade animates the arrival, and Fit keeps the whole
        // image visible inside the square.
        AsyncImage(
            model = ImageRequest.Builder(LocalContext.current)
                .data(
                    url
                )
                .crossfade(true)
                .allowHardware(false)
                .build(),
            contentDescription = "icon",
            contentScale = ContentScale.Fit,
            modifier = modifier
        )
    }
}
