/*
 * Renders a menu list: for each featured group a divider, a heading and a horizontal row of item
 * cards, followed by one tappable row per menu section. featureAndSectionView is the only public
 * entry point. It works out each card's prices from the item's variants and passes plain values to
 * the private featuredItemView, and it passes each section's icon, name and sold-out flag to
 * sectionItemView. Taps travel back up as MenuEvent values through the single onClick callback,
 * carrying the clicked DTO and its position. Both private views place their children with a
 * ConstraintSet keyed by string ids, so each layoutId must match the id given to createRefFor.
 */
package app.menu.card

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintSet
import androidx.constraintlayout.compose.Dimension
import app.ui.clickableCardView
import app.ui.list.rowListView
import coil.compose.AsyncImage
import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.menu.FeaturedMenuItemDTO
import com.galvevo.food.core.datamodel.dto.menu.MenuItemDTO
import com.galvevo.food.core.datamodel.dto.menu.SectionDTO
import theme2.AppTextStyles
import ui.compose.util.ComposeUtils

/**
 * Shows every featured group before any section, inside one full-width Column that does not scroll
 * on its own. When featuredItems is empty no dividers are drawn at all, and when sections is empty
 * only the featured part appears. The default onClick ignores every event.
 */
@Composable
fun featureAndSectionView(
    featuredItems: List<FeaturedMenuItemDTO>,
    sections: List<SectionDTO>,
    onClick: (MenuEvent) -> Unit = {}
) {
    Column(
        modifier = Modifier.fillMaxWidth()
    ) {
        if (featuredItems.isNotEmpty()) {
            // Here index counts featured groups. The row lambda below declares its own index for
            // the card's position in the row, and that shadows this one only inside that lambda.
            // Each group opens with an 8dp divider, so three groups draw three leading dividers
            // plus the closing one below.
            featuredItems.forEachIndexed { index, featuredItemDTO ->
                HorizontalDivider(
                    modifier = Modifier.fillMaxWidth(),
                    thickness = 8.dp,
                    color = theme2.LocalAppColors.current.sectionDivider
                )

                Text(
                    modifier = Modifier
                        .padding(
                            start = 16.dp,
                            top = 24.dp,
                            end = 16.dp
                        ),
                    text = featuredItemDTO.title.ifBlank {
                        // ifBlank also catches titles made only of spaces, so an empty or
                        // whitespace title shows the localized favourites heading. The click event
                        // still carries the raw title.
                        stringResource(R.string.favourites)
                    },
                    style = AppTextStyles.size12NormalTrackingAlt.copy(
                        fontWeight = FontWeight.Bold
                    ),
                    color = theme2.LocalAppColors.current.textPrimary
                )

                // Every entry in featuredItemDTO.items must be a MenuItemDTO, because the card
                // lambda casts each one and the cast throws otherwise. The position in the click
                // event is the card's index within this row, not the group's index.
                rowListView(
                    items = featuredItemDTO.items,
                    startPadding = 16.dp,
                    endPadding = 8.dp
                ) { item, index ->
                    val itemDTO = item as MenuItemDTO
                    // cheapest variant overall and cheapest variant that is on promotion
                    val price = itemDTO.variants.minByOrNull { it.price }
                    // Discounted variants are a subset of all variants, so discount's price is
                    // never below price's. Example: variants at 4.0 (no oldPrice) and 5.0
                    // (oldPrice 6.0) give price 4.0, discount 5.0 and fromPrice true. With no
                    // variants both are null, every price becomes 0 and isFree is true.
                    val discount = itemDTO.variants.filter { it.oldPrice > 0.0f }.minByOrNull { it.price }

                    // oldPrice and percentageDiscount come from the cheapest variant, not from the
                    // discounted one, so the strike-through and the saving badge appear only when
                    // the cheapest variant is itself on promotion. Only the first card gets an
                    // extra 12dp at its start.
                    featuredItemView(
                        modifier = Modifier
                            .padding(
                                start = if (index == 0) 12.dp else 0.dp,
                                end = 8.dp
                            ),
                        title = itemDTO.name ?: "",
                        imageUrl = itemDTO.getFeaturedImageUrl(),
                        price = price?.price ?: 0.0f,
                        oldPrice = price?.oldPrice ?: 0.0f,
                        discountPrice = discount?.price ?: 0.0f,
                        percentageDiscount = price?.percentageDiscount ?: 0,
                        buy1Get1Free = itemDTO.isBuy1Get1Free(),
                        collectOnly = itemDTO.isCollectOnly(),
                        soldOut = itemDTO.isSoldOut(),
                        fromPrice = discount != null,
                        isFree = itemDTO.variants.isEmpty(),
                        onClick = {
                            onClick(
                                MenuEvent.MenuItemClick(
                                    item = itemDTO,
                                    position = index,
                                    title = featuredItemDTO.title,
                                )
                            )
                        }
                    )
                }

                // A closing 8dp divider is drawn only after the last group, with 16dp above it to
                // separate it from the card row, so the featured block is framed by dividers above
                // and below.
                if (index == featuredItems.size - 1) {
                    HorizontalDivider(
                        modifier = Modifier
                            .padding(top = 16.dp)
                            .fillMaxWidth(),
                        thickness = 8.dp,
                        color = theme2.LocalAppColors.current.sectionDivider
                    )
                }
            }
        }
        if (sections.isNotEmpty()) {
            // The icon URL prefers iconImageUrlNew, then iconImageUrl, then an empty string, which
            // sectionItemView treats as no icon because it tests isNullOrBlank. A section with no
            // availability is shown as available. position is the section's index in sections,
            // counted separately from the featured cards.
            sections.forEachIndexed { index, section ->
                sectionItemView(
                    icon = section.iconImageUrlNew
                        ?: section.iconImageUrl
                        ?: "",
                    title = section.name ?: "",
                    soldOut = section.availability?.isSoldOut ?: false,
                    onClick = {
                        onClick(
                            MenuEvent.MenuSectionClick(
                                section = section,
                                position = index,
                            )
                        )
                    }
                )
            }
        }
    }
}

