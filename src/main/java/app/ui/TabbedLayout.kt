package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.TabPosition
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import app.R
import app.listing.UiEvent
import coil.compose.AsyncImage
import coil.request.ImageRequest
import kotlinx.coroutines.launch
import kotlin.math.abs
import theme2.AppTextStyles
import theme2.LocalAppColors

/**
 * Draws a 3dp bar along the bottom of the tab row, following the pager as it swipes.
 * selectedTabIndex must be a valid index into tabPositions, or the lookups below throw.
 */
@Composable
fun CustomTabIndicator(
    tabPositions: List<TabPosition>,
    selectedTabIndex: Int,
    pagerOffset: Float,
    modifier: Modifier = Modifier
) {
    // The outer Box spans the full row width so that the x offset is measured from the row's start
    // edge.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(3.dp)
    ) {
        // Box representing the indicator
        Box(
            modifier = Modifier
                .offset {

                    // Calculate the next tab position
                    val currentPosition = tabPositions[selectedTabIndex]
                    // A negative pagerOffset moves toward the previous tab, a positive one toward
                    // the following tab; at either end the missing neighbour falls back to itself.
                    val nextPosition =
                        if (pagerOffset < 0f) tabPositions[(selectedTabIndex - 1).coerceAtLeast(0)]
                        else tabPositions[(selectedTabIndex + 1).coerceAtMost(tabPositions.lastIndex)]

                    // Worked example: current left 100dp, next left 180dp, pagerOffset 0.25 gives
                    // x = 100 + 80 × 0.25 = 120dp, rounded to whole pixels. Only x moves; the
                    // width stays that of the selected tab.
                    IntOffset(
                        // Interpolate between the current tab position and the next tab position
                        x = (currentPosition.left + (nextPosition.left - currentPosition.left) * abs(pagerOffset)).roundToPx(),
                        y = 0
                    )
                }
                .width(tabPositions[selectedTabIndex].width)
                .height(3.dp)
                .background(LocalAppColors.current.onBackground)
                .align(Alignment.BottomStart)
        )
    }
}

/**
 * A tabbed layout component composed of:
 *  • A scrollable tab row with custom indicator
 *  • A HorizontalPager-based content viewer
 *  • A subtle gradient overlay shadow below the tab row
 *
 * @param tabs                The list of tab items (label, icon URL, content payload)
 * @param onEvent             Callback invoked when a tab is clicked
 * @param tabView             Composable used to render each page's content
 * @param edgePadding         Horizontal padding for the tab row
 * @param userScrollEnabled   Whether swiping the pager is allowed
 * @param indicatorHeight     Height of the gradient shadow below the tab row
 * @param initialPage         The initial page to display (default is 0)
 *
 *Usage:
 * TabbedLayout(
 *     tabs = tabList,
 *     initialPage = 2,
 *     onEvent = { event -> /* handle navigation */ },
 *     edgePadding = 16.dp,
 *     userScrollEnabled = true,
 *     indicatorHeight = 12
 * ) { tabData, currentPage, isPagerScrolling ->
 *     // Render the content based on the tabData
 * }
 */
