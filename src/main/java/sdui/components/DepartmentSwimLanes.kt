/*
 * Shows a fixed-height, horizontally scrolling lane of department icons with titles beneath them,
 * and reports both taps and near-end scrolling through the one onEvent callback the caller
 * supplies. SubtitledIconSwimLane hands its items and a remembered LazyListState to swimLane,
 * which calls SwimLaneItem for each entry. SwimLaneItem frames the icon in a Surface and draws the
 * title, while SwimLaneItemContent loads the image and routes clicks to onItemClick, which emits a
 * BannerClickEvent. The same list state is read by the isLastItemVisible extension, and a
 * LaunchedEffect turns its result into a SwimlaneScrolledToEnd event when shouldNotify is set.
 */
package sdui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.layout.asyncImageWithPreview
import app.productdetail.LandingViewEvent
import app.swimlane.DepartmentSwimlaneItem
import app.swimlane.ImageBackgroundType
import app.swimlane.SwimlaneType
import theme2.AppTextStyles
import theme2.LocalAppColors
import ui.swimlane.swimLane

/**
 * Ten fixed entries with ids "1" to "10". Each uses ImageBackgroundType.OPAQUE, so SwimLaneItem
 * would paint the theme's image background behind every one of their icons.
 */
private val categories = arrayListOf(
    DepartmentSwimlaneItem(
        "1",
        "Computers & Tablets",
        "Computers & Tablets",
        "https://img.retail.example/retail/category_images/cat.jpg",
        "https://img.retail.example/retail/category_images/cat.jpg",
        "",
        "",
        ImageBackgroundType.OPAQUE
    ),
    DepartmentSwimlaneItem(
        "2",
        "Pets",
        "Pets",
        "https://img.retail.example/retail/category_images/cat.jpg",
        "https://img.retail.example/retail/category_images/cat.jpg",
        "",
        "",
        ImageBackgroundType.OPAQUE
    ),
    DepartmentSwimlaneItem(
        "3",
        "Snacks & Beverages",
        "Snacks & Beverages",
        "https://img.retail.example/retail/category_images/cat.jpg",
        "https://img.retail.example/retail/category_images/cat.jpg",
        "",
        "",
        ImageBackgroundType.OPAQUE
    ),
    DepartmentSwimlaneItem(
        "4",
        "Vapes (Over 18 only)",
        "Vapes (Over 18 only)",
        "https://img.retail.example/retail/category_images/cat.jpg",
        "https://img.retail.example/retail/category_images/cat.jpg",
        "",
        "",
        ImageBackgroundType.OPAQUE
    ),
    DepartmentSwimlaneItem(
        "5",
        "Cellphones & Wearables",
        "Cellphones & Wearables",
        "https://img.retail.example/retail/category_images/cat.jpg",
        "https://img.retail.example/retail/category_images/cat.jpg",
        "",
        "",
        ImageBackgroundType.OPAQUE
    ),
    DepartmentSwimlaneItem(
        "6",
        "Cleaning & Bathroom",
        "Cleaning & Bathroom",
        "https://img.retail.example/retail/category_images/cat.jpg",
        "https://img.retail.example/retail/category_images/cat.jpg",
        "",
        "",
        ImageBackgroundType.OPAQUE
    ),
    DepartmentSwimlaneItem(
        "7",
        "Computers & Electronics",
        "Computers & Electronics",
        "https://img.retail.example/retail/category_images/cat.jpg",
        "https://img.retail.example/retail/category_images/cat.jpg",
        "",
        "",
        ImageBackgroundType.OPAQUE
    ),
    DepartmentSwimlaneItem(
        "8",
        "Baby & Toddler",
        "Baby & Toddler",
        "https://img.retail.example/retail/category_images/cat.jpg",
        "https://img.retail.example/retail/category_images/cat.jpg",
        "",
        "",
        ImageBackgroundType.OPAQUE
    ),
    DepartmentSwimlaneItem(
        "9",
        "Health & Personal Care",
        "Health & Personal Care",
        "https://img.retail.example/retail/category_images/cat.jpg",
        "https://img.retail.example/retail/category_images/cat.jpg",
        "",
        "",
        ImageBackgroundType.OPAQUE
    ),
    DepartmentSwimlaneItem(
        "10",
        "Office & Stationary",
        "Office & Stationary",
        "https://img.retail.example/retail/category_images/cat.jpg",
        "https://img.retail.example/retail/category_images/cat.jpg",
        "",
        "",
        ImageBackgroundType.OPAQUE
    )
)

/**
 * Lays out the lane and watches its scroll position. rowIndex, rowId and rowTitle play no part in
 * drawing; they are only copied into the SwimlaneScrolledToEnd event so the receiver can tell
 * which row reached its end.
 */
@Composable
fun SubtitledIconSwimLane(
    title: String,
    rowIndex: Int,
    rowId: String,
    rowTitle: String?,
    itemList: List<DepartmentSwimlaneItem>,
    shouldNotify: Boolean = false,
    onEvent: (LandingViewEvent) -> Unit,
) {
    val swimlaneItems = itemList
    // Lane height in dp. The Box below pins the lane to it, and each item's column fills that
    // height.
    val swimlaneHeight = 170

    Box(modifier = Modifier.fillMaxWidth().height(swimlaneHeight.dp)) {
        // The one state object is both passed to swimLane for scrolling and read by
        // isLastItemVisible. If the two used different states, the end check would watch a list
        // that is not the one on screen.
        val state = rememberLazyListState()
        swimLane(
            title = title,
            listState = state,
            maxItems = swimlaneItems.size,
            products = swimlaneItems,
            productView = { item, index, isLoading ->
                SwimLaneItem(
                    onEvent,
                    item,
                    index,
                    isLoading
                )
            }
        )

        // derivedStateOf makes readers recompose only when the Boolean flips, not on every scroll
        // frame that changes layoutInfo. With 20 items and an offset of 4, it turns true once the
        // last visible index reaches 16.
        val isLastItemVisible = remember {
            derivedStateOf { state.isLastItemVisible(4) }
        }

        // Notify once the lane has been scrolled close to its end
        LaunchedEffect(isLastItemVisible.value) {
            // The effect is keyed on the Boolean, so it reruns on each flip. The event therefore
            // fires each time the value goes from false to true, including again after scrolling
            // back and then forward. It never fires while shouldNotify is false.
            if (shouldNotify && isLastItemVisible.value) {
                onEvent.invoke(
                    LandingViewEvent.SwimlaneScrolledToEnd(
                        rowIndex,
                        rowId,
                        rowTitle
                    )
                )
            }
        }
    }
}

