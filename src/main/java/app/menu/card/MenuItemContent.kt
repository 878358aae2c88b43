/*
 * Emits the pieces of one menu row as sibling composables with no container of their own, so the
 * caller's layout positions them by layoutId. Each piece also gets a content description equal to
 * its layoutId. The icon is loaded from a URL and tinted. The title and chevron are always
 * emitted, and the sold-out label appears only for sold-out items.
 */
package app.menu.card

import com.galvevo.food.R

import coil.request.ImageRequest
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import theme2.AppTextStyles
import theme2.LocalAppColors
import ui.compose.util.getOnBackgroundHighImportanceColor

@Composable
fun MenuItemContent(
    iconUrl: String?,
    title: String,
    isSoldOut: Boolean,
) {
    // Null, empty or whitespace-only URLs such as "  " skip the icon entirely, so no ivIcon child
    // is emitted at all.
    if (!iconUrl.isNullOrBlank()) {
        val iconTint = LocalAppColors.current.iconTint

        // allowHardware(false) makes Coil decode to a software bitmap. The SrcIn tint keeps the
        // image's alpha but paints every visible pixel in iconTint. Crop fills the bounds and cuts
        // off whatever overflows.
        AsyncImage(
            modifier = Modifier
                .layoutId("ivIcon")
                .semantics(mergeDescendants = false) {
                    IconDescriptionSemantics.applyIconDescription(this)
                }
                .fillMaxSize(),

            model = ImageRequest.Builder(LocalContext.current)
                .data(iconUrl)
                .crossfade(true)
                .allowHardware(false)
                .build(),

            contentDescription = "menu section item icon",
            colorFilter = ColorFilter.tint(iconTint, BlendMode.SrcIn),
            contentScale = ContentScale.Crop
        )
    }

    // The 16 dp top and bottom padding is part of this child's measured height, so the row is at
    // least 32 dp taller than the text.
    Text(
        modifier = Modifier
            .padding(PaddingValues(top = 16.dp, bottom = 16.dp))
            .layoutId("tvMenuTitle")
            .semantics(mergeDescendants = false) {
                MenuTitleSemantics.applyMenuTitleDescription(this)
            },

        text = title,
        style = AppTextStyles.size14Bold
    )

    // Only a sold-out item emits tvSoldOut, so for other items that child is simply absent from
    // the layout.
    if (isSoldOut) {
        Text(
            modifier = Modifier
                .layoutId("tvSoldOut")
                .semantics(mergeDescendants = false) {
                    SoldOutSemantics2.applySoldOutDescription(this)
                },

            text = stringResource(R.string.menu_item_sold_out),
            style = AppTextStyles.size13Normal,
            color = getOnBackgroundHighImportanceColor()
        )
    }

    Image(
        modifier = Modifier
            .layoutId("icChevronRight")
            .semantics(mergeDescendants = false) {
                ChevronSemantics.applyChevronDescription(this)
            },

        painter = painterResource(R.drawable.ic_chevron_right_rounded),
        contentDescription = null,
        colorFilter = ColorFilter.tint(LocalAppColors.current.chevronTint())
    )
}
