/*
 * Emits the error snackbar's image and text as two sibling composables, with no layout of their
 * own. They carry the layout ids "ivErrorImage" and "tvErrorText", so the enclosing layout that
 * uses those ids decides where they go. The image loads from imageUrl through Coil and shows the
 * banana error drawable until it resolves.
 */
package app.ui.toast

import coil.request.ImageRequest
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import theme2.AppTextStyles
import ui.compose.util.ComposeUtils
import com.galvevo.food.R

@Composable
fun SnackBarErrorContent(
    imageUrl: String?,
    strErrorText: String?,
) {
    // allowHardware(false) makes Coil decode into a software bitmap. The same placeholder drawable
    // is set on the request and on AsyncImage.
    AsyncImage(model =
    ImageRequest.Builder(LocalContext.current).data(imageUrl).crossfade(true).allowHardware(false).placeholder(R.drawable.ic_error_banana_svg).build(),
        contentDescription = "Snack bar error image",
        modifier = Modifier
            .semantics { ErrorImageSemantics(this) }
            .layoutId("ivErrorImage")
            .size(48.dp)
            .clip(RoundedCornerShape(22)),
        placeholder = ComposeUtils.painterFromResource(R.drawable.ic_error_banana_svg),
        contentScale = ContentScale.Fit,
    )

    // A null strErrorText shows as empty text, so the text slot is still laid out.
    Text(
        text = strErrorText ?: "",
        modifier = Modifier
            .semantics { ErrorTextSemantics(this) }
            .layoutId("tvErrorText"), color =
            ComposeUtils.textColor(true), style = AppTextStyles.bodyStyle
    )
}
