/*
 * Renders a promotional grid of merchandised items under a top bar, choosing loading, error, empty
 * or grid content from the content state in the UI state. User actions, lifecycle start and the
 * grid's scroll state all leave the screen as SwimlaneEvent values through the single onEvent
 * callback, so the caller owns every state change. Scroll position round-trips: the grid starts
 * from the lazy grid state held in the UI state and hands its own state back with UpdateGridState
 * when it leaves composition. Layout is a ConstraintLayout whose children find their slots by
 * layout id strings that must match those in constraintSet.
 */
package app.ui.promo

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintSet
import androidx.constraintlayout.compose.Dimension
import androidx.lifecycle.Lifecycle
import banner.RestaurantProductLargeListItem
import com.galvevo.food.R.string
import com.galvevo.food.core.datamodel.dto.ErrorResponseDTO
import ui.compose.util.ComposeUtils
import ui.error.compose.ErrorRetry
import app.landing.event.SwimlaneEvent
import com.galvevo.food.core.datamodel.dto.landingItemV3.item_merch.ItemMerchSwimlaneItemDTO
import app.ui.list.VGridListView
import loader.BlockLoaderGridSmall
import app.promo.state.ContentState
import app.promo.state.ItemMerchGridUIState
import theme2.LocalAppColors
import theme2.AppTextStyles.size17BoldNumeric
import theme2.AppTextStyles.size17MediumNumeric
import app.ui.topbar.AppTopBar

/* ---------------- Screen ---------------- */

@Composable
fun ItemMerchGridListScreen(
    uiState: ItemMerchGridUIState = ItemMerchGridUIState(),
    onEvent: (SwimlaneEvent) -> Unit
) {
    // Only ON_START is forwarded, so OnStart is emitted each time the observed lifecycle reaches
    // the started state, not just on first composition.
    ComposeUtils.observeLifecycle { event ->
        if (event == Lifecycle.Event.ON_START) {
            onEvent(SwimlaneEvent.OnStart)
        }
    }

    val colors = LocalAppColors.current

    ConstraintLayout(
        modifier = Modifier
            .fillMaxSize()
            .background(colors.background),
        constraintSet = constraintSet()
    ) {
        AppTopBar(
            modifier = Modifier.layoutId("top_app_bar"),
            title = uiState.title,
            titleStyle = size17MediumNumeric,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
            titleScrollable = false,
            onNavigationIconClicked = { onEvent(SwimlaneEvent.BackPressed) }
        )

        // The when covers all four content states. Loading, Error and Content all use the
        // item_merch_grid id, so whichever is shown fills the area below the top bar, while the
        // empty message uses tv_error.
        when (val contentState = uiState.contentState) {
            is ContentState.DefaultContentState -> Loading()
            is ContentState.ErrorContentState -> Error(contentState.error, onEvent)
            is ContentState.EmptyContentState -> EmptyContent()
            is ContentState.ItemsContentState -> Content(uiState, onEvent)
        }
    }
}

/* ---------------- Helper function ---------------- */

@Composable
private fun Loading() {
    BlockLoaderGridSmall(
        modifier = Modifier
            .padding(top = 16.dp)
            .fillMaxWidth()
            .layoutId("item_merch_grid"),
        animate = true,
        durationMillis = 600,
        delayMillis = 100
    )
}

@Composable
private fun EmptyContent() {
    // An empty result shows the generic error header string and sits 8 dp under the top bar
    // through the tv_error constraint.
    Text(
        modifier = Modifier.layoutId("tv_error"),
        text = stringResource(id = string.error_generic_error_message_header),
        color = LocalAppColors.current.textColor,
        style = size17BoldNumeric
    )
}

@Composable
private fun Error(uiState: ErrorResponseDTO, onEvent: (SwimlaneEvent) -> Unit) {
    // A blank title, such as one of only spaces, falls back to the general error title, while the
    // friendly message is shown as given. Retry only emits OnErrorRetry and leaves the reload to
    // the event handler.
    ErrorRetry(
        modifier = Modifier
            .fillMaxWidth()
            .layoutId("item_merch_grid"),
        title = uiState.error.title.ifBlank { stringResource(id = string.general_error_title) },
        message = uiState.error.friendlyMessage,
        onRetryClick = { onEvent(SwimlaneEvent.OnErrorRetry) }
    )
}

/* ---------------- Content ---------------- */