/**
 * Builds one tile: a 72 dp wide column with the framed image on top and up to two centred title
 * lines below it.
 */
@Composable
private fun SwimLaneItem(
    onEvent: (LandingViewEvent) -> Unit,
    itemData: DepartmentSwimlaneItem,
    index: Int,
    visible: Boolean,
) {
    val iconSize = 72
    val shape = RoundedCornerShape(16.dp)
    Box(contentAlignment = Alignment.TopStart) {
        Column(
            modifier = Modifier.width(iconSize.dp)
                .fillMaxHeight(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            val borderColor = Color.Transparent
            // Only OPAQUE items get the theme's image background. Any other background type leaves
            // the Surface transparent, so the image shows over whatever lies behind the lane.
            val backgroundColor = if (
                itemData.imageBackgroundType == ImageBackgroundType.OPAQUE
            ) {
                LocalAppColors.current.imageBackground
            } else {
                Color.Transparent
            }
            // With a width of zero, both the tonal elevation and the border stroke below come out
            // as 0 dp, so the Surface draws no visible border or elevation tint.
            val borderWidth: Float = 0f
            // The inset is applied to start, end and bottom but not top. The image sits flush with
            // the top of the column and keeps 3 dp of space above the title.
            val insetRho: Int = 3

            Surface(
                modifier = Modifier.padding(
                    start = insetRho.dp,
                    end = insetRho.dp,
                    bottom = insetRho.dp
                ),
                shape = shape,
                color = backgroundColor,
                tonalElevation = borderWidth.dp,
                border = BorderStroke(borderWidth.dp, borderColor)
            ) {
                SwimLaneItemContent(
                    itemData,
                    onEvent
                )
            }
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.TopStart
            ) {
                // Centred inside a full-width Box and capped at two lines, so longer titles end in
                // an ellipsis.
                Text(
                    modifier = Modifier.align(Alignment.TopCenter),
                    text = itemData.title,
                    color = LocalAppColors.current.onBackground,
                    textAlign = TextAlign.Center,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                    style = AppTextStyles.size13Medium
                )
            }
        }
    }
}

/**
 * Draws the clickable image for one tile and forwards taps to onItemClick.
 */
@Composable
private fun SwimLaneItemContent(
    itemData: DepartmentSwimlaneItem, onEvent: (LandingViewEvent) -> Unit
) {
    // In the 72 dp column, the Surface's 3 dp start and end insets leave 66 dp. Because size()
    // keeps to incoming constraints, the image is a square no wider than 66 dp despite the 72
    // requested. clickable comes after the size modifiers, so only the image area reacts to taps.
    val iconSize = 72
    val modifier = Modifier
        .aspectRatio(1f)
        .size(iconSize.dp)
        .clickable(
            onClick = {
                onItemClick(onEvent, itemData)
            }
        )
    // FillHeight scales the picture to the square's height while keeping its aspect ratio; its
    // drawn width follows from that.
    val contentScale = ContentScale.FillHeight
    asyncImageWithPreview(
        imageUrl = itemData.imageUrl,
        previewUrl = itemData.previewUrl,
        contentDescription = itemData.iconLabel,
        modifier = modifier,
        contentScale = contentScale
    )
}

/**
 * Every tap, whatever the item, is reported as a BannerClickEvent tagged with the
 * CATEGORY_SWIMLANE code and carrying the item's id, target reference, target type and title.
 */
private fun onItemClick(
    onEvent: (LandingViewEvent) -> Unit, itemData: DepartmentSwimlaneItem
) {
    onEvent.invoke(
        LandingViewEvent.BannerClickEvent(
            itemData.id,
            itemData.targetRef,
            itemData.targetType,
            SwimlaneType.CATEGORY_SWIMLANE.code,
            itemData.title
        )
    )
}

/**
 * True once the last visible item's index is at least totalItemsCount - offsetFromEnd.
 * With 10 items and an offset of 4, that is index 6 or any later index.
 * An empty list gives null and so false.
 */
private fun LazyListState.isLastItemVisible(
    offsetFromEnd: Int
): Boolean {
    // lastOrNull yields null when nothing is laid out, for example before the first measure pass.
    val lastVisibleItem = this.layoutInfo.visibleItemsInfo.lastOrNull()
    // When only item 0 is on screen this is false. So a lane whose last visible item is item 0
    // never reports true.
    val isFullyVisible = lastVisibleItem?.index != 0
    // isFullyVisible is true for a null item, because null != 0. The null check is therefore what
    // returns false in the empty case, and it also lets the index be read. For example, with 3
    // items and an offset of 4 the threshold is -1, so a last visible index of 1 or 2 returns
    // true, while a lane showing only item 0 still returns false.
    return isFullyVisible && lastVisibleItem != null &&
        lastVisibleItem.index >= this.layoutInfo.totalItemsCount - offsetFromEnd
}
