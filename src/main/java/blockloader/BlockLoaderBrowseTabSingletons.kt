/*
 * Builds a placeholder browse-tab layout from retail loader items and arranges it with a
 * constraint set measured by a custom measure policy. The public lambda forwards to the private
 * content composable. That composable defines three references: row_1 for a header item, row_2 for
 * a lazy row of six items and row_3 for a column of eight items. Each child is bound to one of
 * them through layoutId. A remembered Measurer2 and ConstraintMeasurePolicy measure and place
 * those children, and a state written during content composition and read during measurement links
 * the two passes.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_PARAMETER_TYPE")
package blockloader

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.neverEqualPolicy
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.MultiMeasureLayout
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintSet
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.EditableJSONLayout
import androidx.constraintlayout.compose.LayoutInformationReceiver
import androidx.constraintlayout.compose.Measurer2
import androidx.constraintlayout.compose.designInfoProvider
import loader.search.RetailLoaderItem1
import loader.search.RetailLoaderItem2
import loader.search.RetailLoaderItem4

object BlockLoaderBrowseTabSingletons {
    /**
     * Takes a modifier and two () -> Unit arguments and forwards all three by position, so the
     * second argument becomes title and the third becomes content.
     */
    val lambda = @Composable { modifier: Modifier, content: () -> Unit, functionContent: () -> Unit ->
        BlockLoaderBrowseTabContent(modifier, content, functionContent)
    }

    @Composable
    private fun BlockLoaderBrowseTabContent(
        modifier: Modifier = Modifier,
        title: () -> Unit,
        content: () -> Unit
    ) {
        // Both layout branches start from this full-size modifier, so the constraint layout is
        // measured against all the space its parent offers.
        val layoutModifier = modifier.fillMaxSize()
        // The three reference names must match the layoutId strings on the children below, because
        // renaming either side breaks the link between a child and its constraints.
        val set = ConstraintSet {
            val header = createRefFor("row_1")
            val rowContent = createRefFor("row_2")
            val rowFooter = createRefFor("row_3")

            constrain(header) {
                top.linkTo(parent.top, margin = 8.dp)
                start.linkTo(parent.start, margin = 16.dp)
                // The header sits 8 dp below the top and 16 dp in from the start edge at a fixed
                // 190 dp width, so on a 360 dp wide parent it spans 16 to 206 dp whatever its
                // content.
                width = Dimension.value(190.dp)
            }

            // The lazy row stacks directly under the header, stretches between both parent edges
            // and takes its height from its content, so on a 360 dp parent it gets the full 360 dp
            // width.
            constrain(rowContent) {
                top.linkTo(header.bottom)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
                width = Dimension.fillToConstraints
                height = Dimension.wrapContent
            }

            // The footer column chains under the lazy row the same way, so its vertical position
            // depends on the measured heights of both rows above it.
            constrain(rowFooter) {
                top.linkTo(rowContent.bottom)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
                width = Dimension.fillToConstraints
                height = Dimension.wrapContent
            }

        }
        val updateFlag = remember { mutableLongStateOf(0L) }
        // With neverEqualPolicy, each assignment of Unit counts as a change even though the value
        // never differs, which lets a write reschedule any measure pass that read it.
        val invalidation = remember { mutableStateOf(Unit, neverEqualPolicy()) }
        val density = LocalDensity.current
        // Remember has no density key here, so the measurer keeps the density seen at first
        // composition.
        val measurer = remember { Measurer2(density) }
        // The number 257 serves both as a key and as the policy's optimization argument, so the
        // two must stay equal for the policy to be rebuilt when the value changes.
        val measurePolicy = remember(
            measurer,
            set,
            257
        ) { ConstraintMeasurePolicy(invalidation, measurer, set, 257) }
        // The update flag is only handed over when the set is an EditableJSONLayout. Otherwise the
        // flag is created but not used.
        if (set is EditableJSONLayout) {
            set.setUpdateFlag(updateFlag)
        }
        measurer.addLayoutInformationReceiver(
            if (set is LayoutInformationReceiver)
                set
            else
                null
        )

        // A forced scale factor wraps the layout in a scaled box
        if (!measurer.forcedScaleFactor.isNaN()) {
            // This branch scales the whole layout by the forced factor inside a top-start box.
            // Unlike the branch below, its content does not write invalidation.
            Box(contentAlignment = Alignment.TopStart) {
                MultiMeasureLayout(
                    modifier = layoutModifier
                        .scale(measurer.forcedScaleFactor)
                        .semantics { designInfoProvider = measurer },
                    content = {
                        // Header Section
                        RetailLoaderItem2(
                            modifier = Modifier
                                .defaultMinSize(minHeight = 15.dp)
                                .layoutId("row_1")
                        )

                        LazyRow(
                            modifier = Modifier
                                .layoutId("row_2")
                                .padding(top = 16.dp),
                            horizontalArrangement = Arrangement.SpaceEvenly,
                            content = {
                                RowItemsBuilder.addItems(this)
                            },
                        )
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = 16.dp)
                                .layoutId("row_3"),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start,
                        ) {
                            // Eight identical placeholders, each padded 8 dp on all sides, fill
                            // the footer column from the top.
                            repeat(8) {
                                Box(
                                    contentAlignment = Alignment.TopStart,
                                    modifier = Modifier
                                        .padding(8.dp)
                                ) {
                                    RetailLoaderItem4()

                                }

                            }

                        }
                    }, measurePolicy = measurePolicy
                )
            }
        } else {
            // In the unscaled path the content writes invalidation first, so each recomposition of
            // this content makes the measure policy run again, even when the children are
            // unchanged.
            MultiMeasureLayout(
                modifier = layoutModifier.semantics { designInfoProvider = measurer },
                content = {
                    invalidation.value = Unit
                    // Header Section
                    RetailLoaderItem2(
                        modifier = Modifier
                            .defaultMinSize(minHeight = 15.dp)
                            .layoutId("row_1")

                    )

                    LazyRow(
                        modifier = Modifier
                            .layoutId("row_2")
                            .padding(top = 16.dp),
                        horizontalArrangement = Arrangement.SpaceEvenly,
                        content = {
                            RowItemsBuilder.addItems(this)
                        },
                    )
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 16.dp)
                            .layoutId("row_3"),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        repeat(8) {
                            Box(
                                contentAlignment = Alignment.TopStart,
                                modifier = Modifier
                                    .padding(8.dp)
                            ) {
                                    RetailLoaderItem4()

                            }
                        }
                    }
                }, measurePolicy = measurePolicy
            )
        }
    }

    private object RowItemsBuilder {
        /**
         * Adds exactly six items to the lazy row. Each item uses lazyItemLambda, which ignores its
         * index, so all six render the same placeholder.
         */
        fun addItems(lazyListScope: LazyListScope) = lazyListScope.items(
            count = 6,
            itemContent = lazyItemLambda
        )
    }

    val lazyItemLambda: @Composable LazyItemScope.(Int) -> Unit = { _ ->
        RetailLoaderItem1()
    }

    // Measures the children against the constraint set; reading the invalidation state ties remeasuring to content changes
    private class ConstraintMeasurePolicy(
        val invalidation: MutableState<Unit>,
        val measurer: Measurer2,
        val set: ConstraintSet,
        val optimization: Int
    ) : MeasurePolicy {
        override fun MeasureScope.measure(
            measurables: List<Measurable>,
            constraints: Constraints
        ): MeasureResult {
            // A fresh map for each call keeps placeables from an earlier pass out of this layout,
            // because performMeasure fills the map and performLayout reads it back.
            val placeables = mutableMapOf<Measurable, Placeable>()
            // Reading the state inside the measure scope subscribes this pass to it, so writes
            // made during content composition trigger a remeasure.
            invalidation.value
            val size = measurer.performMeasure(
                constraints,
                layoutDirection,
                set,
                measurables,
                placeables,
                optimization
            )
            // The layout takes exactly the size the measurer computed. Placement runs with the
            // measurer as receiver, so it positions the placeables produced just above.
            return layout(size.width, size.height) {
                with(measurer) { performLayout(measurables, placeables) }
            }
        }
    }

    /**
     * Both preview lambdas render BlockLoaderBrowseTab with visible set to true and differ in
     * nothing else.
     */
    private val loadingPreviewLambda: @Composable () -> Unit = @Composable {
        BlockLoaderBrowseTab(
            visible = true,
            )
    }

    private val loadingPreviewAltLambda: @Composable () -> Unit = @Composable {
        BlockLoaderBrowseTab(
            visible = true,
            )
    }
}