/**
 * Draws one full-width section row: an optional 20dp icon, a single-line title, an optional
 * sold-out label and a chevron, with a 0.5dp divider underneath. The whole Surface is the tap
 * target. The caller's modifier is chained after the fill-width and semantics modifiers.
 */
@Composable
private fun sectionItemView(
    modifier: Modifier = Modifier,
    title: String = "",
    icon: String? = null,
    soldOut: Boolean = false,
    onClick: () -> Unit,
) {
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .semantics {
                // Every row gets the same fixed semantics description rather than its title.
                contentDescription = "menuItemContainer"
            }
            .then(modifier),
        onClick = onClick,
        color = theme2.LocalAppColors.current.background
    ) {
        Column(
            modifier = Modifier.fillMaxWidth()
        ) {
            ConstraintLayout(
                modifier = Modifier
                    .fillMaxWidth(),
                constraintSet = ConstraintSet {
                    // The icon's ref uses the id "ivIcon" while the variable is icIcon. The
                    // AsyncImage below must keep layoutId "ivIcon", or these constraints will not
                    // place it.
                    val icIcon = createRefFor("ivIcon")
                    val icChevronRight = createRefFor("icChevronRight")
                    val tvSoldOut = createRefFor("tvSoldOut")
                    val tvMenuTitle = createRefFor("tvMenuTitle")

                    // The icon's top and bottom are tied to the title's, so the 20dp icon is
                    // centred vertically on the title line.
                    constrain(icIcon) {
                        this.start.linkTo(
                            anchor = parent.start,
                            margin = 16.dp
                        )
                        this.top.linkTo(tvMenuTitle.top)
                        this.bottom.linkTo(tvMenuTitle.bottom)
                        this.width = Dimension.value(20.dp)
                        this.height = Dimension.value(20.dp)
                    }

                    // The chevron is the row's vertical anchor: it is centred in the parent, and
                    // the title and sold-out label are centred on it.
                    constrain(icChevronRight) {
                        this.end.linkTo(
                            anchor = parent.end,
                            margin = 16.dp,
                        )
                        this.top.linkTo(
                            anchor = parent.top
                        )
                        this.bottom.linkTo(parent.bottom)
                    }

                    constrain(tvSoldOut) {
                        this.end.linkTo(icChevronRight.start, margin = 8.dp)
                        this.top.linkTo(icChevronRight.top)
                        this.bottom.linkTo(icChevronRight.bottom)
                    }

                    // Both horizontal anchors switch on the same conditions that decide below
                    // whether the icon and sold-out label are emitted, so the title never links to
                    // a ref with no composable. Example: soldOut false and a blank icon give a
                    // title running from parent start plus 16dp to chevron start minus 8dp.
                    constrain(tvMenuTitle) {
                        this.top.linkTo(icChevronRight.top)
                        this.bottom.linkTo(icChevronRight.bottom)
                        this.end.linkTo(
                            anchor = if (soldOut) tvSoldOut.start else icChevronRight.start,
                            margin = 8.dp
                        )
                        this.start.linkTo(
                            anchor = if (icon.isNullOrBlank()) parent.start else icIcon.end,
                            margin = if (icon.isNullOrBlank()) 16.dp else 8.dp
                        )
                        // fillToConstraints makes the title take exactly the space between its two
                        // anchors. A long name is therefore clipped by maxLines 1 and Clip instead
                        // of pushing into the label or the chevron.
                        this.width = Dimension.fillToConstraints
                    }
                }
            ) {
                // isNullOrBlank is the same test the constraints use, which keeps the icon's
                // presence and the title's start in step.
                if (!icon.isNullOrBlank()) {
                    AsyncImage(
                        modifier = Modifier.layoutId("ivIcon"),
                        model = icon,
                        contentDescription = ""
                    )
                }

                if (soldOut) {
                    Text(
                        modifier = Modifier.layoutId("tvSoldOut"),
                        text = stringResource(R.string.sold_out),
                        style = AppTextStyles.size14Bold,
                        color = theme2.LocalAppColors.current.textSecondary
                    )
                }

                Icon(
                    modifier = Modifier.layoutId("icChevronRight"),
                    imageVector = Icons.Filled.KeyboardArrowRight,
                    contentDescription = "",
                    tint = theme2.LocalAppColors.current.accent
                )

                Text(
                    modifier = Modifier.layoutId("tvMenuTitle"),
                    text = title,
                    style = AppTextStyles.size16Bold,
                    color = theme2.LocalAppColors.current.accent,
                    maxLines = 1,
                    overflow = TextOverflow.Clip
                )
            }

            // The divider is inset by 16dp at the start so it lines up with the row's left margin
            // instead of running to the screen edge.
            HorizontalDivider(
                modifier = Modifier.padding(start = 16.dp).fillMaxWidth(),
                thickness = 0.5.dp,
                color = theme2.LocalAppColors.current.divider
            )
        }
    }
}

