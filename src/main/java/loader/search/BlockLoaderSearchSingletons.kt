/*
 * Builds placeholder loading layouts for a search screen with Jetpack Compose. BlockLoaderSearch
 * puts six children in a ConstraintLayout. Each child is matched by its layoutId string to a
 * reference that constrainRows stacks top to bottom: three fixed-width SearchLoaderItem2 bars,
 * each followed by a list filled by LazyRowFirstContent, LazyRowSecondContent or
 * LazyColumnContent. Those content objects read the item lambdas stored here, so they and this
 * object refer to each other. rowsLayout is a separate layout: a padded LazyColumn of seven
 * BlockLoaderItemLarge entries, and every composable is held in a val, so each read returns the
 * same lambda instance.
 */
package loader.search

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintSet
import androidx.constraintlayout.compose.ConstraintSetScope
import androidx.constraintlayout.compose.Dimension
import loader.BlockLoaderItemLarge

internal object BlockLoaderSearchSingletons {
    /**
     * Exposes the private BlockLoaderSearch through a function-typed value that callers can pass
     * around instead of calling the member directly.
     */
    val searchLayoutLambda: @Composable (Modifier, () -> Unit, () -> Unit) -> Unit = { modifier: Modifier, previousVisibility: () -> Unit, visibility: () -> Unit ->
        BlockLoaderSearch(modifier, previousVisibility, visibility)
    }

    /**
     * Same pattern as searchLayoutLambda, here wrapping the private rowsLayout.
     */
    val rowsLayoutLambda: @Composable (Modifier, () -> Unit, () -> Unit) -> Unit = { modifier: Modifier, previousVisibility: () -> Unit, visibility: () -> Unit ->
        rowsLayout(modifier, previousVisibility, visibility)
    }

    /**
     * Item lambdas have the shape LazyListScope.items expects for itemContent, and each receives
     * the item index; the content objects hand them to their lists.
     */
    val rowItemsOneLambda: @Composable LazyItemScope.(Int) -> Unit = { itemIndex ->
        rowItemsOne(itemIndex)
    }

    val itemsBlockLambda: @Composable LazyItemScope.(Int) -> Unit = { itemIndex ->
        itemsBlock(itemIndex)
    }

    val itemsDividerLambda: @Composable LazyItemScope.(Int) -> Unit = { itemIndex ->
        itemsDivider(itemIndex)
    }

    /**
     * Only columnItems uses this one, so it stays private.
     */
    private val paddedItemLambda: @Composable LazyItemScope.(Int) -> Unit = { itemIndex ->
        paddedItem(itemIndex)
    }

    private val searchPreviewLambda: @Composable () -> Unit = { BlockLoaderSearchLarge(Modifier, true) }
    /**
     * The fully qualified name resolves to a package-level BlockLoaderSearch taking a Modifier and
     * a Boolean, not to the private three-argument member of this object.
     */
    private val loaderPreviewLambda: @Composable () -> Unit = { loader.search.BlockLoaderSearch(Modifier, true) }