@Composable
private fun Content(
    uiState: ItemMerchGridUIState,
    onEvent: (SwimlaneEvent) -> Unit
) {
    // The safe cast yields an empty list for any other content state, though the screen only calls
    // this for ItemsContentState.
    val data = uiState.contentState as? ContentState.ItemsContentState
    val items = data?.items ?: emptyList()

    // Both derived states are remembered without keys, so they keep reading the lazy grid state
    // from the first uiState seen here; their values only seed the grid state below.
    val firstVisibleIndex = remember {
        derivedStateOf { uiState.lazyGridState.firstVisibleItemIndex }
    }
    val firstVisibleOffset = remember {
        derivedStateOf { uiState.lazyGridState.firstVisibleItemScrollOffset }
    }
    // The initial values apply only when this state is first created, so a restored screen reopens
    // where it was left, e.g. index 6 with offset 40 px starts at the third row shifted up 40 px.
    val gridState = rememberLazyGridState(
        initialFirstVisibleItemIndex = firstVisibleIndex.value,
        initialFirstVisibleItemScrollOffset = firstVisibleOffset.value
    )
    // Keyed on Unit, the effect runs once; on leaving composition it sends the live grid state
    // back so a later composition can restore the scroll position.
    DisposableEffect(Unit) {
        onDispose {
            onEvent(SwimlaneEvent.UpdateGridState(gridState))
        }
    }

    // Three columns with 16 dp gaps and 8 dp side padding; items come back untyped, so each is
    // cast to ItemMerchSwimlaneItemDTO.
    VGridListView(
        modifier = Modifier
            .fillMaxWidth()
            .layoutId("item_merch_grid")
            .padding(top = 8.dp),
        items = items,
        columns = 3,
        listState = gridState,
        verticalArrangement = Arrangement.spacedBy(0.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        contentPadding = PaddingValues(start = 8.dp, end = 8.dp)
    ) { anyItem, index ->
        val item = anyItem as ItemMerchSwimlaneItemDTO

        // The name is formatted from the slug (empty if null), the grid index and a fixed "0", and
        // goes both to the item and to the clicked view so a shared-element transition can pair
        // them.
        val sharedElementTransitionName = stringResource(
            id = string.item_merch_transition_name,
            item.slug.orEmpty(),
            index.toString(),
            "0"
        )

        // A missing price, old price or delivery time becomes 0 and a missing restaurant name
        // becomes empty. The click stamps the transition name onto the view if one is passed and
        // reports the position as the first index of an equal item, which differs from index only
        // when items repeat.
        RestaurantProductLargeListItem(
            imageUrl = item.imageUrl.orEmpty(),
            productName = item.displayName.orEmpty(),
            restaurantName = item.restaurant?.name ?: "",
            price = item.price ?: 0.0,
            originalPrice = item.oldPrice ?: 0.0,
            count = item.restaurant?.deliveryTime ?: 0,
            discountLabel = item.badge,
            transitionName = sharedElementTransitionName,
            onItemClick = { view ->
                view?.transitionName = sharedElementTransitionName
                onEvent(
                    SwimlaneEvent.ItemClick(
                        item = item,
                        sharedElement = view,
                        position = items.indexOf(item),
                        swimlaneKey = uiState.swimlaneKey
                    )
                )
            }
        )

        // This click reports the grid index directly as the position and does not set the view's
        // transition name itself.
        RestaurantProductLargeListItem(
            imageUrl = item.imageUrl.orEmpty(),
            productName = item.displayName.orEmpty(),
            restaurantName = item.restaurant?.name ?: "",
            price = item.price ?: 0.0,
            originalPrice = item.oldPrice ?: 0.0,
            count = item.restaurant?.deliveryTime ?: 0,
            discountLabel = item.badge,
            transitionName = sharedElementTransitionName,
            onItemClick = { view ->
                onEvent(
                    SwimlaneEvent.ItemClick(
                        item = item,
                        sharedElement = view,
                        position = index,
                        swimlaneKey = uiState.swimlaneKey
                    )
                )
            }
        )
    }
}

/* ---------------- Constraints ---------------- */

private fun constraintSet() = ConstraintSet {
    // These ids must match the layoutId strings used above; a child whose id is not listed here
    // gets none of these constraints.
    val topAppBar = createRefFor("top_app_bar")
    val grid = createRefFor("item_merch_grid")
    val errorText = createRefFor("tv_error")

    constrain(topAppBar) {
        top.linkTo(parent.top)
        start.linkTo(parent.start)
        end.linkTo(parent.end)
    }

    // fillToConstraints makes the grid span exactly from the top bar to the parent bottom, which
    // gives the lazy grid a bounded height to scroll in.
    constrain(grid) {
        top.linkTo(topAppBar.bottom)
        start.linkTo(parent.start)
        end.linkTo(parent.end)
        bottom.linkTo(parent.bottom)
        height = Dimension.fillToConstraints
    }

    // Linked to both start and end, the empty message is centred horizontally 8 dp below the top
    // bar, with its own wrapped height.
    constrain(errorText) {
        top.linkTo(topAppBar.bottom, 8.dp)
        start.linkTo(parent.start)
        end.linkTo(parent.end)
    }
}
