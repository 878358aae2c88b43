/*
 * Shows grocery layouts as a swipeable pager under a scrollable tab row, with an "All" page
 * followed by one page per layout. The pager and the tab row share one PagerState, so swiping
 * moves the selected tab and its indicator. Tapping a tab, or a sub-aisle on the "All" page,
 * scrolls the pager. Tab titles and the page count come from the same list, which keeps tabs and
 * pages aligned one to one.
 */
package app.grocery.compose

import kotlinx.coroutines.flow.StateFlow
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.ui.CustomTabIndicator
import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.groceries.landing.GroceriesLayoutDTO
import com.galvevo.food.presentation.interfaces.groceries.OnProductClickListener
import com.galvevo.food.presentation.interfaces.groceries.OnProductViewHolderAttachedListener
import com.galvevo.food.presentation.interfaces.groceries.OnSwimlaneViewHolderAttachedListener
import kotlinx.coroutines.launch
import theme2.LocalAppColors

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun SubAislePager(
    layouts: List<GroceriesLayoutDTO>,
    cartQuantityState: StateFlow<Map<String, Int>>,
    listener: OnProductClickListener,
    swimlaneListener: OnSwimlaneViewHolderAttachedListener,
    productViewHolderListener: OnProductViewHolderAttachedListener
) {
    // A null layout title becomes an empty tab label. Three layouts give four entries, and an
    // empty layouts list leaves only "All".
    val tabTitles = listOf("All") + layouts.map { it.title ?: "" }
    // The page count reads tabTitles, so there is always one page per tab and layouts[page - 1]
    // stays in range for pages 1 to layouts.size.
    val pagerState = rememberPagerState(pageCount = { tabTitles.size })
    // The scope is tied to this composition, so scroll animations launched from tab clicks or
    // aisle clicks are cancelled when it leaves.
    val scope = rememberCoroutineScope()

    Box {
        // The top padding leaves room for the tab row, which comes after the pager in the Box and
        // is therefore drawn over it.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.padding(top = 54.dp)
        ) { page ->
            // Page 0 is the "All" tab, so later pages map to layouts[page - 1]
            if (page > 0) {
                // A layout with null products shows an empty grid rather than failing.
                val productsGrid = layouts[page - 1].products ?: emptyList()
                ProductsGrid(productsGrid, cartQuantityState, listener, productViewHolderListener)
            } else {
                // The "All" page gets a listener bound to this same pagerState, so tapping the
                // aisle at position i opens page i + 1.
                AislesColumn(layouts, cartQuantityState, listener, SubAisleClickListener(scope, pagerState), swimlaneListener)
            }

        }

        // The indicator receives the current page and its offset fraction, so it can follow a
        // swipe that is still in progress.
        ScrollableTabRow(
            modifier = Modifier.shadow(8.dp, clip = false),
            selectedTabIndex = pagerState.currentPage,
            edgePadding = 4.dp,
            indicator = { tabPositions ->
                CustomTabIndicator(
                    tabPositions = tabPositions,
                    pagerState.currentPage,
                    pagerState.currentPageOffsetFraction,
                    Modifier.padding(horizontal = 0.dp)
                )
            },
            divider = { HorizontalDivider() },
            tabs = {
                tabTitles.forEachIndexed { index, title ->
                    val selected = pagerState.currentPage == index
                    Tab(
                        selected = selected,
                        onClick = { scope.launch { pagerState.animateScrollToPage(index) } }
                    ) {
                        // The selected tab uses the bold font and the others use the regular one.
                        val fontFamily = FontFamily(Font(if (selected) R.font.gt_xx_standard_bold else R.font.gt_xx_standard_reguar))
                        // Each label is capped at half the screen width, so a 360dp screen allows
                        // 180dp. Longer titles are cut to one line with an ellipsis.
                        Text(
                            text = title,
                            color = LocalAppColors.current.onSurface,
                            modifier = Modifier
                                .widthIn(
                                    min = 0.dp,
                                    max = (LocalConfiguration.current.screenWidthDp * .5f).dp
                                )
                                .padding(horizontal = 4.dp, vertical = 15.dp),
                            fontFamily = fontFamily,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                        )
                    }
                }
            }
        )
    }
}