/**
 * Draws one featured card: an image with promotion badges, the title, a price line, then optional
 * collect-only and sold-out labels, with a half-transparent wash over the card when it is sold
 * out. The price line is built as one AnnotatedString of up to three styled spans.
 */
@Composable
private fun featuredItemView(
    modifier: Modifier = Modifier,
    title: String = "",
    imageUrl: String? = null,
    price: Float = 0.0f,
    oldPrice: Float = 0.0f,
    discountPrice: Float = 0.0f,
    percentageDiscount: Int = 0,
    buy1Get1Free: Boolean = false,
    collectOnly: Boolean = false,
    soldOut: Boolean = false,
    fromPrice: Boolean = false,
    isFree: Boolean = false,
    onClick: () -> Unit,
) {
    val annotatedString = buildAnnotatedString {
        // "from " is shown only for a priced item with no old price. With the values the caller
        // passes, price is never above discountPrice when fromPrice is true, so the test reduces
        // to: no oldPrice and at least one variant. Example: price 4.0, oldPrice 0, discountPrice
        // 5.0 and fromPrice true give "from " followed by 4.0. An item with no variants gets no
        // text at all, since its price is also 0.
        if (oldPrice <= 0.0f && (if (fromPrice) isFree.not() && price <= discountPrice else isFree.not())) {
            withStyle(
                style = AppTextStyles.size14Normal.toSpanStyle()
                    .merge(
                        TextStyle(
                            color = theme2.LocalAppColors.current.textSecondary,
                        ).toSpanStyle()
                    )
            ) {
                append("from ")
            }
        }

        // A zero price adds no span, so a free item has an empty price line.
        if (price > 0.0f)
            // tnum selects tabular figures, so digits have equal widths and prices in neighbouring
            // cards line up.
            withStyle(
                style = AppTextStyles.size14Normal.copy(
                    fontFeatureSettings = "tnum"
                ).toSpanStyle().merge(
                    TextStyle(
                        color = if (oldPrice > 0.0f) {
                            theme2.LocalAppColors.current.accent
                        } else {
                            // An undiscounted price uses the accent colour only for
                            // buy-one-get-one-free items; otherwise it uses the default text
                            // colour from ComposeUtils.
                            if (buy1Get1Free) {
                                theme2.LocalAppColors.current.accent
                            } else {
                                ComposeUtils.defaultTextColor()
                            }
                        }
                    ).toSpanStyle()
                )
            ) {
                append(
                    stringResource(
                        R.string.price_with_currency,
                        price
                    )
                )

                // The separating space sits inside the current price's span, so the strike-through
                // on the old price that follows does not cover it.
                if (oldPrice > 0.0f) {
                    append(" ")
                }
            }

        // Example: price 4.0 with oldPrice 6.0 gives 4.0 in the accent colour, a space, then 6.0
        // struck through in the secondary colour, with no "from " prefix.
        if (oldPrice > 0.0f) {
            withStyle(
                style = AppTextStyles.size14Normal.copy(
                    fontFeatureSettings = "tnum"
                ).toSpanStyle().merge(
                    TextStyle(
                        color = theme2.LocalAppColors.current.textSecondary,
                        textDecoration = TextDecoration.LineThrough
                    ).toSpanStyle()
                )
            ) {
                append(
                    stringResource(
                        R.string.price_with_currency,
                        oldPrice
                    )
                )
            }
        }
    }

    // The card's own wrap-content sizing comes first, and the caller's modifier, which carries the
    // row padding, is chained after it.
    clickableCardView(
        modifier = Modifier.wrapContentWidth().wrapContentHeight().then(modifier),
        elevation = 2.dp,
        onClick = onClick
    ) {
        // The layout is a fixed 120dp wide, and every text child is stretched between the image's
        // start and end, so all text is held within the card width.
        ConstraintLayout(
            modifier = Modifier
                .width(120.dp)
                .semantics {
                    contentDescription = "llMainView"
                }
                .wrapContentHeight(),
            constraintSet = ConstraintSet {

                val ivCard = createRefFor("ivCard")
                val tvTitle = createRefFor("tvTitle")
                val tvPrice = createRefFor("tvPrice")
                val tvCollectOnly = createRefFor("tvCollectOnly")
                val tvSoldOut = createRefFor("tvSoldOut")
                val overlay = createRefFor("overlay")

                constrain(ivCard) {
                    this.top.linkTo(
                        anchor = parent.top
                    )
                    this.start.linkTo(
                        anchor = parent.start,
                    )
                    this.end.linkTo(
                        anchor = parent.end,
                    )
                    this.width = Dimension.fillToConstraints
                }

                constrain(tvTitle) {
                    this.top.linkTo(
                        anchor = ivCard.bottom,
                        margin = 6.dp
                    )
                    this.start.linkTo(
                        anchor = ivCard.start,
                    )
                    this.end.linkTo(
                        anchor = ivCard.end,
                    )
                    this.width = Dimension.fillToConstraints
                }

                constrain(tvPrice) {
                    this.top.linkTo(
                        anchor = tvTitle.bottom,
                    )
                    this.start.linkTo(
                        anchor = ivCard.start,
                    )
                    this.end.linkTo(
                        anchor = ivCard.end,
                    )
                    this.width = Dimension.fillToConstraints
                }

                constrain(tvCollectOnly) {
                    this.top.linkTo(
                        anchor = tvPrice.bottom,
                        margin = 6.dp
                    )
                    this.start.linkTo(
                        anchor = ivCard.start,
                    )
                    this.end.linkTo(
                        anchor = ivCard.end,
                    )
                    this.width = Dimension.fillToConstraints
                }

                constrain(tvCollectOnly) {
                    this.top.linkTo(
                        anchor = tvPrice.bottom,
                        margin = 6.dp
                    )
                    this.start.linkTo(
                        anchor = ivCard.start,
                    )
                    this.end.linkTo(
                        anchor = ivCard.end,
                    )
                    this.width = Dimension.fillToConstraints
                }

                // The sold-out label sits 6dp under the collect-only label when that label is
                // shown, and otherwise 6dp directly under the price.
                constrain(tvSoldOut) {
                    if (collectOnly) {
                        this.top.linkTo(
                            anchor = tvCollectOnly.bottom,
                            margin = 6.dp
                        )
                    } else
                        this.top.linkTo(
                            anchor = tvPrice.bottom,
                            margin = 6.dp
                        )
                    this.start.linkTo(
                        anchor = ivCard.start,
                    )
                    this.end.linkTo(
                        anchor = ivCard.end,
                    )
                    this.width = Dimension.fillToConstraints
                }

                // The overlay stretches from the card top to the sold-out label's top. It dims the
                // image, title, price and collect-only label while leaving the sold-out label
                // uncovered. It and tvSoldOut are emitted only together, when soldOut is true.
                constrain(overlay) {
                    this.top.linkTo(
                        anchor = parent.top,
                    )
                    this.start.linkTo(
                        anchor = parent.start,
                    )
                    this.end.linkTo(
                        anchor = parent.end,
                    )
                    this.bottom.linkTo(
                        anchor = tvSoldOut.top
                    )
                    this.width = Dimension.fillToConstraints
                    this.height = Dimension.fillToConstraints
                }
            }
        ) {
            // The image box has its own clickable with the same onClick, so tapping the image and
            // tapping elsewhere on the card both trigger the item click.
            Box(
                modifier = Modifier
                    .layoutId("ivCard")
                    .clickable(onClick = onClick)
            ) {
                AsyncImage(
                    modifier = Modifier,
                    model = imageUrl,
                    contentDescription = title
                )

                // Both badges sit in the Box at its default top-start alignment and are drawn over
                // the image. The saving badge shows only for a positive percentage from the
                // cheapest variant.
                if (percentageDiscount > 0) {
                    Text(
                        text = stringResource(R.string.saving_percentage, percentageDiscount),
                        style = AppTextStyles.size12Bold,
                        color = theme2.LocalAppColors.current.accent,
                        textAlign = TextAlign.Center
                    )
                }

                if (buy1Get1Free) {
                    Text(
                        text = stringResource(id = R.string.promotion_buy_1_get_1_free),
                        style = AppTextStyles.size12Bold,
                        color = theme2.LocalAppColors.current.accent,
                        textAlign = TextAlign.Center
                    )
                }
            }

            Text(
                modifier = Modifier.layoutId("tvTitle"),
                text = title,
                style = AppTextStyles.size14Normal,
                color = theme2.LocalAppColors.current.textPrimary
            )

            // The base style and accent colour apply only where a span sets nothing; the spans
            // above set their own colours, which take precedence.
            Text(
                modifier = Modifier.layoutId("tvPrice"),
                text = annotatedString,
                style = AppTextStyles.size14Normal.copy(
                    fontFeatureSettings = "tnum"
                ),
                color = theme2.LocalAppColors.current.accent,
                overflow = TextOverflow.Ellipsis,
                textAlign = TextAlign.Center
            )

            // uppercase() here is Kotlin's locale-invariant conversion, so the label's casing does
            // not follow the device locale.
            if (collectOnly) {
                Text(
                    modifier = Modifier.layoutId("tvCollectOnly"),
                    text = stringResource(R.string.collect_only).uppercase(),
                    style = AppTextStyles.size12Bold,
                    color = theme2.LocalAppColors.current.accent,
                    textAlign = TextAlign.Center
                )
            }

            if (soldOut) {
                Text(
                    modifier = Modifier.layoutId("tvSoldOut"),
                    text = stringResource(R.string.sold_out),
                    style = AppTextStyles.size12Bold,
                    color = theme2.LocalAppColors.current.textSecondary,
                    textAlign = TextAlign.Center
                )

                // The overlay is emitted after the texts so it lies on top of them, and its
                // background colour at 0.5 alpha lets the card show through faded.
                Box(
                    modifier = Modifier
                        .layoutId("overlay")
                        .background(
                            color = theme2.LocalAppColors.current.background.copy(alpha = 0.5f)
                        )
                )
            }
        }
    }
}
