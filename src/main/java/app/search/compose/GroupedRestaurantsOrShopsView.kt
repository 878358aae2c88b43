/*
 * Renders one tappable rounded card for a search result: a bold single-line title, an optional
 * collect-only line, an info row, and a trailing pill or chevron. GroupedRestaurantsOrShopsView
 * turns its flags into display strings and one status flag. It then hands its raw strings, under
 * different parameter names, to restaurantsInfo, which decides which pieces and dot separators
 * appear. infoText is the single-line text used for every piece of that row. The
 * closed-or-sold-out flag sets the title colour, the info-row tint and which trailing element is
 * drawn.
 */
package app.search.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintSet
import androidx.constraintlayout.compose.Dimension
import app.R
import app.ui.StatusPill
import theme2.AppTextStyles
import theme2.LocalAppColors
import ui.compose.util.mutedColor

@Composable
fun GroupedRestaurantsOrShopsView(
    modifier: Modifier = Modifier,
    title: String? = null,
    isSoldOut: Boolean = false,
    isClosed: Boolean = false,
    isSelected: Boolean = false,
    subtitle: String? = null,
    address: String? = null,
    hours: String? = null,
    hasRating: Boolean = false,
    onClick: () -> Unit
) {
    // Closed takes precedence over sold out, so with both flags set the pill shows the closed
    // string. The null branch never reaches the pill, because the pill is drawn only when one of
    // the two flags is set.
    val soldOutOrClose = if (isClosed) {
        stringResource(R.string.closed)
    } else if (isSoldOut) {
        stringResource(R.string.general_text_sold_out)
    } else {
        null
    }
    // hasRating only decides whether the pick-up window string is produced. That string goes to
    // restaurantsInfo in its address slot.
    val hotspotSubtitles = if (hasRating) {
        stringResource(R.string.pick_up_window)
    } else {
        null
    }
    // True exactly when the item is closed or sold out. It is keyed on both flags so the derived
    // state is rebuilt whenever either one changes.
    val isEnabled by remember(isClosed, isSoldOut) {
        derivedStateOf { isClosed || isSoldOut }
    }
    // Remembered so the same interaction source, and the ripple state it drives, survives
    // recomposition.
    val interactionSource = remember { MutableInteractionSource() }
    val indication = ripple(color = LocalAppColors.current.onBackground.copy(alpha = 0.5f))
    // Rebuilt only when the source, indication or onClick change; a fresh onClick lambda on each
    // recomposition would rebuild it. Clicks stay active for closed and sold-out items too.
    val clickable = remember(interactionSource, indication, onClick) {
        Modifier.clickable(
            interactionSource = interactionSource,
            indication = indication,
            onClick = onClick
        )
    }

    // Clip is applied before the click modifier so the ripple is cut to the same 15dp corners as
    // the Surface shape. defaultMinSize keeps the card at least 64dp tall even when only a title
    // is present.
    Surface(
        modifier = modifier
            .defaultMinSize(minHeight = 64.dp)
            .fillMaxWidth()
            .clip(RoundedCornerShape(15.dp))
            .then(clickable),
        shape = RoundedCornerShape(15.dp),
        color = LocalAppColors.current.surface
    ) {
        ConstraintLayout(
            constraintSet = ConstraintSet {
                // The container runs from the parent's start to the trailing element's start with
                // fillToConstraints width, so long text ellipsizes instead of running under the
                // pill or chevron. The trailing element is linked to both the top and bottom of
                // the parent, which centres it vertically.
                val chevronOrSoldOut = createRefFor("ivChevronOrSoldOut")
                constrain(createRefFor("containerView")) {
                    top.linkTo(parent.top, 12.dp)
                    start.linkTo(parent.start, 12.dp)
                    end.linkTo(chevronOrSoldOut.start, 12.dp)
                    bottom.linkTo(parent.bottom, 12.dp)
                    width = Dimension.fillToConstraints
                }
                constrain(chevronOrSoldOut) {
                    top.linkTo(parent.top)
                    end.linkTo(parent.end, 12.dp)
                    bottom.linkTo(parent.bottom)
                }
            },
            modifier = Modifier.fillMaxWidth()
        ) {
            Column(
                modifier = Modifier.layoutId("containerView"),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // A null title renders as an empty line that still takes space. Closed or sold-out
                // items use textPrimary; all others use the muted colour.
                Text(
                    modifier = Modifier.layoutId("tvName"),
                    text = title ?: "",
                    color = if (isEnabled) {
                        LocalAppColors.current.textPrimary
                    } else {
                        mutedColor()
                    },
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = AppTextStyles.size15Bold
                )
                // Shown only when isSelected. It follows the same status flag, but falls back to
                // textSecondary rather than the muted colour.
                if (isSelected) {
                    Text(
                        modifier = Modifier
                            .padding(top = 4.dp)
                            .layoutId("tvIsCollectOnly"),
                        text = stringResource(R.string.collect_only),
                        color = if (isEnabled) {
                            LocalAppColors.current.textPrimary
                        } else {
                            LocalAppColors.current.textSecondary
                        },
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = AppTextStyles.size13Medium
                    )
                }
                // The row is emitted only if at least one of the four strings has non-blank text,
                // so no empty padded row appears. The mapping is: subtitle goes to rating and gets
                // the star, address goes to distance, hours goes to cuisine, and the pick-up
                // string goes to address.
                if (!subtitle.isNullOrBlank() || !address.isNullOrBlank() || !hours.isNullOrBlank() || !hotspotSubtitles.isNullOrBlank()) {
                    restaurantsInfo(
                        modifier = Modifier
                            .padding(top = 2.dp)
                            .layoutId("tvInfo"),
                        rating = subtitle,
                        distance = address,
                        cuisine = hours,
                        address = hotspotSubtitles,
                        isCollectOnly = isEnabled
                    )
                }
            }
            // Closed or sold-out items show a pill with that text, others a chevron
            if (isEnabled) {
                StatusPill(
                    Modifier.layoutId("ivChevronOrSoldOut"),
                    soldOutOrClose ?: "",
                    AppTextStyles.pillLabel,
                    LocalAppColors.current.pillText,
                    LocalAppColors.current.pillBackground,
                    3.dp
                )
            } else {
                // The chevron is decorative, with no content description, and always uses the
                // muted tint.
                Image(
                    painter = painterResource(id = R.drawable.ic_chevron_right),
                    contentDescription = null,
                    modifier = Modifier.layoutId("ivChevronOrSoldOut"),
                    colorFilter = ColorFilter.tint(mutedColor())
                )
            }
        }
    }
}

