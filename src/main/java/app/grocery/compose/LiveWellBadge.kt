/*
 * Lays out an optional remotely loaded icon and a text label side by side in one row. Coil fetches
 * the image, and the theme supplies the text colour.
 */
package app.grocery.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import theme2.AppTextStyles
import theme2.LocalAppColors

@Composable
fun LiveWellBadge(modifier: Modifier, imageUrl: String?, text: String) {
    val colors = LocalAppColors.current
    // The caller's modifier goes only to the Row. It has no default value, so every call site must
    // pass one.
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // With a null URL no image is drawn, but the spacer below still adds its 8dp, so the label
        // starts indented rather than flush with the start edge.
        if (imageUrl != null) {
            // rememberAsyncImagePainter keeps the painter across recompositions and loads the URL
            // asynchronously. The size modifier holds the slot at 36dp square while loading.
            Image(
                painter = rememberAsyncImagePainter(imageUrl),
                contentDescription = "Live Well Badge",
                modifier = Modifier.size(36.dp)
            )
        }
        Spacer(modifier = Modifier.width(8.dp)) // space between icon and text
        Text(
            text = text,
            style = AppTextStyles.size15Medium,
            color = colors.onBackground
        )
    }
}
