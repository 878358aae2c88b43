/*
 * Draws a restaurant or shop card as a composable lambda: an image section, then a text section
 * placed by a ConstraintLayout solver. The suppressions let the file use ConstraintLayout members
 * that are not public. invoke() composes the image and builds a ConstraintSet from the item. It
 * then creates a Measurer2 and a MeasurePolicy that hands both measuring and placing to that
 * measurer. In the unscaled branch, the bottom content writes measureTempState and the policy
 * reads it, so that content's recompositions re-run measurement. The measurer's forced scale
 * factor decides whether the layout is wrapped in a scaled Box.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_PARAMETER_TYPE")
package app.constraintlayout

import androidx.compose.foundation.layout.Box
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
import androidx.constraintlayout.compose.ConstraintSet
import androidx.constraintlayout.compose.EditableJSONLayout
import androidx.constraintlayout.compose.LayoutInformationReceiver
import androidx.constraintlayout.compose.Measurer2
import androidx.constraintlayout.compose.designInfoProvider

/**
 * A class representing the content of a Composable card that can be measured and laid out based
 * on a constraint set.
 *
 * @property state A state that is marked as changed each time the content is composed.
 * @property item The data that might be used by the constraint set.
 */
class ConstraintContent(
    private val state: MutableState<Unit>,
    private val item: RestaurantOrShopCardUIState,
) : @Composable () -> Unit {

    /**
     * Composes [imageCard] and the bottom content using [MultiMeasureLayout], laid out with a
     * constraint set built from [item].
     */
    @Composable
    override fun invoke() {
        // Writes the caller-owned state on every composition of this content, as the class doc
        // describes.
        state.value = Unit
        // The image is composed outside the MultiMeasureLayout below, so its "topView" id only
        // matters to whatever parent lays this content out.
        imageCard(
            Modifier.layoutId("topView"),
            item.lowResImageUrl,
            item.highResImageUrl,
            item.talMoreBenefitText,
            item.classificationText,
            item.nextOpeningTimeText,
            item.dealOption1Text,
            item.dealOption2Text,
            item.dealOption2Count,
            item.promoIndicatorOption,
            item.isCollectOnly,
            item.isDebugMode,
            item.isIDsEnabled,
            item.isOffline,
            item.debugValues,
        )
        // The "bottomView" id is set on the MultiMeasureLayout itself, not on its children.
        val modifier = Modifier.layoutId("bottomView")

        // The description string is rebuilt only when item changes by equality. Any other
        // recomposition reuses the remembered text.
        val cs = ConstraintSet(remember(item) { ConstraintSetBuilder.description(item) })
        // Never read here. It is only handed to an editable set through setUpdateFlag.
        val forceSignal = remember { mutableLongStateOf(0L) }
        // neverEqualPolicy makes every write of Unit count as a change. Without it, writing the
        // same Unit would never invalidate the read in measure.
        val measureTempState = remember { mutableStateOf(Unit, neverEqualPolicy()) }
        val density = LocalDensity.current
        // Created once per call site with the density seen first. A later density change does not
        // replace the measurer.
        val measurer = remember { Measurer2(density) }
        // The policy is recreated when the measurer or the ConstraintSet changes. The same
        // constant is passed to performMeasure.
        val measurePolicy = remember(measurer, cs, 257) {
            object : MeasurePolicy {
                override fun MeasureScope.measure(
                    measurables: List<Measurable>,
                    constraints: Constraints
                ): MeasureResult {
                    // performMeasure fills this map with a Placeable for each measurable.
                    // performLayout then reads it back, so it must be fresh for each pass.
                    val map = mutableMapOf<Measurable, Placeable>()
                    // Reading the state makes the measurement observe recompositions of the content
                    measureTempState.value
                    // Returns the size the solver computed for the children within the incoming
                    // constraints.
                    val size = measurer.performMeasure(
                        constraints,
                        layoutDirection,
                        cs,
                        measurables,
                        map,
                        257
                    )
                    // The placement block runs after measurement, placing children from the map
                    // filled above.
                    return layout(size.width, size.height) {
                        with(measurer) { performLayout(measurables, map) }
                    }
                }
            }
        }
        // Lets an editable ConstraintSet signal that it needs an update.
        (cs as? EditableJSONLayout)?.setUpdateFlag(forceSignal)
        // Passes the set as a layout information receiver when it implements that interface, and
        // null otherwise.
        measurer.addLayoutInformationReceiver(cs as? LayoutInformationReceiver)
        // NaN means no forced scale, so the layout is drawn at its natural size.
        if (measurer.forcedScaleFactor.isNaN()) {
            MultiMeasureLayout(
                modifier = modifier.semantics {
                    // Exposes the measurer as design information through the semantics tree.
                    designInfoProvider = measurer
                },
                content = {
                    measureTempState.value = Unit
                    restaurantOrShopText(
                        Modifier.layoutId("vTextHeader"),
                        item.displayName,
                        item.numberOfRatings,
                        item.deliveryOrCollectTime,
                        item.averageRating,
                        item.isSponsored,
                        item.indicators,
                        item.dietaryTags
                    )
                    if (item.isGroup) {
                        // A null count is treated as 0, so the badge appears only when the count
                        // is 2 or more.
                        if ((item.restaurantOrShopCount ?: 0) > 1) {
                            nearYouCount(
                                Modifier.layoutId("vGroupCount"),
                                item.restaurantOrShopCount ?: 0
                            )
                        }
                    }
                },
                measurePolicy = measurePolicy,
            )
        } else {
            // When a scale is forced, the scaled layout is anchored at the top-start corner of a
            // Box.
            Box(contentAlignment = Alignment.TopStart) {
                MultiMeasureLayout(
                    modifier = modifier
                        .scale(measurer.forcedScaleFactor)
                        .semantics {
                            // Same design information hook as in the unscaled branch.
                            designInfoProvider = measurer
                        },
                    content = {
                        restaurantOrShopText(
                            Modifier.layoutId("vTextHeader"),
                            item.displayName,
                            item.numberOfRatings,
                            item.deliveryOrCollectTime,
                            item.averageRating,
                            item.isSponsored,
                            item.indicators,
                            item.dietaryTags
                        )
                        if (item.isGroup) {
                            // Same rule as the unscaled branch: a null count or a count of 1 hides
                            // the badge.
                            if ((item.restaurantOrShopCount ?: 0) > 1) {
                                nearYouCount(
                                    Modifier.layoutId("vGroupCount"),
                                    item.restaurantOrShopCount ?: 0
                                )
                            }
                        }
                    },
                    measurePolicy = measurePolicy,
                )
            }
        }
    }
}
