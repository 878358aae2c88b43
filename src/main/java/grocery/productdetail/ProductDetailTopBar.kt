/*
 * Builds the top bar of a product-detail sheet, with an optional purchase-date label at the top
 * start and a close button at the top end, each 8 dp from the parent's edges. Children are tagged
 * with layoutId strings, and a MultiMeasureLayout hands them to a remembered Measurer2 that places
 * them by the constraint set from buildConstraintSet. A never-equal state is read during
 * measurement and written during composition, so that each content recomposition also triggers
 * measurement again.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_PARAMETER_TYPE")
package grocery.productdetail

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.neverEqualPolicy
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MultiMeasureLayout
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintSet
import androidx.constraintlayout.compose.EditableJSONLayout
import androidx.constraintlayout.compose.LayoutInformationReceiver
import androidx.constraintlayout.compose.Measurer2
import androidx.constraintlayout.compose.designInfoProvider
import androidx.constraintlayout.compose.layoutId
import app.grocery.compose.ItemPurchaseDate
import components.SheetCloseButton

// Constraint layout with a fixed constraint set, written out in place
@Composable
fun restartTopBar(
  modifier: Modifier = Modifier,
  onClose: () -> Unit,
  boughtDate: String? = null
) {
  val modifier2 = modifier.then(Modifier.fillMaxWidth())
    .then(Modifier.background(Color.Transparent, RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp)))

  // A new ConstraintSet is built on every recomposition, and it is also one of the keys of the
  // remembered measure policy below.
  val constraintSet = buildConstraintSet()
  val updateFlag = remember { mutableLongStateOf(0L) }
  // With neverEqualPolicy, every assignment of Unit counts as a change, so any measurement that
  // read this value is invalidated.
  val content = remember { mutableStateOf(Unit, neverEqualPolicy()) }
  val localDensity = LocalDensity.current
  // Remembered without a key, so the measurer keeps the density from its first composition.
  val measurer = remember { Measurer2(localDensity) }
  // This literal is both a remember key and the argument to performMeasure, so the two must be
  // changed together.
  val measurePolicy = remember(measurer, constraintSet, 0b100000001) {
    MeasurePolicy { measurables, constraints ->
      val measureMap = mutableMapOf<Measurable, Placeable>()
      content.value
      // performMeasure fills measureMap with placeables and returns the size, and performLayout
      // reads that same map, so the map is created fresh for each pass.
      val size = measurer.performMeasure(
        constraints,
        layoutDirection,
        constraintSet,
        measurables,
        measureMap,
        0b100000001
      )
      layout(size.width, size.height) {
        with(measurer) { performLayout(measurables, measureMap) }
      }
    }
  }

  (constraintSet as? EditableJSONLayout)?.let { it.setUpdateFlag(updateFlag) }
  // A null argument is passed when the set does not implement LayoutInformationReceiver.
  measurer.addLayoutInformationReceiver(constraintSet as? LayoutInformationReceiver)
  // NaN means no forced scale, and any other value wraps the layout in a Box scaled by that
  // factor.
  if (!measurer.forcedScaleFactor.isNaN()) {
    val scale = measurer.forcedScaleFactor
    val modifier = modifier2.then(Modifier.scale(scale))
    Box {
      MultiMeasureLayout(
        modifier = modifier.semantics {
          designInfoProvider = measurer
        },
        content = {
          if (!boughtDate.isNullOrBlank()) {
            ItemPurchaseDate(
              Modifier.layoutId("boughtDate"),
              boughtDate
            )
          }

          Box(
            modifier = Modifier.layoutId("cancelButton")
          ) {
            SheetCloseButton(onClick = { onClose() })
          }
        },
        measurePolicy = measurePolicy
      )
    }
  } else {
    MultiMeasureLayout(
      modifier = modifier2.then(
        Modifier.semantics {
          designInfoProvider = measurer
        }
      ),
      content = {
        content.value = Unit
        if (!boughtDate.isNullOrBlank()) {
          ItemPurchaseDate(
            Modifier.layoutId("boughtDate"),
            boughtDate
          )
        }
        Box(
          modifier = Modifier.layoutId("cancelButton")
        ) {
          SheetCloseButton(onClick = { onClose() })
        }
      },
      measurePolicy = measurePolicy
    )
  }
}

private fun buildConstraintSet(): ConstraintSet {
  return ConstraintSet({
    // These ids must match the layoutId strings given to the children, or a child is not matched
    // to its constraints.
    val boughtDate = createRefFor("boughtDate")
    val cancelButton = createRefFor("cancelButton")
    constrain(boughtDate) {
      this@constrain.start.linkTo(this.parent.start, margin = 8.dp)
      this@constrain.top.linkTo(this.parent.top, margin = 8.dp)
    }

    constrain(cancelButton) {
      this@constrain.end.linkTo(this.parent.end, margin = 8.dp)
      this@constrain.top.linkTo(this.parent.top, margin = 8.dp)
    }
  })
}
