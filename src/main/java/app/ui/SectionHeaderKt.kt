/*
 * Draws section-header text with Compose. LandingSectionHeader lays out a title and an optional
 * secondary title in a ConstraintLayout. The constraints come from applyTitleConstraints, which
 * sets each reference through constrainSectionTitle and constrainSecondaryTitle. The layoutId
 * strings on the Text composables must match the ids passed to createRefFor. SectionHeader is a
 * single Text that gets a fixed content description through setTitleDescription.
 */
package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintSet
import androidx.constraintlayout.compose.ConstraintSetScope
import androidx.constraintlayout.compose.Dimension
import theme2.AppTextStyles
import theme2.BackgroundColor
import ui.compose.util.ComposeUtils

@Composable
fun LandingSectionHeader(
    modifier: Modifier = Modifier,
    paddingTop: Dp = 0.dp,
    paddingBottom: Dp = 0.dp,
    backgroundColor: BackgroundColor = BackgroundColor.Transparent,
    title: String = "",
    secondaryTitle: String = "",
    maxLines: Int = 1
) {
    // The constraints are built from secondaryTitle, so the title's end anchor follows whether a
    // secondary title is shown.
    val constraintSet = ConstraintSet {
        applyTitleConstraints(secondaryTitle, this)
    }
    // The caller's modifier comes after fillMaxWidth and background, so padding passed in by the
    // caller lands inside the coloured area.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = backgroundColor.backgroundColor)
            .then(modifier),
        contentAlignment = Alignment.TopStart
    ) {
        ConstraintLayout(
            constraintSet,
            modifier = Modifier
                .padding(top = paddingTop, bottom = paddingBottom)
                .fillMaxWidth()
        ) {
            // The layoutId "tvSectionTitle" must equal the id given to createRefFor; a mismatch
            // leaves this Text without constraints.
            Text(
                modifier = Modifier
                    .layoutId("tvSectionTitle")
                    .semantics {
                        contentDescription = "tvSectionTitle"
                    },
                text = title,
                color = ComposeUtils.textColor(),
                overflow = TextOverflow.Ellipsis,
                maxLines = maxLines,
                style = AppTextStyles.size20BoldNumeric
            )
            // This uses the same blank test as constrainSectionTitle. For "  ", nothing is drawn
            // here, and the title stretches to the parent end with a 16dp margin.
            if (!secondaryTitle.isBlank()) Text(
                modifier = Modifier
                    .layoutId("tvSecondaryTitle")
                    .semantics {
                        contentDescription = "tvSecondaryTitle"
                    },
                text = secondaryTitle,
                color = ComposeUtils.textColor(),
                overflow = TextOverflow.Ellipsis,
                maxLines = maxLines,
                style = AppTextStyles.size15Bold
            )
        }
    }
}

@Composable
fun SectionHeader(
    modifier: Modifier = Modifier,
    text: String?,
    style: TextStyle = AppTextStyles.size20BoldNumeric,
    overflow: TextOverflow = TextOverflow.Clip,
    color: Color = ComposeUtils.textColor(),
    maxLines: Int = Integer.MAX_VALUE,
) {
    // A null text is shown as an empty string. The defaults, unlimited lines with Clip, never
    // ellipsize.
    Text(
        modifier = Modifier
            .semantics {
                setTitleDescription(this)
            }
            .then(modifier),
        text = text ?: "",
        color = color,
        overflow = overflow,
        maxLines = maxLines,
        style = style
    )
}

/**
 * Both references are always created, even when no secondary Text is composed. The secondary one
 * is then simply left unused.
 */
private fun applyTitleConstraints(
    secondaryTitle: String,
    constraintSetScope: ConstraintSetScope
) {
    val titleRef = constraintSetScope.createRefFor("tvSectionTitle")
    val secondaryTitleRef = constraintSetScope.createRefFor("tvSecondaryTitle")
    constraintSetScope.constrain(titleRef) {
        constrainSectionTitle(
            secondaryTitle,
            secondaryTitleRef,
            this
        )
    }
    constraintSetScope.constrain(secondaryTitleRef) {
        constrainSecondaryTitle(
            titleRef,
            this
        )
    }
}

private fun constrainSectionTitle(
    secondaryTitle: String,
    secondaryTitleRef: ConstrainedLayoutReference,
    constrainScope: ConstrainScope
) {
    constrainScope.start.linkTo(constrainScope.parent.start, margin = 14.dp)
    constrainScope.top.linkTo(constrainScope.parent.top)
    // Leave room for the secondary title only when there is one to show
    if (!secondaryTitle.isBlank()) {
        // Anchoring to the secondary title's start keeps an 8dp gap between the two texts.
        constrainScope.end.linkTo(secondaryTitleRef.start, margin = 8.dp)
    } else {
        constrainScope.end.linkTo(constrainScope.parent.end, margin = 16.dp)
    }
    constrainScope.bottom.linkTo(constrainScope.parent.bottom)
    // With fillToConstraints, the width spans exactly from the start anchor to the end anchor. A
    // long title then ellipsizes before the secondary title instead of overlapping it.
    constrainScope.width = Dimension.fillToConstraints
}

private fun constrainSecondaryTitle(
    titleRef: ConstrainedLayoutReference,
    constrainScope: ConstrainScope
) {
    // Linking top and bottom to the title's top and bottom centres the secondary title vertically
    // on the title.
    constrainScope.end.linkTo(constrainScope.parent.end, margin = 16.dp)
    constrainScope.top.linkTo(titleRef.top)
    constrainScope.bottom.linkTo(titleRef.bottom)
}

/**
 * Every SectionHeader gets the same content description whatever its text.
 */
private fun setTitleDescription(
    semanticsPropertyReceiver: SemanticsPropertyReceiver
) {
    semanticsPropertyReceiver.contentDescription = "tvTitle"
}
