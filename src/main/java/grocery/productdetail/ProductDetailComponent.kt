/*
 * Renders a product detail screen in Jetpack Compose from a single ProductDTO, as a clipped image
 * section stacked above a padded text and badge section. The image section converts the product to
 * a retail response, takes its first swimlane node and renders its components, then overlays a
 * centered sold-out pill when the product is out of stock. The details section reads product
 * fields in a fixed top-to-bottom order (price, badges, title, endorsements, vitality, live-well
 * badge, weight, stock and alcohol notices, combo description), and each block appears only when
 * its field condition holds. The only outward action is onMoreDealsClick, fired from a badge
 * click.
 */
package grocery.productdetail

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import app.grocery.compose.DisplayBadges
import app.grocery.compose.LiveWellBadge
import app.grocery.compose.SoldOutPill
import app.grocery.compose.StatusIndicatorCard
import app.grocery.compose.VitalityBadge
import app.productdetail.renderComponents
import app.model2.BadgeType
import com.galvevo.domain.model.grocery.product.ProductBadgeGroupsDTO
import com.galvevo.domain.model.grocery.product.ProductDTO
import com.galvevo.domain.model.grocery.product.isCombo
import com.galvevo.domain.model.grocery.product.fullEndorsements
import com.galvevo.domain.model.retail.extensions.getPayloads
import com.galvevo.domain.model.retail.extensions.mapSwimlaneNodes
import com.galvevo.food.R
import mapper.toRetailResponse
import theme2.AppTextStyles
import theme2.LocalAppColors

