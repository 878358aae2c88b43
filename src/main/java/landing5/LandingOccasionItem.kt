/*
 * Renders one grocery banner as a clickable image card, with optional title and subtitle text laid
 * over its bottom-left corner. The same banner object is handed back through onClick when the card
 * is tapped. onItemVisible runs on each change to visible, so the caller must handle repeat
 * visibility events. Banner colours replace the theme's onSurface colour only when the banner
 * supplies them.
 */
package landing5

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onVisibilityChanged
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import app.ui2.parseHexColor

import coil.compose.AsyncImage

import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.groceries.landing.GroceryBannerDTO

import theme2.AppTextStyles
import theme2.LocalAppColors

@Composable
fun LandingOccasionItem(
    item: GroceryBannerDTO,
    onClick: (GroceryBannerDTO) -> Unit,
    onItemVisible: () -> Unit
) {
    // This is null when the banner has no colours block or no title colour, and the text then
    // falls back to the theme colour.
    val titleColor = item.colours?.title?.let { it.parseHexColor() }
    // One colour tints both the subtitle text and the chevron, so the two always match.
    val buttonColor = item.colours?.buttonText?.let { it.parseHexColor() }

    // The whole card, image included, is the tap target. The visibility callback ignores changes
    // to hidden.
    Box(
        contentAlignment = Alignment.TopStart,
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onClick(item) }
            .onVisibilityChanged { visible ->
                if (visible) onItemVisible()
            }
    ) {
        // An aspect ratio of 0.8 makes the image 4:5 (width to height), so 200dp wide gives 250dp
        // tall. Crop fills that box and trims any overflow. The Box takes its size from this
        // image, and the text column sits on top of it.
        AsyncImage(
            model = item.imageURL,
            contentDescription = null,
            modifier = Modifier
                .fillMaxSize()
                .aspectRatio(0.8f),
            contentScale = ContentScale.Crop
        )

        // Banners marked imageOnly show just the picture and skip both text lines.
        if (!item.imageOnly) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .padding(bottom = 12.dp, start = 12.dp, end = 12.dp)
            ) {
                // A null or blank title is skipped, so no empty line takes up space in the column.
                if (!item.title.isNullOrBlank()) {
                    Text(
                        text = item.title,
                        color = titleColor ?: LocalAppColors.current.onSurface,
                        style = AppTextStyles.size17BoldNumeric
                    )
                }

                if (!item.subTitle.isNullOrBlank()) {
                    Row(verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.Start) {
                        Text(
                            text = item.subTitle,
                            color = buttonColor ?: LocalAppColors.current.onSurface,
                            style = AppTextStyles.size14Normal
                        )
                        // Leaves a 4dp gap between the subtitle and the chevron.
                        Spacer(modifier = Modifier.width(4.dp))
                        Icon(
                            painter = painterResource(id = R.drawable.ic_chevron_right),
                            contentDescription = null,
                            tint = buttonColor ?: LocalAppColors.current.onSurface
                        )
                    }
                }
            }
        }
    }
}
