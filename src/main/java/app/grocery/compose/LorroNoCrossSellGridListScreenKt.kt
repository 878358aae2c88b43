/*
 * Builds a cross-sell sheet in Compose, with a title bar, a search control and a three-column
 * product grid stacked by a ConstraintSet. The grid is drawn from the state's product list and
 * cart quantity map only when the state is neither loading nor holding an error message. Every
 * user action returns through a single onEvent callback: the bar's close and the search tap go
 * through SheetBarAction and SearchBarAction, and grid actions pass through a filter. The layout
 * id on each child must match a name in the constraint set, or that child gets no constraints.
 */
package app.grocery.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintSet
import androidx.constraintlayout.compose.ConstraintSetScope
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.layoutId
import app.ui.SearchControl
import app.ui.TitleBar
import app.ui.crosssell.CrossSellAction
import app.ui.crosssell.LorroNoCrossSellUiState
import com.galvevo.domain.model.grocery.product.ProductDTO
import com.galvevo.food.R
import theme2.AppTextStyles
import theme2.LocalAppColors

/**
 * Three fixed columns share the width, so 7 products give rows of 3, 3 and 1; the "product_grid"
 * id is what lets the constraint set give this grid its height.
 */
@Composable
private fun crossSellGrid(
    products: List<ProductDTO>,
    quantities: Map<String, Int>,
    onEvent: (CrossSellAction) -> Unit
) {
    LazyVerticalGrid(
        columns = GridCells.Fixed(3),
        modifier = Modifier
            .fillMaxWidth()
            .layoutId("product_grid"),
        contentPadding = PaddingValues(
            start = 12.dp,
            top = 0.dp,
            end = 12.dp,
            bottom = 16.dp,
        )
    ) {
        addGridItems(products, quantities, onEvent)
    }
}

private fun LazyGridScope.addGridItems(
    products: List<ProductDTO>,
    quantities: Map<String, Int>,
    onEvent: (CrossSellAction) -> Unit
) {
    // Each cell's key is its index in products, and because count is the list size, every index
    // passed to gridItem is within range.
    items(count = products.size, key = ::gridItemKey) { index ->
        gridItem(products, quantities, onEvent, index)
    }
}

private fun gridItemKey(index: Int): Any = index

@Composable
private fun LazyGridItemScope.gridItem(
    products: List<ProductDTO>,
    quantities: Map<String, Int>,
    onEvent: (CrossSellAction) -> Unit,
    index: Int,
) {
    val dto = products[index]
    // A product with no entry for its catalogueKey in the map shows a quantity of 0.
    val quantity = quantities[dto.catalogueKey] ?: 0
    // The wrapper lambda survives recomposition and is rebuilt only when onEvent changes.
    val onClick = remember(onEvent) {
        { crossSellEvent: CrossSellAction ->
            dispatchCrossSellEvent(onEvent, crossSellEvent)
        }
    }
    productGridItem(dto, quantity, onClick)
}

private fun dispatchCrossSellEvent(
    onEvent: (CrossSellAction) -> Unit,
    crossSellEvent: CrossSellAction,
) {
    // ItemClick, AddItemToCart, UpdateQuantity, CloseSheet and ShowSearch are forwarded unchanged,
    // and any other action type stops here and never reaches onEvent.
    when (crossSellEvent) {
        is CrossSellAction.ItemClick -> onEvent(crossSellEvent)
        is CrossSellAction.AddItemToCart -> onEvent(crossSellEvent)
        is CrossSellAction.UpdateQuantity -> onEvent(crossSellEvent)
        is CrossSellAction.CloseSheet -> onEvent(crossSellEvent)
        is CrossSellAction.ShowSearch -> onEvent(crossSellEvent)
        else -> Unit
    }
}

@Composable
fun CrossSellGridListScreen(
    uiState: LorroNoCrossSellUiState,
    onEvent: (CrossSellAction) -> Unit
) {
    val colors = LocalAppColors.current

    val backgroundModifier = Modifier
        .fillMaxSize()
        .background(
            color = colors.surface,
            shape = RoundedCornerShape(
                topStart = 16.dp,
                topEnd = 16.dp
            )
        )

    val constraints = createSheetConstraintSet()
    // Both wrappers are remembered per onEvent, so TitleBar and SearchControl get no-argument
    // callbacks that send CloseSheet and ShowSearch.
    val sheetBarAction = remember(onEvent) { SheetBarAction(onEvent) }
    val searchBarAction = remember(onEvent) { SearchBarAction(onEvent) }

    ConstraintLayout(
        constraintSet = constraints,
        modifier = backgroundModifier
    ) {

        /*------------ Top sheet bar -------------*/
        TitleBar(
            modifier = Modifier
                .layoutId("sheet_bar")
                .padding(top = 4.dp),
            showTitle = true,
            showDivider = true,
            title = stringResource(
                id = R.string.grocery_cart_cross_sell_bar_title
            ),
            style = AppTextStyles.size20BoldNumeric,
            onClose = sheetBarAction
        )

        /*------------ Search bar -------------*/
        SearchControl(
            modifier = Modifier
                .layoutId("search_bar")
                .padding(start = 16.dp, top = 12.dp, end = 16.dp, bottom = 16.dp),
            text = stringResource(id = R.string.search),
            iconRes = R.drawable.ic_search_orange,
            onClick = searchBarAction
        )

        // While loading, or when an error message is set, nothing is drawn below the search bar.
        when {
            uiState.isLoading -> {
            }

            uiState.errorMessage != null -> {
            }

            else -> displayCrossSellGrid(
                uiState.products,
                uiState.cartQuantityState,
                onEvent
            )
        }
    }
}

/**
 * Passes its arguments unchanged to the private crossSellGrid.
 */
@Composable
fun displayCrossSellGrid(
    products: List<ProductDTO>,
    quantities: Map<String, Int>,
    onEvent: (CrossSellAction) -> Unit
) {
    crossSellGrid(
        products = products,
        quantities = quantities,
        onEvent = onEvent
    )
}

private fun createSheetConstraintSet(): ConstraintSet {
    return ConstraintSet {
        defineConstraintRefs()
    }
}

/**
 * Sets up a top-to-bottom chain: sheet bar at the parent's top, search bar below it, then the grid
 * below the search bar, each spanning the parent's width.
 */
private fun ConstraintSetScope.defineConstraintRefs() {
    val sheetBar = createRefFor("sheet_bar")
    val searchBar = createRefFor("search_bar")
    val productGrid = createRefFor("product_grid")

    constrain(sheetBar) { constrainSheetBar() }
    constrain(searchBar) { constrainSearchBar(sheetBar) }
    constrain(productGrid) { constrainProductGrid(searchBar) }
}

private fun ConstrainScope.constrainSheetBar() {
    top.linkTo(parent.top)
    start.linkTo(parent.start)
    end.linkTo(parent.end)
}

private fun ConstrainScope.constrainSearchBar(
    sheetBar: ConstrainedLayoutReference
) {
    top.linkTo(sheetBar.bottom)
    start.linkTo(parent.start)
    end.linkTo(parent.end)
}

private fun ConstrainScope.constrainProductGrid(
    searchBar: ConstrainedLayoutReference
) {
    top.linkTo(searchBar.bottom)
    start.linkTo(parent.start)
    end.linkTo(parent.end)
    bottom.linkTo(parent.bottom)
    // The grid's height stretches from the search bar's bottom to the parent's bottom, filling
    // whatever space the two bars leave.
    height = Dimension.fillToConstraints
}
