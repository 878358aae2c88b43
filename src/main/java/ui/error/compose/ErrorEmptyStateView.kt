/*
 * Renders a full-size, top-aligned empty or error state with a remote image loaded through Coil, a
 * centered title and an optional subtitle in one column. The caller's modifier is added after the
 * built-in size and padding. Semantics descriptions tag the image and texts so they can be found
 * by those labels.
 */
package ui.error.compose

import com.galvevo.food.R

import coil.request.ImageRequest
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import theme2.AppTextStyles
import theme2.LocalAppColors

@Composable
fun ErrorEmptyStateView(
    modifier: Modifier = Modifier,
    imageUrl: String? = null,
    title: String,
    subtitle: String? = null
) {
    // The context is read from the composition because Coil's ImageRequest builder needs one.
    val ctx = LocalContext.current

    // The caller's modifier is chained last, so it cannot undo the fill size or the 50dp top and
    // 32dp side padding, and anything it adds applies inside that padding.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(top = 50.dp)
            .padding(horizontal = 32.dp)
            .then(modifier),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // Image request: data, crossfade, no hardware bitmaps, placeholder drawable
        val request = ImageRequest.Builder(ctx)
            .data(imageUrl)
            .crossfade(true)
            .allowHardware(false)
            .placeholder(R.drawable.placeholder_0)
            .build()

        // FillBounds stretches the image to exactly 180 by 120dp whatever its aspect ratio, and a
        // semantics description is set besides the contentDescription parameter.
        AsyncImage(
            model = request,
            contentDescription = "Empty state image",
            contentScale = ContentScale.FillBounds,
            modifier = Modifier
                .width(180.dp)
                .height(120.dp)
                .semantics { contentDescription = "imageView" }
        )

        // A Spacer sized only by vertical padding is 16dp tall: 8dp above plus 8dp below.
        Spacer(Modifier.padding(vertical = 8.dp))

        Text(
            text = title,
            color = LocalAppColors.current.onBackground,
            style = AppTextStyles.size28Bold,
            textAlign = TextAlign.Center,
            modifier = Modifier.semantics { contentDescription = "tvTitle" }
        )

        // A null, empty or whitespace-only subtitle skips both the gap and the text, and the check
        // smart-casts subtitle to a non-null String for the Text below.
        if (!subtitle.isNullOrBlank()) {
            Spacer(Modifier.padding(top = 8.dp))
            Text(
                text = subtitle,
                color = LocalAppColors.current.onSurfaceVariant,
                style = AppTextStyles.size14NormalLine20,
                textAlign = TextAlign.Center,
                modifier = Modifier.semantics { contentDescription = "tvSubtitle" }
            )
        }
    }
}
