/*
 * Renders a remote image from the given URL as a rounded icon that fills its parent. drawIcon
 * builds a Coil image request with crossfade and a placeholder drawable shown while the image
 * loads. It then passes that request to AsyncImage with a padded, clipped modifier.
 */
package app.ui.topbar

import com.galvevo.food.R

import coil.request.ImageRequest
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

class TopBarIconComposable(private val url: String) {

    @Composable
    fun drawIcon() {

        val iconModifier = Modifier
            .fillMaxSize()
            .padding(1.dp)
            .clip(RoundedCornerShape(12.dp))

        AsyncImage(
            model = ImageRequest.Builder(LocalContext.current)
                .data(url)
                .crossfade(true)
                .allowHardware(false)
                .placeholder(R.drawable.ic_image_place_holder)
                .build(),

            contentDescription = "icon",
            modifier = iconModifier,
            contentScale = ContentScale.Fit,
        )

    }

}
