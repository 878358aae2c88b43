/*
 * Composable that emits a menu item's pieces without a layout of its own. Each child is tagged
 * with a layoutId (ivIcon, tvMenuTitle, tvSoldOut, icChevronRight) so the enclosing layout can
 * place it. The title and chevron always appear, while the icon and sold-out label are optional.
 * Each child also gets its own semantics helper.
 */
package app.menu.card

import coil.request.ImageRequest
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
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
import com.galvevo.food.R
import theme2.AppTextStyles
import theme2.LocalAppColors
import ui.compose.util.ComposeUtils

@Composable
internal fun MenuItemContent2(
    visibleState: MutableState<Unit>,
    iconUrl: String?,
    title: String,
    isSoldOut: Boolean
) {
    // Signals the enclosing ConstraintLayout that its content was recomposed
    visibleState.value = Unit

    // The icon is skipped for a null or blank URL (for example "  "), so the parent layout must
    // cope with no ivIcon child.
    iconUrl
        ?.takeIf { it.isNotBlank() }
        ?.let {
            // allowHardware(false) makes Coil decode a software bitmap. The SrcIn tint keeps only
            // the image's alpha shape and fills it with the theme's iconTint.
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current)
                    .data(it)
                    .crossfade(true)
                    .allowHardware(false)
                    .build(),
                contentDescription = "menu section item icon",
                modifier = Modifier
                    .layoutId("ivIcon")
                    .semantics { IconDescriptionSemantics.applyIconDescription(this) }
                    .fillMaxSize(),
                contentScale = ContentScale.Crop,
                colorFilter = ColorFilter.tint(LocalAppColors.current.iconTint, BlendMode.SrcIn)
            )
        }

    Text(
        text = title,
        modifier = Modifier
            .padding(PaddingValues(top = 16.dp, bottom = 16.dp))
            .layoutId("tvMenuTitle")
            .semantics { MenuTitleSemantics.applyMenuTitleDescription(this) },
        style = AppTextStyles.size14Bold
    )

    // The tvSoldOut child exists only for sold-out items, so its layoutId is missing otherwise.
    if (isSoldOut){
        Text(
            text = stringResource(R.string.out_of_stock),
            modifier = Modifier
                .layoutId("tvSoldOut")
                .semantics { SoldOutSemantics2.applySoldOutDescription(this) },
            style = AppTextStyles.size13Normal,
            color = ComposeUtils.getSoldOutTextColor()
        )
    }

    // The null contentDescription gives the chevron no spoken label. Its only semantics come from
    // ChevronSemantics.
    Image(
        painter = painterResource(id = R.drawable.ic_chevron_right),
        contentDescription = null,
        modifier = Modifier
            .layoutId("icChevronRight")
            .semantics { ChevronSemantics.applyChevronDescription(this) },
        colorFilter = ColorFilter.tint(LocalAppColors.current.chevronTint())
    )
}