/**
 * Shared single-line text for the info row: null becomes an empty string, and overflow is
 * ellipsized.
 */
@Composable
private fun infoText(
    modifier: Modifier = Modifier,
    text: String? = null,
    color: Color,
    style: TextStyle = AppTextStyles.size13Normal
) {
    Text(
        modifier = modifier,
        text = text ?: "",
        color = color,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
        style = style
    )
}

@Composable
private fun restaurantsInfo(
    modifier: Modifier = Modifier,
    rating: String? = null,
    distance: String? = null,
    cuisine: String? = null,
    address: String? = null,
    isCollectOnly: Boolean = false
) {
    // isCollectOnly receives the caller's closed-or-sold-out flag; when it is true, every piece of
    // the row uses textPrimary.
    val tintColor = if (isCollectOnly) {
        LocalAppColors.current.textPrimary
    } else {
        LocalAppColors.current.textSecondary
    }
    // spacedBy puts a 4dp gap between every emitted child, separators included.
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The rating text is always followed by a star icon in the same tint.
        if (!rating.isNullOrBlank()) {
            infoText(
                text = rating,
                color = tintColor
            )
            Image(
                modifier = Modifier.semantics { contentDescription = "ivRatingStar" },
                painter = painterResource(id = R.drawable.star_rating),
                contentDescription = "Rating Star",
                colorFilter = ColorFilter.tint(color = tintColor)
            )
        }
        // Distance never gets a dot separator on either side. For example, rating "4.5" with
        // distance "1km" reads "4.5 ★ 1km".
        if (!distance.isNullOrBlank()) {
            infoText(
                text = distance,
                color = tintColor
            )
        }
        // A dot comes before cuisine only when a rating was shown; otherwise cuisine appears
        // alone.
        if (!cuisine.isNullOrBlank() && !rating.isNullOrBlank()) {
            infoText(
                text = stringResource(id = R.string.symbol_dot_separator),
                color = tintColor,
                style = AppTextStyles.size13Normal.copy(fontSize = 10.sp)
            )
            infoText(
                text = cuisine,
                color = tintColor
            )
        } else if (!cuisine.isNullOrBlank() && rating.isNullOrBlank()) {
            infoText(
                text = cuisine,
                color = tintColor
            )
        }
        // Address gets a leading dot when cuisine is present, or when cuisine is blank but a
        // rating is present. For example, rating "4.5", blank distance, cuisine "9-5" and address
        // "P" give "4.5 ★ · 9-5 · P". Distance "1km" with address "P" and nothing else gives "1km
        // P".
        if (!address.isNullOrBlank() && !cuisine.isNullOrBlank()) {
            infoText(
                text = stringResource(id = R.string.symbol_dot_separator),
                color = tintColor,
                style = AppTextStyles.size13Normal.copy(fontSize = 10.sp)
            )
            infoText(
                text = address,
                color = tintColor
            )
        } else if (!address.isNullOrBlank() && cuisine.isNullOrBlank()) {
            if (!rating.isNullOrBlank()) {
                infoText(
                    text = stringResource(id = R.string.symbol_dot_separator),
                    color = tintColor,
                    style = AppTextStyles.size13Normal.copy(fontSize = 10.sp)
                )
            }
            infoText(
                text = address,
                color = tintColor
            )
        }
    }
}
