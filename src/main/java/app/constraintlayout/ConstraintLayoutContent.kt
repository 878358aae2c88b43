/*
 * Renders a restaurant or shop card as an image section plus a bottom header row, which a
 * Measurer2 lays out from a ConstraintSet through MultiMeasureLayout. The set is rebuilt from
 * uiState on each composition, while the measurer, the measure policy and a never-equal Unit state
 * are remembered. The policy reads that state, so any write to it forces a new measurement.
 * forcedScaleFactor chooses between an unscaled layout and a scaled layout wrapped in a Box.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_PARAMETER_TYPE")
package app.constraintlayout

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.neverEqualPolicy
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.layout.MultiMeasureLayout
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.semantics
import androidx.constraintlayout.compose.ConstraintSet
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.EditableJSONLayout
import androidx.constraintlayout.compose.LayoutInformationReceiver
import androidx.constraintlayout.compose.Measurer2

@Composable
fun ConstraintLayoutContent(uiState: RestaurantOrShopCardUIState) {

    // Tagged "topView", this call receives the individual uiState fields rather than uiState
    // itself.
    imageCard(
        Modifier.layoutId("topView"),
        uiState.lowResImageUrl,
        uiState.highResImageUrl,
        uiState.talMoreBenefitText,
        uiState.classificationText,
        uiState.nextOpeningTimeText,
        uiState.dealOption1Text,
        uiState.dealOption2Text,
        uiState.dealOption2Count,
        uiState.promoIndicatorOption,
        uiState.isCollectOnly,
        uiState.isDebugMode,
        uiState.isIDsEnabled,
        uiState.isOffline,
        uiState.debugValues,
    )

    val bottomModifier = Modifier
        .layoutId("bottomView")

    // Not remembered, so each recomposition picks up the current isGroup value.
    val bottomConstraintSet = ConstraintSet {
        val vTextHeader = createRefFor("vTextHeader")
        val vGroupCount = createRefFor("vGroupCount")
        constrain(vTextHeader) {
            start.linkTo(parent.start)
            top.linkTo(parent.top)
            bottom.linkTo(parent.bottom)
            // In a group the header ends where the count begins, so fillToConstraints gives it the
            // leftover width: a 300 px parent and a 40 px count leave 260 px. Otherwise the header
            // spans the whole parent.
            if (uiState.isGroup) {
                end.linkTo(vGroupCount.start)
            } else {
                end.linkTo(parent.end)
            }
            width = Dimension.fillToConstraints
        }
        constrain(vGroupCount) {
            top.linkTo(parent.top)
            bottom.linkTo(parent.bottom)
            end.linkTo(parent.end)
        }
    }

    val update = remember { mutableLongStateOf(0L) }
    // neverEqualPolicy makes even a write of the same Unit value count as a change. Only the
    // updating content is handed this state.
    val state = remember { mutableStateOf(Unit, neverEqualPolicy()) }
    val density = LocalDensity.current
    val measurer = remember { Measurer2(density) }
    // Recreated when the measurer or bottomConstraintSet is unequal to its previous key, so the
    // policy measures against the set passed in.
    val policy = remember(measurer, bottomConstraintSet) {
        ConstraintMeasurePolicy(state, measurer, bottomConstraintSet, 0b0001_0000_0001)
    }

    if (bottomConstraintSet is EditableJSONLayout) {
        bottomConstraintSet.setUpdateFlag(update)
    }


    // as? passes null when the set is not a LayoutInformationReceiver.
    measurer.addLayoutInformationReceiver(bottomConstraintSet as? LayoutInformationReceiver)

    // NaN means there is no forced scale. Any other factor scales the bottom row, whose content
    // then gets no shared state.
    if (measurer.forcedScaleFactor.isNaN()) {
        MultiMeasureLayout(
            modifier = bottomModifier.semantics(mergeDescendants = false, remember(measurer) {
                DesignInfoProviderLambda(measurer)
            }
            ),
            content = {
                TextHeaderContentUpdating(state, uiState)
            },
            measurePolicy = policy
        )
    } else {
        Box {
            MultiMeasureLayout(
                modifier = bottomModifier
                    .scale(measurer.forcedScaleFactor)
                    .semantics(mergeDescendants = false, remember(measurer) {
                        DesignInfoSemanticsLambda(measurer)
                    }
                    ),
                content = {
                    TextHeaderContent(uiState)
                },
                measurePolicy = policy
            )
        }
    }
}