    @Composable
    private fun BlockLoaderSearch(modifier: Modifier, previousVisibility: () -> Unit, visibility: () -> Unit) {
        // fillMaxSize gives the parent bounds that the fillToConstraints children stretch between,
        // and each layoutId string below must equal a createRefFor name in constrainRows, or that
        // child is left unconstrained.
        ConstraintLayout(
            modifier = modifier.fillMaxSize(),
            constraintSet = ConstraintSet {
            constrainRows()
        }) {

            // defaultMinSize keeps the bar at least 15dp tall when its content measures smaller,
            // while its 190dp width comes from the constraint set.
            SearchLoaderItem2(
                Modifier
                    .defaultMinSize(minHeight = 15.dp)
                    .layoutId("row_1")
            )

            // SpaceEvenly only spreads the items when the row is wider than its content, which the
            // fillToConstraints width of row_2 makes possible.
            LazyRow(
                modifier = Modifier.layoutId("row_2")
                , horizontalArrangement = Arrangement.SpaceEvenly
            ) {
                LazyRowFirstContent.addItems(this)
            }

            SearchLoaderItem2(
                Modifier
                    .defaultMinSize(minHeight = 15.dp)
                    .layoutId("row_3")
            )

            LazyRow(
                modifier = Modifier.layoutId("row_4")
                , horizontalArrangement = Arrangement.SpaceEvenly
            ) {
                LazyRowSecondContent.addItems(this)
            }

            SearchLoaderItem2(
                Modifier
                    .defaultMinSize(minHeight = 15.dp)
                    .layoutId("row_5")
            )

            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .layoutId("row_6")
            ) {
                LazyColumnContent.addItems(this)
            }
        }
    }

    @Composable
    private fun rowsLayout(modifier: Modifier, previousVisibility: () -> Unit, visibility: () -> Unit) {
        // Shows seven large placeholders, each with 8dp top padding, inside 16dp side padding and
        // 8dp top padding.
        LazyColumn(
            content = {columnItems(this)},
            modifier = modifier
                .fillMaxSize()
                .layoutId("row_6")
                .padding(start = 16.dp, end = 16.dp, top = 8.dp)
        )
    }

    // Stacks the six rows vertically: fixed-width bars alternating with full-width lists.
    private fun ConstraintSetScope.constrainRows() {

        val row0 = createRefFor("row_1")
        val row1 = createRefFor("row_2")
        val row3 = createRefFor("row_3")
        val row4 = createRefFor("row_4")
        val row5 = createRefFor("row_5")
        val row6 = createRefFor("row_6")

        // row0 holds the reference for "row_1", so the variable names run one behind the ids; each
        // bar sits 16dp from the start and 8dp below the element above it, at a fixed 190dp width.
        constrain(row0) {
            top.linkTo(parent.top, margin = 8.dp)
            start.linkTo(parent.start, margin = 16.dp)
            width = Dimension.value(190.dp)
        }
        // Linking both start and end to the parent lets fillToConstraints stretch the list to full
        // width, and wrapContent makes it as tall as its tallest item; with no top margin it sits
        // directly under its bar.
        constrain(row1) {
            top.linkTo(row0.bottom)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            width = Dimension.fillToConstraints
            height = Dimension.wrapContent
        }
        constrain(row3) {
            top.linkTo(row1.bottom, margin = 8.dp)
            start.linkTo(parent.start, margin = 16.dp)
            width = Dimension.value(190.dp)
        }
        constrain(row4) {
            top.linkTo(row3.bottom)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            width = Dimension.fillToConstraints
            height = Dimension.wrapContent
        }
        constrain(row5) {
            top.linkTo(row4.bottom, margin = 8.dp)
            start.linkTo(parent.start, margin = 16.dp)
            width = Dimension.value(190.dp)
        }
        // The last list starts 8dp in rather than 16dp and sets no height, so it keeps the default
        // wrap-content height below row_5.
        constrain(row6) {
            top.linkTo(row5.bottom, margin = 8.dp)
            start.linkTo(parent.start, margin = 8.dp)
            end.linkTo(parent.end)
            width = Dimension.fillToConstraints
        }
    }

    @Composable
    private fun itemsBlock(index: Int) {
        // The index is ignored, so every item in row_4 is the same SearchLoaderItem1 built with
        // Modifier and false.
        SearchLoaderItem1(Modifier, false)
    }

    @Composable
    private fun rowItemsOne(index: Int) {
        // The index is ignored here too, so each of the row_2 items calls SearchLoaderItem1 with
        // its default arguments.
        SearchLoaderItem1()
    }

    @Composable
    private fun paddedItem(index: Int) {
        BlockLoaderItemLarge(modifier = Modifier
            .padding(top = 8.dp))
    }

    /**
     * rowsLayout's content lambda calls this to register seven items, each drawn by
     * paddedItemLambda.
     */
    private fun columnItems(scope: LazyListScope) {
        with(scope) {
            items(
                count = 7,
                itemContent = paddedItemLambda
            )
        }
    }

    @Composable
    private fun itemsDivider(index: Int) {
        // Each of the eight LazyColumnContent entries draws one SearchLoaderItem3, whatever its
        // index.
        SearchLoaderItem3()
    }
}
