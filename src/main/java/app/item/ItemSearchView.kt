package app.item

import android.view.View
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintSet
import androidx.constraintlayout.compose.Dimension
import app.search2.ItemSearchDto
import device.DeviceWindowInfo

/**
 * One cell of the item search grid: the item card (image, overlay and info column, laid out by
 * their ids) with the price of the item's best offer. A sold-out item or an offline seller greys
 * the card out. A tap hands the hosting view to onClick. While the next page loads, the last cell
 * also shows a progress indicator below its card.
 */
@Composable
fun itemSearchCollection(
    item: ItemSearchDto,
    itemsSize: Int,
    index: Int,
    dwi: DeviceWindowInfo,
    isLoading: Boolean,
    onClick: (View) -> Unit
) {
    val view = LocalView.current
    val isHighlighted = remember(item) { derivedStateOf { item.isSoldOut || item.isOffline } }
    // The current price is always shown; the old price is struck through only when it is higher.
    val isSpecialPriceExpanded = remember(item) { derivedStateOf { true } }
    val isSpecialPriceSelected = remember(item) { derivedStateOf { item.oldPrice > item.price } }

    val constraints = ConstraintSet {
        val image = createRefFor("iv_image")
        val overlay = createRefFor("overlay")
        val info = createRefFor("info_container")

        constrain(image) {
            top.linkTo(parent.top)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
        }
        // The overlay covers the image exactly, so the highlight and pills sit on the picture.
        constrain(overlay) {
            top.linkTo(image.top)
            bottom.linkTo(image.bottom)
            start.linkTo(image.start)
            end.linkTo(image.end)
            width = Dimension.fillToConstraints
            height = Dimension.fillToConstraints
        }
        constrain(info) {
            top.linkTo(image.bottom, 8.dp)
            start.linkTo(image.start)
            end.linkTo(parent.end)
            width = Dimension.fillToConstraints
        }
    }

    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        ConstraintLayout(
            constraintSet = constraints,
            modifier = Modifier
                .semantics(properties = CvImageDescription)
                .padding(start = 4.dp, top = 8.dp, end = 4.dp, bottom = 8.dp)
                .clickable { onClick(view) }
        ) {
            ItemCardContent(
                imageUrl = item.imageUrl.orEmpty(),
                itemName = item.name,
                isHighlighted = isHighlighted,
                showPill = item.isCollectOnly,
                facetValue = item.dealBadge,
                price = item.oldPrice,
                itemHeader = item.restaurantOrShopName,
                itemFooter = item.deliveryTime,
                isNew = false,
                specialPrice = item.price,
                isSpecialPriceExpanded = isSpecialPriceExpanded,
                isSpecialPriceSelected = isSpecialPriceSelected,
                fallBackOnTextColorPriceChecked = isHighlighted.value
            )()
        }
        if (isLoading && index == itemsSize - 1) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 16.dp),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator()
            }
        }
    }
}
