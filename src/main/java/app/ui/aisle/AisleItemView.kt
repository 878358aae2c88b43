/*
 * Renders a tappable grid tile: a square rounded card holding an asynchronously loaded image, with
 * a centred title of up to two lines below it. A ConstraintLayout places the two children by
 * matching the layoutId strings set on them against the references created in constraintSet, so
 * the strings must stay identical in both places. The card's inner image is drawn by
 * CardImageContent from the given URL and title.
 */
package app.ui.aisle

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintSet
import androidx.constraintlayout.compose.Dimension
import theme2.AppTextStyles
import theme2.LocalAppColors

/**
 * Tapping anywhere on the tile calls onClick with no ripple. The caller's modifier is chained
 * after fillMaxWidth and clickable, so padding passed in falls inside the tappable area.
 */
@Composable
fun AisleItemView(
    modifier : Modifier = Modifier,
    imageUrl: String? = null,
    title: String,
    onClick: () -> Unit
) {
    // Clickable without a visual indication
    val layoutDirectives = Modifier
        .fillMaxWidth()
        .clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = null,
            onClick = onClick
        )
        .then(modifier)

    val layoutContent =
        @Composable {
            // aspectRatio 1 keeps the card square, and its width comes from the constraints: a
            // 100dp wide tile gets a 100 by 100dp card.
            Card(
                modifier = Modifier
                    .aspectRatio(1.0f)
                    .layoutId("cvImage")
                    .semantics { CvImageSemantics(this) },
                shape = RoundedCornerShape(14.dp),
                colors = CardDefaults.cardColors(containerColor = LocalAppColors.current.surface),
                elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
                border = BorderStroke(0.dp, Color.Transparent)
            ) {
                // renderImage is a ColumnScope extension declared inside CardImageContent, so
                // calling it needs both receivers: the instance supplied by run and the Card's
                // column scope.
                CardImageContent(imageUrl = imageUrl, title = title).run {
                    renderImage()
                }
            }
            // A title longer than two lines is cut off with an ellipsis at the end of the second
            // line.
            Text(
                text = title,
                modifier = Modifier.layoutId("tvTitle"),
                color = LocalAppColors.current.onBackground,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = AppTextStyles.size11Medium
            )
        }

    ConstraintLayout(
        constraintSet = constraintSet(),
        modifier = layoutDirectives,
        content = layoutContent
    )
}

/**
 * The image is pinned to the parent's top and both edges. The title spans the same width and
 * starts 4dp below the image's bottom, so in a 100dp tile the text begins at 104dp.
 */
private fun constraintSet() = ConstraintSet {
    val cvImage = createRefFor("cvImage")
    val tvTitle = createRefFor("tvTitle")

    constrain(cvImage) {
        top.linkTo(parent.top)
        start.linkTo(parent.start)
        end.linkTo(parent.end)
        width = Dimension.fillToConstraints
    }
    constrain(tvTitle) {
        top.linkTo(cvImage.bottom, margin = 4.dp)
        start.linkTo(parent.start)
        end.linkTo(parent.end)
        width = Dimension.fillToConstraints
    }
}
