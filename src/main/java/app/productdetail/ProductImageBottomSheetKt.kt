/*
 * Shows a product's images in a modal bottom sheet, with the title and prices at the top, a close
 * button, a divider and an image carousel below. The carousel is driven by the caller's
 * PagerState. Both ways of closing the sheet read that same state, so onDismissed always gets the
 * page the user was looking at. Missing prices are shown as empty strings rather than hiding the
 * row.
 */
package app.productdetail

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.BottomSheetDefaults.DragHandle
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import components.SheetCloseButton
import app.layout.TitleAndPrice
import com.galvevo.domain.model.retail.components.PDPBasicDetailsRowDTO
import sdui.components.ImageCarousel
import theme2.AppTheme
import theme2.LocalAppColors
import ui.compose.util.ScreenSize

/**
 * The caller owns pagerState, which lets it choose the starting page and read the final page after
 * dismissal; title and prices may be null.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SDUIProductImageBottomSheet(
    title: String? = null,
    prices: PDPBasicDetailsRowDTO.Prices? = null,
    imageUrlList: List<String>,
    pagerState: PagerState,
    onDismissed: (Int) -> Unit,
    ) {
    // Skipping the partially expanded state makes the sheet open straight to full height, with no
    // half-height stop.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    AppTheme {
        // A swipe down or a tap outside goes through onDismissRequest, which reports
        // pagerState.currentPage just like the close button does.
        ModalBottomSheet(
            onDismissRequest = {
                onDismissed(pagerState.currentPage)
            },
            sheetState = sheetState,
            containerColor = LocalAppColors.current.containerColor(),
            dragHandle = {
                DragHandle()
            }) {
                // A fixed height gives the ConstraintLayout bounded space, which the carousel's
                // fillToConstraints height needs; the 12 dp comes off whatever ScreenSize.value()
                // returns.
                val screenHeightWithCut = ScreenSize.value() - 12.dp

                ConstraintLayout(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(screenHeightWithCut)
                        .background(LocalAppColors.current.containerColor())
                ){
                    val (carousel, closeButton, priceRow, divider) = createRefs()

                    TitleAndPrice(
                        modifier = Modifier
                            .padding(start = 12.dp)
                            .constrainAs(priceRow) {
                                start.linkTo(parent.start)
                                // The row stretches from the sheet's start to 8 dp before the
                                // close button, so a long title wraps instead of running under the
                                // button.
                                end.linkTo(closeButton.start, margin = 8.dp)
                                top.linkTo(closeButton.top)
                                width = Dimension.fillToConstraints
                                height = Dimension.wrapContent
                            },
                        title = title,
                        price = prices?.sellingPrice.orEmpty(),
                        strikePrice = prices?.wasPrice.orEmpty()
                    )
                    HorizontalDivider(
                        modifier = Modifier.constrainAs(divider) {
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)
                            // The divider sits 12 dp below the price row, whatever height the
                            // wrapped title takes.
                            top.linkTo(priceRow.bottom, margin = 12.dp)
                            width = Dimension.fillToConstraints
                        },
                        color = LocalAppColors.current.dividerColor
                    )

                    SheetCloseButton(
                        Modifier.constrainAs(closeButton) {
                            width = Dimension.value(40.dp)
                            height = Dimension.value(40.dp)
                            // The close button is a fixed 40 by 40 dp square, 12 dp in from the
                            // top and end edges.
                            top.linkTo(parent.top, margin = 12.dp)
                            end.linkTo(parent.end, margin = 12.dp)
                        }
                    ) {
                        onDismissed(pagerState.currentPage)
                    }

                    ImageCarousel(
                        modifier = Modifier.constrainAs(carousel) {
                            top.linkTo(divider.bottom)
                            bottom.linkTo(parent.bottom)
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)
                            // The carousel fills all remaining height between the divider and the
                            // bottom of the fixed-height layout.
                            height = Dimension.fillToConstraints
                        },
                        imageUrlList = imageUrlList,
                        imageUrlList,
                        state = pagerState,
                        showSimpleImage = true
                    )
                }

        }
    }
}