@Composable
fun ProductDetailComponent(
    product: ProductDTO,
    onMoreDealsClick: () -> Unit
) {
    val colors = LocalAppColors.current

    // Only the top corners are rounded, so the image section reads as a card top sitting flush on
    // the details below it.
    val roundedShape = RoundedCornerShape(
        topStart = 16.dp,
        topEnd = 16.dp,
        bottomStart = 0.dp,
        bottomEnd = 0.dp
    )

    Column {
        // ✅ Create ConstraintLayout with modifier including .clip() and .fillMaxWidth()
        ConstraintLayout(
            modifier = Modifier
                .clip(roundedShape) // ✅ Use .clip() as a modifier
                .fillMaxWidth() // ✅ Also use fillMaxWidth() here
        ) {
            // The sold-out overlay is positioned entirely against the carousel's reference, so it
            // always tracks the carousel's bounds.
            val (carouselImage, soldOutLabel, imageQuantityLabel) = createRefs()
            // Both guidelines sit about 12% in from their edge, and the carousel fills the space
            // between them, e.g. a 400dp wide layout gives a carousel from 48dp to about 352dp,
            // roughly 304dp wide.
            val imageGuidelineStart = createGuidelineFromStart(0.12f)
            val imageGuidelineEnd = createGuidelineFromEnd(0.120000005f)

            // first() throws NoSuchElementException if the mapping yields no swimlane nodes, so
            // the product must map to at least one node.
            val node = product.toRetailResponse().mapSwimlaneNodes().first()

            // When the product is out of stock, the carousel content is drawn at half opacity
            // behind the sold-out pill.
            Column(
                modifier = Modifier
                    .padding(top = 8.dp)
                    .constrainAs(carouselImage) {
                        top.linkTo(imageQuantityLabel.bottom)
                        top.linkTo(imageQuantityLabel.bottom)
                        start.linkTo(imageGuidelineStart)
                        end.linkTo(imageGuidelineEnd)
                        width = Dimension.fillToConstraints
                    }
                    .alpha(if (!product.inStock) 0.5f else 1.0f)
            ) {
                // Payloads come from the same node passed to renderComponents, so the components
                // and their data stay matched.
                val payloads = node.getPayloads()
                renderComponents(
                    0,
                    node,
                    componentPayloads = payloads
                ) {
                    // no-op
                }
            }

            // The Box is pinned to all four carousel edges with its content centered, so the pill
            // lands in the middle of the image rather than the whole layout.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .constrainAs(soldOutLabel) {
                        top.linkTo(carouselImage.top)
                        start.linkTo(carouselImage.start)
                        end.linkTo(carouselImage.end)
                        bottom.linkTo(carouselImage.bottom)
                    },
                contentAlignment = Alignment.Center
            ) {
                if (!product.inStock) {
                    SoldOutPill(height = 25.dp, style = AppTextStyles.size15Bold)
                }
            }
        }

        Column(
            Modifier
                .fillMaxWidth()
                .padding(16.dp)
        ) {
            // A missing current price is shown as 0f, while the previous price is passed through
            // as-is and may be null.
            ProductDetailPrices(product.priceNow ?: 0f, product.priceWas)

            // Show badges for combo products, or when a PILL badge group has badges
            val pillGroup = if (!product.isCombo()) {
                product.badgeGroups.find { it.type == BadgeType.PILL.value }
            } else {
                null
            }
            // Combo products always show badges; others show them only if a PILL group exists with
            // a non-empty list. In both cases DisplayBadges receives every badge group, not just
            // the PILL one.
            if (product.isCombo() || pillGroup?.badges?.isNotEmpty() == true) {
                DisplayBadges(badges = product.badgeGroups, onBadgeClick = { onMoreDealsClick() })
            }

            Text(
                text = product.label,
                modifier = Modifier.padding(bottom = 10.dp),
                color = colors.onBackground,
                style = AppTextStyles.size28Bold
            )

            // Endorsements text
            if (product.fullEndorsements.isNotBlank()) {
                Text(
                    text = product.fullEndorsements,
                    modifier = Modifier.padding(bottom = 12.dp),
                    color = colors.secondaryText,
                    style = AppTextStyles.size13Normal
                )
            }

            if (product.vitalityFlag == true) {
                VitalityBadge()
            }

            // Live well badge
            val secondaryGroup = product.badgeGroupCollection.find {
                it.type.equals(BadgeType.SECONDARY.value, ignoreCase = true)
            }
            // Only the first badge of the secondary group is used; any further badges are ignored.
            val livewellBadge = secondaryGroup?.badges?.firstOrNull()
            if (livewellBadge != null) {
                // The image URL follows the system theme, and the badge is skipped entirely when
                // the URL for the current theme is null or empty, even if the other theme has one.
                val imageUrl = if (isSystemInDarkTheme()) {
                    livewellBadge.badgeImages?.darkmodeUrl
                } else {
                    livewellBadge.badgeImages?.lightmodeUrl
                }
                if (!imageUrl.isNullOrEmpty()) {
                    LiveWellBadge(
                        modifier = Modifier.padding(top = 4.dp, bottom = 12.dp),
                        imageUrl = imageUrl,
                        text = livewellBadge.title ?: ""
                    )
                }
            }

            // Nothing is shown for variable-weight products whose title is null.
            if (product.isVariableWeight) {
                product.variableWeightTitle?.let { variableWeightTitle ->
                    Text(
                        text = variableWeightTitle,
                        color = colors.onBackground,
                        style = AppTextStyles.size14MediumLine20
                    )
                }
            }

            if (product.lowStock) {
                // Both a null and an empty server message fall back to the bundled string, so the
                // low-stock card always has text.
                val stockStatusMessage24 = product.stockStatusMessage.orEmpty().ifEmpty { stringResource(id = R.string.stockStatusMessage24) }
                stockStatusMessage24.let {
                    Spacer(modifier = Modifier.height(8.dp))
                    StatusIndicatorCard(
                        text = it,
                        painter = painterResource(id = R.drawable.ic_timer),
                        modifier = Modifier.padding(top = 4.dp, bottom = 4.dp)

                    )
                }
            }

            if (product.isAlcohol) {
                Spacer(modifier = Modifier.height(8.dp))
                // Every alcohol product gets the purchase-limits card, independently of whether a
                // delivery message exists.
                StatusIndicatorCard(stringResource(R.string.purchase_limits_apply), painterResource(R.drawable.ic_id), modifier = Modifier.padding(top = 0.dp, bottom = 0.dp))
            }

            // The delivery card needs both a non-blank message and the alcohol flag, so it always
            // appears after the purchase-limits card.
            if (product.alcoholDeliveryMessage?.isNotBlank() == true && product.isAlcohol) {
                Spacer(modifier = Modifier.height(8.dp))
                StatusIndicatorCard(product.alcoholDeliveryMessage ?: "", painterResource(R.drawable.ic_fridge), modifier = Modifier.padding(top = 4.dp, bottom = 4.dp))
            }

            // Display description for combo products
            if (product.isCombo()) {
                // A combo with a null description shows nothing here, while an empty string still
                // adds an empty padded Text.
                product.description?.let {
                    Text(
                        text = it,
                        color = colors.onBackground,
                        style = AppTextStyles.size14NormalLine20,
                        modifier = Modifier.padding(top = 4.dp, bottom = 4.dp)
                    )
                }
            }
        }
    }
}