@Composable
fun TabbedLayout(
    tabs: List<TabData>,
    initialPage:Int= 0,
    onEvent: (UiEvent) -> Unit = {},
    edgePadding: Dp = 0.dp,
    userScrollEnabled: Boolean = true,
    indicatorHeight:Int= 12,
    tabView: @Composable (
        tabDataObject: Any?,
        currentPage: Int,
        isScrollInProgress: Boolean
    ) -> Unit
) {

    // pageCount is a lambda, so a change to tabs.size is picked up by the pager. tabs[page] below
    // relies on every page index being below tabs.size. initialPage is read only when the state is
    // first created, so later changes to it do not move the pager.
    val pagerState = rememberPagerState(
        initialPage = initialPage,
        pageCount = { tabs.size }
    )
    // Tied to this composition, so any scroll still running is cancelled when the layout leaves
    // the screen.
    val scope= rememberCoroutineScope()

    // The shadow Box and the pager share this column. The pager is shifted up by indicatorHeight
    // so its top slides under the gradient, and zIndex 6 over 5 keeps the gradient drawn above the
    // page content.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // ── Tab Row with Custom Indicator ──
        ScrollableTabRow(
            selectedTabIndex = pagerState.currentPage,
            containerColor = LocalAppColors.current.surface,
            edgePadding = edgePadding,
            divider = { /* No divider */ },
            indicator = { tabPositions ->
                // Pass current tab state and pager offset to draw animated indicator
                CustomTabIndicator(
                    tabPositions = tabPositions,
                    selectedTabIndex = pagerState.currentPage,
                    pagerOffset = pagerState.currentPageOffsetFraction
                )
            },
            tabs = {

                tabs.forEachIndexed { index, tabData ->

                    Tab(
                        modifier= Modifier
                            .zIndex(6f)
                            .padding(0.dp),
                        selected = pagerState.currentPage == index,
                        selectedContentColor = LocalAppColors.current.primary,
                        onClick = {
                            scope.launch {
                                // animateScrollToPage suspends inside the launched coroutine, so
                                // the onEvent call below runs before the scroll settles. At that
                                // moment pagerState.currentPage still holds the previously shown
                                // page, so the event carries (previous, clicked).
                                pagerState.animateScrollToPage(index)
                            }
                            onEvent(UiEvent.OnTabSelected(pagerState.currentPage,index))
                        },
                    ) {

                        // Read per tab from the current configuration, so the cap follows rotation
                        // and other width changes.
                        val configuration = LocalConfiguration.current
                        val screenWidth = configuration.screenWidthDp.dp
                        // Caps each tab's content at 70% of the screen width. For example, a
                        // 400dp-wide screen gives 280dp, so one long title cannot take up the
                        // whole row.
                        val maxAllowedWidth= (screenWidth.value*0.7).dp

                        // Row containing icon + text label single content item
                        Row(
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top,
                            modifier = Modifier
                                .padding(horizontal = 8.dp, vertical = 15.dp)
                                .widthIn(min = 0.dp, max = maxAllowedWidth)
                        ) {

                            // ── Tab Icon (if URL provided) ──
                            tabData.tabIconUrl?.let { icon ->

                                AsyncImage(
                                    modifier = Modifier
                                        .size(19.dp)
                                        .background(Color.Transparent),
                                    alignment = Alignment.Center,
                                    contentScale = ContentScale.Crop,
                                    model = ImageRequest.Builder(LocalContext.current)
                                        .data(icon)
                                        .crossfade(true)
                                        .allowHardware(false)
                                        .build(),
                                    contentDescription = stringResource(R.string.tab_icon),
                                    colorFilter = ColorFilter.tint(LocalAppColors.current.onBackground)
                                )
                            }


                            // ── Tab Title Text ──
                            Text(
                                text = tabData.tabTitle,
                                overflow = TextOverflow.Ellipsis,
                                color= LocalAppColors.current.onBackground,
                                style = if(pagerState.currentPage==index) AppTextStyles.size15Bold else AppTextStyles.size15Normal
                            )
                        }
                    }
                }
            }
        )

        // Subtle gradient "shadow" under the tab row
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .zIndex(6f)
                .height(indicatorHeight.dp)
                .background(
                    brush= Brush.verticalGradient(
                        colors= listOf(
                            Color.Black.copy(alpha = 0.1f),
                            Color.Transparent
                            )
                        )
                )
        )

        // ── Pager Content Area ──
        HorizontalPager(
            modifier = Modifier
                .zIndex(5f)
                .fillMaxSize()
                .offset(y=-indicatorHeight.dp)
                .fillMaxSize()
                .background(Color.Transparent),

            state = pagerState,
            userScrollEnabled = userScrollEnabled
        )
         { page ->

             tabView(
                 tabs[page].tabData,
                 pagerState.currentPage,
                 pagerState.isScrollInProgress
             )

        }
    }
}
